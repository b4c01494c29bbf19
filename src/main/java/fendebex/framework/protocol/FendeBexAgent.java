/*
 * Holds a single process-wide hub that owns the user, in-app purchase and share plugins, stores
 * the app and channel settings they need, and passes lifecycle and key events to SDK-specific
 * subclasses. Each constructor records the new instance in a static field, so getAgent returns
 * whichever agent was built most recently. initSDK copies the core identifiers and the Activity
 * into public fields, hands the Activity and screen flags to all three plugins, then reads
 * optional extras from a string map and replaces missing or empty values with fixed defaults.
 * release and setDebugMode reach each plugin only when its reference is non-null. The four
 * abstract lifecycle hooks and the two SDK type and version methods must be supplied by a
 * subclass; the other hooks do nothing by default.
 */
package fendebex.framework.protocol;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import java.util.HashMap;

import fendebex.framework.enumtype.AgentFuncType;
import fendebex.framework.listener.SDKActionListener;

/**
 * 项目中总的SDK管理器代理类， 分担其他的插件管理，有如下的插件分担
 * （1）用户 （2）内购 （3）分享
 */
public abstract class FendeBexAgent {
    //项目中所有的插件列表
    protected FendeBexUser _pUser = null;		// 用户插件类
    /**
     * In the code shown, the three plugin references are set only by the three-argument
     * constructor, and they stay null after the no-argument one.
     */
    protected OnlySDKIAP _pIAP = null;		    // 内购插件类
    protected FendeBexShare _pShare = null;	// 分享插件类

    /**
     * Kept here and pushed into every plugin present when setDebugMode runs; a plugin attached
     * later does not receive the value.
     */
    protected boolean _isDebugMode = false; // 是否调试模式

    //设置中用到的参数
    protected String _channelName = "not known channel";
    /**
     * Only stored and returned by the accessor pair below; nothing in this class calls it.
     */
    protected SDKActionListener _listenerSDKAct = null;

    //各个渠道SDK中需要到的具体参数字段，其实就是程序中的参数字段，  baseParams
    public String _strAppName = "1";    // 程序名称
    /**
     * initSDK assigns these five identifiers straight from its arguments with no null or empty
     * fallback, so a null argument stays null.
     */
    public String _strAppID = "1";  // 程序ID标识
    public String _strAppKey = "1"; // 程序通话密钥
    public String _strAppSecret = "1";    // 程序通话密钥
    public String _strPrivateKey = "1";    // 数据加密密钥

    // 支付结果验证
    public String _strPayID = "1";  // 支付结果验证
    /**
     * Replaced by initSDK from the userInfo map; a null or empty entry falls back to "1".
     */
    public String _strPayKey = "1"; // 支付结果验证
    public String _strFloatWndID = "1";  // 右侧中部的悬浮窗
    public String _strFloatWndSecret = "1"; // 右侧中部的悬浮窗
    public String _strPayRsaPublic = "1"; // SDK签名参数
    public String _strPayRsaPrivate = "1"; // SDK签名参数

    //保存一份Activity，保证Activity在有效生命周期内的使用
    public Activity _activity = null;

    /**
     * Copies of the flags given to initSDK, which also passes them to every plugin's
     * setDefaultData.
     */
    protected boolean _isLandScape = true;
    protected boolean _isBgTransparent = false;

    /**
     * Overwritten by every constructor, so it is null until the first agent is built, and after
     * that it always refers to the latest one.
     */
    protected static FendeBexAgent _agent;   // 用户接口，方便调用

    // dev extrInfos
    public String _strChannelID = "1";
    /**
     * Unlike the other extras, a missing channel name falls back to "default" rather than "1".
     */
    public String _strChannelIDName = "default";
    public String _strMerchantID = "1";
    public String _strServerSeqNum = "1";

    /**
     * Only a null value is replaced, with ""; an empty URL is kept as given, so this field is
     * never "1" by default.
     */
    public String _strSDKURL = "";
    public String _strCPID = "1";
    public String _strGameID = "1";
    public String _strPushKey = "1";

    public String _strqqAppId = "1";
    public String _strqqAppKey = "1";

    public String _strwxAppId = "1";
    public String _strwxAppKey = "1";

    public String _strmsdkAppkey = "1";

    // 游戏当前使用的语种， 默认中文简体
    public String _strCurLanguage = _c_lang_Chinese_Simple;


    //文档中定义用到的key和宏
    public static final String _agentkey_Language = "language";
    public static final String _agentkey_permission = "permission";

