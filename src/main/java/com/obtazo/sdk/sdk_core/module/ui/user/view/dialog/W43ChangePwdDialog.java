/*
 * Collects the old and new password and submits them through a W43UserModel owned by this dialog.
 * The confirm button trims both fields and rejects an empty one with a toast; only then does it
 * call changePwd. The reply message is shown whatever the code, and the dialog closes on 200, by
 * which point the model has already stored the new password.
 */
package com.obtazo.sdk.sdk_core.module.ui.user.view.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.obtazo.sdk.sdk_core.genneral.base.BaseDialog;
import com.obtazo.sdk.sdk_core.genneral.base.IBasePresenter;
import com.obtazo.sdk.sdk_core.genneral.utils.ResourceUtil;
import com.obtazo.sdk.sdk_core.genneral.utils.ToastUtil;
import com.obtazo.sdk.sdk_core.module.ui.user.model.IW43UserModel;
import com.obtazo.sdk.sdk_core.module.ui.user.model.W43UserModel;

import org.json.JSONObject;

/**
 * 修改密码
 */
public class W43ChangePwdDialog extends BaseDialog {

    /**
     * One model per dialog instance, handed onDestroyMode when the dialog is dismissed.
     */
    private final W43UserModel userModel = new W43UserModel();
    private EditText etOldPwd, etNewPwd;

    public W43ChangePwdDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected IBasePresenter obtainPresenter() {
        // No presenter: the dialog calls the model directly.
        return null;
    }

    @Override
    protected String subOnViewStr() {
        return "w43_dialog_change_pwd";
    }

    @Override
    protected void subOnCreate() {
        setTitle("修改密码");
        setVisibilityLeft(View.VISIBLE);
        getLLTitleLeft().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        etOldPwd = findViewById(ResourceUtil.getId(mActivity, "w43_et_old_pwd"));
        etNewPwd = findViewById(ResourceUtil.getId(mActivity, "w43_et_new_pwd"));
        findViewById(ResourceUtil.getId(mActivity, "w43_btn_confirm")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changePwd();
            }
        });
    }

    private void changePwd() {
        // Trimmed, so a field of only spaces counts as empty and leading or trailing spaces are
        // not sent.
        String oldPwd = etOldPwd.getText().toString().trim();
        String newPwd = etNewPwd.getText().toString().trim();
        if (TextUtils.isEmpty(oldPwd)) {
            ToastUtil.showShortToast("请输入原密码");
            return;
        }
        if (TextUtils.isEmpty(newPwd)) {
            ToastUtil.showShortToast("请输入新密码");
            return;
        }
        // Any non-empty pair is sent; the server's code and message decide the outcome.
        userModel.changePwd(oldPwd, newPwd, new IW43UserModel.OnUserListener() {
            @Override
            public void onUserCallback(int code, String message, JSONObject data) {
                ToastUtil.showShortToast(message);
                // On any other code the dialog stays open with the fields intact for another try.
                if (code == 200) {
                    dismiss();
                }
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs after the base dismissal handling, whether the dialog was closed by the title arrow
        // or after a success.
        userModel.onDestroyMode();
    }
}
