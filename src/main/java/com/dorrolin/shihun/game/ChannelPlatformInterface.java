/*
 * Declares what a distribution-channel platform layer must offer the game: feature checks, login
 * and account state, entry to feedback, forum and user-center screens, real-name checks, role
 * reporting and purchases. The game calls this interface, so implementations such as
 * DefaultPlatform can be swapped in without changing the callers.
 */
package com.dorrolin.shihun.game;

public interface ChannelPlatformInterface {
    
	public boolean supportFeature(int featureID);			// 检测是否支持某项功能
	
	public String getSDKVersion();
	
	public void postinitializeGame();					// 游戏初始化完成调用
	public void loginGameCallback();					// 游戏登陆完成调用
	
	public boolean hasFeedback();						// 是否带有问题反馈功能
	public void enterPlatformFeedback();				// 进入问题反馈
	public String getPlatformFeedbackName();			// 获取问题反馈名称
	public boolean hasPlatformForum();					// 是否带有论坛功能
	public void enterPlatformForum();					// 进入论坛
	public String getPlatformForumName();				// 获取论坛名称
	public boolean hasPlatformCenter();					// 是否带有用户中心功能
	public void enterPlatformCenter();					// 进入用户中心
	public String getPlatformCenterName();				// 获取用户中心名称
    /**
     * The role and server identifiers are passed by position. Implementations may name these
     * parameters differently, so the order of the arguments is what counts.
     */
    public void enterService(String roleId, String roleName, String serviceId);

	public String getPlatformID();						// 获取平台的ID字符串
	public int getPlatformName();		                // 获取平台的名
	public String getPlatformHockeyAppID();

    public void setValues(String jsonContent);          // 处理游戏传过来的内容
	
	public boolean isLogined();							// 是否已经登陆
	public String getUserName();						// 获取用户名
	public String getUserID();							// 获取用户ID
	public String getSessionId();
	public String getChannelID();
	
	public void login(String partnerId);						// 普通登陆
	public void logoutPlatform();						// 登出平台
	public void changeAccount();						// 切换账号
	public void loginQQorWeixin(int type);
	public void guestRegister();						// 游客界面直接注册
	
	public void showPauseScreen();						// 暂停画面调用
	public boolean showExitScreen();					// 退出画面调用
	
	
	public int GetRealNameAge();
	public boolean IsRealName();
	public String GetSdkUserName();
	public int GetSdkUserType();
	public void OpenSdkRealName();
	public boolean isGuest();
	public void submitExtendDataToSDK(String roleId, String roleName, int roleLevel, int serverId, String serverName); // 上报玩家登录
	

	/**
	 * Each implementation decides what the returned int means. DefaultPlatform ignores every
	 * argument and returns 0.
	 */
	public int purchase(String orderNo, int itemId, String itemName, int itemNum, float price, int serviceID,
                        String payType, String roleName, String roleID, String rate);							// 购买
	
	public void release();
};
