/*
 * Shows a draggable floating button in its own application window above an activity, with a second
 * window that holds a short flash image. initialize builds both views and must run before
 * showAssistorView. showAssistorView adds the windows on first show, moves them while shown, or
 * hides them as GONE. destroyAssistorView removes them on the main thread. The position comes from
 * coordinates stored per activity class and orientation, falls back to a percentage-based default,
 * and is saved after each drag. Two Timer tasks start a fade or a slide-to-side animation after
 * eight idle seconds; each touch event cancels them and a release usually schedules one again.
 */
package com.qo.qsdk.ui.base.floater;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.qo.qsdk.ui.base.floater.animation.AlphaValueAnimation;
import com.qo.qsdk.ui.base.floater.animation.AssistorViewMoveToSideAnimation;
import com.qo.qsdk.ui.base.floater.ctrl.AssistorView;
import com.qo.qsdk.ui.base.floater.parameters.AssistorViewParameters;
import com.qo.qsdk.utils.DynamicUtils;
import com.qo.qsdk.utils.QSDKHelper;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Holds one floating button; all state sits in instance fields shared by the public methods and
 * the touch listener.
 */
public class Assistor {
    /**
     * The Timer delay is this value times 1000, so 8000 ms; the same constant times 100, so 800,
     * is also passed to AlphaValueAnimation.
     */
    private final static int ASSISTOR_VIEW_ALPHA_VALUE_ANIMATION_SECONDS = 8;
    private final static int ASSISTOR_VIEW_MOVE_TO_SIDE_ANIMATION_SECONDS = 8;
    /**
     * Distance in pixels from either screen edge within which an x position counts as docked,
     * which picks the slide animation instead of the fade.
     */
    private final static int MAGNETIC_THRESHOLD = 10;
    private final static String TAG = "Assistor";
    private AlphaValueAnimation mAssistorViewAlphaValueAnimation;
    /**
     * True while the toolbar is closed; both timer tasks call closeToolbar only when this is
     * false.
     */
    private boolean mAssistorToolbarDismiss = true;
    /**
     * Set by every open and close; a tap within 200 ms of it does not toggle again.
     */
    private long mLastToolbarToggleMillis = 0; // save current time
    /**
     * Becomes true once a drag passes mMoveThreshold and is cleared after the drag release; it
     * tells a drag from a tap on ACTION_UP and ACTION_CANCEL.
     */
    private boolean mAssistorViewIsMove = false;
    private int mAssistorViewWidth;
    private int mAssistorViewHeight;
    /**
     * Holds the snapped position that saveAssistorViewLocation writes out.
     */
    private Point mPoint = new Point();
    private WindowManager mWindowManager;
    private AssistorView mAssistorView;
    /**
     * Subtracted from raw touch Y so finger positions match window coordinates; it is zero for a
     * fullscreen activity.
     */
    private int mStatusBarHeight;
    private Activity mParentActivity;

    /**
     * One shared params object serves both windows; show, layout and drag all change its x and y
     * in place.
     */
    private WindowManager.LayoutParams mAssistorLayoutParams;

    private Timer mAssistorViewMoveToSideAnimationTimer = null;
    private Timer mAssistorViewAlphaValueAnimationTimer = null;
    /**
     * Side flag handed to the slide animation, recomputed on show, on layout and on each release.
     */
    private boolean mIsAssistorViewPlaceRight;
    private AssistorViewMoveToSideAnimation mAssistorViewMoveToSideAnimation;
    /**
     * True only between a show and a hide or destroy; a hidden but added window is marked by the
     * frame being GONE instead.
     */
    private boolean mIsAssistorViewVisible;
    private FrameLayout mAssistorViewFrameLayout;
    /**
     * Finger offset inside the button at ACTION_DOWN, kept so the button does not jump under the
     * finger while it is dragged.
     */
    private float[] mAssistorViewLocation = {0, 0};
    private ImageButton mAssistorViewFlashImageButton;
    private int mDisplayMetricsWidthPixels;
    private int mDisplayMetricsHeightPixels;
    /**
     * Preference keys made of the activity class name plus an orientation suffix, so each
     * orientation remembers its own spot.
     */
    private String mKeySettingsViewLocationX;
    private String mKeySettingsViewLocationY;
    /**
     * When true, show and layout schedule no idle timer; setShrinkAssistor sets it back to false.
     */
    private boolean mAlwaysIndicateAssistor = false;
    private LinearLayout mAssistorViewFlashLinearLayout;
    private AnimationSet mAssistorViewFlashImageButtonAnimationSet;
    private AssistorViewParameters mAssistorViewParameters;
    /**
     * Drag threshold converted from dp to pixels in initialize.
     */
    private int mMoveThreshold;

