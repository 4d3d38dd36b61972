/*
 * Dialog that collects a real name and an ID card number and submits them through W43UserModel.
 * When it is opened in login mode while the config requires name verification, it cannot be
 * cancelled and shows no back action, so only a successful submit closes it. On success, the
 * result and the account's is_adult flag go to ServerApi before the dialog closes. Every dismissal
 * then reports is_adult to the optional listener.
 */
package com.obtazo.sdk.sdk_core.module.ui.binding.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.obtazo.sdk.sdk_core.genneral.base.BaseDialog;
import com.obtazo.sdk.sdk_core.genneral.base.IBasePresenter;
import com.obtazo.sdk.sdk_core.genneral.utils.ResourceUtil;
import com.obtazo.sdk.sdk_core.genneral.utils.ToastUtil;
import com.obtazo.sdk.sdk_core.module.constant.W43Constant;
import com.obtazo.sdk.sdk_core.module.inner.ServerApi;
import com.obtazo.sdk.sdk_core.module.inner.info.ConfigInfo;
import com.obtazo.sdk.sdk_core.module.inner.info.LoginControlInfo;
import com.obtazo.sdk.sdk_core.module.ui.user.model.IW43UserModel;
import com.obtazo.sdk.sdk_core.module.ui.user.model.W43UserModel;

import org.json.JSONObject;

/**
 * 实名认证
 */
public class W43RealNameDialog extends BaseDialog {

    /**
     * Called on each dismissal with the account's current is_adult flag, however the dialog was
     * closed.
     */
    public interface OnRealNameDismissListener {
        void onRealNameDismissListener(boolean isAdult);
    }

    /**
     * False only for W43Constant.REALNAME_LOGIN combined with NAME_VERIFY_MANDATORY; any other
     * mode or config value gives a closable dialog.
     */
    private final boolean closable;
    private final W43UserModel userModel = new W43UserModel();
    private OnRealNameDismissListener dismissListener;
    private EditText etName, etIdCard;

    public W43RealNameDialog(Activity activity, int mode) {
        super(activity);
        // 登录时强制实名：不可关闭
        closable = !(mode == W43Constant.REALNAME_LOGIN
                && ConfigInfo.getInstance().getName_verify() == W43Constant.NAME_VERIFY_MANDATORY);
        // When not closable, Dialog also ignores the back key and touches outside the window.
        setCancelable(closable);
    }

    public void setOnRealNameDismissListener(OnRealNameDismissListener listener) {
        this.dismissListener = listener;
    }

    @Override
    protected IBasePresenter obtainPresenter() {
        return null;
    }

    @Override
    protected String subOnViewStr() {
        return "w43_dialog_real_name";
    }

    @Override
    protected void subOnCreate() {
        setTitle("实名认证");
        // Without this branch the back area stays hidden and unwired, so a mandatory dialog offers
        // no way out inside itself.
        if (closable) {
            setVisibilityLeft(View.VISIBLE);
            getLLTitleLeft().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        etName = findViewById(ResourceUtil.getId(mActivity, "w43_et_name"));
        etIdCard = findViewById(ResourceUtil.getId(mActivity, "w43_et_id_card"));
        findViewById(ResourceUtil.getId(mActivity, "w43_btn_submit")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        String name = etName.getText().toString().trim();
        String idCard = etIdCard.getText().toString().trim();
        // Both fields must be non-empty after trimming; the ID number's format is not checked
        // here.
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showShortToast("请输入真实姓名");
            return;
        }
        if (TextUtils.isEmpty(idCard)) {
            ToastUtil.showShortToast("请输入身份证号");
            return;
        }
        userModel.realName(name, idCard, new IW43UserModel.OnUserListener() {
            @Override
            public void onUserCallback(int code, String message, JSONObject data) {
                ToastUtil.showShortToast(message);
                // On any other code the dialog stays open with the server's message shown, so the
                // user can try again.
                if (code == 200) {
                    // is_adult is read from LoginControlInfo when the answer arrives; this dialog
                    // does not set it itself.
                    ServerApi.getInstance().sdkOnRealNameResult(code, message, LoginControlInfo.getInstance().isIs_adult());
                    dismiss();
                }
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The model is ended before the listener runs, on every dismissal path.
        userModel.onDestroyMode();
        if (dismissListener != null) {
            // Runs on every dismissal, not only after success, so an optional dialog the user
            // closed still reports the current flag.
            dismissListener.onRealNameDismissListener(LoginControlInfo.getInstance().isIs_adult());
        }
    }
}
