/*
 * Share results from the SDK are received and dropped; onShareResult has an empty body.
 */
package com.brivaria.unicorn;

import java.util.HashMap;

import fendebex.framework.enumtype.ShareResultCode;
import fendebex.framework.listener.ShareResultListener;

class MyShareResultListener extends ShareResultListener
{
	@Override
	public void onShareResult(ShareResultCode ret, String msg, HashMap<String, String> info) {}
}
