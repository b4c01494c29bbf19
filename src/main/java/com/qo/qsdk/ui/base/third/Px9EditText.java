package com.qo.qsdk.ui.base.third;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Edit field that always draws its text and hint with the px9.ttf font from the app assets.
 */
public class Px9EditText extends EditText {


    public Px9EditText(Context context) {
        super(context);
        init(null);
    }

    public Px9EditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public Px9EditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public void init(AttributeSet attrs) {
        // The layout editor preview skips font loading, so it shows the default typeface.
        if (!isInEditMode()) {
            Typeface myTypeface = Typeface.createFromAsset(getContext().getAssets(), "px9.ttf");
            setTypeface(myTypeface);
        }

    }


}
