/*
 * Inflates a floating menu layout with no parent and exposes its logo, pay, customer and close
 * views so other code can attach click handling and add the root from getMain() to a window. The
 * constructor looks up the views, sets the three labels from Language and leaves the menu
 * expanded. toggleMenu switches between openMenu and closeMenu, which set the pay, customer and
 * close items visible or gone together and keep isOpen in step.
 */
package com.qo.qsdk.ui.base;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.qo.qsdk.utils.DynamicUtils;
import com.qo.qsdk.utils.Language;

public class FloatIconView implements IBaseView {

    private View mMain;
    private Activity mActivity;
    public View mLogo;
    public View mPay;
    public View mCustomer;
    public View mClose;
    /**
     * True while the three menu items are visible; only openMenu and closeMenu update it, so
     * calling the four-argument show directly leaves it unchanged.
     */
    public boolean isOpen;

    private TextView mPayT;
    private TextView mCustomerT;
    private TextView mCloseT;
    private LayoutInflater mInflater;

    public View getMain() {
        return mMain;
    }

    public FloatIconView(Activity activity) {
        mActivity = activity;
        mInflater = LayoutInflater.from(activity);
        // With a null parent no container layout params apply, and nothing is attached until a
        // caller adds getMain() somewhere.
        mMain = mInflater.inflate(DynamicUtils.layout(activity, "qsdk_f_r"), null);
        init(mMain);
    }

    private void init(View v) {
        mPay = v.findViewById(DynamicUtils.id(mActivity, "pay"));
        mLogo = v.findViewById(DynamicUtils.id(mActivity, "logo"));
        mCustomer = v.findViewById(DynamicUtils.id(mActivity, "customer"));
        mClose = v.findViewById(DynamicUtils.id(mActivity, "close"));

        mPayT = v.findViewById(DynamicUtils.id(mActivity, "payT"));
        mCustomerT = v.findViewById(DynamicUtils.id(mActivity, "customerT"));
        mCloseT = v.findViewById(DynamicUtils.id(mActivity, "closeT"));

        isOpen = false;
        mPay = v.findViewById(DynamicUtils.id(mActivity, "pay"));
        mLogo = v.findViewById(DynamicUtils.id(mActivity, "logo"));
        mCustomer = v.findViewById(DynamicUtils.id(mActivity, "customer"));
        mClose = v.findViewById(DynamicUtils.id(mActivity, "close"));

        mPayT = v.findViewById(DynamicUtils.id(mActivity, "payT"));
        mCustomerT = v.findViewById(DynamicUtils.id(mActivity, "customerT"));
        mCloseT = v.findViewById(DynamicUtils.id(mActivity, "closeT"));

        isOpen = false;
        refresh();
        // Runs last because openMenu needs the item views found above; a new instance therefore
        // starts with isOpen true.
        openMenu(mActivity);
    }

    @Override
    public void show(Activity activity) {
        refresh();
    }

    @Override
    public void hide(Activity activity) {

    }

    @Override
    public void refresh() {
        mPayT.setText(Language.Float_Pay.toString());
        mCustomerT.setText(Language.Float_Customer.toString());
        mCloseT.setText(Language.Float_Hide.toString());
    }

    /**
     * For example, with isOpen false a call runs openMenu, shows all three items and sets isOpen
     * to true; the next call hides them again.
     */
    public void toggleMenu(Activity activity) {
        if (isOpen) {
            closeMenu(activity);
        } else {
            openMenu(activity);
        }
    }

    public void openMenu(Activity activity) {
        show(activity, true, true, true);
        isOpen = true;
    }

    public void closeMenu(Activity activity) {
        show(activity, false, false, false);
        isOpen = false;
    }

    /**
     * mLogo is never touched here, so the icon stays visible while the items fold away; GONE also
     * frees their layout space.
     */
    public void show(Activity activity, boolean showPay, boolean showCustomer, boolean showClose) {
        mPay.setVisibility(showPay ? View.VISIBLE : View.GONE);
        mCustomer.setVisibility(showCustomer ? View.VISIBLE : View.GONE);
        mClose.setVisibility(showClose ? View.VISIBLE : View.GONE);
    }
}
