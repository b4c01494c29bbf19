/*
 * Channel platform whose app-ID getter returns an empty string, whose post-initialization hook
 * does nothing, and which supports only feature type 1.
 */
package com.brivaria.unicorn;

import android.app.Activity;

public class MyPlatform extends ChannelPlatformInterfaceImpl
{
	public MyPlatform(Activity act)
	{
		super(act);
	}

	public String getPlatformHockeyAppID()
	{
		return "";
	}

	public void postinitializeGame()
	{
	}

	public boolean supportFeature(int featureType)
	{
		if (featureType == 1)
		{
			return true;
		} else {
			return false;
		}
	}
}
