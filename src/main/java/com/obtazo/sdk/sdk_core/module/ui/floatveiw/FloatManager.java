/*
 * Puts a draggable floating ball with a pop-out menu into the host activity's window and reacts to
 * touch on it. showView builds the window through createFloatView on first use; later calls only
 * make the view visible again and queue the fade. onTouch drags the window by rewriting its layout
 * params. On release, moveToEdgeAnim slides the ball to the nearer screen side, and a Handler
 * later sends HIDE_ANIMATION, which plays a side-specific hide animation and dims the ball. The
 * singleton holds the view, window manager, handler and touch positions, and FloatMenuView calls
 * back into titleData and isViewOnLeft when it opens. closeView drops this state so the next
 * showView starts over.
 */
package com.obtazo.sdk.sdk_core.module.ui.floatveiw;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.obtazo.sdk.sdk_core.genneral.utils.DisplayUtil;
import com.obtazo.sdk.sdk_core.genneral.utils.ResourceUtil;
import com.obtazo.sdk.sdk_core.module.bean.CommonItemBean;
import com.obtazo.sdk.sdk_core.module.constant.W43Constant;
import com.obtazo.sdk.sdk_core.module.inner.info.AppInfo;
import com.obtazo.sdk.sdk_core.module.inner.info.ConfigInfo;

import java.util.ArrayList;
import java.util.List;

public class FloatManager implements View.OnTouchListener {
    /**
     * Message codes for mHandler; each is removed before it is sent again, so at most one of each
     * is pending.
     */
    private static final int HIDE_ANIMATION = 3;
    private static final int RESET_ANMINATION = 4;
    private Activity mActivity;
    private FloatMenuView mView;
    private WindowManager mWindowManager;
    private Handler mHandler;
    private WindowManager.LayoutParams mLayoutParams;
    /**
     * Whether the menu is open; the ball's click listener reads it to choose between hideMenu and
     * showMenu.
     */
    private boolean menuIsShowing = true;
    /**
     * Touch offset inside the ball at ACTION_DOWN, subtracted from the finger position so the ball
     * keeps its grab point under the finger while dragged.
     */
    private float xInView;
    private float yInView;
    /**
     * Last finger position in screen pixels, with the status bar height taken off y; isViewOnLeft
     * also reads rawX.
     */
    private float rawX;
    private float rawY;
    public static int winStatus;
    /**
     * Set after the hide animation has run, so the next release queues the reset and fade again
     * even for a plain tap.
     */
    private boolean isSmall;
    private float xDownRaw;
    private float yDownRaw;
    /**
     * Latched true once the finger leaves the touch slop during a gesture; cleared on each
     * ACTION_DOWN.
     */
    private boolean isMove;

    private ValueAnimator floatToEdgeAnim;
    private int mTouchSlop;
    private long lastClickTime;
    private static FloatManager instance = null;

    /**
     * Created on first call; every caller shares the one instance and its state.
     */
    public static FloatManager getInstance() {
        if (instance == null) {
            instance = new FloatManager();
        }
        return instance;
    }

    /**
     * Builds a fresh list on each call: the first three entries are always added, red packet and
     * guide only when their config strings are non-empty, and activity and VIP only when their
     * flags are set, so the menu holds 3 to 7 entries.
     */
    public List<CommonItemBean> titleData() {
        List<CommonItemBean> list = new ArrayList<>();
        //账号
        list.add(new CommonItemBean(W43Constant.ROUND_ACC,"账号", ResourceUtil.getDrawableId(AppInfo.getInstance().getActivity(),"w43_ico_account")));
        //礼包
        list.add(new CommonItemBean(W43Constant.ROUND_GIFT_BAG,"礼包", ResourceUtil.getDrawableId(AppInfo.getInstance().getActivity(),"w43_ico_gift_bag")));
        //客服
        list.add(new CommonItemBean(W43Constant.ROUND_SERVICE,"客服", ResourceUtil.getDrawableId(AppInfo.getInstance().getActivity(),"w43_ico_call_service")));
        //红包
        if (!TextUtils.isEmpty(ConfigInfo.getInstance().getRed_bag_active())){
            list.add(new CommonItemBean(W43Constant.ROUND_RED_PACKET,"红包",ResourceUtil.getDrawableId(AppInfo.getInstance().getActivity(),"w43_ico_red_bag")));
        }
        if (!TextUtils.isEmpty(ConfigInfo.getInstance().getGuide_url())){
            list.add(new CommonItemBean(W43Constant.ROUND_GUIDE,"攻略", ResourceUtil.getDrawableId(AppInfo.getInstance().getActivity(),"w43_ico_guide")));
        }
        //活动
        if (ConfigInfo.getInstance().isDisplay()) {
            list.add(new CommonItemBean(W43Constant.ROUND_ACTIVITY,"活动",ResourceUtil.getDrawableId(AppInfo.getInstance().getActivity(),"w43_ico_activity")));
        }
        if (ConfigInfo.getInstance().isVip_activity_foat_show()) {
            list.add(new CommonItemBean(W43Constant.ROUND_VIP_ACTIVITY,"VIP",ResourceUtil.getDrawableId(AppInfo.getInstance().getActivity(),"w43_ico_activity_vip")));
        }
        return list;
    }

