/*
 * Loads the gift list and claims single gifts for the logged-in token, handing results to an
 * IW43GiftBagView. Both requests go through W43InitModel.call. Any code other than 200 shows the
 * server message as a toast, and the view hears nothing.
 */
package com.obtazo.sdk.sdk_core.module.ui.user.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obtazo.sdk.sdk_core.genneral.base.IBasePresenter;
import com.obtazo.sdk.sdk_core.genneral.http.retrofit.RetrofitHelper;
import com.obtazo.sdk.sdk_core.genneral.utils.ToastUtil;
import com.obtazo.sdk.sdk_core.module.bean.GiftBagBean;
import com.obtazo.sdk.sdk_core.module.inner.info.LoginControlInfo;
import com.obtazo.sdk.sdk_core.module.ui.handle.model.W43InitModel;
import com.obtazo.sdk.sdk_core.module.ui.user.view.fragment.ivew.IW43GiftBagView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 礼包: list and claim.
 */
public class W43GiftBagPresenter implements IBasePresenter {
    private final IW43GiftBagView view;

    public W43GiftBagPresenter(IW43GiftBagView view) {
        this.view = view;
    }

    public void giftBagList() {
        W43InitModel.call(RetrofitHelper.getRetrofitApi().giftList(W43InitModel.form("token", LoginControlInfo.getInstance().getToken())), new W43InitModel.OnAnswer() {
            @Override
            public void onAnswer(int code, String msg, JSONObject jo) {
                if (code != 200) {
                    ToastUtil.showShortToast(msg);
                    return;
                }
                // data is read as raw JSON text; a missing field gives an empty string, which Gson
                // turns into null, hence the fallback below.
                List<GiftBagBean> list = new Gson().fromJson(jo.optString("data"), new TypeToken<List<GiftBagBean>>() {
                }.getType());
                // The view always gets a non-null list, empty when the server sent none.
                view.onGiftBagListList(list == null ? new ArrayList<GiftBagBean>() : list);
            }
        });
    }

    public void giftBagFinish(final int id) {
        // id goes back to the view with the result so it knows which gift the code belongs to.
        W43InitModel.call(RetrofitHelper.getRetrofitApi().giftGet(W43InitModel.form("token", LoginControlInfo.getInstance().getToken(), "id", String.valueOf(id))), new W43InitModel.OnAnswer() {
            @Override
            public void onAnswer(int code, String msg, JSONObject jo) {
                JSONObject d = jo.optJSONObject("data");
                if (code == 200) {
                    // A success without data hands over an empty code rather than null.
                    view.onGiftBagFinishList(id, d == null ? "" : d.optString("sn"));
                } else {
                    ToastUtil.showShortToast(msg);
                }
            }
        });
    }
}
