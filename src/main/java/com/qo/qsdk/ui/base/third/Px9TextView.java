/*
 * Text view that, each time it is built, loads the font asset px9.ttf and uses it as its typeface.
 * Loading is skipped in the layout editor preview.
 */
package com.qo.qsdk.ui.base.third;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class Px9TextView extends AppCompatTextView {


    public Px9TextView(Context context) {
        super(context);
        init(null);
    }

    public Px9TextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public Px9TextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public void init(AttributeSet attrs) {
        if (!isInEditMode()) {
            // Creates a new Typeface for every instance. Typeface.createFromAsset throws a
            // RuntimeException if the asset is missing.
            Typeface myTypeface = Typeface.createFromAsset(getContext().getAssets(), "px9.ttf");
            setTypeface(myTypeface);
        }

    }


}
