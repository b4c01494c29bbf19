/*
 * Builds one process-wide FendeBexAgent from user, IAP and share plugins, then initializes it from
 * string resources and the game activity. The other methods forward game requests to that agent's
 * plugins and read per-channel settings through the static activity. The constructor must have run
 * with a non-null activity before any other call: most methods dereference m_agentSDK and
 * gameActivity without checking for null. setValues and submitExtendDataToSDK fill the pay fields
 * that purchase and purchaseWithJsonStrParam later copy into every order, so those two should run
 * first.
 */
package com.brivaria.unicorn;

import android.app.Activity;
import android.util.Log;

import com.dorrolin.shihun.game.AdjustAgent;
import com.dorrolin.shihun.game.ChannelPlatformInterface;
import com.dorrolin.shihun.game.FlurryManager;
import com.dorrolin.shihun.game.JniProxy;

import java.util.HashMap;

import fendebex.framework.enumtype.UserFunctionType;
import fendebex.framework.protocol.FendeBexAgent;

import org.json.JSONException;
import org.json.JSONObject;

import sdkplugin.framework.protocol.PluginAgent;
import sdkplugin.framework.protocol.PluginIAP;
import sdkplugin.framework.protocol.PluginShare;
import sdkplugin.framework.protocol.PluginUser;

/**
 * Abstract base that maps the game's channel calls onto one shared FendeBexAgent. Most calls first
 * ask the user or IAP plugin whether the function is supported, and do nothing or return a default
 * if it is not.
 */
