/*
 * Connects the framework's agent to the QSDK library. initSDK runs the base setup, then QSDK's
 * onCreate and init, and reports the init outcome to _listenerSDKAct. Each lifecycle, key, intent,
 * permission and configuration handler passes _activity and its own arguments to the matching QSDK
 * call. The game language is sent to QSDK once, read from a language.ini file under
 * UpdateEngineActivity's assets output directory, on the first activity result whose code is
 * 99999999.
 */
package sdkplugin.framework.protocol;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;
import android.view.KeyEvent;

import com.dorrolin.shihun.update.UpdateEngineActivity;
import com.qo.qsdk.QSDK;
import com.qo.qsdk.config.QSDKLanguage;
import com.qo.qsdk.listener.InitResultListener;
import com.qo.qsdk.listener.SwitchLanguageListener;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;

import fendebex.framework.enumtype.EnumSDKType;
import fendebex.framework.enumtype.SDKActionResultCode;
import fendebex.framework.protocol.FendeBexAgent;
import fendebex.framework.protocol.OnlySDKIAP;
import fendebex.framework.protocol.FendeBexShare;
import fendebex.framework.protocol.FendeBexUser;

public final class PluginAgent extends FendeBexAgent{
	private  static final String TAG = "xiaoma";
	/**
	 * Becomes true after the first language switch, so later activity results with the same code
	 * do not switch the language again.
	 */
	private boolean _isInitLanguage = false;
	
	public PluginAgent(FendeBexUser userOwner, OnlySDKIAP iapOwner, FendeBexShare shareOwner)
	{
		super(userOwner, iapOwner, shareOwner);
		_channelName = "xiaoma";
		_agent = this;
	}
	
	/**
	 * Reports the ordinal of kSDKType_ldaz, so the value changes if constants are added before it
	 * in EnumSDKType.
	 */
	public int getSDKType() {
		return EnumSDKType.kSDKType_ldaz.ordinal();
	}

	@Override
	public void release() {
		super.release();
	}
	@Override
	public void initSDK(String APPName,String appID ,String appKey,String appSecret,String privateKey,Activity act,boolean bLandscape,boolean bgTransparent,HashMap<String,String> hashInfo) {	
		super.initSDK(APPName, appID,appKey, appSecret, privateKey, act,bLandscape,bgTransparent, hashInfo);	
		// onCreate gets no saved state, and init's outcome comes back through the listener as
		// kSDKActionInitSuccess or kSDKActionInitFail with QSDK's message; with no listener set,
		// only a failure leaves a trace, in the log.
		QSDK.getInstance().onCreate(_activity, null);
		QSDK.getInstance().init(_activity, new InitResultListener() {
			@Override
			public void onSuccess() {
				if(null != _listenerSDKAct)
				{
					_listenerSDKAct.onSDKActionResult(SDKActionResultCode.kSDKActionInitSuccess, "", null);
				}
			}
			
			@Override
			public void onError(int code, String msg) {
				Log.e(TAG, "#*G EE: SDK初始化失败: ");
				if(null != _listenerSDKAct)
				{
					_listenerSDKAct.onSDKActionResult(SDKActionResultCode.kSDKActionInitFail, msg, null);
				}
			}
		});
	}
	
	/**
	 * Reads only the first line of language.ini and parses it, after trimming, as an integer.
	 */
	public void initLanguage() {
		//读取语言设置
		String sCNLanguageIniFile = UpdateEngineActivity.getAssetsOutDir() + "/artres/language.ini";
		FileReader fr = null;
		BufferedReader fp = null;
		// Default kept when the file is missing, cannot be read or is empty.
		int nLanguage = 2;
		try {
			fr = new FileReader(sCNLanguageIniFile);
			fp = new BufferedReader(fr);
			String sLine = fp.readLine();
			if(sLine != null) {
				nLanguage = Integer.parseInt(sLine.trim());
			}	
		}
		catch (FileNotFoundException e) {
			e.printStackTrace();	
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		finally {
			if (fr != null) {                
				try {
					fr.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (fp != null) {
				try {
					fp.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
        	}
		// Only 1 is kept and any other value, such as 0 or 5, becomes 2, so the index below is
		// always 1 or 2.
		if(nLanguage == 1) {
			nLanguage = 1;
		}
		else {
			nLanguage = 2;
		}
		
		// For n of 1 or 2, n % 3 leaves n unchanged, so QSDKLanguage.values()[1] or values()[2] is
		// chosen; the switch result is only logged.
		QSDK.getInstance().switchLanguage(_activity, QSDKLanguage.values()[nLanguage % 3], new SwitchLanguageListener() {		
			@Override
			public void onSuccess() {
				Log.e(TAG, "切换成功");
			}
			
			@Override
			public void onError(int code, String msg) {
				Log.e(TAG, "切换失败：" + code + ",msg:" + msg);
			}
		});
	}

	@Override
    public void setDebugMode(boolean bDebug) {
        super.setDebugMode(bDebug);
    }

	@Override
	public void onStartHandle(HashMap<String,String> hashInfo)
	{
		QSDK.getInstance().onStart(_activity);
	}
	
    @Override
    public void onResumeHandle(HashMap<String,String> hashInfo)
    {
        QSDK.getInstance().onResume(_activity);
    }

    @Override
	public void onPauseHandle(HashMap<String,String> hashInfo)
	{
    	QSDK.getInstance().onPause(_activity);
	}
	
	@Override
	public void onStopHandle(HashMap<String,String> hashInfo)
	{
		QSDK.getInstance().onStop(_activity);
	}
	
	public void onRestart() {
	    QSDK.getInstance().onRestart(_activity);
	}
	
	@Override
    public void onDestroyHandle(HashMap<String, String> hashInfo)
    {
        QSDK.getInstance().onDestroy(_activity);
    }
	/**
	 * Returns true on every path, whether or not QSDK consumed the key, so the back key and all
	 * other keys count as handled.
	 */
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		if(QSDK.getInstance().onKeyDown(_activity, keyCode, event)) {
			return true;
		}
		if(keyCode == KeyEvent.KEYCODE_BACK) {
		    event.getAction();
		}
		return true;
	}  
	
	public void onBackPressed() {
	    QSDK.getInstance().onBackPressed(_activity);
	}

    public void onActivityResultHandle(int requestCode, int resultCode, Intent data,HashMap<String,String> hashInfo)
    {
    	// The language is switched before QSDK sees the result, and only on the first result with
    	// this code.
    	if(!_isInitLanguage && resultCode == 99999999) {
    		initLanguage();
    		_isInitLanguage = true;
    	}
	    // Every activity result, including the one that switched the language, is still forwarded
	    // to QSDK.
	    QSDK.getInstance().onActivityResult(_activity, requestCode, resultCode, data);
    }
    
    public void onNewIntentHandle(Intent intent) {
        QSDK.getInstance().onNewIntent(_activity, intent);
    }
    
    @Override
	public void onRequestPermissionsResultHandle(int requestCode, String permissions[], int[] grantResults){
	    QSDK.getInstance().onRequestPermissionsResult(_activity, requestCode, permissions, grantResults);
	}
    
    public void onConfigurationChanged(Configuration newConfig) {
        QSDK.getInstance().onConfigurationChanged(_activity, newConfig);
    }
    
	@Override
	public String getSDKVersion() {
		return "1.0.3";
	}
}
