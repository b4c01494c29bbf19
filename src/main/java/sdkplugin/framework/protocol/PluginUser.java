/*
 * Passes the framework's user actions on to QSDK. login and switchAccount store the returned token
 * and set _isLogin, and logout clears _isLogin. Each outcome is reported to _listenerUserAct when
 * one is set. getSessionId hands out the token only while logged in. submitExtendDataToSDK maps
 * role and zone data into GameRoleParams, enterPlatformFeedback opens QSDK's customer service, and
 * the other platform entry points do nothing.
 */
package sdkplugin.framework.protocol;

import android.util.Log;

import com.qo.qsdk.QSDK;
import com.qo.qsdk.listener.CustomerResultListener;
import com.qo.qsdk.listener.LoginResultListener;
import com.qo.qsdk.listener.LogoutResultListener;
import com.qo.qsdk.listener.SubmitRoleResultListener;
import com.qo.qsdk.listener.SwitchAccountResultListener;
import com.qo.qsdk.param.GameRoleParams;

import java.util.HashMap;

import fendebex.framework.enumtype.UserActionResultCode;
import fendebex.framework.enumtype.UserFunctionType;
import fendebex.framework.protocol.FendeBexUser;

public final class PluginUser extends FendeBexUser {
	private static final String TAG = "xiaoma";

	public PluginUser() {
		// Fixed user ID and name; no method here changes them.
		_strCurUserID = "xiaoma用户";
		_strCurUserName = "xiaoma用户";
		_channelName = "xiaoma";
	}
	
	@Override
	public void releaseData() {
		super.releaseData();
	}
	
	@Override
	public void login(HashMap<String,String> hashInfo) {
		// loginType is read and compared, but every value, and a null map, leads to the same QSDK
		// login call.
		String type = null;
		if(hashInfo != null)
		{
			type = hashInfo.get("loginType");
		}
		if(null != type)
		{
			if(type.equals("manualLogin"))
			{
			}
			else if(type.equals("moveRoleFailLogin"))
			{
			}
		}

		QSDK.getInstance().login(_activity, new LoginResultListener() {
			@Override
			public void onSuccess(String token) {
				// The QSDK token is stored as the session ID before the listener hears
				// kLoginSuccess.
				_isLogin = true;
				_strSessionID = token;
				if(_listenerUserAct != null)
				{
					_listenerUserAct.onUserActionResult(UserActionResultCode.kLoginSuccess, "", null);
				}
				Log.i(TAG, "#*G II: SDK登录成功 ");				
			}
	
			@Override
			public void onCancel() {
				// a cancelled login brings the login screen up again
				HashMap<String, String> d = new HashMap<String, String>();
				login(d) ;
				Log.i(TAG,"登录取消");
			}
	
			@Override
			public void onError(int code, String msg) {
				if(_listenerUserAct != null)
				{
					_listenerUserAct.onUserActionResult(UserActionResultCode.kLoginFail, msg, null);
				}
				Log.i(TAG, "登录失败：" + code + ",msg:" + msg);
			}
		});
	}
	
	@Override
	public void logout(HashMap<String, String> hashInfo) {
		// _isLogin is cleared and kLogoutSuccess is reported right after the QSDK call is made,
		// without waiting for its result; a QSDK logout error is only logged.
		_isLogin = false;
		QSDK.getInstance().logout(_activity, new LogoutResultListener() {
			
			@Override
			public void onSuccess() {
				Log.i(TAG, "注销成功");
			}
			
			@Override
			public void onError(int code, String msg) {
				Log.i(TAG, "注销失败：" + code + ",msg:" + msg);
			}
		});
		if(null != _listenerUserAct)
		{
			_listenerUserAct.onUserActionResult(UserActionResultCode.kLogoutSuccess, "", null);
		}
	} 

	@Override
	public void switchAccount(HashMap<String, String> hashInfo) {
		QSDK.getInstance().switchAccount(_activity, new SwitchAccountResultListener() {
			
			@Override
			public void onSuccess(String token) {
				// A successful switch stores the new token and is reported as kLoginSuccess, the
				// same as a fresh login.
				_isLogin = true;
				_strSessionID = token;
				if(_listenerUserAct != null)
				{
					_listenerUserAct.onUserActionResult(UserActionResultCode.kLoginSuccess, "", null);
				}
				Log.i(TAG, "切换账号成功");
			}
			
			@Override
			public void onCancel() {
				// A cancelled switch leaves the current login and session as they were.
				Log.i(TAG, "切换账号取消");
			}
			
			@Override
			public void onError(int code, String msg) {
				if(_listenerUserAct != null)
				{
					_listenerUserAct.onUserActionResult(UserActionResultCode.kLoginFail, msg, null);
				}
				Log.i(TAG, "切换账号失败：" + code + ",msg:" + msg);
			}
		});
	}

