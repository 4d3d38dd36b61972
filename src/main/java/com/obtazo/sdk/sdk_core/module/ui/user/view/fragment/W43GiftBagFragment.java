/*
 * Lists gift packs through W43GiftBagPresenter and shows the code of a claimed pack. subOnCreate
 * wires the adapter to the shared list and asks the presenter for the list. The presenter answers
 * through onGiftBagListList, which keeps only visible entries. A row click sends the gift id to
 * giftBagFinish, and onGiftBagFinishList marks the matching entry as used, stores its code and
 * copies that code to the clipboard.
 */
package com.obtazo.sdk.sdk_core.module.ui.user.view.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obtazo.sdk.sdk_core.genneral.base.BaseFragment;
import com.obtazo.sdk.sdk_core.genneral.utils.ResourceUtil;
import com.obtazo.sdk.sdk_core.genneral.utils.ToastUtil;
import com.obtazo.sdk.sdk_core.module.bean.GiftBagBean;
import com.obtazo.sdk.sdk_core.module.inner.info.AppInfo;
import com.obtazo.sdk.sdk_core.module.ui.user.adapter.W43GiftBagAdapter;
import com.obtazo.sdk.sdk_core.module.ui.user.presenter.W43GiftBagPresenter;
import com.obtazo.sdk.sdk_core.module.ui.user.view.fragment.ivew.IW43GiftBagView;

import java.util.ArrayList;
import java.util.List;

public class W43GiftBagFragment extends BaseFragment<W43GiftBagPresenter> implements
        IW43GiftBagView{

    private ListView lv;
    private TextView noData;

    /**
     * The adapter holds this same list object; it is refilled in place and never replaced.
     */
    private List<GiftBagBean> list=new ArrayList<>();
    private W43GiftBagAdapter adapter;

    public static W43GiftBagFragment newInstance() {
        return new W43GiftBagFragment();
    }

    @Override
    protected W43GiftBagPresenter obtainPresenter() {
        return new W43GiftBagPresenter(this);
    }

    @Override
    protected String subOnViewStr() {
        return "w43_fragment_gift_bag";
    }

    @Override
    protected void subOnCreate(View view) {
        noData=view.findViewById(ResourceUtil.getId(getActivity(),"w43_no_data")) ;
        lv=view.findViewById(ResourceUtil.getId(getActivity(),"w43_lv")) ;
        // The click passes the gift's id, not its position, so the presenter's answer is matched
        // by id.
        adapter = new W43GiftBagAdapter(getActivity(), list, lv, new W43GiftBagAdapter.IW43GiftBagListener() {
            @Override
            public void click(int position) {
                presenter.giftBagFinish(list.get(position).getId());
            }
        });
        lv.setAdapter(adapter);
        setGiftBagData();
    }

    /**
     * Can be called again to reload; the result arrives in onGiftBagListList.
     */
    public void setGiftBagData(){
        presenter.giftBagList();
    }

    @Override
    public void onGiftBagListList(List<GiftBagBean> dataBean) {
        // An empty response shows the placeholder and leaves the old list as it was. If every
        // entry is hidden, the list is empty and the placeholder shows too.
        if(dataBean.size() == 0){
            noData.setVisibility(View.VISIBLE);
            lv.setVisibility(View.GONE);
        }else{
            list.clear();
            // Only entries whose config hide value is 0 are kept; for hide values 0, 1 and 0 the
            // list gets two rows.
            for (int i=0;i<dataBean.size();i++){
                if(dataBean.get(i).getConfig().getHide() == 0){
                    list.add(dataBean.get(i));
                }
            }

            adapter.notifyDataSetChanged();
            noData.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
            lv.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onGiftBagFinishList(int id, String sn) {
        // Every entry with the matching id is updated, since the loop does not stop at the first
        // match; with no match the rows stay unchanged.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getId() == id) {
                list.get(i).setIs_use(true);
                list.get(i).setSn(sn);
            }
        }
        adapter.notifyDataSetChanged();
        try {
            // A null or empty code skips the copy. Exceptions are caught and printed, so a
            // clipboard failure ends here without a toast.
            if (!TextUtils.isEmpty(sn)) {
                //获取剪贴板管理器
                ClipboardManager cm = (ClipboardManager) AppInfo.getInstance().getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                // 创建普通字符型ClipData
                ClipData mClipData = ClipData.newPlainText(null, sn);
                // 将ClipData内容放到系统剪贴板里。
                if (cm != null) {
                    cm.setPrimaryClip(mClipData);
                    ToastUtil.showLongToast("复制成功！");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
