/*
 * A login dialog that cannot be cancelled. It switches between four pages (fast login from a saved
 * account, phone code login or register, account login, and account register) by showing one
 * container and hiding the rest. Clicks are routed by the clicked view's resource entry name to
 * the login, register or user model. Each request shows the shared loading view; the listener
 * hides it, then dismisses and reports to ServerApi on 200, or toasts the message otherwise. The
 * saved-account history list is loaded from preferences on demand, and dismissing calls
 * onDestroyMode on all three models.
 */
package com.obtazo.sdk.sdk_core.module.ui.login.view.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obtazo.sdk.sdk_core.genneral.base.BaseDialog;
import com.obtazo.sdk.sdk_core.genneral.base.IBasePresenter;
import com.obtazo.sdk.sdk_core.genneral.utils.ResourceUtil;
import com.obtazo.sdk.sdk_core.genneral.utils.ToastUtil;
import com.obtazo.sdk.sdk_core.genneral.utils.sp.SpHelperUtil;
import com.obtazo.sdk.sdk_core.module.constant.W43Constant;
import com.obtazo.sdk.sdk_core.module.inner.ServerApi;
import com.obtazo.sdk.sdk_core.module.inner.info.ConfigInfo;
import com.obtazo.sdk.sdk_core.module.inner.info.LoginControlInfo;
import com.obtazo.sdk.sdk_core.module.ui.login.adapter.W43OptionsAdapter;
import com.obtazo.sdk.sdk_core.module.ui.login.model.W43LoginModel;
import com.obtazo.sdk.sdk_core.module.ui.login.model.W43RegisterModel;
import com.obtazo.sdk.sdk_core.module.ui.login.model.imodel.IW43LoginModel;
import com.obtazo.sdk.sdk_core.module.ui.login.model.imodel.IW43RegisterModel;
import com.obtazo.sdk.sdk_core.module.ui.user.model.IW43UserModel;
import com.obtazo.sdk.sdk_core.module.ui.user.model.W43UserModel;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Login dialog with four pages (W43Constant.LOGIN_TYPE_*): fast, phone, account, register.
 */
