/*
 * Maps SDK user-action results onto native calls. A login selection prompt, login success, logout,
 * game exit and real-name verification each trigger their own JniProxy call, login failure is only
 * logged, and unlisted results are ignored.
 */
package com.brivaria.unicorn;

import com.dorrolin.shihun.game.AdjustAgent;
import com.dorrolin.shihun.game.FlurryManager;
import com.dorrolin.shihun.game.GameApp;
import com.dorrolin.shihun.game.JniProxy;
import com.dorrolin.shihun.update.Utils;

import java.util.HashMap;

import fendebex.framework.enumtype.UserActionResultCode;
import fendebex.framework.listener.UserActionListener;
import fendebex.framework.protocol.FendeBexAgent;

class MyUserActionListener extends UserActionListener
{
	@Override
	public void onUserActionResult(UserActionResultCode ret, String msg, HashMap<String, String> info)
	{
		if (ret == UserActionResultCode.kMSDKLoginFailShowSelectQQOrWX)
		{
			JniProxy.onSelectQQOrWeixin();
		}
		else if (ret == UserActionResultCode.kLoginSuccess)
		{
			FlurryManager.LogEvent_Adjust(AdjustAgent.EventTag.REGISTER_WHEN_SDKLOGIN.getTraceName());
			FlurryManager.LogEvent_Adjust(AdjustAgent.EventTag.REGISTER_WHEN_SDKLOGIN_UNIQUE.getTraceName()); /* SDK登陆代表注册 */
			FlurryManager.LogEvent_Adjust(AdjustAgent.EventTag.SDK_LOGIN_SUCCESS.getTraceName());
			// The native side learns of the login before the platform ID is read and logged.
			JniProxy.onLogined(0);
        	String platformID = JniProxy.getPlatformID(); 
        	GameApp.getApp().SendClientLog(0, "sdk|2|"+platformID);
            if(platformID.equals("msdk"))
            {	
               // On the "msdk" platform the result message is passed on as the payment parameter.
               JniProxy.SetPayParam(msg);
            }
		}
		else if (ret == UserActionResultCode.kLoginFail)
		{
			// Only logged with the platform ID; the native side is not told of the failure.
			GameApp.getApp().SendClientLog(0, "sdk|3|"+JniProxy.getPlatformID());
		}
		else if (ret == UserActionResultCode.kLogoutSuccess)
		{
			JniProxy.onLogout();
		}
		else if(ret== UserActionResultCode.kExitGame){
			
			GameApp.getApp().SendClientLog(0, "exit|sdk|"+JniProxy.getPlatformID());
			// Close the current activity if it is not the one the SDK agent holds
	        if(Utils.currentActivity != null && FendeBexAgent.getAgent()._activity != Utils.currentActivity)
	        {
	        	Utils.currentActivity.finish();
	        }
	                
			// Native resources are released before the game activity finishes and System.exit ends
			// the process.
			JniProxy.release();
			GameApp.getApp().finish();
			System.exit(0);
		}
		else if(ret == UserActionResultCode.kRealNameSuccess)
		{
			
			JniProxy.onRealName();
		}


	}
}
