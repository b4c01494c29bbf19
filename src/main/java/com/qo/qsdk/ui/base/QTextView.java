/*
 * A compat TextView that applies the avo.ttf typeface from the app's assets in each of its
 * constructors.
 */
package com.qo.qsdk.ui.base;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class QTextView extends AppCompatTextView{

	 public QTextView(Context context) {
	        super(context);
	        init(null);
	    }

	    public QTextView(Context context, AttributeSet attrs) {
	        super(context, attrs);
	        init(attrs);
	    }

	    public QTextView(Context context, AttributeSet attrs, int defStyle) {
	        super(context, attrs, defStyle);
	        init(attrs);
	    }

	    public void init(AttributeSet attrs) {
	        // Skipped in the layout editor's preview, so no asset loading is tried there.
	        if (!isInEditMode()) {
	            // A new Typeface is created for every view built; the attrs argument is not read.
	            Typeface typeface = Typeface.createFromAsset(getContext().getAssets()
	            		, "avo.ttf");
	            setTypeface(typeface);
	        }
	    }
}
