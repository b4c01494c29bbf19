/*
 * A RecyclerView whose measured height is capped at 130 dp, converted to pixels when built with
 * attributes and applied in onMeasure as an AT_MOST height spec.
 */
package com.qo.qsdk.ui.base;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.qo.qsdk.utils.QSDKHelper;

public class QRecyclerView extends RecyclerView {

	/**
	 * Built from code, this constructor skips initialize, so mMaxHeight stays 0 and onMeasure
	 * passes the parent's height spec through unchanged.
	 */
	public QRecyclerView(Context context) {
		super(context);
	}
	
	public QRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs);
    }

    public QRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context, attrs);
    }
    private int mMaxHeight;
    private void initialize(Context context, AttributeSet attrs) {
        mMaxHeight = QSDKHelper.dip2px(context, 130);
    }

    // Caps the list height at mMaxHeight when one is set
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
    	// The cap replaces the parent's spec outright, so even an EXACTLY height from the parent
    	// becomes "at most mMaxHeight".
    	super.onMeasure(widthSpec, mMaxHeight > 0 ?
    			MeasureSpec.makeMeasureSpec(mMaxHeight, MeasureSpec.AT_MOST):heightSpec);
    }

}
