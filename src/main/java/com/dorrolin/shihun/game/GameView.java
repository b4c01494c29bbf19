/*
 * A GLSurfaceView that hosts the game renderer, forwards touch and text input to it, and drives
 * the soft keyboard through a companion IcefireEditText. Touch data is copied on the UI thread
 * into arrays, wrapped in Runnables, and routed by gameThreadQueueEvent either to the GameThread
 * or to the GL thread. Static fields hold the last constructed view, the text wrapper and a
 * Handler, so the static openIMEKeyboard and closeIMEKeyboard only work after a constructor has
 * run init. Both keyboard messages do nothing until setIcefireEditText has supplied an edit field.
 */
package com.dorrolin.shihun.game;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.inputmethod.InputMethodManager;

public class GameView extends GLSurfaceView {
	private static final boolean DEBUG = true;
	private static String TAG = "GameView";
	/**
	 * Overwritten by init in every constructed instance; the static keyboard methods read
	 * whichever view was built last.
	 */
	private static GameView mIceFireGLSurfaceView;
	private IcefireEditText mIcefireEditText;
	private static IcefireTextInputWrapper sIcefireTextInputWrapper;
	static InputMethodManager Myimm;
	private static Handler sHandler;
	private static final int HANDLER_OPEN_IME_KEYBOARD = 2;
	private static final int HANDLER_CLOSE_IME_KEYBOARD = 3;
	public LordRender mlordrender;
	/**
	 * Ratio of surface buffer size to view size; touch coordinates are multiplied by it so they
	 * match the buffer. With 0.5 on a 1080x1920 view the buffer is 540x960 and a touch at x=1000
	 * reaches the renderer as 500.
	 */
	private float mScaleFactor = 1.0f;
	static int key = 0;

	public GameView(Context context) {
		super(context);
		init(context, 24, 0);

	}

	public GameView(Context context, int depth, int stencil) {
		super(context);
		init(context, depth, stencil);
	}

	public void setLordRenderer(LordRender renderer) {

		boolean glES3Supported = false;

		// The flag is still false here, so the device configuration is always queried.
		if (!glES3Supported) {
			Context context = getContext();
			ActivityManager manager = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			ConfigurationInfo info = manager.getDeviceConfigurationInfo();
			String glVersion = info.getGlEsVersion();
			// Any '3' in the version string counts, so "3.0" or "3.2" set the flag.
			if (glVersion.indexOf("3") != -1)
				glES3Supported = true;
		}

		// SetSupportGLES3 is only called when the result is false.
		if (!glES3Supported)
			GameJNILib.SetSupportGLES3(glES3Supported);

		mlordrender = renderer;
		setRenderer(renderer);

		// The renderer is installed before the game thread starts, and the native side is told
		// which threading mode is in use.
		if (GameThread.gameThreadEnabled) {
			GameJNILib.SetSupportThreadRendering(true);
			GameThread.createInstance(getContext().getAssets());
			GameThread.getInstance().start();
		} else
			GameJNILib.SetSupportThreadRendering(false);
	}

	@Override
	public void onWindowVisibilityChanged(int visibility) {
		if (DEBUG)
			Log.d(TAG, "GameView onWindowVisibilityChanged called");
		super.onWindowVisibilityChanged(visibility);
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (DEBUG)
			Log.d(TAG, "GameView onAttachedToWindow called");
	}