public abstract class ChannelPlatformInterfaceImpl implements
        ChannelPlatformInterface {
    /* 是否由游戏发起切换账号 */
    protected static boolean s_isLogoutByGame = false;

    /**
     * Static, so each new instance overwrites it, and every instance then reads channel resources
     * through the most recently supplied activity.
     */
    protected static Activity gameActivity; /* 游戏activity */

    /**
     * Holds a fallback until initialization succeeds, then the agent's channel name; it serves
     * both as the log tag and as part of Flurry event names such as the login event.
     */
    protected static String TAG = "not_known_sdk";

    /**
     * Sent as "userID" with every order; setValues writes it, and purchase overwrites it for the
     * douy and qiho suffixes, where the value persists into later orders.
     */
    protected String m_userIDForPay = "";
    /**
     * Written only by setValues and sent unchanged as "accessToken" in every order and in the
     * anti-addiction query.
     */
    protected String m_accessTokenForPay = "";
    /**
     * Used only as a fallback, when the payCallbackURL resource is null, empty or "default".
     */
    protected String m_payCallbackURLForPay = "";
    /**
     * Stays empty until submitExtendDataToSDK stores the zone name; purchases send it as
     * "serviceName".
     */
    protected String m_payServerName = "";
    /**
     * Static, so the agent and its listeners are created only once and shared by every instance;
     * later constructions reuse it.
     */
    protected static FendeBexAgent m_agentSDK = null;

    /**
     * Set to true when login, account switch or logout is requested; nothing in this class sets it
     * back to false.
     */
    public static boolean s_isInSDKRun = false; /* 是否SDK功能运行中（挂起、登录、登出等） */

    public boolean m_isInitSDKSuccess = false;

    public FendeBexAgent getSDKAgent(){
        return m_agentSDK;
    }

    public ChannelPlatformInterfaceImpl(Activity act) {
        // Reset first so the flag stays false when no agent exists to answer the exit-screen query
        // below.
        JniProxy.usePlatformExit=false;
        gameActivity = act;

        if (gameActivity != null) {
            // The agent is built and its listeners attached only on the first construction with an
            // activity; initSDK below still runs on every construction that has an activity.
            if (null == m_agentSDK) {
                m_agentSDK = new PluginAgent(new PluginUser(),
                        new PluginIAP(), new PluginShare());
                m_agentSDK.setActionListener(new MySDKActionListener());
                m_agentSDK.getUserPlugin().setActionListener(
                        new MyUserActionListener());
                m_agentSDK.getIAPPlugin().setResultListener(new MyPayResultListener());
                m_agentSDK.getSharePlugin().setResultListener(
                        new MyShareResultListener());
            }
            String mAppName = gameActivity.getString(R.string.app_name);
            String mchId = gameActivity.getString(R.string.channel_id);
            String mchName = gameActivity.getString(R.string.channelid_name);
            String merId = gameActivity.getString(R.string.merchantID);
            String serverId = gameActivity.getString(R.string.serverSeqNum);
            String msdkAppKey = gameActivity.getString(R.string.msdkAppkey);

            // Channel identity read from resources plus fixed pay and float-window entries;
            // initSDK receives the same fixed values again as explicit arguments.
            HashMap<String, String> map = new HashMap<String, String>();

            map.put("channelID", mchId); // 平台channelID
            map.put("channelIDName", mchName);

            map.put("merchantID", merId);
            map.put("serverSeqNum", serverId);
            map.put("payID", "111111");
            map.put("payKey", "111111");
            map.put("floatWndID", "111111");
            map.put("floatWndSecret", "111111");

            map.put("payRsaPublic", "111111");
            map.put("payRsaPrivate", "111111");
            map.put("msdkAppKey", msdkAppKey);

            FlurryManager.LogEvent("Platform_InitSDK");
            FlurryManager.LogEvent_Adjust(AdjustAgent.EventTag.SDK_BEGIN_INIT.getTraceName());

            m_agentSDK.initSDK(mAppName,
                    "111111", "111111", // payid, payKey
                    "111111", "111111", //floatWndID, floatWndSecret
                    gameActivity,
                    true, false, map );


            m_agentSDK.setDebugMode(false);
            // TAG is replaced only after initSDK returns, so log lines written before this point
            // use the fallback tag.
            TAG = m_agentSDK.getChannelName();
            FlurryManager.LogEvent("channel_name_is_" + TAG);
        } else {
            Log.d(TAG, "game activity is null!!");
        }

        // The agent can still be null here only if no construction so far has had an activity, so
        // the exit flag keeps its false value.
        if(m_agentSDK!=null)
        {
            JniProxy.usePlatformExit=m_agentSDK.getUserPlugin().isSupportFunction(UserFunctionType.kUserFuncTypeShowExitScreen);
        }
    }

    /**
     * Stores zoneName for later orders, then passes the role data to the user plugin. For the xmyx
     * suffix, roleName is split on "#_#". For example, "Hero#_#2#_#vip" gives roleName "Hero",
     * msgType "2" and ExtraData "vip", and "Hero#_#2" gives msgType "2" and empty extra data. Any
     * other part count keeps roleName whole, with msgType "0". Because split drops trailing empty
     * strings, "Hero#_#" yields one part and falls into that default case.
     */
    public void submitExtendDataToSDK(String roleId, String roleName,
                                      final String roleLevel, String zoneId, String zoneName) {
        Log.d(TAG, "submitExtendDataToSDK call info, roleId: " + roleId
                + ", roleName: " + roleName + ", roleLevel: " + roleLevel
                + ", zoneId: " + zoneId + ", zoneName" + zoneName);
        m_payServerName = zoneName;
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("roleID", roleId);
        map.put("roleName", roleName);
        map.put("roleLevel", roleLevel);
        map.put("zoneID", zoneId);
        map.put("zoneName", zoneName);

        String platformSuffix = gameActivity.getString(R.string.platform_suffix);
        if(platformSuffix.equals("xmyx")) //一些特殊的定制的角色名称处理,小蚂蚁
        {
            String[] parts=roleName.split("#_#");
            String msg_type="0";
            String extra="";
            if(parts.length==2)
            {
                msg_type=parts[1];
                roleName=parts[0];

            }
            else if(parts.length==3)
            {
                msg_type=parts[1];
                roleName=parts[0];
                extra=parts[2];
            }
            // Overwrites the roleName entry added above with the stripped name.
            map.put("roleName", roleName);
            map.put("msgType", msg_type);
            map.put("ExtraData", extra);  //扩展字段
        }
        // Only the plugin is null-checked here; m_agentSDK and gameActivity must already be set.
        if (m_agentSDK.getUserPlugin() != null) {
            m_agentSDK.getUserPlugin().submitExtendDataToSDK(map);
        }
    }


    /**
     * Reports false whenever login is unsupported, regardless of the plugin's own state.
     */
    @Override
    public boolean isLogined() {

        if (m_agentSDK.getUserPlugin().isSupportFunction(
                UserFunctionType.kUserFuncTypeLogIn)) {
            return m_agentSDK.getUserPlugin().isLogined();
        }
        return false;
    }

    @Override
    public boolean isGuest() {
        if (m_agentSDK.getUserPlugin()
                .isSupportFunction(
                        UserFunctionType.kUserFuncTypeLogIn)) {
            return m_agentSDK.getUserPlugin().isGuest();
        }
        return false;
    }

    /**
     * The login request is gated on login support and marks the SDK as busy. The float-window step
     * below runs for the ucqh and pptv suffixes even when no login was issued.
     */
    @Override
    public void login(String gameOrPlatformLogin) {

        if (m_agentSDK.getUserPlugin().isSupportFunction(UserFunctionType.kUserFuncTypeLogIn)) {
            s_isInSDKRun = true;
            FlurryManager.LogEvent("Platform_login_" + TAG);
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("loginType", gameOrPlatformLogin);

            m_agentSDK.getUserPlugin().login(map);
        }

        String platformSuffix = gameActivity.getString(R.string.platform_suffix);
        if(platformSuffix.equals("ucqh")||platformSuffix.equals("pptv")) //登录了开启浮窗
        {
            m_agentSDK.getUserPlugin().openSDKFloatWnd(null);
        }
    }

    /**
     * Sends the login request without any support check and without setting s_isInSDKRun; index 1
     * selects "qq", and any other value, such as 0, 2 or -1, selects "weixin".
     */
    @Override
    public void loginQQorWeixin(int index) {
        //1对应qq，其他对应weixin
        HashMap<String, String> map = new HashMap<String, String>();
        if(1 == index)
        {
            map.put("loginType", "qq");
        }
        else
        {
            map.put("loginType", "weixin");
        }
        m_agentSDK.getUserPlugin().login(map);
    }

    @Override
    public void changeAccount() {

        if (m_agentSDK.getUserPlugin().isSupportFunction(UserFunctionType.kUserFuncTypeLogIn)) {
            s_isInSDKRun = true;
            // Records that this switch came from the game, as opposed to one started from the
            // SDK's own interface.
            s_isLogoutByGame = true;
            m_agentSDK.getUserPlugin().switchAccount(null);
        }
    }

    @Override
    public void logoutPlatform() {
        if (m_agentSDK.getUserPlugin().isSupportFunction(UserFunctionType.kUserFuncTypeLogIn)) {
            s_isInSDKRun = true;
            m_agentSDK.getUserPlugin().logout(null);
        }
    }

    /**
     * Always returns 0, whether or not an order is sent. The callback URL comes from the resource,
     * or from setValues when the resource is empty or "default". For dwyy, youk, lnvn, oppo, qiho
     * and papa, a roleName such as "Hero--u1--cb" with three or more "--" parts becomes "Hero",
     * and "cb" overrides the URL. For douy, "Hero--u1" becomes "Hero" and sets the user ID to
     * "u1". qiho runs both blocks, but the first has already cut roleName to "Hero", so the second
     * finds one part and leaves the user ID unchanged.
     */
    @Override
    public int purchase(String orderId, int productIndex, String name,
                        int count, float amount, int serverId, String enhanceData,
                        String roleName, String enhanceInfo, String productID) {

        if(m_agentSDK.getIAPPlugin().isSupportFunction())
        {
            //本地未配置回调地址时，使用setValues传入的地址
            String payCallbackURL = gameActivity.getString(R.string.payCallbackURL);
            if (null == payCallbackURL || payCallbackURL.equals("") || payCallbackURL.equals("default")) {
                payCallbackURL = m_payCallbackURLForPay;
            }

            String platformSuffix = gameActivity.getString(R.string.platform_suffix);
            if(platformSuffix.equals("dwyy")||platformSuffix.equals("youk")||platformSuffix.equals("lnvn")||platformSuffix.equals("oppo")||platformSuffix.equals("qiho")||platformSuffix.equals("papa")) //roleName后面跟着回调地址
            {
                String[] parts=roleName.split("--");
                if(parts.length>=3)
                {
                    roleName=parts[0];
                    payCallbackURL=parts[2];
                }
            }
            if(platformSuffix.equals("douy")||platformSuffix.equals("qiho")) //有些渠道roleName后面跟着userId需要去掉userId
            {
                String[] parts=roleName.split("--");
                if(parts.length>=2)
                {
                    roleName=parts[0];
                    m_userIDForPay=parts[1];
                }
            }
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("orderNo", orderId);
            // Numeric arguments become strings here, for example an amount of 6.0f becomes "6.0".
            // enhanceData goes out as payType, enhanceInfo as roleID and productID as rate, while
            // roleLevel is always "0".
            map.put("itemId", String.valueOf(productIndex));
            map.put("itemName", name);
            map.put("itemNum", String.valueOf(count));
            map.put("price", String.valueOf(amount));
            map.put("serviceID", String.valueOf(serverId));
            map.put("serviceName", m_payServerName);
            map.put("payType", enhanceData);
            map.put("roleLevel", "0");
            map.put("roleName", roleName);
            map.put("roleID", enhanceInfo);
            map.put("rate", productID);
            map.put("userID", m_userIDForPay);
            map.put("accessToken", m_accessTokenForPay);
            map.put("payCallbackURL", payCallbackURL);
            map.put("appName", gameActivity.getString(R.string.app_name));
            m_agentSDK.getIAPPlugin().payForProduct(map);

        }
        return 0;
    }

    /**
     * JSON form of purchase that always returns 0. All eleven keys read below must be present:
     * JSONObject.getString throws JSONException for a missing key, and the catch then only prints
     * the trace, so no order is sent. Unlike purchase, it takes roleLevel from the input and does
     * not split roleName for any channel suffix.
     */
    public int purchaseWithJsonStrParam(String param) {
        if(m_agentSDK.getIAPPlugin().isSupportFunction()) {
            try {
                JSONObject json = new JSONObject(param);
                String orderNo = json.getString("orderNo");
                String itemId = json.getString("itemId");
                String itemName = json.getString("itemName");
                String itemNum = json.getString("itemNum");
                String price = json.getString("price");
                String serviceID = json.getString("serviceID");
                String payType = json.getString("payType");
                String roleName = json.getString("roleName");
                String roleID = json.getString("roleID");
                String rate = json.getString("rate");
                String roleLevel = json.getString("roleLevel");

                if (null == orderNo) {
                    orderNo = "";
                }
                if (null == itemId) {
                    itemId = "";
                }
                if (null == itemName) {
                    itemName = "";
                }
                if (null == itemNum) {
                    itemNum = "";
                }
                if (null == price) {
                    price = "";
                }
                if (null == serviceID) {
                    serviceID = "";
                }
                if (null == payType) {
                    payType = "";
                }
                if (null == roleName) {
                    roleName = "";
                }
                if (null == roleID) {
                    roleID = "";
                }
                if (null == rate) {
                    rate = "";
                }
                if (null == roleLevel) {
                    roleLevel = "";
                }

                // Same callback-URL rule as purchase: the resource wins unless it is null, empty
                // or "default".
                String payCallbackURL = gameActivity.getString(R.string.payCallbackURL);
                if (null == payCallbackURL || payCallbackURL.equals("") || payCallbackURL.equals("default")) {
                    payCallbackURL = m_payCallbackURLForPay;
                }

                HashMap<String, String> map = new HashMap<String, String>();
                map.put("orderNo", orderNo);
                map.put("itemId", itemId);
                map.put("itemName", itemName);
                map.put("itemNum", itemNum);
                map.put("price", price);
                map.put("serviceID", serviceID);
                map.put("serviceName", m_payServerName);
                map.put("payType", payType);
                map.put("roleName", roleName);
                map.put("roleID", roleID);
                map.put("rate", rate);
                map.put("roleLevel", roleLevel);
                map.put("userID", m_userIDForPay);
                map.put("accessToken", m_accessTokenForPay);
                map.put("payCallbackURL", payCallbackURL);
                map.put("appName", gameActivity.getString(R.string.app_name));
                m_agentSDK.getIAPPlugin().payForProduct(map);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /***
     * 获取登录用户sessionId
     *
     */
    @Override
    public String getSessionId() {
        // Returns an empty string, not null, when login is unsupported; getUserName and getUserID
        // follow the same pattern.
        String sessionId = "";
        if (m_agentSDK.getUserPlugin().isSupportFunction(
                UserFunctionType.kUserFuncTypeLogIn)) {
            sessionId = m_agentSDK.getUserPlugin().getSessionId();
        }
        return sessionId;
    }

	
	/* 游客注册  */
    @Override
    public void guestRegister(){
        // Gated on guest-register support rather than login support.
        if (m_agentSDK.getUserPlugin()
                .isSupportFunction(
                        UserFunctionType.kUserFuncTypeGuestRegister)) {
            m_agentSDK.getUserPlugin().doGuestRegister(null);
        }
    }


    @Override
    public String getUserName() {
        String userName = "";
        if (m_agentSDK.getUserPlugin()
                .isSupportFunction(
                        UserFunctionType.kUserFuncTypeLogIn)) {
            userName = m_agentSDK.getUserPlugin().getUserName();
        }
        return userName;
    }

    @Override
    public String getUserID() {
        String userID = "";
        if (m_agentSDK.getUserPlugin()
                .isSupportFunction(
                        UserFunctionType.kUserFuncTypeLogIn)) {
            userID = m_agentSDK.getUserPlugin().getUserID();
        }

        return userID;
    }

    /***
     * 是否有平台中心
     *
     */
    @Override
    public boolean hasPlatformCenter() {
        // The has* queries only report plugin support, while the get*Name methods below read
        // display labels from resources whether or not the feature is supported.
        return m_agentSDK.getUserPlugin().isSupportFunction(UserFunctionType.kUserFuncTypeEnterPlatformCenter);
    }

    /***
     * 是否有论坛
     *
     */
    @Override
    public boolean hasPlatformForum() {
        return m_agentSDK.getUserPlugin().isSupportFunction(UserFunctionType.kUserFuncTypeEnterForum);
    }

    /***
     * 是否有意见反馈
     *
     */
    @Override
    public boolean hasFeedback() {
        return m_agentSDK.getUserPlugin().isSupportFunction(UserFunctionType.kUserFuncTypeFeedback);
    }

    @Override
    public String getPlatformCenterName() {
        return gameActivity.getString(R.string.enterUserCenter);
    }

    @Override
    public String getPlatformForumName() {
        return gameActivity.getString(R.string.enterBBS);
    }

    @Override
    public String getPlatformFeedbackName() {
        return gameActivity.getString(R.string.enterFeedback);
    }

    @Override
    public void enterPlatformCenter() {
        if (m_agentSDK.getUserPlugin().isSupportFunction(UserFunctionType.kUserFuncTypeEnterPlatformCenter)) {
            m_agentSDK.getUserPlugin().enterPlatformCenter(null);
        }
    }

    @Override
    public void enterPlatformForum() {
        if (m_agentSDK.getUserPlugin().isSupportFunction(UserFunctionType.kUserFuncTypeEnterForum)) {
            m_agentSDK.getUserPlugin().enterPlatformForum(null);
        }
    }

    @Override
    public void enterPlatformFeedback() {
        if (m_agentSDK.getUserPlugin().isSupportFunction(UserFunctionType.kUserFuncTypeFeedback)) {
            m_agentSDK.getUserPlugin().enterPlatformFeedback(null);
        }
    }

    @Override
    public String getPlatformID() {
        // Without an activity these getters return fixed literals: "aaaa" here, "0" for the
        // channel ID and 0 for the platform index.
        if (gameActivity != null) {
            return gameActivity.getString(R.string.platform_suffix);
        }

        return "aaaa";
    }

    @Override
    public String getChannelID() {
        if (gameActivity != null) {
            return gameActivity.getString(R.string.channel_id);
        }
        return "0";
    }

    @Override
    public void release(){
        // Releases the agent but keeps the static reference, so a later constructor call reuses
        // the released agent instead of building a new one.
        m_agentSDK.release();
    }

    @Override
    public int getPlatformName() {
        if (gameActivity != null) {
            String platformName = gameActivity.getString(R.string.platform_typeindex);
            // Integer.valueOf throws NumberFormatException unless the platform_typeindex resource
            // is a plain integer; the result is unboxed to int.
            return Integer.valueOf(platformName);
        }
        return 0;
    }

    @Override
    public String getSDKVersion() {
        return m_agentSDK.getSDKVersion();
    }

    /* 当第三方android平台需要接收角色的详细信息时候，一定要提前给SDK提供 */
    @Override
    public void submitExtendDataToSDK(String roleID, String roleName,
                                      int roleLevel, int serverID, String serverName) {
        // Converts the numbers with String.valueOf, so level 12 and server 3 arrive as "12" and
        // "3".
        submitExtendDataToSDK(roleID, roleName, String.valueOf(roleLevel),
                String.valueOf(serverID), serverName);

    }

    @Override
    public void showPauseScreen() {
        if (m_agentSDK.getUserPlugin().isSupportFunction(UserFunctionType.kUserFuncTypeShowPauseScreen)) {
            m_agentSDK.getUserPlugin().showPauseScreen(null);
        }
    }

    /**
     * 显示退出界面,该界面根据不同channel有不同的表现
     *
     * @return 始终返回false
     */
    @Override
    public boolean showExitScreen() {
        // Both branches return false, so callers cannot tell from the result whether an exit
        // screen was shown.
        if (m_agentSDK.getUserPlugin().isSupportFunction(UserFunctionType.kUserFuncTypeShowExitScreen)) {
            m_agentSDK.getUserPlugin().showExitScreen(null);
            return false;
        } else {
            return false;
        }
    }

    @Override
    public void enterService(String serverName, String roleID, String roleName) {
        if (m_agentSDK.getUserPlugin().isSupportFunction(UserFunctionType.kUserFuncTypeEnterService)) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("serviceName", serverName);
            map.put("roleID", roleID);
            map.put("roleName", roleName);
            m_agentSDK.getUserPlugin().enterService(map);
        }
    }

    @Override
    public void loginGameCallback() {
    }

    @Override
    public void setValues(String value) {
        // Only keys present in the JSON overwrite the stored values. For example, {"userId":"u1"}
        // changes only the user ID and keeps the earlier token and callback URL. Malformed JSON
        // changes nothing, yet the anti-addiction query below still runs with whatever values were
        // stored before.
        JSONObject js = null;
        try {
            js = new JSONObject(value);
            if (js.has("userId")) {
                m_userIDForPay = js.getString("userId");
                Log.d(TAG, "setValues: userID: " + m_userIDForPay);
            }
            if (js.has("accessToken")) {
                m_accessTokenForPay = js.getString("accessToken");
                Log.d(TAG, "setValues: accessToken set");
            }
            if (js.has("callbackURL")) {
                m_payCallbackURLForPay = js.getString("callbackURL");
                Log.d(TAG, "setValues: callbackURL: " + m_payCallbackURLForPay);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs outside the try block, so it runs whether or not parsing succeeded.
        if (m_agentSDK.getUserPlugin().isSupportFunction(UserFunctionType.kUserFuncTypeAntiAddictionQuery)) {
            HashMap<String, String> tempPara = new HashMap<String, String>();
            tempPara.put("userid", m_userIDForPay);
            tempPara.put("accesstoken", m_accessTokenForPay);

            m_agentSDK.getUserPlugin().doAntiAddictionQuery(tempPara);
        }
    }

    /**
     * 获取SDK用户类型（多账号）
     */
    @Override
    public int GetSdkUserType(){
        int sdkUserType = 0;
        if(m_agentSDK != null && m_agentSDK.getUserPlugin() != null && m_agentSDK.getUserPlugin().isSupportFunction(UserFunctionType.kUserFuncTypeLogIn)){
            sdkUserType = m_agentSDK.getUserPlugin().GetSdkUserType();
        }
        return sdkUserType;
    }

    /**
     * 是否已实名认证
     * @return 不支持实名认证功能时返回false
     */
    @Override
    public boolean IsRealName(){
        boolean isRealnameSign = false;
        // Real-name status and age are both gated on the kUserFuncTypeIsRealName capability.
        if(m_agentSDK != null && m_agentSDK.getUserPlugin() != null && m_agentSDK.getUserPlugin().isSupportFunction(UserFunctionType.kUserFuncTypeIsRealName)){
            isRealnameSign = m_agentSDK.getUserPlugin().IsRealName();
        }
        return isRealnameSign;
    }

    /**
     * 获取实名认证年龄
     * @return -1, 表示不用该功能
     */
    @Override
    public int GetRealNameAge(){
        // -1 means the real-name feature is unsupported or no agent exists yet, which keeps it
        // distinct from any age the plugin reports.
        int realnameAge = -1;
        if(m_agentSDK != null && m_agentSDK.getUserPlugin() != null && m_agentSDK.getUserPlugin().isSupportFunction(UserFunctionType.kUserFuncTypeIsRealName)){
            realnameAge = m_agentSDK.getUserPlugin().GetRealNameAge();
        }
        return realnameAge;
    }

    /**
     * 开启实名认证
     */
    @Override
    public void OpenSdkRealName(){
        // Opens the SDK's real-name screen only when the agent reports the real-name capability;
        // otherwise it does nothing.
        if(m_agentSDK != null && m_agentSDK.getUserPlugin() != null && m_agentSDK.getUserPlugin().isSupportFunction(UserFunctionType.kUserFuncTypeIsRealName)){
            m_agentSDK.getUserPlugin().OpenSdkRealName();
        }
    }

    /**
     * 获取SDK用户名称
     */
    @Override
    public String GetSdkUserName(){
        // Reads the name through getSdkUserName, a different plugin call from the one getUserName
        // uses.
        String sdkUserName = "";
        if(m_agentSDK != null && m_agentSDK.getUserPlugin() != null && m_agentSDK.getUserPlugin().isSupportFunction(UserFunctionType.kUserFuncTypeLogIn)){
            sdkUserName = m_agentSDK.getUserPlugin().getSdkUserName();
        }
        return sdkUserName;
    }
}
