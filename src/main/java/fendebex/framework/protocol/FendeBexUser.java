/*
 * Defines the user plugin contract: account actions such as login, logout, account switching,
 * registration and platform screens are abstract and must be written for each SDK, while login
 * state and identity are kept in shared fields. The session, user ID and user name getters return
 * an empty string unless the login flag is set, so the stored values are only visible while logged
 * in. releaseData clears the login and float-window flags but keeps the stored identity strings.
 * The many _userkey_ and _c_userkey_ constants are the map keys and game-flow values that callers
 * put into the userInfo maps passed to these methods.
 */
package fendebex.framework.protocol;

import android.view.KeyEvent;

import java.util.HashMap;

import fendebex.framework.enumtype.UserFunctionType;
import fendebex.framework.listener.ExitGameCallBack;
import fendebex.framework.listener.UserActionListener;

/**
 * 用户类
 */
public abstract class FendeBexUser extends FendeBexProtocol{

    //当前是登录状态
    protected boolean _isLogin = false;
    /**
     * These fields are public, so they can be written without going through SetUserID or the login
     * flag; the getters still hide them while _isLogin is false.
     */
    public String _strCurUserID = "";
    public String _strCurUserName = "";

    //会话ID
    public String _strSessionID = "";

    //是否获得了SDK的浮窗权限
    public boolean _isOpenedFloatWnd = false;

    /**
     * Stays null until setActionListener is called; this class only stores and returns it.
     */
    protected UserActionListener _listenerUserAct = null;

    // 当前游戏的接口的退出类
    protected ExitGameCallBack _exitGameCallBack = null;

    //用户相关字段
    public static final String _userkey_gameFlowType= "gameFlowType";
    /**
     * These keys are case-sensitive HashMap keys, so "userid" here and the IAP "userID" key are
     * distinct entries.
     */
    public static final String _userkey_type = "type";
    public static final String _userkey_extra = "extra";
    public static final String _userkey_operateStr = "operateStr";

    //上传数据相关
    public static final String _userkey_userid = "userid";
    public static final String _userkey_accesstoken = "accesstoken";
    public static final String _userkey_loginType = "loginType";
    public static final String _userkey_zoneID = "zoneID";
    public static final String _userkey_zoneName = "zoneName";
    public static final String _userkey_partyid = "partyid";

    public static final String _userkey_partyname = "partyname";
    public static final String _userkey_partyroleid = "partyroleid";
    public static final String _userkey_partyrolename = "partyrolename";
    public static final String _userkey_professionid = "professionid";  //角色职业id

    public static final String _userkey_profession = "profession";
    public static final String _userkey_professionroleid = "professionroleid";
    public static final String _userkey_professionrolename = "professionrolename";
    public static final String _userkey_roleID = "roleID";

    public static final String _userkey_roleLevel = "roleLevel";
    public static final String _userkey_roleName = "roleName";
    public static final String _userkey_roleFactionName = "factionName"; //玩家工会名／部落名//

    public static final String _userkey_vip = "vip";        //玩家VIP等级,非VIP可不传
    public static final String _userkey_balance = "balance";	//如果游戏中存在一级货币和二级货币，选传此项
    public static final String _userkey_moneySum = "moneySum";  //玩家累积消费金额,无累积消费可不填此项
    public static final String _userkey_roleCreateTime = "roleCreateTime";

    public static final String _userkey_gender = "gender";	   //0-女 1-男
    public static final String _userkey_firstCurrency = "firstCurrency"; //如果游戏中存在一级货币和二级货币，选传此项
    public static final String _userkey_secondCurrency = "secondCurrency";

    public static final String _userkey_expSum = "expSum";        //玩家历史累积经验值，比如该玩家历史升级累积或战斗累积获得的经验
    public static final String _userkey_loginTime = "loginTime"; //登录时间
    public static final String _userkey_onlineTime = "onlineTime"; // 游戏中在线时间，即玩家从开始到这次操作总共在线时间
    public static final String _userkey_newAccount = "newAccount"; // 是否是今天第一次登录

    public static final String _userkey_power = "power"; //角色体力
    public static final String _userkey_msgType = "msgType"; // msgType（区分游戏的行为标签 ， 一个接口表示一个标签）
    public static final String _userkey_roleExp = "roleExp";    // 周期内经验值,比如本次角色在线期间内累计获得的经验值
    public static final String _userkey_lastLogoutTime = "lastLogoutTime";		//上次登出时间(注册用户传角色创建时间，老用户传上次登出时间)
    public static final String _userkey_lastScene = "lastScene";  //上次场景/pvp id列表
    public static final String _userkey_lastOperation = "lastOperation"; //上次操作
    public static final String _userkey_friendlist = "friendlist"; // 角色好友id列表
    public static final String _userkey_fightpower = "fightpower";		//战斗力
    public static final String _userkey_vipExp = "vipExp";			//vip周期经验值
    public static final String _userkey_sex = "sex";            //游戏内的用户性别 0-女 1-男 2-未知
    public static final String _userkey_ranking = "ranking";  // 该玩家本周期的排名
    public static final String _userkey_vipLevel = "vipLevel"; //vip的等级
    public static final String _userkey_serviceName = "serviceName"; //当前服务器名字
    public static final String _userkey_money = "money"; //充值金额

