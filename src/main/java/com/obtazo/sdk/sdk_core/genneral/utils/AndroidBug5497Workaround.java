/*
 * Attaches a global-layout listener to the first child of an activity's content frame. On each
 * layout pass it sets that child's height to the height of the window's visible frame, so the
 * content shrinks when part of the window is covered. The instance stays alive only through the
 * listener it registers.
 */
package com.obtazo.sdk.sdk_core.genneral.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

// 软键盘弹出时，把内容视图高度调整为可见区域高度
public class AndroidBug5497Workaround {
    private final View child;
    private int usableHeightPrevious;

    public static void assistActivity(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    private AndroidBug5497Workaround(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        child = content.getChildAt(0);
        child.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                resize();
            }
        });
    }

    private void resize() {
        Rect r = new Rect();
        child.getWindowVisibleDisplayFrame(r);
        int usableHeight = r.height();
        // Comparing with the previous height stops the requestLayout below from looping, since
        // every layout pass fires this listener again.
        if (usableHeight != usableHeightPrevious) {
            child.getLayoutParams().height = usableHeight;
            child.requestLayout();
            usableHeightPrevious = usableHeight;
        }
    }
}
