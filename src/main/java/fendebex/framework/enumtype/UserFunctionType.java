package fendebex.framework.enumtype;

/**
 * User plugin functions the game asks about through FendeBexUser.isSupportFunction.
 */
public enum UserFunctionType {
    kUserFuncTypeLogIn,                 // 登录
    kUserFuncTypeGuestRegister,         // 游客注册
    kUserFuncTypeFeedback,              // 反馈
    kUserFuncTypeShowExitScreen,        // 渠道退出界面
    kUserFuncTypeShowPauseScreen,       // 渠道暂停界面
    kUserFuncTypeEnterPlatformCenter,   // 社区
    kUserFuncTypeEnterForum,            // 论坛
    kUserFuncTypeEnterService,          // 客服
    kUserFuncTypeAntiAddictionQuery,    // 防沉迷查询
    kUserFuncTypeIsRealName,            // 实名查询
}
