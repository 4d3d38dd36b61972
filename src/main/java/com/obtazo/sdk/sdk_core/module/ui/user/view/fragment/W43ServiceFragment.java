/*
 * Lists the customer-service contacts found in ConfigInfo and opens the matching channel when a
 * row is tapped. subOnCreate rebuilds the rows from scratch, adding one only for a value that is
 * set, and hands them to W43AccountAdapter. The click handler maps the position back to the row's
 * constant id and reads ConfigInfo again, so it acts on current values.
 */
package com.obtazo.sdk.sdk_core.module.ui.user.view.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.obtazo.sdk.sdk_core.genneral.base.BaseFragment;
import com.obtazo.sdk.sdk_core.genneral.base.IBasePresenter;
import com.obtazo.sdk.sdk_core.genneral.utils.ResourceUtil;
import com.obtazo.sdk.sdk_core.genneral.utils.ToastUtil;
import com.obtazo.sdk.sdk_core.module.bean.CommonItemBean;
import com.obtazo.sdk.sdk_core.module.constant.W43Constant;
import com.obtazo.sdk.sdk_core.module.inner.info.ConfigInfo;
import com.obtazo.sdk.sdk_core.module.ui.user.adapter.W43AccountAdapter;
import com.obtazo.sdk.sdk_core.module.ui.user.view.dialog.W43FullScreenWebDialog;
import com.obtazo.sdk.sdk_core.module.ui.user.view.dialog.W43WxOfficialServiceDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Service rows from ConfigInfo: online, QQ, phone and WeChat, each shown only when configured.
 */
public class W43ServiceFragment extends BaseFragment {
    /**
     * Shared with the click handler, which indexes it by the tapped position.
     */
    private List<CommonItemBean> list = new ArrayList<>();

    @Override
    protected IBasePresenter obtainPresenter() {
        return null;
    }

    @Override
    protected String subOnViewStr() {
        return "w43_layout_listview";
    }

    @Override
    protected void subOnCreate(View view) {
        ConfigInfo info = ConfigInfo.getInstance();
        // Cleared first so a recreated view does not append a second copy of each row.
        list.clear();
        // Both the flag and the URL are needed: any flag other than 1 hides the row even with a
        // URL set.
        if (info.getShow_service_on_line() == 1 && !TextUtils.isEmpty(info.getGm_url())) {
            list.add(new CommonItemBean(W43Constant.SERVICE_ONLINE, "在线客服", ResourceUtil.getDrawableId(getActivity(), "w43_ico_service_online"), "联系"));
        }
        if (!TextUtils.isEmpty(info.getGm_qq())) {
            list.add(new CommonItemBean(W43Constant.SERVICE_QQ, "客服QQ: " + info.getGm_qq(), ResourceUtil.getDrawableId(getActivity(), "w43_ico_service_qq"), "联系"));
        }
        if (!TextUtils.isEmpty(info.getGm_phone())) {
            list.add(new CommonItemBean(W43Constant.SERVICE_PHONE, "客服电话: " + info.getGm_phone(), ResourceUtil.getDrawableId(getActivity(), "w43_ico_service_phone"), "拨打"));
        }
        if (!TextUtils.isEmpty(info.getGm_wx_url())) {
            list.add(new CommonItemBean(W43Constant.SERVICE_WECHAT, "微信公众号", ResourceUtil.getDrawableId(getActivity(), "w43_ico_service_wechat"), "查看"));
        }
        ListView lv = view.findViewById(ResourceUtil.getId(getActivity(), "w43_lv"));
        lv.setAdapter(new W43AccountAdapter(getActivity(), list, lv, new W43AccountAdapter.IAccountListener() {
            @Override
            public void click(int position) {
                // Dispatch is by id, so skipped rows don't shift which action a row triggers.
                int id = list.get(position).getId();
                ConfigInfo info = ConfigInfo.getInstance();
                if (id == W43Constant.SERVICE_ONLINE) {
                    // true keeps the account centre open when this web dialog closes.
                    new W43FullScreenWebDialog(getActivity(), info.getGm_url(), true).show();
                } else if (id == W43Constant.SERVICE_QQ) {
                    try {
                        // This link needs an app that handles the scheme; without one,
                        // startActivity throws ActivityNotFoundException, which is answered here
                        // with a toast.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + info.getGm_qq())));
                    } catch (ActivityNotFoundException e) {
                        ToastUtil.showShortToast("请安装QQ后重试");
                    }
                } else if (id == W43Constant.SERVICE_PHONE) {
                    // ACTION_DIAL only opens the dialer with the number filled in; no call is
                    // placed.
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + info.getGm_phone())));
                } else if (id == W43Constant.SERVICE_WECHAT) {
                    new W43WxOfficialServiceDialog(getActivity(), info.getGm_wx_url()).show();
                }
            }
        }));
    }
}