public class W43LoginDialog extends BaseDialog implements View.OnClickListener,
        W43OptionsAdapter.OptionsSelectedListener {
    /**
     * Resource entry names of every clickable view. subOnCreate attaches this dialog to each of
     * them and onClick switches on the same names, so a new button needs an entry here and a case
     * there.
     */
    private static final String[] CLICKS = {"w43_btn_fast_enter", "w43_tv_fast_switch", "w43_btn_send_code",
            "w43_btn_phone_login", "w43_btn_phone_register", "w43_tv_phone_to_acc", "w43_tv_acc_history",
            "w43_btn_acc_login", "w43_tv_acc_to_register", "w43_tv_acc_to_phone", "w43_btn_register",
            "w43_btn_quick_register", "w43_tv_reg_to_acc"};
    /**
     * The page to show. It starts on the account page, and showPage forces it back there when no
     * fast account is saved.
     */
    private int type = W43Constant.LOGIN_TYPE_ACC;
    /**
     * Set once the views exist, so a setType call made before creation only records the page and
     * subOnCreate shows it later.
     */
    private boolean created;
    /**
     * Filled on the first fast-page visit and kept afterwards, since showPage only searches while
     * fastAccount is null.
     */
    private String fastAccount, fastPwd;
    /**
     * The history array last given to the adapter; changeCallBack indexes into it by list
     * position.
     */
    private JSONArray accounts;
    private ListView lvHistory;
    private final W43LoginModel loginModel = new W43LoginModel();
    private final W43RegisterModel registerModel = new W43RegisterModel();
    private final W43UserModel userModel = new W43UserModel();

    /**
     * Shared by the fast, phone and account logins, so the loading view is hidden here whatever
     * the result.
     */
    private final IW43LoginModel.OnLoginListener loginListener = new IW43LoginModel.OnLoginListener() {
        @Override
        public void onLoginCallback(int code, String message, LoginControlInfo info) {
            ServerApi.getInstance().hideLoading();
            if (code == 200) {
                dismiss();
                ServerApi.getInstance().sdkOnLoginResult(code, message, info);
            } else {
                ToastUtil.showShortToast(message);
            }
        }
    };

    /**
     * Shared by phone, account and quick registration; regType is not read.
     */
    private final IW43RegisterModel.OnRegisterListener registerListener = new IW43RegisterModel.OnRegisterListener() {
        @Override
        public void onRegisterCallback(int code, String message, LoginControlInfo info, String regType) {
            ServerApi.getInstance().hideLoading();
            if (code == 200) {
                dismiss();
                ServerApi.getInstance().sdkOnRegisterResult(code, message, info);
            } else {
                ToastUtil.showShortToast(message);
            }
        }
    };

    public W43LoginDialog(Activity activity) {
        super(activity);
        // Back presses and outside taps do not close the dialog.
        setCancelable(false);
    }

    @Override
    protected IBasePresenter obtainPresenter() {
        // No presenter: this dialog calls its models directly.
        return null;
    }

    @Override
    protected String subOnViewStr() {
        return "w43_dialog_login";
    }

    @Override
    protected void subOnCreate() {
        for (String name : CLICKS)
            findViewById(id(name)).setOnClickListener(this);
        // The quick-register button shows only when the config value is exactly 1.
        findViewById(id("w43_btn_quick_register")).setVisibility(
                ConfigInfo.getInstance().getQuick_register() == 1 ? View.VISIBLE : View.GONE);
        lvHistory = findViewById(id("w43_lv_acc_history"));
        // created is set before showPage, so later setType calls redraw at once.
        created = true;
        showPage();
    }

    public void setType(int type) {
        this.type = type;
        if (created)
            showPage();
    }

    private void showPage() {
        // The fast page needs a saved entry flagged quik_login, and the first such entry wins.
        // Example: with [{account:a}, {account:b, quik_login:true}] it picks b.
        if (type == W43Constant.LOGIN_TYPE_FAST) {
            JSONArray array = SpHelperUtil.obtainAcctPwd();
            for (int i = 0; i < array.length() && fastAccount == null; i++) {
                JSONObject o = array.optJSONObject(i);
                if (o != null && o.optBoolean("quik_login")) {
                    fastAccount = o.optString("account");
                    fastPwd = o.optString("pwd");
                }
            }
            // With no flagged account there is nothing to enter with, so the page falls back to
            // account login.
            if (fastAccount == null)
                type = W43Constant.LOGIN_TYPE_ACC;
            else
                ((TextView) findViewById(id("w43_tv_fast_account"))).setText(fastAccount);
        }
        // Each call shows its container only when it matches type and sets the title then, so only
        // the page matching type stays visible.
        page(W43Constant.LOGIN_TYPE_FAST, "w43_ll_fast", "快速登录");
        page(W43Constant.LOGIN_TYPE_PHONE, "w43_ll_phone", "手机登录");
        page(W43Constant.LOGIN_TYPE_ACC, "w43_ll_acc", "账号登录");
        page(W43Constant.LOGIN_TYPE_REGISTR, "w43_ll_register", "注册账号");
        // The history drop-down is closed on every page change.
        lvHistory.setVisibility(View.GONE);
    }

    private void page(int t, String container, String title) {
        findViewById(id(container)).setVisibility(t == type ? View.VISIBLE : View.GONE);
        if (t == type)
            setTitle(title);
    }

    /**
     * Resolves a view id from its resource entry name through ResourceUtil, the reverse of the
     * getResourceEntryName lookup in onClick.
     */
    private int id(String name) {
        return ResourceUtil.getId(mActivity, name);
    }

    // the trimmed text of an EditText, or null after a toast when it is empty
    private String text(String name, String tip) {
        String s = ((EditText) findViewById(id(name))).getText().toString().trim();
        // Whitespace-only input also counts as empty because of trim().
        if (TextUtils.isEmpty(s)) {
            ToastUtil.showShortToast(tip);
            return null;
        }
        return s;
    }

    private void setText(String name, String s) {
        ((EditText) findViewById(id(name))).setText(s);
    }

    @Override
    public void onClick(View v) {
        String a, p;
        // Dispatches on the entry name rather than on id constants. The three links back to the
        // account page share one case.
        switch (mActivity.getResources().getResourceEntryName(v.getId())) {
            case "w43_btn_fast_enter":
                ServerApi.getInstance().showLoading();
                // Uses the credentials cached by showPage when the fast page was shown.
                loginModel.mRoutineLogin(fastAccount, fastPwd, loginListener);
                break;
            case "w43_tv_fast_switch":
            case "w43_tv_phone_to_acc":
            case "w43_tv_reg_to_acc":
                setType(W43Constant.LOGIN_TYPE_ACC);
                break;
            case "w43_tv_acc_to_register":
                setType(W43Constant.LOGIN_TYPE_REGISTR);
                break;
            case "w43_tv_acc_to_phone":
                setType(W43Constant.LOGIN_TYPE_PHONE);
                break;
            case "w43_btn_send_code":
                if ((a = text("w43_et_phone", "请输入手机号")) == null)
                    break;
                ServerApi.getInstance().showLoading();
                // Requests a code for VERIFY_AUTH; the answer's message is toasted whatever the
                // code.
                userModel.sendCode(a, W43Constant.VERIFY_AUTH, new IW43UserModel.OnUserListener() {
                    @Override
                    public void onUserCallback(int code, String message, JSONObject data) {
                        ServerApi.getInstance().hideLoading();
                        ToastUtil.showShortToast(message);
                    }
                });
                break;
            case "w43_btn_phone_login":
            case "w43_btn_phone_register":
                // The || stops at the first empty field, so only one toast shows. Example: an
                // empty phone field toasts the phone tip and the code field is never read.
                if ((a = text("w43_et_phone", "请输入手机号")) == null || (p = text("w43_et_code", "请输入验证码")) == null)
                    break;
                ServerApi.getInstance().showLoading();
                // The two phone buttons share their checks and are told apart here by id.
                if (v.getId() == id("w43_btn_phone_login"))
                    loginModel.mPhoneLogin(a, p, loginListener);
                else
                    registerModel.mPhoneRegister(a, p, registerListener);
                break;
            case "w43_tv_acc_history":
                // The history link toggles the list. Opening it re-reads the saved accounts each
                // time, so the list matches current preferences.
                if (lvHistory.getVisibility() == View.VISIBLE) {
                    lvHistory.setVisibility(View.GONE);
                } else {
                    accounts = SpHelperUtil.obtainAcctPwd();
                    lvHistory.setAdapter(new W43OptionsAdapter(mActivity, accounts, this));
                    // An empty history keeps the list hidden.
                    lvHistory.setVisibility(accounts.length() > 0 ? View.VISIBLE : View.GONE);
                }
                break;
            case "w43_btn_acc_login":
                if ((a = text("w43_et_acc_account", "请输入账号")) == null || (p = text("w43_et_acc_pwd", "请输入密码")) == null)
                    break;
                ServerApi.getInstance().showLoading();
                loginModel.mRoutineLogin(a, p, loginListener);
                break;
            case "w43_btn_register":
                if ((a = text("w43_et_reg_account", "请输入账号")) == null || (p = text("w43_et_reg_pwd", "请输入密码")) == null)
                    break;
                ServerApi.getInstance().showLoading();
                registerModel.mRoutineRegister(a, p, registerListener);
                break;
            case "w43_btn_quick_register":
                ServerApi.getInstance().showLoading();
                // Quick registration needs no input fields.
                registerModel.mQuickRegister(registerListener);
                break;
        }
    }

    @Override
    public void changeCallBack(int position, int action) {
        // Action 0 picks the entry at position and fills the account form with it. Any other
        // action re-reads the saved list and hides the drop-down once it is empty.
        if (action == 0) {
            JSONObject o = accounts.optJSONObject(position);
            if (o != null) {
                setText("w43_et_acc_account", o.optString("account"));
                setText("w43_et_acc_pwd", o.optString("pwd"));
            }
            lvHistory.setVisibility(View.GONE);
        } else {
            accounts = SpHelperUtil.obtainAcctPwd();
            if (accounts.length() == 0)
                lvHistory.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        loginModel.onDestroyMode();
        registerModel.onDestroyMode();
        userModel.onDestroyMode();
    }
}
