package com.dorrolin.shihun.game;

import android.graphics.Bitmap;

import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Screenshot request read by LordRender on the GL thread: when bScreenShootEnable is set, the next
 * frame is saved as a JPEG to strScreenShootSavePath with screenShootQuality (0..1), and, with
 * bNeedCreateImageset, turned into the engine's photo imageset.
 */
public class SystemUIUtil {
	public static volatile boolean bScreenShootEnable = false;
	public static String strScreenShootSavePath = "";
	public static float screenShootQuality = 1.0f;
	public static boolean bNeedCreateImageset = false;

	/**
	 * Reads the w x h block at (x, y) of the current GL frame buffer. Must run on the GL thread.
	 */
	public static Bitmap createBitmapFromGLSurface(int x, int y, int w, int h, GL10 gl) {
		int[] glPixels = new int[w * h];
		int[] argbPixels = new int[w * h];
		IntBuffer buffer = IntBuffer.wrap(glPixels);
		buffer.position(0);
		gl.glReadPixels(x, y, w, h, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, buffer);

		// GL rows run bottom-up and its RGBA bytes read as ABGR ints; the bitmap wants top-down
		// ARGB.
		for (int row = 0; row < h; row++) {
			int src = row * w;
			int dst = (h - row - 1) * w;
			for (int col = 0; col < w; col++) {
				int p = glPixels[src + col];
				argbPixels[dst + col] = (p & 0xff00ff00) | ((p << 16) & 0x00ff0000) | ((p >> 16) & 0x000000ff);
			}
		}
		return Bitmap.createBitmap(argbPixels, w, h, Bitmap.Config.ARGB_8888);
	}
}
