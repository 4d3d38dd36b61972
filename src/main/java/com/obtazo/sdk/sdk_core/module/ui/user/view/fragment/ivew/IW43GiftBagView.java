/*
 * Receives from W43GiftBagPresenter the parsed gift list and, after a claim, the gift id with its
 * code.
 */
package com.obtazo.sdk.sdk_core.module.ui.user.view.fragment.ivew;

import com.obtazo.sdk.sdk_core.module.bean.GiftBagBean;

import java.util.List;

public interface IW43GiftBagView {
    void onGiftBagListList(List<GiftBagBean> list);
    void onGiftBagFinishList(int id, String sn);
}