    private void createFloatView(Activity activity) {
        mActivity = activity;
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case HIDE_ANIMATION:
                        hideAnimation();
                        isSmall = true;
                        break;
                    case RESET_ANMINATION:
                        floatResetAnim();
                        break;
                    default:
                        break;
                }
            }
        };
        // Movement up to this many pixels still counts as a tap; see isClick.
        mTouchSlop = ViewConfiguration.get(mActivity).getScaledTouchSlop();
        mLayoutParams = new WindowManager.LayoutParams();
        mWindowManager = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
        // An application window type, attached through this activity's window manager rather than
        // as a system overlay.
        mLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        mLayoutParams.format = PixelFormat.RGBA_8888;
        // FLAG_NOT_TOUCH_MODAL passes touches outside the ball to the window behind, and
        // FLAG_NOT_FOCUSABLE leaves key input with the activity.
        mLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL|WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // With top-left gravity, x and y are offsets from the screen's top-left corner. The ball
        // starts at the left edge, a quarter of the way down: on a 1920 px tall screen, y = 480.
        mLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        mLayoutParams.x = 0;
        mLayoutParams.y = DisplayUtil.getScreenWidthAndHeight()[1] / 4;
        mLayoutParams.windowAnimations = 0;
        mLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // A finishing activity gets no view, so the next showView builds the window again.
        if (mActivity != null && !mActivity.isFinishing()) {
            mView = new FloatMenuView(mActivity);

            mWindowManager.addView(mView, mLayoutParams);
            if (mView.BallView() != null) {
                mView.BallView().setOnTouchListener(this);
                mView.BallView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (menuIsShowing){
                            hideMenu();
                        }else {
                            showMenu();
                        }
                    }
                });
            }
            // menuIsShowing is set true, so this first click calls hideMenu, also when the window
            // is built again. The ball opens collapsed, and the fade is queued after 1000 ms.
            menuIsShowing = true;
            mView.BallView().performClick();
        }
    }

    /**
     * Drags the ball window and tells drags from taps; the handler messages queued here bring the
     * ball back into view and fade it again.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Drops a fill-after hide animation so the ball is drawn where its window really
                // is while it is touched.
                mView.BallView().clearAnimation();
                xInView = event.getX();
                yInView = event.getY();
                rawX = event.getRawX();
                rawY = event.getRawY() - getStatusBarHeight();
                xDownRaw = event.getRawX();
                yDownRaw = event.getRawY() - getStatusBarHeight();
                isMove = false;
                // Stops a pending fade so the ball does not dim in the middle of a touch.
                mHandler.removeMessages(HIDE_ANIMATION);
                break;
            case MotionEvent.ACTION_MOVE:
                // Any move closes the menu strip.
                mView.hideMenuView();
                if (!isMove) {
                    // Example with a touch slop of 24 px: a move of 10 px in x and 30 px in y
                    // leaves the slop in y, so the gesture becomes a drag.
                    boolean isClick = isClick(xDownRaw - event.getRawX(), yDownRaw - (event.getRawY() - getStatusBarHeight()));
                    if (!isClick) {
                        isMove = true;
                    }
                }
                rawX = event.getRawX();
                rawY = event.getRawY() - getStatusBarHeight();
                // Finger at raw x 500, grabbed 40 px into the ball, gives a window x of 460.
                mLayoutParams.x = (int) (rawX - xInView);
                mLayoutParams.y = (int) (rawY - yInView);
                updateViewLayout();
                break;
            case MotionEvent.ACTION_UP:
                // Snaps the ball to the nearer side before anything else, so it never rests in the
                // middle of the screen.
                moveToEdgeAnim();

                if (isMove || isSmall) {
                    mHandler.removeMessages(RESET_ANMINATION);
                    // The 200 ms delay matches the length of the edge animation, and the fade
                    // follows 1500 ms after release.
                    mHandler.sendEmptyMessageDelayed(RESET_ANMINATION, 200);
                    mHandler.removeMessages(HIDE_ANIMATION);
                    mHandler.sendEmptyMessageDelayed(HIDE_ANIMATION, 1500);
                }
                isSmall = false;
                // A drag ends as a cancel for the view, so it does not also fire a click.
                if (isMove) {
                    event.setAction(MotionEvent.ACTION_CANCEL);
                }
                break;
            default:
                break;
        }
        // Not consuming the event lets the view's own handling still deliver the click of a tap.
        return false;
    }

    /**
     * Compares the ball's left edge with half the screen width. On a 1080 px wide screen, 540
     * counts as left and 541 as right. After a snap, xInView is 0 and rawX is 0 or the full width,
     * so this reports the side that was snapped to.
     */
    public boolean isViewOnLeft() {
        return rawX - xInView <= DisplayUtil.getScreenWidthAndHeight()[0] / 2;
    }

    private void updateViewLayout() {
        mWindowManager.updateViewLayout(mView, mLayoutParams);
    }

    private void moveToEdgeAnim() {
        // Cancels a running slide so that two animators do not both write mLayoutParams.x.
        if (floatToEdgeAnim != null && floatToEdgeAnim.isRunning()) {
            floatToEdgeAnim.cancel();
        }
        if (isViewOnLeft()) {
            rawX = 0;
            xInView = 0;
            floatToEdgeAnim = ValueAnimator.ofInt(mLayoutParams.x, (int) (rawX - xInView));
        } else {
            // The right-hand target is the full screen width. For example, x animates from 700 to
            // 1080 over 200 ms.
            rawX = DisplayUtil.getScreenWidthAndHeight()[0];
            xInView = 0;
            floatToEdgeAnim = ValueAnimator.ofInt(mLayoutParams.x, (int) (rawX - xInView));
        }
        // y is fixed from the last finger position, so only x is animated.
        mLayoutParams.y = (int) (rawY - yInView);
        floatToEdgeAnim.setDuration(200);
        floatToEdgeAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        floatToEdgeAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mLayoutParams.x = (Integer) animation.getAnimatedValue();
                // Keeps a frame that arrives after the view has left the window from throwing out
                // of the animator.
                try {
                    mWindowManager.updateViewLayout(mView, mLayoutParams);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        floatToEdgeAnim.start();
    }

    private boolean isClick(float xInterval, float yInterval) {
        // Both distances must be within the slop; a distance exactly equal to the slop still
        // counts as a tap.
        return !(Math.abs(xInterval) > mTouchSlop) && !(Math.abs(yInterval) > mTouchSlop);
    }

    private void floatResetAnim() {

    }

    /**
     * Runs from HIDE_ANIMATION. It does nothing when the view is not attached or while the menu is
     * open.
     */
    private void hideAnimation() {
        if (mView.getParent() == null) {
            return;
        }
        if (mView.menuView().getVisibility() == View.VISIBLE) {
            return;
        }
        Animation animation = null;
        if (isViewOnLeft()) {
            animation = AnimationUtils.loadAnimation(mActivity, ResourceUtil.getAnimId(mActivity, "w43_anim_floatview_hide_left"));
        } else {
            animation = AnimationUtils.loadAnimation(mActivity, ResourceUtil.getAnimId(mActivity, "w43_anim_floatview_hide_right"));
        }
        if (animation != null) {
            // Fill-after keeps the hidden pose until ACTION_DOWN clears it; the 0.6 alpha stays
            // until showMenuView sets it back to 1.0.
            animation.setFillAfter(true);
            mView.BallView().startAnimation(animation);
            mView.BallView().setAlpha(0.6f);
        }
    }

    /**
     * Rebuilds the window after closeView or on first use. Any exception, such as a failing
     * addView, is printed rather than passed to the caller.
     */
    public void showView(Activity context) {
        try {
            if (mView == null || mWindowManager == null) {
                createFloatView(context);
            } else {
                if (mHandler != null) {
                    mHandler.sendEmptyMessageDelayed(HIDE_ANIMATION, 1000);
                }
                mView.setVisibilityState(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only sets the view GONE: the window, its position and the handler stay, so showView can
     * bring it back cheaply.
     */
    public void hideView() {
        if (mView == null || mView.getParent() == null || mWindowManager == null) {
            return;
        }
        mView.setVisibilityState(View.GONE);
    }

    /**
     * The handler is dropped and mView is cleared in both branches, so the next showView rebuilds
     * the window. The view is removed from the window manager only when an activity is given. The
     * activity and its window manager are let go as well.
     */
    public void closeView(Activity activity) {
        if (mView == null) {
            return;
        }
        if (mHandler != null) {
            mHandler.removeMessages(HIDE_ANIMATION);
            mHandler.removeMessages(RESET_ANMINATION);
            mHandler = null;
        }
        if (activity != null) {
            if (mWindowManager != null) {
                try {
                    mWindowManager.removeView(mView);
                } catch (Exception ignored) {
                }
            }
            mView = null;
        } else {
            mView = null;
        }
        mActivity = null;
        mWindowManager = null;
    }

    /**
     * The top of the window's visible frame, which is usually the status bar height; subtracting
     * it turns raw y into the window's y.
     */
    private float getStatusBarHeight() {
        Rect frame = new Rect();
        mView.getWindowVisibleDisplayFrame(frame);
        return frame.top;
    }

    /**
     * Sets the flag before the view opens, matching the click listener's toggle.
     */
    private void showMenu(){
        menuIsShowing = true;
        mView.showMenuView();
    }

    private void hideMenu(){
        menuIsShowing = false;
        mView.hideMenuView();
        if (mHandler != null) {
            // The handler is null after closeView, so no fade is queued then.
            mHandler.sendEmptyMessageDelayed(HIDE_ANIMATION, 1000);
        }
    }
}
