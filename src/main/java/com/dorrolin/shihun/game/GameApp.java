package com.dorrolin.shihun.game;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dorrolin.shihun.clientlog.ClientLog;
import com.dorrolin.shihun.clientlog.LogCommon;
import com.dorrolin.shihun.update.UpdateEngineActivity;
import com.huawei.halo.GameController.ControllerBase;
import com.huawei.halo.GameController.ControllerHelper;
import com.huawei.halo.GameController.IGameController;
import com.huawei.haloService.HaloService;

/**
 * The game activity: starts the services the game shell needs, the channel SDK
 * (initializeSDK) and then the game view (initializeApplication), answers the engine's device
 * queries and forwards input and lifecycle to the view and the engine.
 */
public abstract class GameApp extends UpdateEngineActivity {

	private static GameApp s_app = null;

	/** The game's GL view; null until initializeApplication has run. */
	public static GameView mView = null;

	/** Set by GameThread once the engine's initGame has returned. */
	public static volatile boolean s_GameJniInited = false;

	/** Set by the game loop once the engine ticks, i.e. touches can be handled. */
	public static boolean isTouch = false;

	/** Music played while the game starts; nothing plays one here, so this stays null. */
	private static LaunchMusic s_launchBGMp3 = null;

	private boolean mApplicationInitialized = false;

	/**
	 * Music started with the launch screen and stopped once the player has logged in.
	 */
	public static class LaunchMusic {
		private MediaPlayer mPlayer;

		public LaunchMusic(MediaPlayer player) {
			mPlayer = player;
		}

		public void stopBackgroundMusic() {
			if (mPlayer != null)
				mPlayer.stop();
		}

		public void end() {
			if (mPlayer != null) {
				mPlayer.release();
				mPlayer = null;
			}
		}
	}

	public static GameApp getApp() {
		return s_app;
	}

	public static String getAssetsOutDir() {
		return UpdateEngineActivity.getAssetsOutDir();
	}

	/**
	 * Read path of the assets packed in the APK. They are not unpacked: the engine reads them
	 * through the AssetManager it gets in initGame, so the path is the asset root (empty).
	 */
	public static String getApkAssetsOutDir() {
		return "";
	}

	public static LaunchMusic getLaunchBGMp3() {
		return s_launchBGMp3;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set first: GameJNILib reads the app while it loads.
		s_app = this;

		FlurryManager.init(this);
		FlurryManager.checkFirstInstall();
		AdjustAgent.init(this);
		FlurryManager.LogEvent_Adjust(AdjustAgent.EventTag.ADJUST_INIT_OVER.getTraceName());
		FlurryManager.LogEvent_Adjust(AdjustAgent.EventTag.FLURRYMANAGER_INIT_OVER.getTraceName());
		ClientLog.OnCreate(this, getString(getUpdateResourceId("R.string.clientlog_url")));
		LocalNotificationManager.InitTuiSong();
		ControllerHelper.init_controller(this);
		startService(new Intent(this, HaloService.class));

		GameAppInitType initType = initializeSDK();
		FlurryManager.LogEvent_Adjust(AdjustAgent.EventTag.AFTER_CALL_INIT_SDK.getTraceName());
		if (initType == GameAppInitType.INIT_DIRECTLY) {
			initializeApplication();
		}
	}

	/**
	 * Base version: no channel SDK, the default platform answers the engine.
	 */
	protected GameAppInitType initializeSDK() {
		JniProxy.initialize(this, new DefaultPlatform(this));
		return GameAppInitType.INIT_DIRECTLY;
	}

