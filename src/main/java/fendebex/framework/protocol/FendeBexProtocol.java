/*
 * Shared state of the channel plugins. setDefaultData stores the game's activity and its
 * orientation and background choices, and setDebugMode sets the debug flag. getPluginName returns
 * the channel name a subclass sets, and each subclass supplies its own version.
 */
package fendebex.framework.protocol;

import android.app.Activity;

/**
 * 插件基类：用户、内购、分享插件共有的数据
 */
public abstract class FendeBexProtocol {
    // 渠道名称，由具体插件设置，也用作日志标签
    protected String _channelName = "not known channel";

    // 是否调试模式
    protected boolean _isDebugMode = false;

    // 横屏 / 游戏背景全透明
    protected boolean _isLandScape = true;
    protected boolean _isBgTransparent = false;

    // 游戏的Activity，由 FendeBexAgent.initSDK 传入
    public Activity _activity = null;

    public void setDefaultData(Activity activity, boolean isLandScape, boolean isBgTransparent) {
        _activity = activity;
        _isLandScape = isLandScape;
        _isBgTransparent = isBgTransparent;
    }

    public void setDebugMode(boolean debug) {
        _isDebugMode = debug;
    }

    public String getPluginName() {
        return _channelName;
    }

    public abstract String getPluginVersion();
}
