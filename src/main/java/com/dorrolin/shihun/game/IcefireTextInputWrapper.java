package com.dorrolin.shihun.game;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

/**
 * Watches the IcefireEditText and turns each change of its text into the engine's edit calls:
 * GameView.deleteBackward once per character removed, GameView.insertText for what was added.
 */
public class IcefireTextInputWrapper implements TextWatcher, OnEditorActionListener {
	private final GameView mGameView;
	// the text the engine has been given so far
	private String mText = "";

	public IcefireTextInputWrapper(final GameView pGameView) {
		this.mGameView = pGameView;
	}

	/**
	 * The text the field starts with when the keyboard opens; the engine already has it.
	 */
	public void setOriginText(final String pOriginText) {
		this.mText = (pOriginText != null) ? pOriginText : "";
	}

	@Override
	public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
	}

	@Override
	public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
	}

	@Override
	public void afterTextChanged(final Editable s) {
		final String text = s.toString();
		// Only the part after the common start is sent again: "abc" -> "abd" is one delete and
		// "d".
		int same = 0;
		while (same < text.length() && same < mText.length() && text.charAt(same) == mText.charAt(same)) {
			same++;
		}
		for (int i = same; i < mText.length(); i++) {
			mGameView.deleteBackward();
		}
		if (same < text.length()) {
			mGameView.insertText(text.substring(same));
		}
		mText = text;
	}

	@Override
	public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
		if (v != mGameView.getIcefireEditText()) {
			return false;
		}
		// A hardware Enter comes down and up; only the down ends the input.
		if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
			return true;
		}
		// The engine gets a newline as the end of the input, then the keyboard closes.
		mGameView.insertText("\n");
		GameView.closeIMEKeyboard();
		return true;
	}
}
