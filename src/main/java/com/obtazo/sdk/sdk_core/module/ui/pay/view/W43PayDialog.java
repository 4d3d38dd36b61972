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
import com.obtazo.sdk.sdk_core.genneral.utils.json.GsonUtil;
import com.obtazo.sdk.sdk_core.genneral.utils.log.L;
import com.obtazo.sdk.sdk_core.module.entity.PayInfoEntity;
import com.obtazo.sdk.sdk_core.module.inner.ServerApi;
import com.obtazo.sdk.sdk_core.module.inner.info.LoginControlInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 支付：选择支付宝或微信，下单后打开支付链接
 */
public class W43PayDialog extends BaseDialog implements View.OnClickListener {

    private final PayInfoEntity payInfo;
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
            dismiss();
        }
    }

    private void order(String payType, final String installTip) {
        Map<String, String> map = new TreeMap<>();
        map.put("token", LoginControlInfo.getInstance().getToken());
        map.put("amount", payInfo.amount);
        map.put("product_name", payInfo.product_name);
        map.put("cp_order_id", payInfo.cp_order_id);
        map.put("pay_type", payType);
        if (disposable != null) {
            disposable.dispose();
        }
        ServerApi.getInstance().showLoading();
        disposable = RetrofitHelper.getRetrofitApi().order(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        ServerApi.getInstance().hideLoading();
                        JSONObject jo = new JSONObject(GsonUtil.getInstance().toJson(o));
                        if (jo.optInt("code") != 200) {
                            ToastUtil.showShortToast(jo.optString("message"));
                            return;
                        }
                        JSONObject data = jo.optJSONObject("data");
                        String orderId = data.optString("order_id");
                        try {
                            mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(data.optString("pay_url"))));
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.showLongToast(installTip);
                        }
                        ServerApi.getInstance().sdkOnOrderResult(orderId, payInfo.amount);
                        dismiss();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        L.e(throwable.toString());
                        ServerApi.getInstance().hideLoading();
                        ToastUtil.showShortToast(throwable.toString());
                    }
                });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
