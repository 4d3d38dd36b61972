/*
 * Shows a product name and amount and lets the user pick one of two pay types. Picking one creates
 * an order on the server with the login token, the payment info and the pay type string. On
 * success it opens the returned pay_url with an ACTION_VIEW intent, reports the order id and
 * amount to ServerApi, and closes. The left title area closes the dialog, and dismissing disposes
 * a pending order request.
 */
package com.obtazo.sdk.sdk_core.module.ui.pay.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.obtazo.sdk.sdk_core.genneral.base.BaseDialog;
import com.obtazo.sdk.sdk_core.genneral.base.IBasePresenter;
import com.obtazo.sdk.sdk_core.genneral.http.retrofit.RetrofitHelper;
import com.obtazo.sdk.sdk_core.genneral.utils.ResourceUtil;
import com.obtazo.sdk.sdk_core.genneral.utils.ToastUtil;
import com.obtazo.sdk.sdk_core.module.entity.PayInfoEntity;
import com.obtazo.sdk.sdk_core.module.inner.ServerApi;
import com.obtazo.sdk.sdk_core.module.inner.info.LoginControlInfo;
import com.obtazo.sdk.sdk_core.module.ui.handle.model.W43InitModel;

import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

/**
 * 支付：选择支付宝或微信，下单后打开支付链接
 */
public class W43PayDialog extends BaseDialog implements View.OnClickListener {

    private final PayInfoEntity payInfo;
    /**
     * The pending order request, kept so that a new pick or a dismiss can dispose it.
     */
    private Disposable disposable;

    public W43PayDialog(Activity activity, PayInfoEntity payInfo) {
        super(activity);
        this.payInfo = payInfo;
    }

    @Override
    protected IBasePresenter obtainPresenter() {
        return null;
    }

    @Override
    protected String subOnViewStr() {
        return "w43_dialog_pay";
    }

    @Override
    protected void subOnCreate() {
        setTitle("支付");
        setVisibilityLeft(View.VISIBLE);
        // The left title area acts as a close button through the last branch of onClick.
        getLLTitleLeft().setOnClickListener(this);
        ((TextView) findViewById(ResourceUtil.getId(mActivity, "w43_tv_product_name"))).setText(payInfo.product_name);
        ((TextView) findViewById(ResourceUtil.getId(mActivity, "w43_tv_amount"))).setText("¥" + payInfo.amount);
        findViewById(ResourceUtil.getId(mActivity, "w43_btn_alipay")).setOnClickListener(this);
        findViewById(ResourceUtil.getId(mActivity, "w43_btn_wechat")).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceUtil.getId(mActivity, "w43_btn_alipay")) {
            order("alipay", "请安装支付宝后再重试！");
        } else if (id == ResourceUtil.getId(mActivity, "w43_btn_wechat")) {
            order("wechat", "请安装微信后再重试！");
        } else {
            // Any other click, here the left title area, closes the dialog.
            dismiss();
        }
    }

    private void order(String payType, final String installTip) {
        // Only one order request is tracked. A second tap disposes the first, so only the last
        // answer is handled.
        if (disposable != null) {
            disposable.dispose();
        }
        ServerApi.getInstance().showLoading();
        disposable = W43InitModel.call(RetrofitHelper.getRetrofitApi().order(W43InitModel.form("token", LoginControlInfo.getInstance().getToken(),
                "amount", payInfo.amount, "product_name", payInfo.product_name, "cp_order_id", payInfo.cp_order_id, "pay_type", payType)), new W43InitModel.OnAnswer() {
            @Override
            public void onAnswer(int code, String msg, JSONObject jo) {
                // Loading is hidden before the code is checked, so it also clears on failures,
                // including 400 network errors.
                ServerApi.getInstance().hideLoading();
                if (code != 200) {
                    ToastUtil.showShortToast(msg);
                    return;
                }
                JSONObject data = jo.optJSONObject("data");
                try {
                    // If no app can handle the URL, startActivity throws and the install tip for
                    // the chosen pay type is shown instead.
                    mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(data.optString("pay_url"))));
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showLongToast(installTip);
                }
                // The order is reported even when the URL could not be opened, and then the dialog
                // closes.
                ServerApi.getInstance().sdkOnOrderResult(data.optString("order_id"), payInfo.amount);
                dismiss();
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Disposing stops an order still in flight from delivering its answer to a closed dialog.
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