    /************** 预定义游戏态 ***************/
    public static final String _c_userkey_gameFlowType_ExitGame = "exitGame";
    /**
     * These are candidate values for the gameFlowType entry in a userInfo map, not keys
     * themselves.
     */
    public static final String _c_userkey_gameFlowType_CreateRole = "createRole";
    public static final String _c_userkey_gameFlowType_enterWorld = "enterWorld";
    public static final String _c_userkey_gameFlowType_LoginGame = "loginGame";
    public static final String _c_userkey_gameFlowType_UpgradeLevel = "upgradeLevel";
    public static final String _c_userkey_gameFlowType_UpgradeLevelTo = "upgradeLevelTo";

    /**
     * Lowercase values here, unlike the camel-case flow values above, so they must be matched
     * exactly as written.
     */
    public static final String _c_userkey_gameFlowType_OnStop = "onstop";        // onStop的时候回调
    public static final String _c_userkey_gameFlowType_OnLogout = "onlogout";

    // 用户类型
    public int _userType = 1;

	/*
	 * 玩家登出游戏认证中心
	 */
    public abstract void logout(HashMap<String, String> userInfo);

    //发起登录
    public abstract void login(HashMap<String, String> userInfo);

    //切换帐号
    public abstract void switchAccount(HashMap<String, String> userInfo);

    //登录后，上行数据到SDK
    public void submitExtendDataToSDK(HashMap<String, String> userInfo) {}

    //进入社区
    public abstract void enterPlatformCenter(HashMap<String, String> userInfo);

    //进入客服
    public abstract void enterService(HashMap<String, String> userInfo);

    //进入论坛
    public abstract void enterPlatformForum(HashMap<String, String> userInfo);

    //显示退出游戏界面
    public abstract void showExitScreen(HashMap<String, String> userInfo);

    //显示暂停界面
    public abstract void showPauseScreen(HashMap<String, String> userInfo);

    //进入反馈
    public abstract void enterPlatformFeedback(HashMap<String, String> userInfo);

    //打开SDK的浮动窗口
    public abstract void openSDKFloatWnd(HashMap<String, String> userInfo);

    // 判断当前SDK是否需要返回键
    public boolean showExitScreenAfterOnKeyDownBackPressEvent(KeyEvent event, HashMap<String, String> userInfo) {return false;}

    @Override
    public String getPluginName() {
        // The base name that the IAP and share plugins also give, as "IAPPlugin" and
        // "SharePlugin".
        return "UserPlugin";
    }

    public void releaseData() {
        //释放时只重置登录状态和浮窗状态
        SetLoginState(false);
        _isOpenedFloatWnd = false;
    }

    public final void SetLoginState(boolean flag) {
        // Changing this flag alone decides whether getSessionId, getUserID and getUserName return
        // the stored values or "".
        _isLogin = flag;
    }

    // 判断当前帐户是否已经登录，在游戏登录前需要，判断此状态，如果没有登录，首先登录
    public boolean isLogined() {
        return _isLogin;
    }

    public String getSessionId() {
        // Returns "" while logged out even if a session ID is stored; for example, after
        // releaseData a stored "abc" reads back as "".
        if (!_isLogin) {
            return "";
        } else {
            return _strSessionID;
        }
    }

    public String getUserID() {
        if (!_isLogin) {
            return "";
        } else {
            return _strCurUserID;
        }
    }

    public final void SetUserID(String userId) {
        // Sets the ID without changing the login flag, so getUserID still returns "" until the
        // user is marked as logged in.
        _strCurUserID = userId;
    }


    public String getUserName() {
        if (!_isLogin) {
            return "";
        } else {
            return _strCurUserName;
        }
    }

    public final void setActionListener(UserActionListener listener) {
        _listenerUserAct = listener;
    }

    public final UserActionListener getActionListener() {
        return _listenerUserAct;
    }

    public final void setExitGameCallBack(ExitGameCallBack exitgamecallback) {
        _exitGameCallBack = exitgamecallback;
    }

    public final ExitGameCallBack getExitGameCallBack() {
        return _exitGameCallBack;
    }

    // 用户类型
    public int GetSdkUserType()
    {
        // Returns _userType, which starts at 1 and can be assigned directly because it is public.
        return _userType;
    }

    public String getSdkUserName() {
        return "";
    }

    // 年龄，如果没有，返回-1默认
    public int GetRealNameAge()
    {
        // Returns -1 in the base class, the default when no age is known.
        return -1;
    }

    public boolean IsRealName()
    {
        // The base class reports every user as real-name verified; a subclass with a real check
        // overrides this.
        return true;
    }

    // 游客注册接口
    public abstract void doGuestRegister(HashMap<String, String> userInfo);

    // 实名注册接口
    public abstract void doRealNameRegister(HashMap<String, String> userInfo);

    // 防沉迷查询接口
    public abstract void doAntiAddictionQuery(HashMap<String, String> userInfo);

    // 判断当前SDK是否支持参数中的项目
    public boolean isSupportFunction(UserFunctionType type) {return false;}

    //判断是否是游客
    public boolean isGuest() {return false;}

    public void OpenSdkRealName() {}
};