    // 扩展定义的参数数据
    public static final String _agentkey_channelID = "channelID";
    /**
     * These strings are the keys initSDK reads from its userInfo map; a key absent from the map
     * yields null there and then the field default.
     */
    public static final String _agentkey_channelIDName = "channelIDName";
    public static final String _agentkey_merchantID = "merchantID";
    public static final String _agentkey_serverSeqNum = "serverSeqNum";

    public static final String _agentkey_sdkURL = "sdkURL";
    public static final String _agentkey_cpID = "cpID";
    public static final String _agentkey_gameID = "gameID";
    public static final String _agentkey_pushKey = "pushKey";


    public static final String _agentkey_qqAppId = "qqAppId";
    public static final String _agentkey_qqAppKey = "qqAppKey";

    public static final String _agentkey_wxAppId = "wxAppId";
    public static final String _agentkey_wxAppKey = "wxAppKey";

    public static final String _agentkey_msdkAppKey = "msdkAppKey";

    public static final String _agentkey_payID = "payID";
    public static final String _agentkey_payKey = "payKey";
    public static final String _agentkey_floatWndID = "floatWndID";
    public static final String _agentkey_floatWndSecret = "floatWndSecret";
    public static final String _agentkey_payRsaPublic = "payRsaPublic";
    public static final String _agentkey_payRsaPrivate = "payRsaPrivate";

    // SDK支持的语种
    public static final String _c_lang_English = "English";
    /**
     * Together these form the full set that setLanguage accepts; it compares them with equals, so
     * case and spelling must match exactly.
     */
    public static final String _c_lang_German = "German";
    public static final String _c_lang_Portuguese = "Portuguese";

    public static final String _c_lang_French = "French";
    public static final String _c_lang_Spanish = "Spanish";
    public static final String _c_lang_Italian = "Italian";
    public static final String _c_lang_Russian = "Russian";
    public static final String _c_lang_Turkish = "Turkish";
    public static final String _c_lang_Thai = "Thai";
    public static final String _c_lang_Chinese_Simple = "Chinese_Simple";
    public static final String _c_lang_Chinese_Tradition = "Chinese_Tradition";
    public static final String _c_lang_Japanese = "Japanese";
    public static final String _c_lang_Korean = "Korean";


    /**
     * Leaves all three plugin references null, so release and setDebugMode skip them.
     */
    public FendeBexAgent(){
        _agent = this;
    }
    /**
     * The arguments are stored as given, without copying or null checks.
     */
    public FendeBexAgent(FendeBexUser userSdk, OnlySDKIAP iapSdk, FendeBexShare shareSDK) {
        _pUser = userSdk;
        _pIAP = iapSdk;
        _pShare = shareSDK;

        _agent = this;
    }

    //释放数据
    public void release() {
        // Each plugin is released independently, and a null one is skipped, so a partially built
        // agent can still be released.
        if (_pUser != null) {
            _pUser.releaseData();
        }
        if (_pIAP != null) {
            _pIAP.releaseData();
        }
        if (_pShare != null) {
            _pShare.releaseData();
        }
    }

    //获取 Agent
    public final static FendeBexAgent getAgent() {
        // Returns null if no agent has been constructed yet.
        return _agent;
    }

