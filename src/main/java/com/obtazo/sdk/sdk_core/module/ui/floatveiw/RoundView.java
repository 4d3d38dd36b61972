package com.obtazo.sdk.sdk_core.module.ui.floatveiw;

import android.app.Activity;
import android.content.Context;

import com.obtazo.sdk.sdk_core.module.bean.CommonItemBean;

import java.util.List;

/**
 * RoundWindowBigView's name for the float manager; everything is handed to FloatManager.
 */
public class RoundView {
    public static boolean isNearLeft = true;
    private static RoundView instance;

    public static RoundView getInstance() {
        if (instance == null) {
            instance = new RoundView();
        }
        isNearLeft = FloatManager.getInstance().isViewOnLeft();
        return instance;
    }

    public List<CommonItemBean> titleData() {
        return FloatManager.getInstance().titleData();
    }

    public void createSmallWindow(Context context) {
        FloatManager.getInstance().showView((Activity) context);
    }

    public void removeBigWindow(Context context) {
        // FloatMenuView's strip closes with the ball's own click; the ball stays.
    }
}
