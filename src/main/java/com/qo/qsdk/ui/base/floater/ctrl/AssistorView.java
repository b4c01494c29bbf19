/*
 * Shows a floating image button whose background is a drawable resource named in an
 * AssistorViewParameters and looked up by name through DynamicUtils.getDrawable. The constructor
 * resets the shared static placement to NONE, loads the normal and expanded drawables, and then
 * shows the normal one. The two-argument setNormalBackgroundDrawable later swaps in a different
 * normal drawable and redraws the background with it.
 */
package com.qo.qsdk.ui.base.floater.ctrl;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.AppCompatImageButton;

import com.qo.qsdk.ui.base.floater.parameters.AssistorViewParameters;
import com.qo.qsdk.utils.DynamicUtils;

public class AssistorView extends AppCompatImageButton {

	/**
	 * Static, so one value is shared by every instance, and each new button resets it to NONE.
	 */
	public static Place mPlace = Place.NONE;

	private Drawable mNormalIconDrawable = null;

	private Drawable mExpandedIconDrawable = null;

	public AssistorView(Activity activity, AssistorViewParameters param) {
		super(activity);
		mPlace = Place.NONE;
		getNormalIconDrawable(activity, param.getNormalIcon(), param.getSelectedIcon());
		getExpandedIconDrawable(activity, param.getExpandedIcon(), param.getSelectedExpandedIcon());
		setNormalBackgroundDrawable();
	}

	private void getNormalIconDrawable(Activity activity, String normalPath, String selectedPath) {
		mNormalIconDrawable = DynamicUtils.getDrawable(activity, normalPath);
	}

	private void getExpandedIconDrawable(Activity activity, String normalPath, String selectedPath) {
		mExpandedIconDrawable = DynamicUtils.getDrawable(activity, normalPath);
	}

	public void setNormalBackgroundDrawable() {
		// If the resource name was not found, DynamicUtils returns null and the background is
		// cleared.
		setBackgroundDrawable(mNormalIconDrawable);
	}

	/**
	 * Replaces the stored normal drawable, so later calls to the no-argument overload also show
	 * the new icon.
	 */
	public void setNormalBackgroundDrawable(Activity activity, String normalPath) {
		getNormalIconDrawable(activity, normalPath, "");
		setNormalBackgroundDrawable();
	}

	public enum Place {
		NONE, LEFT, RIGHT
	}
}
