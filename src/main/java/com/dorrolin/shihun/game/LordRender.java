/*
 * A GLSurfaceView renderer that drives the game in one of two modes, chosen by
 * GameThread.gameThreadEnabled. When the flag is set, each frame only renders, and surface size
 * changes are queued to the game thread. Otherwise, the GL thread initializes the game lazily and
 * then updates download status and ticks it every frame. Touch, key, controller and text input are
 * forwarded unchanged to GameThread's static handlers. After each frame, a pending screenshot
 * request from SystemUIUtil is saved as a JPEG; static helpers also build the voice and network
 * directories.
 */
package com.dorrolin.shihun.game;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;

import com.dorrolin.shihun.update.UpdateEngineActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class LordRender implements GLSurfaceView.Renderer{

    protected int mCount;
    protected int mWidth;
    protected int mHeight;
    private static String mFoldPath;
    // download status
    private static int mDownLoadURLStatus;
    public static int getmDownLoadURLStatus() {
		return mDownLoadURLStatus;
	}

	public static void setmDownLoadURLStatus(int mDownLoadURLStatus) {
		LordRender.mDownLoadURLStatus = mDownLoadURLStatus;
	}



	private Boolean bInitGameOver;
	
    protected Context mContext;
    /**
     * Static and filled in onSurfaceCreated; getGPUName returns null until the surface exists.
     */
    private static String mGpuName;

    public LordRender(Context context) {
        mContext = context;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
    	// In game-thread mode, the GL thread only renders; initialization and ticking happen
    	// elsewhere.
    	if (GameThread.gameThreadEnabled) {
    		GameJNILib.RenderOneFrame();
    	}
    	else {
    		// initGame is retried on every frame until s_GameJniInited becomes true, using the
    		// size recorded by the last onSurfaceChanged.
    		if(GameApp.s_GameJniInited==false)
    		{
                GameThread.initGame(mContext.getAssets(), mWidth, mHeight);
    		}
            
            GameThread.updateDownloadURLStatus();
            
            if (GameApp.s_GameJniInited) {
                GameJNILib.tick();            		
            }

            // isTouch is set to true only after native init has completed.
            if (GameApp.s_GameJniInited) {
            	GameApp.isTouch = true;
            }
             	 
            mCount++;
    	}
        // Runs on the GL thread in both modes, after the frame's work.
        processScreenShoot(mWidth, mHeight, gl);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, final int width, final int height) {
		mWidth = width;
		mHeight = height;

    	// In game-thread mode the new size is handed over through the queue. Otherwise it is
    	// applied only once init is done; before that, initGame picks up mWidth and mHeight.
    	if (GameThread.gameThreadEnabled) {
            GameThread.getInstance().queueEvent(new Runnable(){
    			@Override
    			public void run() {
    		    	GameThread.getInstance().onSurfaceChanged(width, height);    				
    			}
    		});
    	} else {
    		if ( GameApp.s_GameJniInited ) {
                GameJNILib.resetWindowSize(width, height);
            }
    	}

    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        mGpuName = gl.glGetString(GL10.GL_RENDERER);
    }

    public String getGPUName() {
        return mGpuName;
    }

    public void handleActionDown(final int pID, final float pX, final float pY, final  int touchnum) {
    	GameThread.handleActionDown(pID, pX, pY, touchnum);
    }

    public void handleActionUp(final int pID, final float pX, final float pY, final  int touchnum) {
    	GameThread.handleActionUp(pID, pX, pY, touchnum);
    }

    public void handleActionCancel(final int[] pIDs, final float[] pXs, final float[] pYs) {
    	GameThread.handleActionCancel(pIDs, pXs, pYs);
    }

    public void handleActionMove(final int[] pIDs, final float[] pXs, final float[] pYs, final  int touchnum) {
    	GameThread.handleActionMove(pIDs, pXs, pYs, touchnum);
    }

    public void handleKeyDown(final int pKeyCode) {
    	 GameThread.handleKeyDown(pKeyCode);
    }
    
    public void handleKeyup(final int pKeyCode) {
    	GameThread.handleKeyup(pKeyCode);
    }

    public void handleMotionController(final float ls_x, final float ls_y, final float rs_x, final float rs_y, final float lt_triger, final float rt_triger) {
        GameThread.handleMotionController(ls_x, ls_y, rs_x, rs_y, lt_triger, rt_triger);
    }

    public void handleInsertText(final String pText) {
        GameThread.handleInsertText(pText);
    }

    public void handleDeleteBackward() {
        GameThread.handleDeleteBackward();
    }

    /**
     * Prefers the update engine's asset directory and falls back to the app cache directory;
     * either way "/voice" is appended.
     */
    public static String getStoragePath() {
         if (UpdateEngineActivity.getAssetsOutDir() != null)
            return UpdateEngineActivity.getAssetsOutDir() + "/voice";

        return GameApp.getApp().getCacheDir() + "/voice";
    }

    public static String getNetAccelerate() {
        if (UpdateEngineActivity.getAssetsOutDir() != null)
            return UpdateEngineActivity.getAssetsOutDir() + "/net";

        return GameApp.getApp().getCacheDir() + "/net";
    }

    /**
     * Deletes any existing directory, recreates it empty and adds an empty flag file. A failure to
     * create the flag is swallowed.
     */
    public static void createNewNetAcceleratePath() {
        String pathname = getNetAccelerate();
        File path = new File(pathname);
        if (path.exists()) {
            UpdateEngineActivity.RemoveDir(pathname);
        }

        path.mkdirs();

        String flagPath = pathname + "/netaccelerateflag126";
        File flag = new File(flagPath);
        try {
            flag.createNewFile();
        } catch (Throwable ex) {}
    }

    /**
     * Same reset as the network directory, but the flag file is named "open".
     */
    private static void cleanCacheData(String assetsPath) {
        File path = new File(assetsPath);
        if (path.exists()) {
            UpdateEngineActivity.RemoveDir(assetsPath);
        }

        path.mkdirs();

        String flagPath = assetsPath + "/open";
        File flag = new File(flagPath);
        try {
            flag.createNewFile();
        } catch (Throwable ex) {}
    }

    /**
     * The request flag is cleared before anything else, so one request yields at most one capture
     * attempt even when writing fails.
     */
    private static void processScreenShoot(int mWidth, int mHeight, GL10 gl) {
    	if(SystemUIUtil.bScreenShootEnable) {
    		SystemUIUtil.bScreenShootEnable = false;
    		
    		Bitmap glScreenshots = SystemUIUtil.createBitmapFromGLSurface(0, 0, mWidth, mHeight, gl);
    		File file = new File(SystemUIUtil.strScreenShootSavePath);
    		FileOutputStream out = null;
    		try {
    			out = new FileOutputStream(file);
    		} catch (FileNotFoundException e1) {
    			e1.printStackTrace();
    		}
    		// the screenshot file could not be opened
    		if (out == null) {
    			return;
    		}
    		// Converts a 0..1 fraction to a JPEG quality and clamps it to 0..100. Example: 0.85
    		// gives 85, 1.5 gives 100, and a negative value gives 0.
    		int quality = Math.min(Math.max((int)(100 * SystemUIUtil.screenShootQuality), 0), 100);
    		glScreenshots.compress(Bitmap.CompressFormat.JPEG, quality, out);
    		try {
    			out.flush();
    		} catch (IOException e) {
    			e.printStackTrace();
    		} 
    		try {
    			out.close();
    		} catch (IOException e) {
    			e.printStackTrace();
    		}
    		
    		// The imageset is built on the game thread in thread mode, and skipped when the view
    		// is null. Otherwise it is built directly, but only once native init is done.
    		if(SystemUIUtil.bNeedCreateImageset) {
        		if (GameThread.gameThreadEnabled) {
                	if (GameApp.mView != null) {
                	   	GameApp.mView.gameThreadQueueEvent(new Runnable(){
                			@Override
                			public void run() {
                        		GameJNILib.CreatePhotoImagesetMain(SystemUIUtil.strScreenShootSavePath, "takephoto", "_take_photo1");
                			}        		
                			});
                	}
                } else {
                	if ( GameApp.s_GameJniInited ) {
                		GameJNILib.CreatePhotoImagesetMain(SystemUIUtil.strScreenShootSavePath, "takephoto", "_take_photo1");
                	}
                }    		            		
        	}
    	}    	
    }
}
