/*
 * Dialog that links a phone number to the account: the user enters a number, requests a code, then
 * submits the number and the code. Both requests go through W43UserModel, and the server's message
 * is shown as a toast. In login mode the title gains a skip action; back and skip both just close
 * the dialog. The model is ended whenever the dialog is dismissed.
 */
package com.obtazo.sdk.sdk_core.module.ui.binding.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obtazo.sdk.sdk_core.genneral.base.BaseDialog;
import com.obtazo.sdk.sdk_core.genneral.base.IBasePresenter;
import com.obtazo.sdk.sdk_core.genneral.utils.ResourceUtil;
import com.obtazo.sdk.sdk_core.genneral.utils.ToastUtil;
import com.obtazo.sdk.sdk_core.module.constant.W43Constant;
import com.obtazo.sdk.sdk_core.module.ui.user.model.IW43UserModel;
import com.obtazo.sdk.sdk_core.module.ui.user.model.W43UserModel;

import org.json.JSONObject;

/**
 * 绑定手机
 */
public class W43BindingPhoneDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Decides whether the skip action is wired; only W43Constant.BINDINGPHONE_LOGIN adds it.
     */
    private final int mode;
    private final W43UserModel userModel = new W43UserModel();
    private EditText etPhone, etCode;

    public W43BindingPhoneDialog(Activity activity, int mode) {
        super(activity);
        this.mode = mode;
    }

    @Override
    protected IBasePresenter obtainPresenter() {
        return null;
    }

    @Override
    protected String subOnViewStr() {
        return "w43_dialog_binding_phone";
    }

    @Override
    protected void subOnCreate() {
        setTitle("绑定手机");
        setVisibilityLeft(View.VISIBLE);
        getLLTitleLeft().setOnClickListener(this);
        // Outside login mode, the right title view keeps its layout text and gets no click
        // handler.
        if (mode == W43Constant.BINDINGPHONE_LOGIN) {
            TextView tvSkip = findViewById(ResourceUtil.getId(mActivity, "w43_tv_title_right"));
            tvSkip.setText("跳过");
            tvSkip.setOnClickListener(this);
        }
        etPhone = findViewById(ResourceUtil.getId(mActivity, "w43_et_phone"));
        etCode = findViewById(ResourceUtil.getId(mActivity, "w43_et_code"));
        findViewById(ResourceUtil.getId(mActivity, "w43_btn_send_code")).setOnClickListener(this);
        findViewById(ResourceUtil.getId(mActivity, "w43_btn_bind")).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Any other clicked view, which here means the back area or the skip text, closes the
        // dialog without a request.
        if (id != ResourceUtil.getId(mActivity, "w43_btn_send_code") && id != ResourceUtil.getId(mActivity, "w43_btn_bind")) {
            dismiss(); // 返回 / 跳过
            return;
        }
        String phone = etPhone.getText().toString().trim();
        // The phone number is checked on both the send-code path and the bind path, so neither
        // request goes out empty; its format is not checked here.
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showShortToast("请输入手机号");
            return;
        }
        if (id == ResourceUtil.getId(mActivity, "w43_btn_send_code")) {
            // VERIFY_BINDING marks the requested code as being for binding; the toast shows
            // whatever message comes back, whether the request succeeded or failed.
            userModel.sendCode(phone, W43Constant.VERIFY_BINDING, new IW43UserModel.OnUserListener() {
                @Override
                public void onUserCallback(int code, String message, JSONObject data) {
                    ToastUtil.showShortToast(message);
                }
            });
            return;
        }
        // The code field is read only on the bind path, so sending a code needs just the phone
        // number.
        String code = etCode.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtil.showShortToast("请输入验证码");
            return;
        }
        userModel.bindPhone(phone, code, new IW43UserModel.OnUserListener() {
            @Override
            public void onUserCallback(int code, String message, JSONObject data) {
                ToastUtil.showShortToast(message);
                // Here code is the callback's int result, which hides the entered code string.
                // Only 200 closes the dialog, so after a failure the user can correct the input
                // and try again.
                if (code == 200) {
                    dismiss();
                }
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Ends the model on every way out: back, skip or a successful bind.
        userModel.onDestroyMode();
    }
}