	/**
	 * Creates the game view and starts the game. Called after initializeSDK returned
	 * INIT_DIRECTLY and again when the SDK reports its init result; only the first call counts.
	 */
	public void initializeApplication() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mApplicationInitialized)
					return;
				mApplicationInitialized = true;

				// A new view brings a new game thread that starts the engine again; a game thread
				// of an earlier activity is told to end.
				GameThread oldThread = GameThread.getInstance();
				if (oldThread != null)
					oldThread.interrupt();
				s_GameJniInited = false;

				FrameLayout layout = new FrameLayout(GameApp.this);
				IcefireEditText editText = new IcefireEditText(GameApp.this);
				layout.addView(editText, new FrameLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

				GameView view = new GameView(GameApp.this);
				view.setLordRenderer(new LordRender(GameApp.this));
				// Keys reach the game through the focused view; the edit text takes focus only
				// while the keyboard is open.
				view.setFocusable(true);
				view.setFocusableInTouchMode(true);
				layout.addView(view, new FrameLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				view.setIcefireEditText(editText);
				mView = view;

				setContentView(layout);
			}
		});
	}

	/**
	 * Called on the game thread once the engine's initGame has returned.
	 */
	public void onGameLaunched() {
		FlurryManager.LogEvent("EVENT_GAMEAPP_ONGAMELAUNCHED");
		JniProxy.postinitializeGame();
	}

	public void SendClientLog(int type, String msg) {
		ClientLog.addLogEvent(type + "|" + msg);
	}

	/**
	 * Resolves "R.type.name" (e.g. "R.string.channel_id") against getUpdateResourceClass();
	 * 0 when there is no such resource.
	 */
	public int getUpdateResourceId(String name) {
		String[] parts = name.split("\\.");
		if (parts.length != 3)
			return 0;
		try {
			Class<?> rClass = getUpdateResourceClass();
			Class<?> typeClass = Class.forName(rClass.getName() + "$" + parts[1], true, rClass.getClassLoader());
			return typeClass.getField(parts[2]).getInt(null);
		} catch (Exception e) {
			return 0;
		}
	}

	protected Class<?> getUpdateResourceClass() {
		return R.class;
	}

	public String getChannelId() {
		return getString(getUpdateResourceId("R.string.channel_id"));
	}

	/** Available memory in MB. */
	public int getCurFreeMemSize() {
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(info);
		return (int) (info.availMem / (1024 * 1024));
	}

	/** "WIFI", "MOBILE", ... or "NONE" without a connected network. */
	@SuppressWarnings("deprecation")
	public String getCurNetWorkType() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
		if (info == null || !info.isConnected())
			return "NONE";
		switch (info.getType()) {
		case ConnectivityManager.TYPE_WIFI:
			return "WIFI";
		case ConnectivityManager.TYPE_MOBILE:
			return "MOBILE";
		default:
			return info.getTypeName();
		}
	}

	public String getMacAddress() {
		String mac = LogCommon.getMacAddress(this);
		return mac != null ? mac : "";
	}

	private DisplayMetrics getScreenMetrics() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getRealMetrics(dm);
		return dm;
	}

	public String getScreenResolution() {
		DisplayMetrics dm = getScreenMetrics();
		return dm.widthPixels + "x" + dm.heightPixels;
	}

	public String getScreenWidthInfo() {
		return Integer.toString(getScreenMetrics().widthPixels);
	}

	public String getScreenHeightInfo() {
		return Integer.toString(getScreenMetrics().heightPixels);
	}

	/** The GL renderer's name; empty until the GL surface has been created. */
	public String getGPUName() {
		String name = null;
		if (mView != null && mView.mlordrender != null)
			name = mView.mlordrender.getGPUName();
		return name != null ? name : "";
	}

	private Intent getBatteryIntent() {
		return registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
	}

	/** In tenths of a degree Celsius. */
	public int getBatteryTemperature() {
		Intent battery = getBatteryIntent();
		return battery != null ? battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) : 0;
	}

	/** In millivolts. */
	public int getBatteryVolt() {
		Intent battery = getBatteryIntent();
		return battery != null ? battery.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0) : 0;
	}

	/** In percent. */
	public int getBatteryLevel() {
		Intent battery = getBatteryIntent();
		if (battery == null)
			return 0;
		int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
		int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
		return scale > 0 ? level * 100 / scale : 0;
	}

	@Override
	protected void onResume() {
		super.onResume();
		FlurryManager.OnResume(this);
		if (mView != null) {
			mView.onResume();
			mView.gameThreadQueueEvent(new Runnable() {
				@Override
				public void run() {
					if (s_GameJniInited)
						GameJNILib.onResume();
				}
			});
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		FlurryManager.OnPause(this);
		if (mView != null) {
			mView.gameThreadQueueEvent(new Runnable() {
				@Override
				public void run() {
					if (s_GameJniInited)
						GameJNILib.onPause();
				}
			});
			mView.onPause();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		FlurryManager.onDestory();
		if (mView != null) {
			mView.gameThreadQueueEvent(new Runnable() {
				@Override
				public void run() {
					if (s_GameJniInited)
						GameJNILib.Destory();
				}
			});
		}
	}

	/**
	 * Controller keys go to the controller first; the back key goes on to onBackPressed, every
	 * other key also to the engine.
	 */
	@Override
	public boolean onKeyDown(final int keyCode, KeyEvent event) {
		ControllerHelper.onKeyDown(keyCode, event);
		if (keyCode != KeyEvent.KEYCODE_BACK && mView != null) {
			mView.gameThreadQueueEvent(new Runnable() {
				@Override
				public void run() {
					mView.mlordrender.handleKeyDown(keyCode);
				}
			});
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(final int keyCode, KeyEvent event) {
		ControllerHelper.onKeyUp(keyCode, event);
		if (keyCode != KeyEvent.KEYCODE_BACK && mView != null) {
			mView.gameThreadQueueEvent(new Runnable() {
				@Override
				public void run() {
					mView.mlordrender.handleKeyup(keyCode);
				}
			});
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public boolean onGenericMotionEvent(MotionEvent event) {
		if (ControllerHelper.onGenericMotionEvent(event)) {
			// the pad's sticks and triggers, as its controller mapped them, go to the engine
			IGameController pad = ControllerHelper.get_ctrl_by_devid(event.getDeviceId());
			final float lsX = pad.getAxisValue(ControllerBase.AXIS_LS_X), lsY = pad.getAxisValue(ControllerBase.AXIS_LS_Y);
			final float rsX = pad.getAxisValue(ControllerBase.AXIS_RS_X), rsY = pad.getAxisValue(ControllerBase.AXIS_RS_Y);
			final float lt = pad.getAxisValue(ControllerBase.AXIS_LT), rt = pad.getAxisValue(ControllerBase.AXIS_RT);
			if (mView != null) {
				mView.gameThreadQueueEvent(new Runnable() {
					@Override
					public void run() {
						mView.mlordrender.handleMotionController(lsX, lsY, rsX, rsY, lt, rt);
					}
				});
			}
			return true;
		}
		return super.onGenericMotionEvent(event);
	}

	/**
	 * Does not finish the activity: the channel's exit screen or else the engine decides.
	 */
	@Override
	public void onBackPressed() {
		if (JniProxy.usePlatformExit) {
			JniProxy.showExitScreen();
		} else if (mView != null) {
			mView.gameThreadQueueEvent(new Runnable() {
				@Override
				public void run() {
					if (s_GameJniInited)
						GameJNILib.onBackPressed();
				}
			});
		}
	}
}
