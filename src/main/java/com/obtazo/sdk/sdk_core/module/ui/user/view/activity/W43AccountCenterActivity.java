/*
 * Hosts one account-centre page chosen by the int extra "pos": fragment pages go into
 * w43_fl_content, and URL pages open in a full-screen web dialog. onCreate and onNewIntent both
 * end in show, so a new intent to a running instance switches the page in place. The activity
 * registers with ServerApi on creation and leaves through ServerApi.finishActivity. The web dialog
 * is built with keepActivity false, so closing it ends this activity too.
 */
package com.obtazo.sdk.sdk_core.module.ui.user.view.activity;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.obtazo.sdk.sdk_core.genneral.utils.ResourceUtil;
import com.obtazo.sdk.sdk_core.module.constant.W43Constant;
import com.obtazo.sdk.sdk_core.module.inner.ServerApi;
import com.obtazo.sdk.sdk_core.module.inner.info.ConfigInfo;
import com.obtazo.sdk.sdk_core.module.ui.user.view.dialog.W43FullScreenWebDialog;
import com.obtazo.sdk.sdk_core.module.ui.user.view.fragment.W43AccountFragment;
import com.obtazo.sdk.sdk_core.module.ui.user.view.fragment.W43GiftBagFragment;
import com.obtazo.sdk.sdk_core.module.ui.user.view.fragment.W43GuideFragment;
import com.obtazo.sdk.sdk_core.module.ui.user.view.fragment.W43ServiceFragment;

/**
 * Account centre opened from the float menu; extra "pos" = W43Constant.ROUND_*.
 */
public class W43AccountCenterActivity extends Activity {
    private TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since window features can't be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceUtil.getLayoutId(this, "w43_activity_account_center"));
        ServerApi.getInstance().addActivity(this);
        tvTitle = findViewById(ResourceUtil.getId(this, "w43_tv_title"));
        findViewById(ResourceUtil.getId(this, "w43_tv_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
        show();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so show reads its pos instead of the one that launched the
        // activity.
        setIntent(intent);
        show();
    }

    private void show() {
        // A missing extra opens the account page.
        int pos = getIntent().getIntExtra("pos", W43Constant.ROUND_ACC);
        Fragment fragment = null;
        String title = "";
        String url = null;
        // Each branch sets a title and either a fragment or a url; an unknown pos leaves both
        // null, so only an empty title is shown.
        if (pos == W43Constant.ROUND_ACC) {
            fragment = W43AccountFragment.newInstance();
            title = "账号";
        } else if (pos == W43Constant.ROUND_GIFT_BAG) {
            fragment = W43GiftBagFragment.newInstance();
            title = "礼包";
        } else if (pos == W43Constant.ROUND_GUIDE) {
            fragment = new W43GuideFragment();
            title = "攻略";
        } else if (pos == W43Constant.ROUND_SERVICE) {
            fragment = new W43ServiceFragment();
            title = "客服";
        } else if (pos == W43Constant.ROUND_RED_PACKET) {
            // A null URL from ConfigInfo opens nothing, since the dialog branch below needs url to
            // be non-null.
            url = ConfigInfo.getInstance().getRed_bag_active();
            title = "红包";
        } else if (pos == W43Constant.ROUND_ACTIVITY) {
            url = ConfigInfo.getInstance().getActivity_url();
            title = "活动";
        } else if (pos == W43Constant.ROUND_VIP_ACTIVITY) {
            url = ConfigInfo.getInstance().getVip_activity_url();
            title = "VIP";
        }
        tvTitle.setText(title);
        if (fragment != null) {
            // The account fragment is one instance until it is destroyed: free it from an earlier
            // account centre that is finishing but not yet destroyed.
            if (fragment.isAdded() && fragment.getActivity() != this) {
                // The removal goes through the older activity's own manager and is run at once, so
                // the replace below does not meet the fragment still attached there.
                FragmentManager old = fragment.getFragmentManager();
                old.beginTransaction().remove(fragment).commitAllowingStateLoss();
                old.executePendingTransactions();
            }
            // commitAllowingStateLoss lets show run from onNewIntent even after the activity state
            // may have been saved.
            getFragmentManager().beginTransaction().replace(ResourceUtil.getId(this, "w43_fl_content"), fragment).commitAllowingStateLoss();
        } else if (url != null) {
            new W43FullScreenWebDialog(this, url, false).show();
        }
    }

    public void finishActivity() {
        // This is the same ServerApi the activity registered with in onCreate.
        ServerApi.getInstance().finishActivity(this);
    }
}
