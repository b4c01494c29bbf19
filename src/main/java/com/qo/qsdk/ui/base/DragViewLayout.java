/*
 * Runs a draggable floating button with a pop-out menu in its own application-panel window.
 * dispatchTouchEvent follows each gesture. Moving past the touch slop becomes a drag that moves
 * the window, and releasing after a drag animates it to the nearer side edge. Releasing without a
 * drag hit-tests the logo and the visible menu items. onLayout records a new width and snaps to an
 * edge. show adds the window at the left, 40% down, and hide removes it.
 */
package com.qo.qsdk.ui.base;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qo.qsdk.utils.DynamicUtils;
import com.qo.qsdk.utils.Language;

public class DragViewLayout extends RelativeLayout {

    private static final String TAG = DragViewLayout.class.getSimpleName();
    /**
     * Set once the current gesture has moved at least mTouchSlop on either axis from the reference
     * point. Cleared on release, after the snap animation starts.
     */
    boolean isDrag = false;
    DragListener dragListener;
    /**
     * xInView and yInView hold the press point relative to this view. Subtracting them from the
     * raw screen point keeps the same spot of the button under the finger while dragging.
     */
    private float xInView;
    public float yInView;
    /**
     * Latest raw touch point on screen, updated on press and on every move. isRightFloat also
     * reads it to pick a side.
     */
    private float xInScreen;
    private float yInScreen;
    WindowManager mWindowManager;
    WindowManager.LayoutParams floatLayoutParams;

    /**
     * Within this package, Float names the subclass in Float.java, not java.lang.Float, because a
     * type in the same package hides the implicit java.lang import.
     */
    Float.FloatListener floatListener;

    public void setFloatListener(Float.FloatListener floatListener) {
        this.floatListener = floatListener;
    }

    /**
     * The system touch slop, set in the constructor; a move shorter than this is still a tap.
     */
    int mTouchSlop = 0;
    int mScreenWidth;
    int mScreenHeight;
    /**
     * Measured size recorded by onLayout; both stay zero until the first layout pass.
     */
    int mWidth;
    int mHeight;
    private Context mContext;
    /**
     * Reference point for dx and dy. It is set at press and moved along only once a drag has
     * started.
     */
    int mLastX;
    int mLastY;
    public boolean isOpen;
    private LayoutInflater mInflater;
    public View mPay;
    public View mLogo;
    public View mCustomer;
    public View mClose;
    private View mMain;
    RelativeLayout.LayoutParams mLayoutParams;
    public View mPayR;
    public View mLogoR;
    public View mCustomerR;
    public View mCloseR;
    private View mMainR;
    private TextView mPayT;
    private TextView mCustomerT;
    private TextView mCloseT;
    private TextView mPayTR;
    private TextView mCustomerTR;
    private TextView mCloseTR;


    public DragViewLayout(Context context) {
        this(context, null);
    }

    public DragViewLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // The panel window never takes focus, and FLAG_LAYOUT_NO_LIMITS lets its x and y place it
        // partly beyond the screen edges.
        floatLayoutParams = new WindowManager.LayoutParams(
        WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
        WindowManager.LayoutParams.TYPE_APPLICATION_PANEL,
        //FLAG_NOT_TOUCH_MODAL 不阻塞事件传递给后面的窗口
        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
        PixelFormat.RGBA_8888);

