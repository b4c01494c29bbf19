/*
 * Adds a FloatIconView on top of the drag overlay and gives it its own listener wiring. The
 * constructor registers a DragListener whose onMove collapses the icon view's menu. Its onClick
 * hit-tests that view's logo and visible pay, customer and close items, calls the matching
 * FloatListener method, then closes the menu.
 */
package com.qo.qsdk.ui.base;

import android.app.Activity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

public class Float extends DragViewLayout {

    FloatIconView mFloatView;
    /**
     * Filled by setFloatListener below and read when one of the icon view's items is hit.
     */
    FloatListener floatListener;

    /**
     * Inside this class, FloatListener names Float.FloatListener, so this signature matches the
     * parent's and overrides it. The listener is stored in this class's own field.
     */
    @Override
    public void setFloatListener(FloatListener floatListener) {
        this.floatListener = floatListener;
    }

    public Float(Activity context) {
        super(context);
        setClickable(true);
        mFloatView = new FloatIconView(context);
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Added after the left layout the parent constructor attached, so it is drawn above it.
        addView(mFloatView.getMain(), p);
        setDragListener(new DragListener() {
            @Override
            public void onMove() {
                // Called on every ACTION_MOVE, so even a small move within the slop collapses the
                // menu.
                mFloatView.closeMenu(context);
            }

            @Override
            public void onClick(MotionEvent event) {
                float x = event.getRawX();
                float y = event.getRawY();
                int[] location = new int[2];
                mFloatView.mLogo.getLocationOnScreen(location);
                float mLogoScreenX = location[0];
                float mLogoScreenY = location[1];
                // Checks the logo first, then pay, customer and close, with inclusive screen
                // bounds; the first hit acts and returns. Menu items count only while visible.
                if (x >= mLogoScreenX && x <= mLogoScreenX + mFloatView.mLogo.getWidth() && y >= mLogoScreenY && y <= mLogoScreenY + mFloatView.mLogo.getHeight()) {
                    Log.e("a", "logo");
                    mFloatView.toggleMenu(context);
                    return;
                }
                if (mFloatView.mPay.getVisibility() == View.VISIBLE) {
                    Log.e("a", "pay");
                    mFloatView.mPay.getLocationOnScreen(location);
                    float mPayScreenX = location[0];
                    float mPayScreenY = location[1];
                    if (x >= mPayScreenX && x <= mPayScreenX + mFloatView.mPay.getWidth() && y >= mPayScreenY && y <= mPayScreenY + mFloatView.mPay.getHeight()) {
                        if (floatListener != null) {
                            floatListener.onPay();
                        }

                        mFloatView.closeMenu(context);
                        return;
                    }
                }
                if (mFloatView.mCustomer.getVisibility() == View.VISIBLE) {
                    Log.e("a", "customer");
                    mFloatView.mCustomer.getLocationOnScreen(location);
                    float mCustomerScreenX = location[0];
                    float mCustomerScreenY = location[1];
                    if (x >= mCustomerScreenX && x <= mCustomerScreenX + mFloatView.mCustomer.getWidth() && y >= mCustomerScreenY && y <= mCustomerScreenY + mFloatView.mCustomer.getHeight()) {
                        if (floatListener != null) {
                            floatListener.onCustomer();
                        }

                        mFloatView.closeMenu(context);
                        return;
                    }
                }
                if (mFloatView.mClose.getVisibility() == View.VISIBLE) {
                    Log.e("a", "close");
                    mFloatView.mClose.getLocationOnScreen(location);
                    float mCloseScreenX = location[0];
                    float mCloseScreenY = location[1];
                    if (x >= mCloseScreenX && x <= mCloseScreenX + mFloatView.mClose.getWidth() && y >= mCloseScreenY && y <= mCloseScreenY + mFloatView.mClose.getHeight()) {
                        if (floatListener != null) {
                            floatListener.onClose();
                        }

                        mFloatView.closeMenu(context);
                        // Close also removes the overlay window from the WindowManager.
                        hide();
                        return;
                    }
                }

            }
        });
    }

    /**
     * Callback type stored by setFloatListener; the parent's floatListener field uses this type
     * too.
     */
    public interface FloatListener {

        public void onPay();

        public void onCustomer();

        public void onClose();

    }


}
