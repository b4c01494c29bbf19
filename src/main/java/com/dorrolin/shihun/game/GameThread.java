/*
 * Runs the game's worker thread: two FIFO queues of Runnables, the prior queue always taken before
 * the normal one, then native init, download status polling and a native tick when both are empty.
 * createInstance must run before getInstance returns anything other than null. The surface size
 * from onSurfaceChanged must be nonzero before native init happens. Static input handlers forward
 * events only after native initGame returned true, while GameApp.s_GameJniInited controls ticking
 * and resizing.
 */
package com.dorrolin.shihun.game;

import android.content.res.AssetManager;

import com.dorrolin.shihun.update.UpdateEngineActivity;

import java.io.File;
import java.util.ArrayList;

public class GameThread extends Thread {	
	
	public static boolean gameThreadEnabled = true;	
	
	private static String mFoldPath = null;
	/**
	 * Holds the native initGame result; touch, key and controller input is dropped while it is
	 * false.
	 */
	private static Boolean bInitGameOver = false;
	/**
	 * Nonzero marks a status reload as pending; updateDownloadURLStatus clears it once the reload
	 * is done.
	 */
	private static int mDownLoadURLStatus = 0;
	
	/**
	 * Checked only when both queues are empty, so queued events still run before the thread stops.
	 */
	private boolean mShouldExit;
	private boolean mGameInited;
	/**
	 * Each queue is read and written only while holding its own list as the lock.
	 */
	private ArrayList<Runnable> mEventQueue = new ArrayList<Runnable>();
	private ArrayList<Runnable> mPriorEventQueue = new ArrayList<Runnable>();
	/**
	 * Zero until onSurfaceChanged; native init waits until both are nonzero.
	 */
	private int mWidth;
	private int mHeight;
	private static GameThread instance;
	private AssetManager mAssetMgr = null;
	
	GameThread(AssetManager am)	{
		mAssetMgr = am;
	}

	public static void createInstance(AssetManager am)
    {
		instance = new GameThread(am);
    }
	
	public static GameThread getInstance() {
		return instance;
	}
	
	/**
	 * Paths are set before native init so the library has them at startup. s_GameJniInited becomes
	 * true even if initGame returns false, so ticking starts while input stays gated. The voice
	 * folder is wiped last.
	 */
	public static void initGame(AssetManager am, int width, int height) {
		GameJNILib.setAssetsPath(GameApp.getAssetsOutDir(),GameApp.getApkAssetsOutDir());
		GameJNILib.setWritablePath(UpdateEngineActivity.getAssetsOutDir());
		UpdateEngineActivity.GetStatus();
		GameThread.createNewNetAcceleratePath();
		bInitGameOver = GameJNILib.initGame(am, width, height);
		GameApp.getApp().onGameLaunched();
		GameApp.s_GameJniInited = true;
		mFoldPath = GameThread.getStoragePath();
		cleanCacheData(mFoldPath);
	}
	
	/**
	 * Deletes and recreates the net folder with an empty marker file; a failure to create the
	 * marker is ignored and startup continues.
	 */
	public static  void createNewNetAcceleratePath() {
		String pathname = GameThread.getNetAccelerate();
		File path = new File(pathname);
		if (path.exists()) {
			UpdateEngineActivity.RemoveDir(pathname);
		}

		path.mkdirs();
		String flagPath = pathname.concat("/netaccelerateflag126");
		File flag = new File(flagPath);
		try {
			flag.createNewFile();
		} catch (Throwable e) {
		}
	}
	
	/**
	 * Falls back to the app cache directory when the assets output directory is null, giving
	 * "<cache>/voice".
	 */
	public static String getStoragePath() {
		String assetdatapath = null;
		String assetpath = UpdateEngineActivity.getAssetsOutDir();
		if (assetpath != null)
			assetdatapath = assetpath + "/voice";
		else {
			assetdatapath = GameApp.getApp().getCacheDir() + "/voice";
		}

		return assetdatapath;
	}
	
	public static String getNetAccelerate() {
		String assetdatapath = null;
		String assetpath = UpdateEngineActivity.getAssetsOutDir();
		if (assetpath != null) {
			assetdatapath = assetpath + "/net";
		} else {
			assetdatapath = GameApp.getApp().getCacheDir() + "/net";
		}

		return assetdatapath;
	}
	
	/**
	 * Same delete-and-recreate pattern as the net folder, with an "open" marker file.
	 */
	private static void cleanCacheData(String foldpath) {
		File path = new File(foldpath);
		if (path.exists()) {
			UpdateEngineActivity.RemoveDir(foldpath);
		}

		path.mkdirs();
		String flagPath = foldpath.concat("/open");
		File flag = new File(flagPath);
		try {
			flag.createNewFile();
		} catch (Throwable e) {
		}
	}

	@Override
	public void run() {
		setName("GameThread");
		try {
			// An InterruptedException simply ends the thread.
			guardedRun();
		} catch (InterruptedException e) {
		}
	}

