/*
 * Inflates the floating ball and its horizontal menu from named resources and lays them out on the
 * side FloatManager reports. Opening the menu reloads entries from FloatManager.titleData, sizes
 * the list to fit them, sorts them by id in a direction that depends on the side, and swaps the
 * left and right alignment rules. Closing it hides the strip and removes the ball's padding and
 * background. Tapping an entry opens the account center with that entry's id, then clicks the ball
 * so FloatManager's toggle closes the menu.
 */
package com.obtazo.sdk.sdk_core.module.ui.floatveiw;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obtazo.sdk.sdk_core.genneral.utils.DisplayUtil;
import com.obtazo.sdk.sdk_core.genneral.utils.ResourceUtil;
import com.obtazo.sdk.sdk_core.genneral.view.HorizontalListView;
import com.obtazo.sdk.sdk_core.module.bean.CommonItemBean;
import com.obtazo.sdk.sdk_core.module.inner.info.AppInfo;
import com.obtazo.sdk.sdk_core.module.inner.info.ConfigInfo;
import com.obtazo.sdk.sdk_core.module.ui.floatveiw.adapter.FloatPopAdapter;
import com.obtazo.sdk.sdk_core.module.ui.user.view.activity.W43AccountCenterActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FloatMenuView extends LinearLayout {
    private Context context;
    private ImageView iv_ball;
    private LinearLayout ll_menu;
    private HorizontalListView hl_menu;
    private RelativeLayout.LayoutParams params_ball;
    private RelativeLayout.LayoutParams params_menu;
    /**
     * A detached item view, inflated only so its width can be measured for the list size.
     */
    private View convertView;
    private FloatPopAdapter adapter;
    private int itemWidth;
    /**
     * One Intent is reused for every tap; putExtra replaces the previous "pos" each time.
     */
    private Intent starter;
    /**
     * The same list object is given to the adapter, so clearing and refilling it here changes the
     * adapter's data in place.
     */
    private List<CommonItemBean> list = new ArrayList<>();
    private View v1;
    private View v2;

    public FloatMenuView(Context context) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "w43_float_pop"), this);
        iv_ball = findViewById(ResourceUtil.getId(context, "w43_iv_float"));
        ll_menu = findViewById(ResourceUtil.getId(context, "w43_ll"));
        v1 = findViewById(ResourceUtil.getId(context, "w43_v1"));
        v2 = findViewById(ResourceUtil.getId(context, "w43_v2"));
        hl_menu = findViewById(ResourceUtil.getId(context, "w43_hl_pop"));

        params_ball = (RelativeLayout.LayoutParams) iv_ball.getLayoutParams();
        params_menu = (RelativeLayout.LayoutParams) ll_menu.getLayoutParams();

        convertView = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "w43_item_float"), null);
        adapter = new FloatPopAdapter(context, list);
        hl_menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (starter == null) {
                    starter = new Intent(AppInfo.getInstance().getActivity(), W43AccountCenterActivity.class);
                }
                starter.putExtra("pos", list.get(position).getId());
                AppInfo.getInstance().getActivity().startActivity(starter);
                // Goes through the ball's click listener, so FloatManager marks the menu closed
                // and queues the fade.
                iv_ball.callOnClick();
            }
        });
        hl_menu.setAdapter(adapter);
        // Starts collapsed; the icon depends on whether red bag config is set.
        hideMenuView();
        if (TextUtils.isEmpty(ConfigInfo.getInstance().getRed_bag_active())){
            iv_ball.setImageDrawable(context.getResources().getDrawable(ResourceUtil.getDrawableId(context, "w43_ico_floatview")));
        }else {
            iv_ball.setImageDrawable(context.getResources().getDrawable(ResourceUtil.getDrawableId(context, "w43_ico_red_floatview")));
        }
    }

    /**
     * Called only through FloatManager.showMenu. Entries are reloaded each time, so config changes
     * show up on the next open.
     */
    public void showMenuView() {
        list.clear();
        list.addAll(FloatManager.getInstance().titleData());
        // The item width must be measured before setListViewOnChildren, which multiplies it by the
        // entry count.
        itemWidth = DisplayUtil.getMeasuredWidth(convertView);
        setListViewOnChildren(list);
        if (FloatManager.getInstance().isViewOnLeft()) {
            // Left side sorts ids ascending, right side descending, so the order is mirrored
            // between the two sides.
            Collections.sort(list, new Comparator<CommonItemBean>() {
                @Override
                public int compare(CommonItemBean o1, CommonItemBean o2) {
                    return o1.getId() - o2.getId();
                }
            });
            // The opposite rule is removed before the new one is added, because a RelativeLayout
            // child with both parent-left and parent-right rules is stretched across the parent.
            params_ball.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params_menu.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params_ball.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params_menu.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            v1.setVisibility(VISIBLE);
            v2.setVisibility(GONE);
        } else {
            Collections.sort(list, new Comparator<CommonItemBean>() {
                @Override
                public int compare(CommonItemBean o1, CommonItemBean o2) {
                    return o2.getId() - o1.getId();
                }
            });
            params_ball.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params_menu.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params_ball.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params_menu.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            v1.setVisibility(GONE);
            v2.setVisibility(VISIBLE);
        }
        ll_menu.setLayoutParams(params_menu);
        ll_menu.setVisibility(VISIBLE);
        adapter.notifyDataSetChanged();
        iv_ball.setLayoutParams(params_ball);
        // Padding and background are set only while the menu is open; the alpha reset undoes the
        // 0.6 dimming left by the hide animation.
        iv_ball.setPadding(DisplayUtil.dp2px(context, 3), DisplayUtil.dp2px(context, 3), DisplayUtil.dp2px(context, 3), DisplayUtil.dp2px(context, 3));
        iv_ball.setBackgroundResource(ResourceUtil.getDrawableId(context, "w43_drawable_floatview"));
        iv_ball.setAlpha(1.0f);
    }

    public void hideMenuView() {
        ll_menu.setVisibility(GONE);
        // With the right rule gone, the collapsed ball sits at the layout's left on either side;
        // showMenuView puts the right rule back when needed.
        params_ball.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        iv_ball.setLayoutParams(params_ball);
        iv_ball.setPadding(0, 0, 0, 0);
        iv_ball.setBackgroundResource(0);
    }

    public void setVisibilityState(int visibilityState) {
        this.setVisibility(visibilityState);
    }

    public ImageView BallView() {
        return iv_ball;
    }

    public LinearLayout menuView() {
        return ll_menu;
    }

    /**
     * The list width is the item width times the entry count: 5 entries of 150 px give 750 px, and
     * an empty list gives 0. The parameter hides the field of the same name.
     */
    public void setListViewOnChildren(List<CommonItemBean> list){
        int totalWidth = itemWidth * list.size();
        ViewGroup.LayoutParams vl=hl_menu.getLayoutParams();
        vl.width= totalWidth;
        hl_menu.setLayoutParams(vl);
        adapter.notifyDataSetChanged();
    }
}
