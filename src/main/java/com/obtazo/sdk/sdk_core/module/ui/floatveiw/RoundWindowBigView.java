/*
 * Builds the expanded floating-window panel. It picks a left or right layout by the side the
 * floating ball sits on and sorts the menu items by id, ascending on the left and descending on
 * the right. It then sizes a horizontal list to fit them. Tapping an item opens the account center
 * with that item's id, then reuses the content image's click to swap back to the small window.
 */
package com.obtazo.sdk.sdk_core.module.ui.floatveiw;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obtazo.sdk.sdk_core.genneral.utils.DisplayUtil;
import com.obtazo.sdk.sdk_core.genneral.utils.ResourceUtil;
import com.obtazo.sdk.sdk_core.genneral.view.HorizontalListView;
import com.obtazo.sdk.sdk_core.module.bean.CommonItemBean;
import com.obtazo.sdk.sdk_core.module.inner.info.AppInfo;
import com.obtazo.sdk.sdk_core.module.ui.floatveiw.adapter.FloatPopAdapter;
import com.obtazo.sdk.sdk_core.module.ui.user.view.activity.W43AccountCenterActivity;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RoundWindowBigView extends LinearLayout  {
	private Context context;
	private HorizontalListView hl;
	private List<CommonItemBean> list;
	private FloatPopAdapter adapter;
	private int itemWidth;
	private ImageView iv_content;
	private Intent starter;

	public RoundWindowBigView(final Context context) {
		super(context);
		this.context = context;
		//布局文件赋值
		if (RoundView.isNearLeft) {
			//左
			LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context,"w43_float_pop_left"), this);

		}else {
			//右
			LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context,"w43_float_pop_right"), this);

		}
		iv_content = findViewById(ResourceUtil.getId(context,"w43_iv_content"));
		hl = findViewById(ResourceUtil.getId(context,"w43_hl_pop"));
		list = RoundView.getInstance().titleData();

		// Sorts in place the list that the adapter below is given, so the display order follows
		// the side.
		if (RoundView.isNearLeft) {
			Collections.sort(list, new Comparator<CommonItemBean>() {
				@Override
				public int compare(CommonItemBean o1, CommonItemBean o2) {
					return o1.getId() - o2.getId();
				}
			});
		}else{
			Collections.sort(list, new Comparator<CommonItemBean>() {
				@Override
				public int compare(CommonItemBean o1, CommonItemBean o2) {
					return  o2.getId() - o1.getId();

				}
			});
		}

		// Inflated with no parent only so one item's width can be measured; it is never shown.
		View convertView = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context,"w43_item_float"), null);
		adapter = new FloatPopAdapter(context, list, new FloatPopAdapter.OnClickListener() {
			@Override
			public void onClick(int pos) {
				// One Intent is reused across taps; each tap overwrites its "pos" extra.
				if (starter == null) {
					starter = new Intent(AppInfo.getInstance().getActivity(), W43AccountCenterActivity.class);
				}
				starter.putExtra("pos",list.get(pos).getId());
				AppInfo.getInstance().getActivity().startActivity(starter);
				// 关闭悬浮窗
				iv_content.callOnClick();



			}
		});

		hl.setAdapter(adapter);
		// itemWidth must be set here, before setListViewOnChildren reads it.
		itemWidth = DisplayUtil.getMeasuredWidth(convertView);

		setListViewOnChildren(list);
		setupViews();

	}

	private void setupViews(){
		iv_content.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Posting runs the swap after the current click has been handled, not during it.
				new Handler().post(new Runnable() {
					@Override
					public void run() {
						// The small window is created before the big one is removed.
						RoundView.getInstance().createSmallWindow(context);
						RoundView.getInstance().removeBigWindow(context);
					}
				});


			}
		});





	}

	public void setVisibilityState(int visibility) {
		setVisibility(visibility);
	}


	public void setListViewOnChildren(List<CommonItemBean> titleList) {
		//真实宽度=子项数量*子项宽度+两侧留白
		int realWidth = itemWidth * (titleList.size()) + DisplayUtil.dp2px(context, 80.0F);
		//将实际宽度写入hl控件
		ViewGroup.LayoutParams layoutParams = hl.getLayoutParams();
		layoutParams.width = realWidth;
		hl.setLayoutParams(layoutParams);
		adapter.notifyDataSetChanged();

	}


	


}