	public static void handleActionDown(final int pID, final float pX,final float pY,final int touchnum) {
		// The +1 shifts Android pointer IDs so pointer 0 becomes 1; the int cast truncates
		// coordinates, 12.9 becoming 12.
		if(bInitGameOver)
			GameJNILib.touchBegin(pID + 1, (int) pX, (int) pY,touchnum);
	}
	
	public static void handleActionUp(final int pID, final float pX,final float pY,final int touchnum) {		
		if(bInitGameOver)
			GameJNILib.touchEnd(pID + 1, (int) pX, (int) pY,touchnum);
	}	
	
	public static void handleActionCancel(final int[] pIDs, final float[] pXs,final float[] pYs) {
		if(bInitGameOver){
			// Bounds the loop by the shortest array so unequal lengths never index past an end.
			int minLen = Math.min(Math.min(pIDs.length, pXs.length), pYs.length);
			for (int i = 0; i < minLen; i++)
				GameJNILib.touchEnd(pIDs[i] + 1, (int) pXs[i], (int) pYs[i],0);
		}
	}
	
	public static void handleActionMove(final int[] pIDs, final float[] pXs,final float[] pYs,final int touchnum) {
		if(bInitGameOver){
			int minLen = Math.min(Math.min(pIDs.length, pXs.length), pYs.length);
			for (int i = 0; i < minLen; i++)
				GameJNILib.touchMove(pIDs[i] + 1, (int) pXs[i], (int) pYs[i],touchnum);
		}			
	}
	
	public static void handleKeyDown(final int pKeyCode) {
		if(bInitGameOver)
			GameJNILib.nativeKeyDown(pKeyCode);
		
	}	
	
	public static void handleKeyup(final int pKeyCode)
	{
		if(bInitGameOver)
			GameJNILib.nativeKeyUp(pKeyCode);
	}	
	public static void handleMotionController(float ls_x,float ls_y,float rs_x,float rs_y,float lt_triger,float rt_triger)	
	{
		if(bInitGameOver)
			GameJNILib.nativehandleMotionController(ls_x,ls_y,rs_x,rs_y,lt_triger,rt_triger);
	}	
	
	/**
	 * Unlike the handlers above, these two forward without checking bInitGameOver.
	 */
	public static void handleInsertText(final String pText) {
		GameJNILib.nativeInsertText(pText);
	}

	public static void handleDeleteBackward() {
		GameJNILib.nativeDeleteBackward();
	}
	
	public static int getmDownLoadURLStatus() {
		return mDownLoadURLStatus;
	}

	public static void setmDownLoadURLStatus(int status) {
		mDownLoadURLStatus = status;
	}
	
	/**
	 * Runs only while a reload is pending. If GetStatus returns false the flag stays set and the
	 * check repeats on the next idle pass.
	 */
	public static void updateDownloadURLStatus(){
		if(mDownLoadURLStatus != 0){
			boolean bl = UpdateEngineActivity.GetStatus();
			if(bl){
				UpdateEngineActivity.loadStatus();
				mDownLoadURLStatus = 0;
			}
		}
	}

	/**
	 * The size is stored even before init so guardedRun can pass it to initGame; after init it is
	 * also forwarded at once.
	 */
	public void onSurfaceChanged(int w, int h) {
		mWidth = w;
		mHeight = h;
		if(GameApp.s_GameJniInited)
		{
			GameJNILib.resetWindowSize(w, h);
		}
	}

	public boolean isQueueEmpty() {
		synchronized (mEventQueue) {
			return mEventQueue.isEmpty();
		}
	}

	public void queueEvent(Runnable r) {
		synchronized (mEventQueue) {
			mEventQueue.add(r);
		}
	}

	public void queuePriorEvent(Runnable r) {
		synchronized (mPriorEventQueue) {
			mPriorEventQueue.add(r);
		}
	}

	/**
	 * Each pass either runs one event or, when none is queued, does the idle work. The loop never
	 * blocks or sleeps between passes.
	 */
	private void guardedRun() throws InterruptedException {
		
		Runnable r=null;
		while (true) {			
			// The prior queue is checked first on every pass, so a prior event queued while normal
			// events are waiting runs next.
			synchronized (mPriorEventQueue) {
				if (!mPriorEventQueue.isEmpty())
					r = mPriorEventQueue.remove(0);
			}
			
			if(r==null)			
			{
				synchronized (mEventQueue) {
					if (!mEventQueue.isEmpty())
						r = mEventQueue.remove(0);
				}
			}		
			
			if (r != null) {
				r.run();
				r = null;
				// Returns to the queues right away, so all pending events drain before the next
				// tick; three queued events take three passes.
				continue;
			}
			
			if (mShouldExit) {
				return;
			}
			
			// initGame sets s_GameJniInited, so this branch runs once, on the first idle pass with
			// a nonzero size.
			if (!GameApp.s_GameJniInited && 0 != mWidth && 0 != mHeight) {
				initGame(mAssetMgr, mWidth, mHeight);
			}
			updateDownloadURLStatus();
			if (GameApp.s_GameJniInited)
			{
				GameJNILib.tick();
				GameApp.isTouch = true;
			}
		}
	}
}
