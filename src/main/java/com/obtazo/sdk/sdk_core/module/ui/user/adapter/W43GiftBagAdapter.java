/*
 * Feeds a ListView with gift-bag rows: name, content and a claim button. A claimed bag shows its
 * redeem code and a disabled button with the claimed label. An unclaimed bag hides the code and
 * enables the button, whose tap passes the row position to the listener.
 */
package com.obtazo.sdk.sdk_core.module.ui.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obtazo.sdk.sdk_core.genneral.utils.ResourceUtil;
import com.obtazo.sdk.sdk_core.module.bean.GiftBagBean;

import java.util.List;

public class W43GiftBagAdapter extends BaseAdapter {
    private Context mContext;
    private List<GiftBagBean> list;
    private IW43GiftBagListener listener;

    public W43GiftBagAdapter(Context context, List<GiftBagBean> list, ListView listView, IW43GiftBagListener listener) {
        this.mContext = context;
        // The caller's list itself, not a copy, so changes show after notifyDataSetChanged().
        this.list = list;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so an id moves with the row after inserts or removals.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows are inflated only when no recycled view is given, so each field is set again
            // below.
            convertView = LayoutInflater.from(mContext).inflate(ResourceUtil.getLayoutId(mContext, "w43_item_gift_bag"), null);
        }
        final GiftBagBean bean = list.get(position);
        ((TextView) convertView.findViewById(ResourceUtil.getId(mContext, "w43_tv_name"))).setText(bean.getName());
        ((TextView) convertView.findViewById(ResourceUtil.getId(mContext, "w43_tv_content"))).setText(bean.getContent());
        TextView tvSn = convertView.findViewById(ResourceUtil.getId(mContext, "w43_tv_sn"));
        TextView btnGet = convertView.findViewById(ResourceUtil.getId(mContext, "w43_btn_get"));
        // Text and visibility are both set on every bind, because a recycled row may come from a
        // bag in the other state.
        tvSn.setText("兑换码: " + bean.getSn());
        tvSn.setVisibility(bean.isIs_use() ? View.VISIBLE : View.GONE);
        btnGet.setText(bean.isIs_use() ? "已领取" : "领取");
        // The label and the enabled state come from the same is_use flag, so a claimed row reads
        // as claimed and cannot be tapped.
        btnGet.setEnabled(!bean.isIs_use());
        // bean and position are captured for this bind, and a recycled row gets a new listener for
        // its new bag.
        btnGet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A claimed bag does nothing.
                if (!bean.isIs_use() && listener != null) {
                    listener.click(position);
                }
            }
        });
        return convertView;
    }

    public interface IW43GiftBagListener {
        void click(int position);
    }
}
