package com.qo.qsdk.ui.base.floater;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Floating logo laid over the activity's window, at the left or right edge. Tapping the logo opens
 * the row of items beside it (FloatMenuView) and tapping it again closes it; a tapped item is
 * reported to the listener. hide closes the row, destroyFloat takes the logo off the window, and
 * show puts it back.
 */
public class FloatLogoMenu {

    public static final int LEFT = 0;
    public static final int RIGHT = 1;

    private Activity mActivity;
    private FloatMenuView.OnMenuClickListener mListener;
    private LinearLayout mFloat;
    private FloatMenuView mMenu;
    private int mLocation;
    private boolean mPressed;
    private boolean mOpenAtPress;

    private FloatLogoMenu(Builder builder) {
        mActivity = builder.mActivity;
        mListener = builder.mListener;
        mLocation = builder.mLocation;

        mMenu = new FloatMenuView(mActivity, builder.mItems, builder.mDrawRedPointNum, mListener);
        if (builder.mDrawCircleMenuBg) {
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(builder.mBackMenuColor);
            bg.setCornerRadius(dp(24));
            mMenu.setBackground(bg);
        } else {
            mMenu.setBackground(builder.mBgDrawable);
        }
        mMenu.setVisibility(View.GONE);

        ImageView logo = new ImageView(mActivity);
        logo.setScaleType(ImageView.ScaleType.FIT_CENTER);
        logo.setImageBitmap(builder.mLogo);
        // A release anywhere on the activity's window may close the row before the logo's click
        // runs (FloatButtonUtil wraps the window callback so), so the click goes by whether the row
        // was open when the logo was pressed.
        logo.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    mPressed = true;
                    mOpenAtPress = isMenuOpen();
                }
                return false;
            }
        });
        logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean wasOpen = mPressed ? mOpenAtPress : isMenuOpen();
                mPressed = false;
                if (wasOpen) {
                    hide();
                } else {
                    mMenu.setVisibility(View.VISIBLE);
                }
            }
        });

        mFloat = new LinearLayout(mActivity);
        mFloat.setOrientation(LinearLayout.HORIZONTAL);
        mFloat.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams logoParams = new LinearLayout.LayoutParams(dp(44), dp(44));
        LinearLayout.LayoutParams menuParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The row opens away from the edge the logo sits on.
        if (mLocation == RIGHT) {
            mFloat.addView(mMenu, menuParams);
            mFloat.addView(logo, logoParams);
        } else {
            mFloat.addView(logo, logoParams);
            mFloat.addView(mMenu, menuParams);
        }
    }

    private boolean isMenuOpen() {
        return mMenu.getVisibility() == View.VISIBLE;
    }

    /**
     * True while the logo is on the window.
     */
    public boolean isShow() {
        return mFloat.getParent() != null;
    }

    /**
     * Puts the logo (with its row closed) on the activity's window, unless it is there already.
     */
    public void show() {
        if (isShow()) {
            return;
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                (mLocation == RIGHT ? Gravity.RIGHT : Gravity.LEFT) | Gravity.CENTER_VERTICAL);
        ((ViewGroup) mActivity.getWindow().getDecorView()).addView(mFloat, params);
    }

    /**
     * Closes the row of items; the logo stays.
     */
    public void hide() {
        if (isMenuOpen()) {
            mMenu.setVisibility(View.GONE);
            if (mListener != null) {
                mListener.dismiss();
            }
        }
    }

    /**
     * Closes the row and takes the logo off the window; show puts it back.
     */
    public void destroyFloat() {
        hide();
        if (mFloat.getParent() != null) {
            ((ViewGroup) mFloat.getParent()).removeView(mFloat);
        }
    }

    private int dp(float value) {
        return (int) (value * mActivity.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static class Builder {
        private Activity mActivity;
        private Bitmap mLogo;
        private boolean mDrawCircleMenuBg;
        private int mBackMenuColor;
        private Drawable mBgDrawable;
        private List<FloatItem> mItems = new ArrayList<>();
        private int mLocation = LEFT;
        private boolean mDrawRedPointNum;
        private FloatMenuView.OnMenuClickListener mListener;

        public Builder withActivity(Activity activity) {
            mActivity = activity;
            return this;
        }

        public Builder logo(Bitmap logo) {
            mLogo = logo;
            return this;
        }

        /**
         * true: the row is drawn on a rounded shape of backMenuColor; false: on the bg drawable.
         */
        public Builder drawCircleMenuBg(boolean drawCircleMenuBg) {
            mDrawCircleMenuBg = drawCircleMenuBg;
            return this;
        }

        public Builder backMenuColor(int color) {
            mBackMenuColor = color;
            return this;
        }

        public Builder setBgDrawable(Drawable drawable) {
            mBgDrawable = drawable;
            return this;
        }

        public Builder setFloatItems(List<FloatItem> items) {
            mItems = items;
            return this;
        }

        /**
         * LEFT (0) or RIGHT (1) edge of the window.
         */
        public Builder defaultLocation(int location) {
            mLocation = location;
            return this;
        }

        /**
         * Whether items show their number on a red dot.
         */
        public Builder drawRedPointNum(boolean drawRedPointNum) {
            mDrawRedPointNum = drawRedPointNum;
            return this;
        }

        /**
         * Builds the menu and shows its logo at once.
         */
        public FloatLogoMenu showWithListener(FloatMenuView.OnMenuClickListener listener) {
            mListener = listener;
            FloatLogoMenu menu = new FloatLogoMenu(this);
            menu.show();
            return menu;
        }
    }
}