        mScreenWidth = context.getResources().getDisplayMetrics().widthPixels;
        mScreenHeight = context.getResources().getDisplayMetrics().heightPixels;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        mWindowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);

        mInflater = LayoutInflater.from(context);
        // Both layouts are inflated without a parent. init reads views from mMainR, so it must run
        // after this line, and only mMain is added as a child.
        mMainR = mInflater.inflate(DynamicUtils.layout(context, "qsdk_f_r"), null);
        mMain = mInflater.inflate(DynamicUtils.layout(context, "qsdk_f_l"), null);
        init(mMain);
    }

    private void init(View view) {
        mPay = view.findViewById(DynamicUtils.id(mContext, "pay"));
        mLogo = view.findViewById(DynamicUtils.id(mContext, "logo"));
        mCustomer = view.findViewById(DynamicUtils.id(mContext, "customer"));
        mClose = view.findViewById(DynamicUtils.id(mContext, "close"));

        mPayT = view.findViewById(DynamicUtils.id(mContext, "payT"));
        mCustomerT = view.findViewById(DynamicUtils.id(mContext, "customerT"));
        mCloseT = view.findViewById(DynamicUtils.id(mContext, "closeT"));

        mPayR = mMainR.findViewById(DynamicUtils.id(mContext, "payR"));
        mLogoR = mMainR.findViewById(DynamicUtils.id(mContext, "logoR"));
        mCustomerR = mMainR.findViewById(DynamicUtils.id(mContext, "customerR"));
        mCloseR = mMainR.findViewById(DynamicUtils.id(mContext, "closeR"));

        mPayTR = mMainR.findViewById(DynamicUtils.id(mContext, "payTR"));
        mCustomerTR = mMainR.findViewById(DynamicUtils.id(mContext, "customerTR"));
        mCloseTR = mMainR.findViewById(DynamicUtils.id(mContext, "closeTR"));
        refresh();
        mLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        addView(mMain, mLayoutParams);
        closeMenu(mContext);
    }

    public void refresh() {
        mPayT.setText(Language.Float_Pay.toString());
        mCustomerT.setText(Language.Float_Customer.toString());
        mCloseT.setText(Language.Float_Hide.toString());
        mPayTR.setText(Language.Float_Pay.toString());
        mCustomerTR.setText(Language.Float_Customer.toString());
        mCloseTR.setText(Language.Float_Hide.toString());
    }

    public void toggleMenu(Context activity) {
        if (isOpen) {
            closeMenu(activity);
        } else {
            openMenu(activity);
        }

    }

    public void openMenu(Context activity) {
        show(activity, true, true, true);
        isOpen = true;
    }

    public void closeMenu(Context activity) {
        show(activity, false, false, false);
        isOpen = false;
    }

    /**
     * Sets the visibility of the left layout's pay, customer and close items only; the context
     * argument is not read.
     */
    public void show(Context activity, boolean hasPay, boolean hasCustomer, boolean hasClose) {
        mPay.setVisibility(hasPay ? View.VISIBLE : View.GONE);
        mCustomer.setVisibility(hasCustomer ? View.VISIBLE : View.GONE);
        mClose.setVisibility(hasClose ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int dx, dy;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = (int) ev.getRawX();
                mLastY = (int) ev.getRawY();
                yInView = ev.getY();
                xInView = ev.getX();
                xInScreen = ev.getRawX();
                yInScreen = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                dx = (int) ev.getRawX() - mLastX;
                dy = (int) ev.getRawY() - mLastY;
                Log.e("aa", "dx->" + dx + ",dy->" + dy + ",isDrag->" + isDrag + ",mTouchSlop->" + mTouchSlop);
                // Example with a slop of 8: pressing at x 100 and moving to 105 gives dx 5 and no
                // drag. Moving on to 109 gives dx 9, so the drag starts and the reference jumps to
                // 109.
                if (Math.abs(dx) >= mTouchSlop || Math.abs(dy) >= mTouchSlop) {
                    isDrag = true;
                }
                xInScreen = ev.getRawX();
                yInScreen = ev.getRawY();
                // Until a drag starts the last position stays at the ACTION_DOWN point, so dx/dy
                // are totals since the down and a slow drag still passes the slop.
                if (isDrag) {
                    mLastX = (int) ev.getRawX();
                    mLastY = (int) ev.getRawY();
                }
                // The window follows the finger on every move, even before the slop is passed, and
                // dragListener hears each move.
                updateFloatPosition(false);
                if (dragListener != null)
                    dragListener.onMove();
                break;
            case MotionEvent.ACTION_CANCEL:
                // A gesture cancelled mid-drag ends as a release there; a cancelled tap does
                // nothing.
                if (!isDrag) {
                    break;
                }
            // Also reached from ACTION_CANCEL while a drag is under way.
            case MotionEvent.ACTION_UP:
                if (isDrag) {
                    startAnim();
                    isDrag = false;
                } else {
                    clickFloat(ev);
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Tests the release point against the logo, then pay, customer and close, using inclusive
     * screen bounds; the first hit runs and returns. Menu items count only while visible, so a
     * collapsed menu responds only to the logo.
     */
    private void clickFloat(MotionEvent ev) {
        Log.e(TAG, "clickFloat");
        float x = ev.getRawX();
        float y = ev.getRawY();
        int[] location = new int[2];
        mLogo.getLocationOnScreen(location);
        float mLogoScreenX = location[0];
        float mLogoScreenY = location[1];
        if (x >= mLogoScreenX && x <= mLogoScreenX + mLogo.getWidth() && y >= mLogoScreenY && y <= mLogoScreenY + mLogo.getHeight()) {
            Log.e("a", "logo");
            toggleMenu(mContext);
            return;
        }
        if (mPay.getVisibility() == View.VISIBLE) {
            Log.e("a", "pay");
            mPay.getLocationOnScreen(location);
            float mPayScreenX = location[0];
            float mPayScreenY = location[1];
            if (x >= mPayScreenX && x <= mPayScreenX + mPay.getWidth() && y >= mPayScreenY && y <= mPayScreenY + mPay.getHeight()) {
                if (floatListener != null) {
                    floatListener.onPay();
                }
                closeMenu(mContext);
                return;
            }
        }
        if (mCustomer.getVisibility() == View.VISIBLE) {
            Log.e("a", "customer");
            mCustomer.getLocationOnScreen(location);
            float mCustomerScreenX = location[0];
            float mCustomerScreenY = location[1];
            if (x >= mCustomerScreenX && x <= mCustomerScreenX + mCustomer.getWidth() && y >= mCustomerScreenY && y <= mCustomerScreenY + mCustomer.getHeight()) {
                if (floatListener != null) {
                    floatListener.onCustomer();
                }

                closeMenu(mContext);
                return;
            }
        }
        if (mClose.getVisibility() == View.VISIBLE) {
            Log.e("a", "close");
            mClose.getLocationOnScreen(location);
            float mCloseScreenX = location[0];
            float mCloseScreenY = location[1];
            if (x >= mCloseScreenX && x <= mCloseScreenX + mClose.getWidth() && y >= mCloseScreenY && y <= mCloseScreenY + mClose.getHeight()) {
                if (floatListener != null) {
                    floatListener.onClose();
                }

                closeMenu(mContext);
                // Close also removes the whole window, so show is needed to bring it back.
                hide();
                return;
            }
        }

    }

    public void setDragListener(DragListener dragListener) {
        this.dragListener = dragListener;
    }

    /**
     * 更新float的位置
     */
    protected void updateFloatPosition(boolean isLayout) {
        // Example: pressed at 20, 30 inside the view and now at screen point 300, 500, the
        // window's corner goes to 280, 470.
        int x = (int) (xInScreen - xInView);
        int y = (int) (yInScreen - yInView);

        if (isLayout) {
            // Snaps to the right at mScreenWidth - mWidth if the last touch was past mid-screen,
            // else to the left at 0. Before any touch, xInScreen is 0, so left is chosen.
            x = isRightFloat() ? (mScreenWidth - mWidth) : 0;
            // y keeps the window's current position (the 40% start before any touch).
            y = floatLayoutParams.y;
        }
        // Only y is clamped. With a screen height of 1920 and a window of 100, y stays within 0 to
        // 1820, while x may go off screen.
        if (y < 0) {
            y = 0;
        }
        if (y > mScreenHeight - mHeight) {
            y = mScreenHeight - mHeight;
        }
        floatLayoutParams.x = x;
        floatLayoutParams.y = y;
        mWindowManager.updateViewLayout(this, floatLayoutParams);
    }

    /**
     * Judges the side by the last touch x, while startAnim judges by the window x. With a width of
     * 1080, the split is at 540.
     */
    boolean isRightFloat() {
        if (xInScreen > mScreenWidth / 2) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Slides x to 0 or to mScreenWidth - mWidth over 200 ms, updating the window layout on each
     * animation frame. y stays where the drag left it.
     */
    private void startAnim() {
        ValueAnimator valueAnimator;
        if (floatLayoutParams.x < mScreenWidth / 2) {
            valueAnimator = ValueAnimator.ofInt(floatLayoutParams.x, 0);
        } else {
            valueAnimator = ValueAnimator.ofInt(floatLayoutParams.x, mScreenWidth - mWidth);
        }
        valueAnimator.setDuration(200);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                floatLayoutParams.x = (Integer) animation.getAnimatedValue();
                mWindowManager.updateViewLayout(DragViewLayout.this, floatLayoutParams);
            }
        });
        valueAnimator.start();
    }

    /**
     * Resets the stored position on every call but adds the window only when it has no parent. If
     * it is already attached, the new x and y apply at the next layout update.
     */
    public void show() {
        floatLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        floatLayoutParams.x = 0;
        floatLayoutParams.y = (int) (mScreenHeight * 0.4);
        if (this.getParent() == null)
            mWindowManager.addView(this, floatLayoutParams);
    }

    /**
     * Expects the window to have been attached by show; the fields of this object stay as they are
     * for a later show.
     */
    public void hide() {
        if (mWindowManager != null)
            mWindowManager.removeView(this);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs on the first layout, when mWidth changes from 0, and whenever the width changes. A
        // change in height alone updates neither the size nor the position.
        if (mWidth != this.getWidth()) {
            mWidth = this.getWidth();
            mHeight = this.getHeight();
            updateFloatPosition(true);
        }
    }

    /**
     * onMove is called by dispatchTouchEvent on every ACTION_MOVE once a listener is set.
     */
    public interface DragListener {

        public void onClick(MotionEvent event);

        public void onMove();
    }

    /**
     * Separate from Float.FloatListener, which is the type that setFloatListener and floatListener
     * use.
     */
    public interface FloatListener {

        public void onPay();

        public void onCustomer();

        public void onClose();

    }
}
