/*
 * Loads the game's native libraries once per process and declares the native entry points through
 * which Java sends lifecycle, input, network, payment and other platform events to the game. The
 * static initializer calls loadLib, so the first use of any native method triggers loading. Three
 * fixed libraries load first, then the game library. A copy of the game library in the app's
 * private directory is used in place of the packaged one when that file exists.
 */
package com.dorrolin.shihun.game;

import android.content.res.AssetManager;

import com.dorrolin.shihun.update.UpdateEngineActivity;

import java.io.File;

public class GameJNILib {
    /**
     * Set only after every load in loadLib has returned without throwing, so later explicit calls
     * return at once.
     */
    private static boolean libLoaded = false;

    public static void loadLib()
    {
        if(libLoaded)
            return;

        // These three are loaded before the game library, so they are already in the process when
        // it is loaded below.
        System.loadLibrary("fmod");
        System.loadLibrary("fmodstudio");
        System.loadLibrary("openal");

        // The base name comes from a string resource looked up through the update resource table;
        // it has no lib prefix or .so suffix, so System.loadLibrary can use it directly.
        String libName = GameApp.getApp().getString(GameApp.getApp().getUpdateResourceId("R.string.gameso_name"));
        String libFullName = "lib"+libName+".so";
        String libPrivate = GameApp.getApp().getString(GameApp.getApp().getUpdateResourceId("R.string.gameso_private_path"));
        // Built by plain concatenation, so the private subpath resource must supply its own
        // separators; for a name "game" the file part is "libgame.so".
        String libPath = UpdateEngineActivity.getAppPrivateDir()+ libPrivate + libFullName;
        // A file at the private path wins over the packaged library; otherwise loadLibrary
        // resolves the base name, adding the prefix and suffix itself.
        if (new File(libPath).exists())
        {
            System.load(libPath);
        }
        else
        {
            System.loadLibrary(libName);
        }

        libLoaded = true;
    }

    static {
        // Runs during class initialization, before any native method below can be called, so
        // callers never need to call loadLib first.
        loadLib();
    }

    /**
     * Each native method is bound to a function in the libraries loaded above; the class's static
     * initializer ensures they are present before any call.
     */
    public static native void onSetGameServerIp();
    public static native void onBindUserResult(boolean isBind,String info);
    public static native void onBindResult(int state,int type,String info);
    public static native void onSetBatteryLevel(int level);
    public static native void onSetBatteryVolt(int volt);
    public static native void onSetBatteryTemperature(int temperature);
    public static native void onSetBatteryState(int state);
    public static native void onBatteryPowerChange(int value);

    /**
     * GameThread stores this result and forwards touch, key and controller input only after it
     * returns true.
     */
    public static native boolean initGame(AssetManager am, int screenWidth, int screenHeight);
    public static native void Destory();
    public static native void onResume();
    public static native void onPause();
    /**
     * Called by GameThread on each idle pass of its loop once native init has run.
     */
    public static native void tick();
    /**
     * GameThread calls this on surface changes only after native init; earlier sizes are kept and
     * passed to initGame instead.
     */
    public static native void resetWindowSize(int screenWidth, int screenHeight);
    /**
     * GameThread adds 1 to each Android pointer ID before these calls, so pointer 0 arrives as 1;
     * cancelled pointers arrive through touchEnd with touchnum 0.
     */
    public static native void touchBegin(int pID, int x, int y,int touchnum);
    public static native void touchEnd(int pID, int x, int y,int touchnum);
    public static native void touchMove(int pID, int x, int y,int touchnum);

    public static native boolean CheckExitgame();

    public static native void CheckDanDiantuisong();
    public static native void HandleAndroidBackPress();
    public static native void OnAppEnterBackground();
    public static native void renderframe();


    public static native void nativeKeyDown(int keyCode);
    public static native void nativeKeyUp(int keyCode);
    /**
     * GameThread forwards text insertion and deletion without the init check it applies to touch
     * and key input.
     */
    public static native void nativeInsertText(String paramString);
    public static native void nativeDeleteBackward();
    public static native void nativeSetEditTextDialogResult(String text, String tag);
    public static native void OnGroupOperateResult(int operator);

    public static native void OnQueryResult(int operator);
    public static native void OnQueryResultQQRelation(int operator);
    public static native void OnSelectQQOrWeixin();
    public static native void OnCreateQQGroupSuccess(String troopCode);



    public static native void OnPayParam(String itemName,String pfKey);
    public static native void SetPayParam(String param);
    public static native void onBackPressed();
    public static native void onAppEnterForeground();
    public static native void nativehandleMotionController(float ls_x, float ls_y, float rs_x, float rs_y, float lt_triger, float rt_triger);
    public static native void OnTakePhotoFinish(String path);
    public static native void OnDownloadURLSuc(String url, int type);
    public static native void OnDownloadURLFailed(String url,int type);
    public static native void OnHttpRequest(String url, int code, String error);
    public static native void CreatePhotoImagesetMain(String name, String dir,String tpd);
    public static native void OnNodeDetectSucceed(boolean hasnet);
    public static native void OnQiniuUploadResult(String type, boolean isok);
    public static native void OnQiniuDownloadFail(String type, int code);
    public static native void OnQiniuDownloadSeccess(String type, int code);
    public static native void OnShareResult(int code,int result,String imgurl,String msg);
    public static native float getEffectsVolume();
    public static native void setEffectsVolume(float paramFloat);
    public static native void OnJavaCallLuaFunctionByTag(String tag,String param);
    public static native void ScreeShootCallBack(String path);
    public static native void OnShowNotice(String url,String notice);
    public static native void SetLoginChannelID(String extra);
    public static native void SetMSDKLoginAccessToken(String token);
    /**
     * GameThread calls setAssetsPath and setWritablePath before initGame, so the native side has
     * its read and write paths before it starts.
     */
    public static native void setAssetsPath(String writepath,String readpath);
    public static native void OnGetJsonDataCallBack(String url,String json);

    public static native void setSystemVolum(float value);
    public static native float getSystemVolum();
    public static native void GetSameGameInfo();
    public static native void OnSameGameInfo(String info);
    public static native void enableEnterButton();
    public static native void SetMSDKPfKey(String pfkey);
    public static native void SetPhoneinformation(int width,int hidth,String deviceinfo);
    public static native void SetWakeupType(int value);
    public static native void SetWakeupFlag(int value);
    public static native void RefreshServerPingNum(String serverName, String value);
    public static native boolean IsSimulator();
    public static native void SetDownLoadServerUrl(String serverurl);
    public static native void RefreshLoginToken(String openid,String token);
    public static native void OnClientDownloadFileR(int result,String filename);

    public static native void SetUpdateNoticeUrl(String url);
    public static native void SetMainTainUrl(String url);

    public static native void OnPaySuc(String orderNo,int payState);

    public static native void SetMemory(long mem);
    public static native boolean IsSupportASTCInfo();

    public static native void setWritablePath(String path);

    public static native void SetHomeOrientation(int orientation);

    public static native void OnWakeUpHandle(int channel,int type,String action,String path,String extra,String info);

    public static native void setUCVipState(int isuserviped);

    public static native boolean GetIsTestNeiWang();

    public static native void onSpeedManagerInit(int client);
    public static native void onSpeedManagerGetMessage(String message);
    public static native void onSpeedManagerGetString(int id, String speedCode);
    public static native void onSpeedManagerGetLong(int id, int retCode);

    public static native void SetSupportGLES3(boolean yes);
    public static native void SetSupportThreadRendering(boolean yes);
    public static native void RenderOneFrame();
}