	@Override
	public void onDetachedFromWindow() {

		super.onDetachedFromWindow();

		if (DEBUG)
			Log.d(TAG, "GameView onDetachedFromWindow called");

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (DEBUG)
			Log.d(TAG, "GameView surfaceCreated called");
		super.surfaceCreated(holder);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		if (DEBUG)
			Log.d(TAG, String.format(
					"GameView surfaceChanged called(format=%d,w=%d,h%d)",
					format, w, h));
		super.surfaceChanged(holder, format, w, h);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		try {
			// Blocks the UI thread for one second before the base class tears down the surface; an
			// interrupt is only printed and teardown proceeds.
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		if (DEBUG)
			Log.d(TAG, "GameView surfaceDestroyed called");
		super.surfaceDestroyed(holder);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Zero sizes are skipped; otherwise the buffer follows the new size times the scale, e.g.
		// 1000x500 at 0.8 gives 800x400.
		if (w != 0 && h != 0) {
			this.getHolder()
					.setFixedSize(Math.round(w * mScaleFactor),
							Math.round(h * mScaleFactor));
		}
	}

	public void setViewScale(float scale) {

		// Stored so that later size changes in onSizeChanged reuse the same scale.
		mScaleFactor = scale;

		int width = Math.round(getWidth() * scale);
		int height = Math.round(getHeight() * scale);

		getHolder().setFixedSize(width, height);
	}

	public boolean hasLordRenderer() {
		return mlordrender != null;
	}

	private void init(Context context, int depth, int stencil) {
		// An ES 2 context is requested regardless of the ES 3 check.
		setEGLContextClientVersion(2);

		mIceFireGLSurfaceView = this;
		sIcefireTextInputWrapper = new IcefireTextInputWrapper(this);

		// Created without a Looper, so messages are handled on the thread that constructed the
		// view.
		sHandler = new Handler() {

			@Override
			public void handleMessage(final Message msg) {
				switch (msg.what) {
				case HANDLER_OPEN_IME_KEYBOARD:
					if (null != mIcefireEditText
							&& mIcefireEditText.requestFocus()) {
						// The watcher is detached while the text is reset and refilled, so setText
						// and append do not reach the wrapper; the origin text is recorded before
						// it is reattached.
						mIcefireEditText
								.removeTextChangedListener(sIcefireTextInputWrapper);
						mIcefireEditText.setText("");
						String text = (String) msg.obj;
						mIcefireEditText.append(text);
						sIcefireTextInputWrapper.setOriginText(text);
						mIcefireEditText
								.addTextChangedListener(sIcefireTextInputWrapper);
						InputMethodManager imm = (InputMethodManager) mIceFireGLSurfaceView
								.getContext().getSystemService(
										Context.INPUT_METHOD_SERVICE);
						imm.showSoftInput(mIcefireEditText, 0);
						Log.d("GLSurfaceView", "showSoftInput");
					}
					break;

				case HANDLER_CLOSE_IME_KEYBOARD:
					if (null != mIcefireEditText) {
						// Detaches the watcher, hides the keyboard, then gives focus back to the
						// GL view.
						mIcefireEditText
								.removeTextChangedListener(sIcefireTextInputWrapper);
						InputMethodManager imm = (InputMethodManager) mIceFireGLSurfaceView
								.getContext().getSystemService(
										Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(mIcefireEditText
								.getWindowToken(), 0);
						requestFocus();
						Log.d("GLSurfaceView", "HideSoftInput");
					}
					break;
				}
			}
		};

	}

	public void setIcefireEditText(final IcefireEditText pIcefireEditText) {
		this.mIcefireEditText = pIcefireEditText;
		// A null field is stored without wiring, which disables both keyboard messages.
		if (this.mIcefireEditText != null
				&& sIcefireTextInputWrapper != null) {
			this.mIcefireEditText
					.setOnEditorActionListener(sIcefireTextInputWrapper);
			this.mIcefireEditText.setIcefireGLSurfaceView(this);
			this.requestFocus();
		}
	}

	// ===========================================================
	// Override
	// ===========================================================

	@Override
	public boolean onTouchEvent(final MotionEvent pMotionEvent) {
		// Pointer data is copied now because the Runnables run later on another thread, after the
		// MotionEvent may have been recycled.
		final int pointerNumber = pMotionEvent.getPointerCount();
		final int[] ids = new int[pointerNumber];
		final float[] xs = new float[pointerNumber];
		final float[] ys = new float[pointerNumber];

		for (int i = 0; i < pointerNumber; i++) {

			ids[i] = pMotionEvent.getPointerId(i);
			xs[i] = pMotionEvent.getX(i) * mScaleFactor;
			ys[i] = pMotionEvent.getY(i) * mScaleFactor;

		}
		
		switch (pMotionEvent.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_POINTER_UP:
			// Shifting the action yields the index of the pointer that changed; ACTION_POINTER_UP
			// for index 1 is 0x0106, which shifts to 1.
			final int indexPointUp = pMotionEvent.getAction() >> MotionEvent.ACTION_POINTER_ID_SHIFT;
			gameThreadQueueEvent(new Runnable() {
				@Override
				public void run() {
					if (mlordrender != null) {
						mlordrender.handleActionUp(ids[indexPointUp], xs[indexPointUp], ys[indexPointUp], pointerNumber);
					}
				}
			});
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			final int indexPointDown = pMotionEvent.getAction() >> MotionEvent.ACTION_POINTER_ID_SHIFT;
			gameThreadQueueEvent(new Runnable() {
				@Override
				public void run() {
					mlordrender.handleActionDown(ids[indexPointDown],xs[indexPointDown], ys[indexPointDown], pointerNumber);
				}
			});
			break;
		case MotionEvent.ACTION_DOWN:
			// Single-pointer down and up always concern index 0.
			final int idDown = pMotionEvent.getPointerId(0);
			final float xDown = xs[0];
			final float yDown = ys[0];
			gameThreadQueueEvent(new Runnable() {
				@Override
				public void run() {
					if (mlordrender != null) {
						mlordrender.handleActionDown(idDown, xDown, yDown, pointerNumber);
					}
				}
			});
			break;
		case MotionEvent.ACTION_MOVE:
			// Moves send every pointer's id and position at once.
			gameThreadQueueEvent(new Runnable() {
				@Override
				public void run() {
					if (mlordrender != null) {
						mlordrender.handleActionMove(ids, xs, ys, pointerNumber);
					}
				}
			});
			break;
		case MotionEvent.ACTION_UP:
			final int idUp = pMotionEvent.getPointerId(0);
			final float xUp = xs[0];
			final float yUp = ys[0];
			gameThreadQueueEvent(new Runnable() {
				@Override
				public void run() {
					if (mlordrender != null) {
						mlordrender.handleActionUp(idUp, xUp, yUp, pointerNumber);
					}
				}
			});
			break;
		case MotionEvent.ACTION_CANCEL:
			gameThreadQueueEvent(new Runnable() {
				@Override
				public void run() {
					if (mlordrender != null) {
						mlordrender.handleActionCancel(ids, xs, ys);
					}
				}
			});
			break;
		}

		// Every touch is reported as consumed, whatever the action.
		return true;
	}

	public void insertText(final String pText) {
		gameThreadQueueEvent(new Runnable() {
			@Override
			public void run() {
				if (mlordrender != null) {
					mlordrender.handleInsertText(pText);
				}
			}
		});
	}

	public void deleteBackward() {
		gameThreadQueueEvent(new Runnable() {
			@Override
			public void run() {
				if (mlordrender != null) {
					mlordrender.handleDeleteBackward();
				}
			}
		});
	}

	/**
	 * Requires a constructed GameView, since sHandler and the view reference are only set in init;
	 * the prefill text from getContentText is always empty.
	 */
	public static void openIMEKeyboard() {
		Message msg = new Message();
		msg.what = HANDLER_OPEN_IME_KEYBOARD;
		msg.obj = mIceFireGLSurfaceView.getContentText();
		sHandler.sendMessage(msg);
	}

	public static void closeIMEKeyboard() {
		Message msg = new Message();
		msg.what = HANDLER_CLOSE_IME_KEYBOARD;
		sHandler.sendMessage(msg);
	}

	private String getContentText() {
		return "";
	}

	public IcefireEditText getIcefireEditText() {
		return this.mIcefireEditText;
	}

	/**
	 * With the game thread enabled events go to its queue; otherwise they run on the GL thread
	 * through GLSurfaceView.queueEvent.
	 */
	public void gameThreadQueueEvent(Runnable r) {
		if (GameThread.gameThreadEnabled) {
			GameThread thread = GameThread.getInstance();
			thread.queueEvent(r);
		} else {
			queueEvent(r);
		}
	}

	public void gameThreadPriorQueueEvent(Runnable r) {
		if (GameThread.gameThreadEnabled) {
			GameThread thread = GameThread.getInstance();
			thread.queuePriorEvent(r);
		} else {
			// Without the game thread there is no priority queue, so the event is queued like any
			// other.
			queueEvent(r);
		}
	}
}