    private View.OnTouchListener mAssistorViewOnTouchListener = new AssistorViewOnTouchListener();

    /**
     * Window position at ACTION_DOWN; a move counts as a drag only once x or y differs from it by
     * more than mMoveThreshold.
     */
    private int mSaveAssistorLayoutParamsX;
    private int mSaveAssistorLayoutParamsY;

    /**
     * Must run before any other public method, because the rest read the window manager, params
     * and views it sets up.
     */
    public void initialize(Activity parentActivity) {

        mParentActivity = parentActivity;
        mWindowManager = (WindowManager) parentActivity.getSystemService(Context.WINDOW_SERVICE);

        // 此窗口不会获得焦点，但可以接收触摸事件
        mAssistorLayoutParams = new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);

        // Set FLAG_FULLSCREEN
        mAssistorLayoutParams.flags |=
                WindowManager.LayoutParams.FLAG_FULLSCREEN;

        // Set gravity
        mAssistorLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;

        // Every icon slot is given the same drawable name, so the button keeps one image in all
        // states.
        mAssistorViewParameters = new AssistorViewParameters();
        mAssistorViewParameters.setDefaultIcon("qsdk_float_normal");
        mAssistorViewParameters.setNormalIcon("qsdk_float_normal");
        mAssistorViewParameters.setExpandedIcon("qsdk_float_normal");
        mAssistorViewParameters.setWidth(AssistorViewParameters.WIDTH);
        mAssistorViewParameters.setHeight(AssistorViewParameters.HEIGHT);
        //穿透时默认的起始位置的比例：
        mAssistorViewParameters.setStartX(AssistorViewParameters.START_X);
        mAssistorViewParameters.setStartY(AssistorViewParameters.START_Y);
        mAssistorViewParameters.setMoveThreshold(AssistorViewParameters.MOVE_THRESHOLD);
        mAssistorViewParameters.setSlideIconRightA("qsdk_float_normal");
        mAssistorViewParameters.setSlideIconRightB("qsdk_float_normal");
        mAssistorViewParameters.setSlideIconLeftA("qsdk_float_normal");
        mAssistorViewParameters.setSlideIconLeftB("qsdk_float_normal");
        mAssistorViewParameters.setFloatButtonFlashImage("qsdk_float_normal");

        // Converted once here; the touch listener compares pixel distances with it.
        mMoveThreshold = QSDKHelper.dip2px(mParentActivity, mAssistorViewParameters.getMoveThreshold());