    //初始化SDK
    public void initSDK(String strAppName, String strAppID, String strAppKey, String strAppSecret, String strPrivateKey, Activity activity, boolean isLandScape, boolean isBgTransparent, HashMap<String, String> userInfo) {
        // The argument values are stored first, so the plugins and the later code see the new
        // Activity and identifiers.
        _strAppName = strAppName;
        _strAppID = strAppID;
        _strAppKey = strAppKey;
        _strAppSecret = strAppSecret;
        _strPrivateKey = strPrivateKey;

        // 保存一份_activity
        _activity = activity;

        // 设置横屏竖屏 模式
        _isLandScape = isLandScape;

        //游戏背景使用全透明背景
        _isBgTransparent = isBgTransparent;

        // initSDK calls all three plugins without null checks, so it needs an agent built with the
        // three-argument constructor and non-null plugins.
        _pUser.setDefaultData(activity, isLandScape, isBgTransparent);
        _pIAP.setDefaultData(activity, isLandScape, isBgTransparent);
        _pShare.setDefaultData(activity, isLandScape, isBgTransparent);

        // When userInfo is null, every extra keeps its current value; when a key is missing, get
        // returns null and the checks below then restore the default.
        if(userInfo != null) {
            _strChannelID = userInfo.get(_agentkey_channelID);
            _strChannelIDName = userInfo.get(_agentkey_channelIDName);
            _strMerchantID = userInfo.get(_agentkey_merchantID);
            _strServerSeqNum = userInfo.get(_agentkey_serverSeqNum);

            _strSDKURL = userInfo.get(_agentkey_sdkURL);
            _strPayID = userInfo.get(_agentkey_payID);
            _strPayKey = userInfo.get(_agentkey_payKey);

            _strFloatWndID = userInfo.get(_agentkey_floatWndID);
            _strFloatWndSecret = userInfo.get(_agentkey_floatWndSecret);
            _strPayRsaPublic = userInfo.get(_agentkey_payRsaPublic);

            _strPayRsaPrivate = userInfo.get(_agentkey_payRsaPrivate);

            _strCPID = userInfo.get(_agentkey_cpID);
            _strGameID = userInfo.get(_agentkey_gameID);
            _strPushKey = userInfo.get(_agentkey_pushKey);

            _strqqAppId = userInfo.get(_agentkey_qqAppId);
            _strqqAppKey = userInfo.get(_agentkey_qqAppKey);

            _strwxAppId = userInfo.get(_agentkey_wxAppId);
            _strwxAppKey = userInfo.get(_agentkey_wxAppKey);

            _strmsdkAppkey = userInfo.get(_agentkey_msdkAppKey);
        }

        // Each extra that is null or empty is normalised so later readers never see null; for
        // example, a channelID of "" becomes "1", and channelID "42" is kept.
        if(_strChannelID == null || _strChannelID .equals("")) {
            _strChannelID = "1";
        }
        if(_strChannelIDName == null || _strChannelIDName .equals("")) {
            _strChannelIDName = "default";
        }
        if(_strMerchantID == null || _strMerchantID .equals("")) {
            _strMerchantID = "1";
        }
        if(_strServerSeqNum == null || _strServerSeqNum .equals("")) {
            _strServerSeqNum = "1";
        }
        // The URL check accepts an empty string, so only null is replaced here.
        if(_strSDKURL == null) {
            _strSDKURL = "";
        }
        if(_strPayID == null || _strPayID .equals("")) {
            _strPayID = "1";
        }
        if(_strPayKey == null || _strPayKey .equals("")) {
            _strPayKey = "1";
        }

        if(_strFloatWndID == null || _strFloatWndID .equals("")) {
            _strFloatWndID = "1";
        }
        if(_strFloatWndSecret == null || _strFloatWndSecret .equals("")) {
            _strFloatWndSecret = "1";
        }
        if(_strPayRsaPublic == null || _strPayRsaPublic .equals("")) {
            _strPayRsaPublic = "1";
        }
        if(_strPayRsaPrivate == null || _strPayRsaPrivate .equals("")) {
            _strPayRsaPrivate = "1";
        }

        if(_strCPID == null || _strCPID .equals("")) {
            _strCPID = "1";
        }
        if(_strGameID == null || _strGameID .equals("")) {
            _strGameID = "1";
        }
        if(_strPushKey == null || _strPushKey .equals("")) {
            _strPushKey = "1";
        }
        if(_strqqAppId == null || _strqqAppId .equals("")) {
            _strqqAppId = "1";
        }
        if(_strqqAppKey == null || _strqqAppKey .equals("")) {
            _strqqAppKey = "1";
        }
        if(_strwxAppId == null || _strwxAppId .equals("")) {
            _strwxAppId = "1";
        }
        if(_strwxAppKey == null || _strwxAppKey .equals("")) {
            _strwxAppKey = "1";
        }
        if(_strmsdkAppkey == null || _strmsdkAppkey .equals("")) {
            _strmsdkAppkey = "1";
        }
    }

    /**
     * 设置语言，语言必须是上面定义的 _c_lang_ 语种之一，否则使用中文简体
     */
    public void setLanguage(HashMap<String, String> data) {
        if (data != null) {
            // If the map lacks the language key, get returns null and the checks below reset the
            // language to Chinese_Simple, even if another language was set before; a null map
            // keeps the earlier value and checks it again.
            _strCurLanguage = data.get(_agentkey_Language);
        }
        // 如果数据为空，必须设定为中文简体
        if (_strCurLanguage == null || _strCurLanguage.equals("")) {
            _strCurLanguage = _c_lang_Chinese_Simple;
        }

        // Any value outside the supported list becomes Chinese_Simple; for example, "english"
        // fails every case-sensitive equals and is replaced, while "English" is kept.
        if (!_strCurLanguage.equals(_c_lang_English)
            && !_strCurLanguage.equals(_c_lang_German)
            && !_strCurLanguage.equals(_c_lang_Portuguese)
            && !_strCurLanguage.equals(_c_lang_French)
            && !_strCurLanguage.equals(_c_lang_Spanish)
            && !_strCurLanguage.equals(_c_lang_Italian)
            && !_strCurLanguage.equals(_c_lang_Russian)
            && !_strCurLanguage.equals(_c_lang_Turkish)
            && !_strCurLanguage.equals(_c_lang_Thai)
            && !_strCurLanguage.equals(_c_lang_Chinese_Simple)
            && !_strCurLanguage.equals(_c_lang_Chinese_Tradition)
            && !_strCurLanguage.equals(_c_lang_Japanese)
            && !_strCurLanguage.equals(_c_lang_Korean)
            ) {
            _strCurLanguage = _c_lang_Chinese_Simple;
        }
    }

