package com.dorrolin.shihun.game;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * Drawn over ClipPictureActivity's picture: a clip frame with the set width/height ratio, centred
 * in the area below the top bar, with that area dimmed outside the frame. Margins are in this
 * view's coordinates, the top bar included.
 */
public class ClipView extends View {

	public interface OnDrawListenerComplete {
		void onDrawComplete();
	}

	private static final int DIM_COLOR = 0xaa000000;
	private static final int FRAME_COLOR = 0xffffffff;

	private final Paint mDimPaint = new Paint();
	private final Paint mFramePaint = new Paint();
	private final int mPadding;

	private float mClipRatio = 1.0f;
	private int mCustomTopBarHeight = 0;
	private int mClipLeftMargin;
	private int mClipTopMargin;
	private int mClipWidth;
	private int mClipHeight;
	private OnDrawListenerComplete mOnDrawListenerComplete;

	public ClipView(Context context) {
		super(context);
		float density = context.getResources().getDisplayMetrics().density;
		mPadding = Math.round(16 * density);
		mDimPaint.setColor(DIM_COLOR);
		mFramePaint.setColor(FRAME_COLOR);
		mFramePaint.setStyle(Paint.Style.STROKE);
		mFramePaint.setStrokeWidth(Math.max(1, Math.round(2 * density)));
	}

	public void setCustomTopBarHeight(int height) {
		mCustomTopBarHeight = height;
	}

	public int getCustomTopBarHeight() {
		return mCustomTopBarHeight;
	}

	/**
	 * width / height of the frame, e.g. 1.25 for 5:4.
	 */
	public void setClipRatio(float ratio) {
		mClipRatio = ratio;
	}

	public void addOnDrawCompleteListener(OnDrawListenerComplete listener) {
		mOnDrawListenerComplete = listener;
	}

	public void removeOnDrawCompleteListener() {
		mOnDrawListenerComplete = null;
	}

	public int getClipLeftMargin() {
		return mClipLeftMargin;
	}

	public int getClipTopMargin() {
		return mClipTopMargin;
	}

	public int getClipWidth() {
		return mClipWidth;
	}

	public int getClipHeight() {
		return mClipHeight;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		int height = getHeight();
		int areaHeight = height - mCustomTopBarHeight;

		// The largest frame of the ratio that fits the area less the padding.
		int maxWidth = width - 2 * mPadding;
		int maxHeight = areaHeight - 2 * mPadding;
		if (maxWidth > maxHeight * mClipRatio) {
			mClipHeight = maxHeight;
			mClipWidth = Math.round(maxHeight * mClipRatio);
		} else {
			mClipWidth = maxWidth;
			mClipHeight = Math.round(maxWidth / mClipRatio);
		}
		mClipLeftMargin = (width - mClipWidth) / 2;
		mClipTopMargin = mCustomTopBarHeight + (areaHeight - mClipHeight) / 2;

		int right = mClipLeftMargin + mClipWidth;
		int bottom = mClipTopMargin + mClipHeight;
		canvas.drawRect(0, mCustomTopBarHeight, width, mClipTopMargin, mDimPaint);
		canvas.drawRect(0, bottom, width, height, mDimPaint);
		canvas.drawRect(0, mClipTopMargin, mClipLeftMargin, bottom, mDimPaint);
		canvas.drawRect(right, mClipTopMargin, width, bottom, mDimPaint);
		// The frame line lies just outside the clip, so a screen capture of the clip leaves it out.
		float half = mFramePaint.getStrokeWidth() / 2;
		canvas.drawRect(mClipLeftMargin - half, mClipTopMargin - half, right + half, bottom + half, mFramePaint);

		if (mOnDrawListenerComplete != null) {
			mOnDrawListenerComplete.onDrawComplete();
		}
	}
}
