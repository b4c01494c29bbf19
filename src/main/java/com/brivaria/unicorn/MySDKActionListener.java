/*
 * Treats SDK initialization as finished whether it succeeded or failed: it logs a tracking event
 * and a client log line, then starts the application. Other results are ignored.
 */
package com.brivaria.unicorn;

import com.dorrolin.shihun.game.AdjustAgent;
import com.dorrolin.shihun.game.FlurryManager;
import com.dorrolin.shihun.game.GameApp;

import java.util.HashMap;

import fendebex.framework.enumtype.SDKActionResultCode;
import fendebex.framework.listener.SDKActionListener;

class MySDKActionListener extends SDKActionListener
{
	@Override
	public void onSDKActionResult(SDKActionResultCode ret, String msg, HashMap<String, String> info)
	{
		if (ret == SDKActionResultCode.kSDKActionInitSuccess || ret == SDKActionResultCode.kSDKActionInitFail)
		{
			FlurryManager.LogEvent_Adjust(AdjustAgent.EventTag.SDK_INIT_FINISH.getTraceName());
			GameApp.getApp().SendClientLog(0, "sdk|1");
			// Also runs on failure, so the game starts without a working SDK.
			GameApp.getApp().initializeApplication();
		}
	}
}