	@Override
	public String getSessionId() {
		// Returns "" while logged out, even if a token from an earlier login is still stored.
		return _isLogin ? _strSessionID : "";
	}

	@Override
	public int GetSdkUserType() {
		// Both branches return 0; the logged-in branch only adds a log line.
		int userType = 0;
		if(_isLogin){
			Log.i("msc", "GetSdkUserType userType="+userType);
			return userType;
		}
		else {
			return 0;
		}
	}

	@Override
	public void submitExtendDataToSDK(HashMap<String, String> hashInfo) {
		if(hashInfo == null){
			return;
		}
		String roleID;
		String roleName;
		String roleLevel;
		String zoneID;
		String zoneName;
		String str_ExtraData;
		int dataType;
		roleID = hashInfo.get("roleID");
		roleName = hashInfo.get("roleName");
		roleLevel = hashInfo.get("roleLevel");
		zoneID = hashInfo.get("zoneID");
		zoneName = hashInfo.get("zoneName");
		str_ExtraData = hashInfo.get("ExtraData");
		// msgType is required: Integer.parseInt throws when it is missing or not numeric, before
		// anything reaches QSDK.
		dataType = Integer.parseInt(hashInfo.get("msgType"));

		// Stays 0 unless ExtraData is present and non-empty, in which case it must parse as a
		// long.
		Long ExtraData = 0L;
		if (str_ExtraData != null && !str_ExtraData.isEmpty())
			ExtraData = Long.parseLong(str_ExtraData); 

		if(roleID == null){
			roleID = "";
		}

		if(roleName == null){
			roleName = "";
		}

		if(roleLevel == null){
			roleLevel = "";
		}

		if(zoneID == null){
			zoneID = "";
		}

		if(zoneName == null) {
			zoneName = "";
		}

		GameRoleParams params = new GameRoleParams();
		params.setDataType(dataType);
		params.setRoleId(roleID);
		params.setRoleName(roleName);
		params.setRoleLevel(roleLevel);
		// Online time starts at 100 and is kept for every msgType except 11.
		params.setOnlineTime(100L);
		params.setServerId(zoneID);
		params.setServerName(zoneName);
		
		// message type 10 carries the level-up time, 11 the online time
		if(dataType == 10)
		{
			// For example, with ExtraData "3600", msgType 10 sets the level-up time to 3600 and
			// keeps online time at 100, while msgType 11 sets online time to 3600.
			params.setRoleLevelUpTime(ExtraData);
		}
		else if(dataType == 11)
		{
			params.setOnlineTime(ExtraData);
		}
		// The outcome of the report is only logged and is never passed to _listenerUserAct.
		QSDK.getInstance().submitGameRoleInfo(_activity, params, new SubmitRoleResultListener() {
			
			@Override
			public void onSuccess() {
				Log.i(TAG, "上报成功");
			}
			
			@Override
			public void onError(int code, String msg) {
				Log.i(TAG, "上报失败：" + code + ",msg:" + msg);
			}
		});
	}

	@Override
	public void enterPlatformFeedback(HashMap<String, String> hashInfo) {
		QSDK.getInstance().showService(_activity, new CustomerResultListener() {
			
			@Override
			public void onSuccess() {
				Log.i(TAG, "打开客服成功");
			}
			
			@Override
			public void onError(int code, String msg) {
				Log.i(TAG, "打开客服失败：" + code + ",msg:" + msg);
			}
		});
	}

	/**
	 * This method and every entry point after it, up to enterPlatformForum, has an empty body.
	 */
	@Override
	public void showExitScreen(HashMap<String, String> hashInfo) {
	}

	@Override
	public void showPauseScreen(HashMap<String, String> hashInfo) {
	}

	@Override
	public void enterService(HashMap<String, String> hashInfo) {
	}
	
	@Override
	public void enterPlatformCenter(HashMap<String, String> hashInfo) {
	}
	
	@Override
	public void doGuestRegister(HashMap<String, String> hashInfo) {
	}
	
	@Override
	public void openSDKFloatWnd(HashMap<String, String> hashInfo) {
		
	}
	
	@Override
	public void doRealNameRegister(HashMap<String, String> hashInfo) {
	}

	@Override
	public void doAntiAddictionQuery(HashMap<String, String> hashInfo) {
	}
    
	@Override
	public void enterPlatformForum(HashMap<String, String> hashInfo) {
		
	}
	
	@Override
	public boolean isSupportFunction(UserFunctionType funcType) {
		boolean result = false;

			// Only login, guest registration and feedback return true; every other function type
			// falls through to false.
			switch(funcType) {
			case kUserFuncTypeLogIn:
			case kUserFuncTypeGuestRegister:
			case kUserFuncTypeFeedback:
			{
				result = true;
			}
			break;
			default:
			{
				result = false;
			}
			break;
			}

		return result;
	}
	
	@Override
	public String getPluginVersion() {
		return "1.0.3";
	}
}
