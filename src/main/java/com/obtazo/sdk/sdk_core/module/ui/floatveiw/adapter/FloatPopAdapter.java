/*
 * List adapter that shows each CommonItemBean as an icon and a name in a w43_item_float row. Rows
 * are inflated once and reused through convertView. Each getView call rebinds the icon, the text
 * and, when a listener was given, the click handler for that position. Callers either pass a
 * listener to get the clicked position back, or pass none and rely on the list's own item clicks.
 */
package com.obtazo.sdk.sdk_core.module.ui.floatveiw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtazo.sdk.sdk_core.genneral.utils.ResourceUtil;
import com.obtazo.sdk.sdk_core.module.bean.CommonItemBean;

import java.util.List;

public class FloatPopAdapter extends BaseAdapter {
    private Context mContext;
    private List<CommonItemBean> list;
    private OnClickListener listener;

    public FloatPopAdapter(Context context, List<CommonItemBean> list) {
        // This two-argument form passes no listener, so item clicks are left to the list.
        this(context, list, null);
    }

    public FloatPopAdapter(Context context, List<CommonItemBean> list, OnClickListener listener) {
        this.mContext = context;
        this.list = list;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // The list is used as given rather than copied, so changes to it appear after
        // notifyDataSetChanged; a null list fails here.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with a null parent, so the row root's layout parameters from the XML are
            // not applied.
            convertView = LayoutInflater.from(mContext).inflate(ResourceUtil.getLayoutId(mContext, "w43_item_float"), null);
        }
        // The views are looked up again on every call, both for a new row and for a reused one.
        ImageView ivIcon = convertView.findViewById(ResourceUtil.getId(mContext, "w43_iv_icon"));
        TextView tvName = convertView.findViewById(ResourceUtil.getId(mContext, "w43_tv_name"));
        ivIcon.setImageResource(list.get(position).getIcoId());
        tvName.setText(list.get(position).getName());
        // Without a listener the item click is left to the list's OnItemClickListener.
        if (listener != null) {
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is captured for this binding only; a reused row gets a new handler
                    // when it is rebound, so the click reports the row's current position.
                    listener.onClick(position);
                }
            });
        }
        return convertView;
    }

    public interface OnClickListener {
        void onClick(int pos);
    }
}
