/*
 * Fallback channel platform that implements every ChannelPlatformInterface method without
 * contacting any SDK. Its actions are empty, its queries return fixed values or empty strings, and
 * only the channel ID comes from GameApp. It keeps one flag, isLogin, which starts false and is
 * only ever set to false, so isLogined reports false throughout.
 */
package com.dorrolin.shihun.game;

import android.app.Activity;

public class DefaultPlatform implements ChannelPlatformInterface{

	private boolean isLogin = false;

	/**
	 * The activity argument is neither stored nor used.
	 */
	public DefaultPlatform(Activity activity) {
	}

    @Override
    public boolean supportFeature(int featureID) {
        // Only feature 1 is reported as supported; every other ID returns false.
        switch (featureID) {
            case 1:
                return true;
        }
        return false;
    }

    @Override
    public String getPlatformID() {
        return "addefault";
    }

	@Override
	public void postinitializeGame() {
	}

	@Override
	public void loginGameCallback() {
        isLogin = false;
	}

	@Override
	public boolean hasFeedback() { return true; }

	@Override
	public void enterPlatformFeedback() {
	}

	@Override
	public String getPlatformFeedbackName() {
        return "问题反馈";
	}

	@Override
	public boolean hasPlatformForum() { return true; }

	@Override
	public void enterPlatformForum() {
	}

	@Override
	public String getPlatformForumName() {
        return "default text";
	}

	@Override
	public boolean hasPlatformCenter() { return true; }

	@Override
	public void enterPlatformCenter() {
	}

    @Override
    public void enterService(String serviceId, String roleName, String serverName) {

    }

    @Override
	public String getPlatformCenterName() {

        return "default text";
	}

	@Override
	public boolean isLogined() {

        return isLogin;
	}

	@Override
	public String getUserName() {
        return "";
	}

	@Override
	public void login(String membername) {
	}

	@Override
	public void logoutPlatform() {
        isLogin = false;
	}

	@Override
	public void changeAccount() {
	}

	@Override
	public boolean showExitScreen() {
        return false;
	}

	@Override
	public int purchase(String purchaseId, int itemId, String itemName, int itemCount, float itemPrice,int rmb, String itemDes, String itemData, String itemDataSignature, String Ext){
        return 0;
	}

	@Override
	public void showPauseScreen() {
	}

	@Override
	public void release() {
	}

	@Override
	public String getSDKVersion() {
        return "";
	}

    @Override
    public String GetSdkUserName() {
        return "";
    }

    @Override
    public int GetRealNameAge() {
        return 0;
    }

    @Override
    public boolean IsRealName() {
        return false;
    }

    @Override
    public void OpenSdkRealName() {

    }

    public int GetSdkUserType(){
        return 0;
    }

    @Override
    public boolean isGuest() {

        return false;
    }

    @Override
    public void loginQQorWeixin(int type) {

    }

    @Override
    public void guestRegister() {

    }

    @Override
    public String getSessionId() {
        return "";
    }

    @Override
    public String getPlatformHockeyAppID() {
        return "YOUR_HOCKEYAPP_APP_ID";
    }

	@Override
	public String getChannelID() {
		// The only value fetched at run time; it comes from the application object.
		return GameApp.getApp().getChannelId();
	}

	@Override
	public int getPlatformName()
	{
		return 0;
	}

	@Override
	public String getUserID() {
		return "";
	}

	@Override
	public void setValues(String jsonContent) {

	}

	@Override
	public void submitExtendDataToSDK(String roleId, String roleName, int roleLevel, int serverId, String serverName) {

	}




}
