/*
 * Binds the game activity to a channel platform object and passes Android lifecycle, result,
 * intent, permission, key and configuration callbacks to that platform's SDK agent. initializeSDK
 * creates the platform and hands it to the native bridge. Until then m_platform stays null, and
 * each forwarding method checks it, so earlier callbacks reach only the superclass.
 */
package com.brivaria.unicorn;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.dorrolin.shihun.game.GameApp;
import com.dorrolin.shihun.game.GameAppInitType;
import com.dorrolin.shihun.game.JniProxy;

public abstract class GameAppImpl extends GameApp
{
	/**
	 * Null until initializeSDK runs; each callback below tests it before reaching the SDK agent.
	 */
	protected MyPlatform m_platform = null;

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	protected GameAppInitType initializeSDK()
	{
		// The platform is built and stored before JniProxy.initialize receives it, so lifecycle
		// callbacks after this point can forward to it.
		m_platform = new MyPlatform(this);
		JniProxy.initialize(this, m_platform);
		// INIT_DIRECTLY is returned without waiting for an SDK init result.
		return GameAppInitType.INIT_DIRECTLY;
	}

	@Override
	protected void onStart()
	{
		super.onStart();

		if (m_platform != null) m_platform.getSDKAgent().onStartHandle(null);
	}

	@Override
	protected void onRestart()
	{
		super.onRestart();

		if (m_platform != null) m_platform.getSDKAgent().onRestart();
	}

	@Override
	protected void onStop()
	{
		super.onStop();

		if (m_platform != null) m_platform.getSDKAgent().onStopHandle(null);
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		if (m_platform != null) m_platform.getSDKAgent().onResumeHandle(null);
	}

	@Override
	protected void onPause()
	{
		super.onPause();

		if (m_platform != null) m_platform.getSDKAgent().onPauseHandle(null);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		if (m_platform != null) m_platform.getSDKAgent().onDestroyHandle(null);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		if (m_platform != null) m_platform.getSDKAgent().onActivityResultHandle(requestCode, resultCode, data, null);
	}

	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);

		if (m_platform != null) m_platform.getSDKAgent().onNewIntentHandle(intent);
	}

	public void onRequestPermissionsResult(int requestCode, String [] permissions, int[] grantResults)
	{
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		if (m_platform != null) m_platform.getSDKAgent().onRequestPermissionsResultHandle(requestCode, permissions, grantResults);
	}
	
	public boolean onKeyDown(final int keyCode, final KeyEvent event)
	{
		// The SDK agent's reaction is not used; the superclass alone decides whether the key
		// counts as handled.
		if (m_platform != null) m_platform.getSDKAgent().onKeyDown(keyCode, event);
		
		return super.onKeyDown(keyCode, event);
	}

	public void onBackPressed()
	{
		super.onBackPressed();
    	if (m_platform != null) m_platform.getSDKAgent().onBackPressed();
	}
	
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);

		if (m_platform != null) m_platform.getSDKAgent().onConfigurationChanged(newConfig);
	}

	@Override
	protected Class<?> getUpdateResourceClass()
	{
		// Gives the superclass this package's generated resource class.
		return R.class;
	}
}
