package com.qo.qsdk.ui.base.third;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * Outlined text like StrokeTextView, for the yellow buttons: the outline is a deep amber.
 */
public class StrokeTextViewY extends StrokeTextView {

    public StrokeTextViewY(Context context) {
        super(context);
        setStrokeColor(Color.parseColor("#7A4A00"));
    }

    public StrokeTextViewY(Context context, AttributeSet attrs) {
        super(context, attrs);
        setStrokeColor(Color.parseColor("#7A4A00"));
    }

    public StrokeTextViewY(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setStrokeColor(Color.parseColor("#7A4A00"));
    }
}
