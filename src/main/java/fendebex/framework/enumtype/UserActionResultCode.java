package fendebex.framework.enumtype;

/**
 * Results the user plugin reports through UserActionListener.onUserActionResult.
 */
public enum UserActionResultCode {
    kMSDKLoginFailShowSelectQQOrWX, // 登录失败，让玩家选择QQ或微信
    kLoginSuccess,
    kLoginFail,
    kLogoutSuccess,
    kExitGame,
    kRealNameSuccess,
}
