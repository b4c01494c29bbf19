/*
 * Each constructor hands its arguments to AppCompatTextView and then calls init, so the asset
 * typeface replaces any typeface the base class took from XML attributes.
 */
package com.qo.qsdk.ui.base.third;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text view that always draws with the px7.ttf font from the app assets.
 */
public class Px7TextView extends AppCompatTextView {


    public Px7TextView(Context context) {
        super(context);
        init(null);
    }

    public Px7TextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public Px7TextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public void init(AttributeSet attrs) {
        // In the layout editor's preview isInEditMode is true, the asset font is not loaded, and
        // the default typeface shows there.
        if (!isInEditMode()) {
            Typeface myTypeface = Typeface.createFromAsset(getContext().getAssets(), "px7.ttf");
            setTypeface(myTypeface);
        }

    }


}
