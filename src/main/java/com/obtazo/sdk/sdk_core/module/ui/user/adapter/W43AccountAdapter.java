/*
 * Feeds a ListView with account-centre rows built from CommonItemBean: an icon, a name rendered
 * from HTML, and an optional action text. Tapping the action text passes the row position to the
 * listener. The list is read on each call, so changes to it show after notifyDataSetChanged().
 */
package com.obtazo.sdk.sdk_core.module.ui.user.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obtazo.sdk.sdk_core.genneral.utils.ResourceUtil;
import com.obtazo.sdk.sdk_core.module.bean.CommonItemBean;

import java.util.List;

public class W43AccountAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The caller's list itself, not a copy, so the caller's edits show up after
     * notifyDataSetChanged().
     */
    private List<CommonItemBean> list;
    private IAccountListener listener;

    public W43AccountAdapter(Context context, List<CommonItemBean> list, ListView listView, IAccountListener listener) {
        this.mContext = context;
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
            // Rows are inflated only when no recycled view is given. Every field is set again
            // below, because a reused row still shows its previous bean.
            convertView = LayoutInflater.from(mContext).inflate(ResourceUtil.getLayoutId(mContext, "w43_item_account"), null);
        }
        CommonItemBean bean = list.get(position);
        ((ImageView) convertView.findViewById(ResourceUtil.getId(mContext, "w43_iv_icon"))).setImageResource(bean.getIcoId());
        ((TextView) convertView.findViewById(ResourceUtil.getId(mContext, "w43_tv_name"))).setText(Html.fromHtml(TextUtils.isEmpty(bean.getName()) ? "" : bean.getName()));
        // Visibility is set on both branches, so a recycled row never keeps a button from an
        // earlier bean.
        TextView tvExtra = convertView.findViewById(ResourceUtil.getId(mContext, "w43_tv_extra"));
        // An empty extra marks a step already done: no button.
        if (TextUtils.isEmpty(bean.getExtra())) {
            tvExtra.setVisibility(View.GONE);
        } else {
            tvExtra.setVisibility(View.VISIBLE);
            tvExtra.setText(bean.getExtra());
        }
        // The click listener is replaced on every bind, so a recycled row reports its current
        // position. A null listener makes the tap do nothing.
        tvExtra.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.click(position);
                }
            }
        });
        return convertView;
    }

    public interface IAccountListener {
        void click(int position);
    }
}
