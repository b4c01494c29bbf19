/*
 * An EditText used as the soft-keyboard input field for GameView, which hands it a back reference
 * through setIcefireGLSurfaceView. When the back key is pressed, focus returns to the game view
 * after normal handling.
 */
package com.dorrolin.shihun.game;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class IcefireEditText extends EditText {
	private GameView mIcefireGLSurfaceView;
	
	public IcefireEditText(final Context pContext) {
		super(pContext);
	}
	
	public IcefireEditText(final Context pContext, final AttributeSet pAttrs) {
		super(pContext, pAttrs);
	}
	
	public IcefireEditText(final Context pContext, final AttributeSet pAttrs, final int pDefStyle) {
		super(pContext, pAttrs, pDefStyle);
	}
	
	// ===========================================================
	// Getter & Setter
	// ===========================================================
	
	public void setIcefireGLSurfaceView(final GameView pIcefireGLSurfaceView) {
		this.mIcefireGLSurfaceView = pIcefireGLSurfaceView;
	}
	
	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================
	@Override
	public boolean onKeyDown(final int pKeyCode, final KeyEvent pKeyEvent) {
		// Every key down is reported as consumed; the back-key branch needs
		// setIcefireGLSurfaceView to have been called first.
		super.onKeyDown(pKeyCode, pKeyEvent);
		if (pKeyCode == KeyEvent.KEYCODE_BACK) {
			this.mIcefireGLSurfaceView.requestFocus();
		}
		return true;
	}
}