    //获取当前渠道名称
    public final String getChannelName() {
        // Returns "not known channel" unless a subclass assigns _channelName, since nothing in
        // this class writes it.
        return _channelName;
    }

    //设置SDK是否为调试模式
    public void setDebugMode(boolean debug) {
        // The new flag is stored first, then sent to each non-null plugin in turn: user, IAP, then
        // share.
        _isDebugMode = debug;

        if (_pUser != null) {
            _pUser.setDebugMode(_isDebugMode);
        }
        if (_pIAP != null) {
            _pIAP.setDebugMode(_isDebugMode);
        }
        if (_pShare != null) {
            _pShare.setDebugMode(_isDebugMode);
        }
    }

    //设置所有下属插件的监听器
    public final void setActionListener(SDKActionListener listener) {
        // Only stores the listener on the agent; the plugins' own listeners are set through their
        // own setters and are not changed here.
        _listenerSDKAct = listener;
    }

    //获取当前管理器所拥有的监听器
    public final SDKActionListener getActionListener() {
        return _listenerSDKAct;
    }

    public final FendeBexUser getUserPlugin() {
        return _pUser;
    }

    public final OnlySDKIAP getIAPPlugin() {
        return _pIAP;
    }

    public final FendeBexShare getSharePlugin() {
        return _pShare;
    }

    //根据类型返回SDK的值
    abstract public int getSDKType();	//获取SDK类型

    abstract public String getSDKVersion();	//获取SDK配置版本号

    /**
     * By default every user counts as not a first-time player, and userInfo is ignored.
     */
    public boolean isFirstPlay(HashMap<String, String> userInfo) {return false;}    // 判断是否是首次登录

    public void initializeGameForSDK(){};    //判断是否需要预加载

    // 判断当前SDK是否支持参数中的项目
    public boolean isSupportFunction(AgentFuncType type) {return false;}

    //---------添加的管理器相关管理器-------------------------------
    public void onConfigurationChanged(Configuration newConfig) {
    }

    /**
     * This hook and the other non-abstract hooks below do nothing unless a subclass overrides
     * them; the pause, resume, start and stop handlers are abstract and must be written for each
     * SDK.
     */
    public void onBackPressed(){}

    public void onStopBeforeSuperHandle(HashMap<String, String> userInfo){}

    public void onActivityResultHandle(int requestCode, int resultCode, Intent data, HashMap<String, String> userInfo){}
    public void onConfigurationChangedHandle(Configuration newConfig, HashMap<String, String> userInfo){}
    public abstract  void onPauseHandle(HashMap<String, String> userInfo);
    public abstract void onResumeHandle(HashMap<String, String> userInfo);
    public void onDestroyHandle(HashMap<String, String> userInfo){}

    public void onWindowFocusChangedHandle(boolean hasFocus, HashMap<String, String> userInfo){}
    public void onBackPressedHandle(HashMap<String, String> userInfo){}
    public abstract void onStartHandle(HashMap<String, String> userInfo);
    public abstract void onStopHandle(HashMap<String, String> userInfo);

    public void onSaveInstanceStateHandle(Bundle outState, HashMap<String, String> userInfo){}
    public void onNewIntentHandle(Intent intent) {
    }
    public void onRestart() {
    }

    public void onRequestPermissionsResultHandle(int requestCode, String[] permissions, int[] grantResults){}

    public void ShowSDKFloat(){}
    public void HideSDKFloat(){}
    public void ExitGame(){}

    //监听back按钮，此消息由键盘触发
    public boolean onKeyDown(final int keyCode, final KeyEvent event){
        // Returns true for every key code, so each key is reported as handled unless a subclass
        // overrides this method.
        return true;
    }
};
