/*
 * Backs a list of account entries held in a JSONArray, where each row shows the entry's "account"
 * text. Tapping the text reports the row to the listener with action 0. Tapping the delete icon
 * opens a confirm dialog. On confirm, the entry is removed through SpHelperUtil, the adapter's
 * array is reloaded from SpHelperUtil.obtainAcctPwd, the view is refreshed and the listener gets
 * action 1.
 */
package com.obtazo.sdk.sdk_core.module.ui.login.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtazo.sdk.sdk_core.genneral.utils.ResourceUtil;
import com.obtazo.sdk.sdk_core.genneral.utils.sp.SpHelperUtil;
import com.obtazo.sdk.sdk_core.genneral.view.dialog.CommonDialog;

import org.json.JSONArray;
import org.json.JSONException;

public class W43OptionsAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * This is replaced by a freshly loaded array after each deletion, so the caller's array
     * reference may no longer match what is shown.
     */
    private JSONArray list;
    private OptionsSelectedListener listener;

    public W43OptionsAdapter(Context context, JSONArray list, OptionsSelectedListener listener) {
        this.mContext = context;
        this.list = list;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // The row count comes straight from the array, so the array must be non-null before the
        // adapter is attached.
        return list.length();
    }

    @Override
    public Object getItem(int position) {
        // Rows are not exposed as items, and callers look entries up by position in their own
        // data.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A new row is inflated only when there is no recycled view; its child views are cached in
        // a holder stored as the view's tag, and recycled rows reuse that holder.
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(ResourceUtil.getLayoutId(mContext, "w43_item_option"),
                    null);
            holder.ivIcon = convertView.findViewById(ResourceUtil.getId(mContext, "w43_iv_icon"));
            holder.tvText = convertView.findViewById(ResourceUtil.getId(mContext, "w43_tv_text"));
            holder.ivDel = convertView.findViewById(ResourceUtil.getId(mContext, "w43_iv_del"));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        try {
            // getJSONObject throws if the entry is not an object, and the exception is only
            // logged, which leaves any recycled text in place; optString gives "" when "account"
            // is missing.
            holder.tvText.setText(list.getJSONObject(position).optString("account"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Listeners are rebound on every call because a recycled row may now stand for a different
        // position, and each anonymous listener captures this call's final position.
        holder.tvText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener)
                    listener.changeCallBack(position, 0);
            }
        });
        holder.ivDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is built on each tap with "Cancel" on the left, which only dismisses,
                // and "Confirm" on the right, which performs the deletion.
                CommonDialog.CommonBuilder builder = new CommonDialog.CommonBuilder(mContext);
                builder.setTitle("删除历史账号？");
                builder.setContent("是否真的要删除当前历史账号？");
                builder.setLeftcontent("取消").setRightcontent("确定");
                builder.setLeftListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (null != dialog)
                            dialog.dismiss();
                    }
                }).setRightListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (null != dialog)
                            dialog.dismiss();
                        try {
                            // The account is read from the current array by the captured position,
                            // then removed from storage before the array is reloaded, so the
                            // reload no longer contains it.
                            SpHelperUtil.removeAcctPwd(list.getJSONObject(position).optString("account"));
                            list = SpHelperUtil.obtainAcctPwd();
                            notifyDataSetChanged();
                            // The listener gets the position the row had before deletion, which
                            // may now point at the next entry or past the end of the list.
                            if (null != listener)
                                listener.changeCallBack(position, 1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                builder.setRightColor(Color.TRANSPARENT);
                builder.create().show();
            }
        });
        return convertView;
    }


    class ViewHolder {
        ImageView ivIcon;
        TextView tvText;
        ImageView ivDel;
    }


    /**
     * action is 0 when a row is selected and 1 after a row has been deleted.
     */
    public interface OptionsSelectedListener {
        void changeCallBack(int position, int action);
    }
}