        // Builds the views but does not add them; the first showAssistorView call adds them.
        initAssistorView();

    }

    /**
     * @param activity
     * @param percentageX horizontal start position in percent; values outside 0..100 use the default
     * @param percentageY vertical start position in percent; values outside 0..100 use the default
     * @param isShow      show or hide the assistor view
     */
    public void showAssistorView(final Activity activity, final double percentageX, final double percentageY, final boolean isShow) {

        // A show takes one of three paths: move the windows if they are already visible, bring
        // them back if they are hidden as GONE, or add them if they have never been added.
        if (isShow) {
            // Both timers are cancelled, because initAssistorViewLayoutParams schedules one kind
            // and each schedule method cancels only its own kind.
            if (mIsAssistorViewVisible) {

                cancelAssistorViewMoveToSideAnimationTimer();
                cancelAssistorViewAlphaValueAnimationTimer();
                WindowManager.LayoutParams layoutParams = initAssistorViewLayoutParams(percentageX, percentageY);

                // Both windows get the same params object, so the flash always sits where the
                // button sits.
                mWindowManager.updateViewLayout(mAssistorViewFlashLinearLayout, layoutParams);//这个还是放在前面好
                mWindowManager.updateViewLayout(mAssistorViewFrameLayout, layoutParams);

                return;
            }

            // GONE is set only by a hide, so the windows are still attached; they are made visible
            // again without addView and keep their last x.
            if (mAssistorViewFrameLayout.getVisibility() == View.GONE) {

                mAssistorViewFrameLayout.setVisibility(View.VISIBLE);
                // Clears any fade or slide left from before the hide so the button returns at full
                // size and opacity.
                mAssistorViewAlphaValueAnimation.clearAnimation();
                mAssistorViewMoveToSideAnimation.clearMoveToSideAnimation();

                mAssistorView.setNormalBackgroundDrawable(activity, mAssistorViewParameters.getNormalIcon());

                int xLocation = mAssistorLayoutParams.x;
                boolean isNeedScaleHalf = true;

                // In portrait the button always counts as docked; in landscape it is docked only
                // near an edge. For example, with width 1920 and a 120 px button, docked means x
                // <= 10 or x >= 1790.
                if (mParentActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {//竖屏
                    isNeedScaleHalf = true;
                } else {
                    DisplayMetrics dm = mParentActivity.getResources().getDisplayMetrics();
                    mDisplayMetricsWidthPixels = dm.widthPixels;
                    mDisplayMetricsHeightPixels = dm.heightPixels;

                    isNeedScaleHalf = xLocation <= MAGNETIC_THRESHOLD || xLocation >= mDisplayMetricsWidthPixels - MAGNETIC_THRESHOLD -
                            mAssistorViewWidth;

                }

                // Right side when x is at or past the screen middle minus half the button; with
                // 1920 and 120 that means x >= 900.
                mIsAssistorViewPlaceRight = (xLocation >= mDisplayMetricsWidthPixels / 2 - mAssistorViewWidth / 2);
                if (isNeedScaleHalf) {
                    if (!mAlwaysIndicateAssistor) {
                        scheduleAssistorViewMoveToSideAnimationTimer();
                    }
                } else {
                    if (!mAlwaysIndicateAssistor) {
                        scheduleAssistorViewAlphaValueAnimationTimer();
                    }
                }
            } else {
                // Before the first show the frame is still VISIBLE with the flag false, so this is
                // the only place the windows get added.
                WindowManager.LayoutParams layoutParams = initAssistorViewLayoutParams(percentageX, percentageY);

                mWindowManager.addView(mAssistorViewFlashLinearLayout, layoutParams);//这个还是放在前面好
                mWindowManager.addView(mAssistorViewFrameLayout, layoutParams);
            }

            mIsAssistorViewVisible = true;
        } else {
            // A hide keeps the windows attached and marks the frame GONE, which later lets show
            // and destroy know the windows exist.
            if (mIsAssistorViewVisible) {
                mAssistorViewFlashImageButton.setVisibility(View.INVISIBLE);
                mAssistorViewFlashLinearLayout.setVisibility(View.INVISIBLE);
                setShrinkAssistor();
                mAssistorViewFrameLayout.setVisibility(View.GONE);
                mAssistorViewFlashImageButton.setVisibility(View.INVISIBLE);
                mAssistorViewFlashLinearLayout.setVisibility(View.INVISIBLE);
                mIsAssistorViewVisible = false;
            }
        }
    }

    /**
     * Removal always runs on the main thread, either right away or through a posted Runnable; the
     * lock is released before a posted Runnable runs.
     */
    public void destroyAssistorView() {
        synchronized (this) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                insideDestroyAssistorView();
            } else {
                (new Handler(Looper.getMainLooper())).post(new Runnable() {
                    @Override
                    public void run() {
                        insideDestroyAssistorView();
                    }
                });
            }
        }
    }

    public boolean isAssistorViewVisible() {
        return mIsAssistorViewVisible;
    }

    // ===========================================================
    // Methods
    // ===========================================================
    private void insideDestroyAssistorView() {
        // The idle timers go with the windows, so no fade or slide runs on removed views.
        cancelAssistorViewMoveToSideAnimationTimer();
        // Timer.cancel drops pending tasks, but a task already running may still post its
        // Runnable.
        cancelAssistorViewAlphaValueAnimationTimer();
        // This is true only when the windows were added, meaning shown now or hidden as GONE.
        // Before the first show the layout is still VISIBLE with the flag false, and after a
        // destroy it is null, so removal is skipped.
        if (mAssistorViewFrameLayout != null && (mIsAssistorViewVisible || mAssistorViewFrameLayout.getVisibility() == View.GONE)) {
            // removeViewImmediate detaches at once; nulling the fields makes a later destroy skip
            // removal.
            mWindowManager.removeViewImmediate(mAssistorViewFlashLinearLayout);
            mWindowManager.removeViewImmediate(mAssistorViewFrameLayout);

            mAssistorViewFlashLinearLayout = null;
            mAssistorViewFrameLayout = null;

            mIsAssistorViewVisible = false;
        }
    }

    /**
     * On API 11 and above, a hardware-accelerated view is switched to a software layer; any
     * exception is logged and ignored.
     */
    @SuppressLint("NewApi")
    private void setLayerType(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            try {
                if (view.isHardwareAccelerated()) {
                    view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                }
            } catch (Exception exception) {
                Log.e(TAG, "#* EE: disable gpu exception");
            }
        }
    }

    /**
     * Builds two view trees: a FrameLayout holding the touchable AssistorView, and a LinearLayout
     * holding the flash ImageButton, plus the flash AnimationSet.
     */
    @SuppressWarnings("deprecation")
    private void initAssistorView() {

        mAssistorViewWidth = QSDKHelper.dip2px(mParentActivity, mAssistorViewParameters.getWidth());
        mAssistorViewHeight = QSDKHelper.dip2px(mParentActivity, mAssistorViewParameters.getHeight());

        // Both children share these centered params, sized to the button's width and height in
        // pixels.
        ViewGroup.LayoutParams assistorViewLayoutParams = new FrameLayout.LayoutParams(mAssistorViewWidth, mAssistorViewHeight);
        ((FrameLayout.LayoutParams) assistorViewLayoutParams).gravity = Gravity.CENTER;

        // FILL_PARENT is deprecated, which the annotation on this method suppresses.
        FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mAssistorViewFrameLayout = new FrameLayout(mParentActivity);
        mAssistorViewFrameLayout.setLayoutParams(frameLayoutParams);
        mAssistorView = new AssistorView(mParentActivity, mAssistorViewParameters);
        mAssistorView.setLayoutParams(assistorViewLayoutParams);
        mAssistorView.setOnTouchListener(mAssistorViewOnTouchListener);
        mAssistorViewFrameLayout.addView(mAssistorView);

        // The fade is built for target alpha 0.2 with the value 800.
        mAssistorViewAlphaValueAnimation = new AlphaValueAnimation(mAssistorView, 0.2f, ASSISTOR_VIEW_ALPHA_VALUE_ANIMATION_SECONDS * 100);

        mAssistorViewFlashLinearLayout = new LinearLayout(mParentActivity);
        mAssistorViewFlashLinearLayout.setLayoutParams(frameLayoutParams);
        mAssistorViewFlashImageButton = new ImageButton(mParentActivity);
        mAssistorViewFlashImageButton.setLayoutParams(assistorViewLayoutParams);
        mAssistorViewFlashImageButton.setBackgroundDrawable(DynamicUtils.getDrawable(mParentActivity, mAssistorViewParameters.getFloatButtonFlashImage()));
        mAssistorViewFlashLinearLayout.addView(mAssistorViewFlashImageButton);
        // The flash stays invisible until openToolbar shows it on a tap.
        mAssistorViewFlashImageButton.setVisibility(View.INVISIBLE);
        mAssistorViewFlashLinearLayout.setVisibility(View.INVISIBLE);

        // The flash grows from 0.6 to 1 scale while alpha rises from 0.1 to 0.5 over 200 ms, then
        // drops to 0 in 10 ms starting at 200 ms; fillAfter keeps it transparent once it ends.
        mAssistorViewFlashImageButtonAnimationSet = new AnimationSet(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.1f, 0.5f);
        alphaAnimation.setDuration(200);
        alphaAnimation.setStartOffset(0);
        mAssistorViewFlashImageButtonAnimationSet.addAnimation(alphaAnimation);
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.6f, 1f, 0.6f, 1f, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        scaleAnimation.setDuration(200);
        scaleAnimation.setStartOffset(0);
        mAssistorViewFlashImageButtonAnimationSet.addAnimation(scaleAnimation);
        alphaAnimation = new AlphaAnimation(0.5f, 0);
        alphaAnimation.setDuration(10);
        alphaAnimation.setStartOffset(200);
        mAssistorViewFlashImageButtonAnimationSet.addAnimation(alphaAnimation);
        mAssistorViewFlashImageButtonAnimationSet.setFillAfter(true);
        setLayerType(mAssistorViewFlashLinearLayout);
        setLayerType(mAssistorViewFrameLayout);

        // Read once here, so the touch listener's Y offset does not follow later fullscreen
        // changes.
        if (QSDKHelper.isActivityFullScreen(mParentActivity)) {
            mStatusBarHeight = 0;
        } else {
            mStatusBarHeight = QSDKHelper.statusBarHeight(mParentActivity);
        }

        mAssistorViewMoveToSideAnimation = new AssistorViewMoveToSideAnimation(mAssistorView, mAssistorViewParameters, false);

    }

    /**
     * Synchronized because timer fields are read and replaced both here and in the schedule
     * methods.
     */
    private void cancelAssistorViewMoveToSideAnimationTimer() {
        synchronized (this) {
            if (mAssistorViewMoveToSideAnimationTimer != null) {
                mAssistorViewMoveToSideAnimationTimer.cancel();
                mAssistorViewMoveToSideAnimationTimer = null;
            }
        }
    }

    private void cancelAssistorViewAlphaValueAnimationTimer() {
        synchronized (this) {
            if (mAssistorViewAlphaValueAnimationTimer != null) {
                mAssistorViewAlphaValueAnimationTimer.cancel();
                mAssistorViewAlphaValueAnimationTimer = null;
            }
        }
    }

    /**
     * Works out the window position and starts the idle timer that fits it, then returns the
     * shared params object rather than a copy.
     */
    private WindowManager.LayoutParams initAssistorViewLayoutParams(double x, double y) {

        mAssistorView.setNormalBackgroundDrawable();

        DisplayMetrics dm = mParentActivity.getResources().getDisplayMetrics();
        mDisplayMetricsWidthPixels = dm.widthPixels;
        mDisplayMetricsHeightPixels = dm.heightPixels;

        // A device orientation that is neither landscape nor portrait leaves the previous keys in
        // place.
        if (mParentActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏
            mKeySettingsViewLocationX = mParentActivity.getClass().getName() + "_landscape_x";
            mKeySettingsViewLocationY = mParentActivity.getClass().getName() + "_landscape_y";
        } else if (mParentActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {//竖屏
            mKeySettingsViewLocationX = mParentActivity.getClass().getName() + "_portrait_x";
            mKeySettingsViewLocationY = mParentActivity.getClass().getName() + "_portrait_y";
        }

        //弹窗放在比例中间还是放在初始化的位置上
        int defaultX = 0;
        int defaultY = 0;

        // The default x is always snapped to an edge, 0 or the full width. A caller value of
        // exactly 50 goes right, while a fallback start value of exactly 50 goes left.
        boolean isXInRange = (x >= 0 && x <= 100);
        if (isXInRange) {
            if (x < 50) {
                defaultX = 0;
            } else {
                defaultX = mDisplayMetricsWidthPixels;//50到整个横屏 居右
            }
        } else {
            if (mAssistorViewParameters.getStartX() <= 50) {
                defaultX = 0;
            } else {
                defaultX = mDisplayMetricsWidthPixels;//50到整个横屏 居右
            }
        }
        // The default y is a percentage of the height left for the button; with height 1080, a 120
        // px button and y 25, that is (960 * 25) / 100 = 240.
        if (y >= 0 && y <= 100) {
            defaultY = (((int) ((mDisplayMetricsHeightPixels - mAssistorViewHeight) * y)) / 100);
        } else {
            defaultY = (((int) ((mDisplayMetricsHeightPixels - mAssistorViewHeight) * mAssistorViewParameters.getStartY())) / 100);
        }
        // A stored position, if there is one, overrides both defaults.
        mAssistorLayoutParams.x = AssistorPreference.get(mParentActivity, mKeySettingsViewLocationX, defaultX);
        mAssistorLayoutParams.y = AssistorPreference.get(mParentActivity, mKeySettingsViewLocationY, defaultY);

        int xLocation = mAssistorLayoutParams.x;

        mIsAssistorViewPlaceRight = (xLocation >= mDisplayMetricsWidthPixels / 2 - mAssistorViewWidth / 2);
        // A position strictly between the edge bands gets the fade; docked positions, including x
        // equal to the full width, get the slide.
        if (xLocation > MAGNETIC_THRESHOLD && xLocation < mDisplayMetricsWidthPixels - MAGNETIC_THRESHOLD - mAssistorViewWidth) {
            if (!mAlwaysIndicateAssistor) {
                scheduleAssistorViewAlphaValueAnimationTimer();//弹窗自己也做一次隐藏
            }
        } else {
            if (!mAlwaysIndicateAssistor) {
                scheduleAssistorViewMoveToSideAnimationTimer();//自动穿透、半透
            }
        }
        return mAssistorLayoutParams;
    }

    /**
     * Writes under the keys from the last initAssistorViewLayoutParams call, so it relies on a
     * show having run first.
     */
    private void saveAssistorViewLocation() {
        AssistorPreference.set(mParentActivity, mKeySettingsViewLocationX, mPoint.x);
        AssistorPreference.set(mParentActivity, mKeySettingsViewLocationY, mPoint.y);
    }

    //自动穿透
    private void scheduleAssistorViewMoveToSideAnimationTimer() {
        // Cancelling first keeps at most one pending slide; each schedule makes a new Timer with
        // its own thread.
        cancelAssistorViewMoveToSideAnimationTimer();

        mAssistorViewMoveToSideAnimationTimer = new Timer();

        // The task runs on the Timer thread, so the view work is posted through QSDKHelper's
        // handler.
        mAssistorViewMoveToSideAnimationTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (mAssistorViewMoveToSideAnimation != null) {
                    QSDKHelper.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            // An open toolbar is closed before the button slides to its side.
                            if (!mAssistorToolbarDismiss) {
                                closeToolbar();
                            }
                            mAssistorViewMoveToSideAnimation.startMoveToSideAnimation(mParentActivity, mIsAssistorViewPlaceRight);
                        }
                    });
                }
            }

        }, ASSISTOR_VIEW_MOVE_TO_SIDE_ANIMATION_SECONDS * 1000);
    }

    /**
     * Same pattern as the slide timer: cancel, make a new Timer, and post the fade after 8000 ms.
     */
    private void scheduleAssistorViewAlphaValueAnimationTimer() {
        cancelAssistorViewAlphaValueAnimationTimer();

        mAssistorViewAlphaValueAnimationTimer = new Timer();

        mAssistorViewAlphaValueAnimationTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                QSDKHelper.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        mAssistorViewAlphaValueAnimation.startAnimation();
                        if (!mAssistorToolbarDismiss) {
                            closeToolbar();
                        }
                    }
                });
            }

        }, ASSISTOR_VIEW_ALPHA_VALUE_ANIMATION_SECONDS * 1000);
    }

    /**
     * Resets mAlwaysIndicateAssistor, which lets idle timers be scheduled again.
     */
    private void setShrinkAssistor() {
        mAlwaysIndicateAssistor = false;
    }

    /**
     * Makes the flash window visible, plays the flash set, then calls closeToolbar, so the
     * dismissed flag ends true and the timestamp is refreshed.
     */
    private void openToolbar(boolean isShowRight) {
        mLastToolbarToggleMillis = System.currentTimeMillis();
        mAssistorToolbarDismiss = false;

        mAssistorViewFlashLinearLayout.setVisibility(View.VISIBLE);
        mAssistorViewFlashImageButton.setVisibility(View.VISIBLE);
        mAssistorViewFlashImageButton.startAnimation(mAssistorViewFlashImageButtonAnimationSet);
        closeToolbar();
    }

    /**
     * Only updates the flag and timestamp; no view changes here.
     */
    private void closeToolbar() {
        mLastToolbarToggleMillis = System.currentTimeMillis();
        mAssistorToolbarDismiss = true;
    }

    // ===========================================================
    // Inner Class
    // ===========================================================

    private class AssistorViewOnTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(final View view, final MotionEvent event) {

            int eventAction = event.getAction();

            float xMotionEvent = event.getRawX();
            int xLocation = mAssistorLayoutParams.x;
            // Raw screen coordinates are used so the math is not affected by the window moving
            // under the finger.
            float yMotionEvent = event.getRawY() - mStatusBarHeight;


            DisplayMetrics dm = mParentActivity.getResources().getDisplayMetrics();
            mDisplayMetricsWidthPixels = dm.widthPixels;
            mDisplayMetricsHeightPixels = QSDKHelper.getRealHeight(mParentActivity);

            // Every event cancels both idle timers; the release path schedules one again.
            cancelAssistorViewMoveToSideAnimationTimer();
            cancelAssistorViewAlphaValueAnimationTimer();

            switch (eventAction) {
                case MotionEvent.ACTION_DOWN:

                    //手指刚刚点击的时候布局
                    mAssistorViewAlphaValueAnimation.clearAnimation();
                    // Removes fade and slide effects so the pressed button shows at full size.
                    mAssistorViewMoveToSideAnimation.clearMoveToSideAnimation();

                    mAssistorView.setNormalBackgroundDrawable(mParentActivity, mAssistorViewParameters.getNormalIcon());

                    mAssistorViewLocation[0] = event.getX();
                    mAssistorViewLocation[1] = event.getY();

                    // Window position at press; for example, raw x 500 with a touch at 30 inside
                    // the button gives 470.
                    mSaveAssistorLayoutParamsX = (int) (xMotionEvent - mAssistorViewLocation[0]);
                    mSaveAssistorLayoutParamsY = (int) (yMotionEvent - mAssistorViewLocation[1]);

                    break;
                case MotionEvent.ACTION_MOVE:

                    // The window follows the finger, keeping the press offset.
                    mAssistorLayoutParams.x = (int) (xMotionEvent - mAssistorViewLocation[0]);
                    mAssistorLayoutParams.y = (int) (yMotionEvent - mAssistorViewLocation[1]);

                    // Before the threshold is passed the params change but the window is not
                    // moved, so small jitter on a tap does not shift it. Only the frame window
                    // moves during a drag.
                    if (mAssistorViewIsMove) {
                        mWindowManager.updateViewLayout(mAssistorViewFrameLayout, mAssistorLayoutParams);

                    } else {
                        if (Math.abs(mAssistorLayoutParams.x - mSaveAssistorLayoutParamsX) > mMoveThreshold ||
                                Math.abs(mAssistorLayoutParams.y - mSaveAssistorLayoutParamsY) > mMoveThreshold) {
                            mAssistorViewIsMove = true;
                            mAssistorToolbarDismiss = true;
                            mWindowManager.updateViewLayout(mAssistorViewFrameLayout, mAssistorLayoutParams);
                        }
                    }

                    break;
                case MotionEvent.ACTION_CANCEL:
                    // A gesture cancelled mid-drag ends as a release there; a cancelled tap does
                    // nothing.
                    if (!mAssistorViewIsMove) {
                        break;
                    }
                // ACTION_CANCEL during a drag reaches this point by falling through.
                case MotionEvent.ACTION_UP:

                    //手指放下后做出执行动作
                    boolean isSlideable;
                    if (mParentActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {//如果是横屏
                        isSlideable = (xLocation <= MAGNETIC_THRESHOLD || xLocation >= mDisplayMetricsWidthPixels - MAGNETIC_THRESHOLD -
                                mAssistorViewWidth);
                    } else if (mParentActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {//竖屏
                        isSlideable = true;
                    }
                    // A tap toggles the toolbar only if at least 200 ms have passed since the last
                    // toggle, and it sets the side from the last x.
                    if (!mAssistorViewIsMove) {//如果没有移动，也就是单击
                        setShrinkAssistor();
                        if (System.currentTimeMillis() - mLastToolbarToggleMillis >= 200) {
                            if (xLocation >= mDisplayMetricsWidthPixels / 2 - mAssistorViewWidth / 2) {//单击右
                                if (mAssistorToolbarDismiss) {//如果没开过 就开；如果开着，就关
                                    openToolbar(false);
                                } else {
                                    closeToolbar();
                                }
                                mIsAssistorViewPlaceRight = true;
                            } else {

                                if (mAssistorToolbarDismiss) {//如果没开过 就开；如果开着，就关
                                    openToolbar(true);
                                } else {
                                    closeToolbar();
                                }
                                mIsAssistorViewPlaceRight = false;
                            }
                        }

                        // A tap always schedules the slide; setShrinkAssistor has just cleared
                        // mAlwaysIndicateAssistor.
                        scheduleAssistorViewMoveToSideAnimationTimer();

                    } else {//如果有移动，贴到最近的一边
                        // A drag release snaps to the nearer edge. With width 1920 and a 120 px
                        // button, a last x of 1000 is at least 900, so x becomes 1920; y is taken
                        // from the finger's final position.
                        if (xLocation >= mDisplayMetricsWidthPixels / 2 - mAssistorViewWidth / 2) {
                            mAssistorLayoutParams.x = mDisplayMetricsWidthPixels;
                            mAssistorLayoutParams.y = (int) (yMotionEvent - mAssistorViewLocation[1]);
                            mIsAssistorViewPlaceRight = true;
                        } else {
                            mAssistorLayoutParams.x = 0;
                            mAssistorLayoutParams.y = (int) (yMotionEvent - mAssistorViewLocation[1]);
                            mIsAssistorViewPlaceRight = false;
                        }

                        // Both windows move together here, which also brings the flash window,
                        // left behind during the drag, to the new spot.
                        mWindowManager.updateViewLayout(mAssistorViewFlashLinearLayout, mAssistorLayoutParams);//这个还是放在前面好
                        mWindowManager.updateViewLayout(mAssistorViewFrameLayout, mAssistorLayoutParams);

                        if (!mAlwaysIndicateAssistor) {
                            scheduleAssistorViewMoveToSideAnimationTimer();//自动穿透、半透
                        }

                        // Saves the snapped position and clears the drag flag, so the next release
                        // is treated as a tap unless a new drag passes the threshold.
                        mPoint.set(mAssistorLayoutParams.x, mAssistorLayoutParams.y);
                        saveAssistorViewLocation();
                        mAssistorViewIsMove = false;
                    }

                    break;
            }

            // Returning false lets the view's own onTouchEvent also handle each event.
            return false;
        }


    }
}
