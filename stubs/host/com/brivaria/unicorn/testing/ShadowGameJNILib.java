// Host-side stand-in (not project code): the game engine. The native library is not here, so this
// Robolectric shadow gives every native method of GameJNILib a plain Java body.
package com.brivaria.unicorn.testing;

import android.content.res.AssetManager;
import com.dorrolin.shihun.game.GameJNILib;
import com.dorrolin.shihun.game.GameThread;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Engine stand-in: {@code initGame} answers true, getters answer what the setters stored, and every
 * call (but the per-frame {@code tick} and {@code RenderOneFrame}, which are only counted) prints
 * one line {@code [engine] name(arg, ...)} and is kept in a record that tests can read:
 * {@link #calls()}, {@link #called(String)}, {@link #waitFor(String, long)}, {@link #clear()},
 * {@link #ticks()}, {@link #frames()}. {@code tick} takes a frame's time (16 ms), as the real
 * engine paces GameThread's loop.
 *
 * <p>As the engine of one process it serves only the current game thread: a GameThread that is not
 * {@code GameThread.getInstance()} (left over from an earlier activity or test), or one that has
 * called {@code Destory}, ends at its next engine call (GameThread.run ends on
 * InterruptedException).
 */
@Implements(GameJNILib.class)
public class ShadowGameJNILib {
    private static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    private static final AtomicInteger ticks = new AtomicInteger();
    private static final AtomicInteger frames = new AtomicInteger();
    private static volatile float effectsVolume = 1.0f;
    private static volatile float systemVolume = 1.0f;

    // ---- the record, for tests ----

    /** A copy of the recorded calls, oldest first, e.g. "nativeOnLogined(0)". */
    public static List<String> calls() {
        synchronized (calls) {
            return new ArrayList<String>(calls);
        }
    }

    /** True when a recorded call starts with the prefix, e.g. called("initGame(") . */
    public static boolean called(String prefix) {
        synchronized (calls) {
            for (String c : calls) {
                if (c.startsWith(prefix)) return true;
            }
        }
        return false;
    }

    /**
     * Waits (real time) until a call starting with the prefix is recorded. Engine calls come from
     * the game thread; a test on the main thread that also needs the main looper should idle it
     * between short waits instead.
     */
    public static boolean waitFor(String prefix, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!called(prefix)) {
            if (System.currentTimeMillis() >= end) return false;
            Thread.sleep(10);
        }
        return true;
    }

    public static void clear() {
        calls.clear();
        ticks.set(0);
        frames.set(0);
    }

    /** Number of {@code tick} calls (game loop passes after initGame). */
    public static int ticks() {
        return ticks.get();
    }

    /** Number of {@code RenderOneFrame} calls (frames drawn by the GL thread). */
    public static int frames() {
        return frames.get();
    }

    static void record(String name, Object... args) {
        endIfStaleGameThread();
        StringBuilder sb = new StringBuilder(name).append('(');
        for (int i = 0; i < args.length; i++) {
            if (i > 0) sb.append(", ");
            Object a = args[i];
            sb.append(a instanceof AssetManager ? "AssetManager" : String.valueOf(a));
        }
        String line = sb.append(')').toString();
        calls.add(line);
        System.out.println("[engine] " + line);
    }

    private static void endIfStaleGameThread() {
        Thread t = Thread.currentThread();
        if (t instanceof GameThread && (t != GameThread.getInstance() || t.isInterrupted())) {
            ShadowGameJNILib.<RuntimeException>sneakyThrow(new InterruptedException("game thread ended"));
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> void sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }

    // ---- the natives with an answer or a pace ----

    @Implementation
    protected static boolean initGame(AssetManager am, int screenWidth, int screenHeight) {
        record("initGame", am, screenWidth, screenHeight);
        return true;
    }

    @Implementation
    protected static void tick() {
        endIfStaleGameThread();
        ticks.incrementAndGet();
        try {
            Thread.sleep(16);
        } catch (InterruptedException e) {
            ShadowGameJNILib.<RuntimeException>sneakyThrow(e);
        }
    }

    @Implementation
    protected static void RenderOneFrame() {
        frames.incrementAndGet();
    }

    /** Ends the engine: the game thread that calls it stops at its next engine call. */
    @Implementation
    protected static void Destory() {
        record("Destory");
        if (Thread.currentThread() instanceof GameThread) Thread.currentThread().interrupt();
    }

    @Implementation
    protected static float getEffectsVolume() {
        record("getEffectsVolume");
        return effectsVolume;
    }

    @Implementation
    protected static void setEffectsVolume(float paramFloat) {
        record("setEffectsVolume", paramFloat);
        effectsVolume = paramFloat;
    }

    @Implementation
    protected static float getSystemVolum() {
        record("getSystemVolum");
        return systemVolume;
    }

    @Implementation
    protected static void setSystemVolum(float value) {
        record("setSystemVolum", value);
        systemVolume = value;
    }

    @Implementation
    protected static boolean CheckExitgame() {
        record("CheckExitgame");
        return false;
    }

    @Implementation
    protected static boolean IsSimulator() {
        record("IsSimulator");
        return false;
    }

    @Implementation
    protected static boolean IsSupportASTCInfo() {
        record("IsSupportASTCInfo");
        return false;
    }

    @Implementation
    protected static boolean GetIsTestNeiWang() {
        record("GetIsTestNeiWang");
        return false;
    }

    // ---- every other native: recorded only ----

    @Implementation protected static void onSetGameServerIp() { record("onSetGameServerIp"); }
    @Implementation protected static void onBindUserResult(boolean isBind, String info) { record("onBindUserResult", isBind, info); }
    @Implementation protected static void onBindResult(int state, int type, String info) { record("onBindResult", state, type, info); }
    @Implementation protected static void onSetBatteryLevel(int level) { record("onSetBatteryLevel", level); }
    @Implementation protected static void onSetBatteryVolt(int volt) { record("onSetBatteryVolt", volt); }
    @Implementation protected static void onSetBatteryTemperature(int temperature) { record("onSetBatteryTemperature", temperature); }
    @Implementation protected static void onSetBatteryState(int state) { record("onSetBatteryState", state); }
    @Implementation protected static void onBatteryPowerChange(int value) { record("onBatteryPowerChange", value); }
    @Implementation protected static void onResume() { record("onResume"); }
    @Implementation protected static void onPause() { record("onPause"); }
    @Implementation protected static void resetWindowSize(int screenWidth, int screenHeight) { record("resetWindowSize", screenWidth, screenHeight); }
    @Implementation protected static void touchBegin(int pID, int x, int y, int touchnum) { record("touchBegin", pID, x, y, touchnum); }
    @Implementation protected static void touchEnd(int pID, int x, int y, int touchnum) { record("touchEnd", pID, x, y, touchnum); }
    @Implementation protected static void touchMove(int pID, int x, int y, int touchnum) { record("touchMove", pID, x, y, touchnum); }
    @Implementation protected static void CheckDanDiantuisong() { record("CheckDanDiantuisong"); }
    @Implementation protected static void HandleAndroidBackPress() { record("HandleAndroidBackPress"); }
    @Implementation protected static void OnAppEnterBackground() { record("OnAppEnterBackground"); }
    @Implementation protected static void renderframe() { record("renderframe"); }
    @Implementation protected static void nativeKeyDown(int keyCode) { record("nativeKeyDown", keyCode); }
    @Implementation protected static void nativeKeyUp(int keyCode) { record("nativeKeyUp", keyCode); }
    @Implementation protected static void nativeInsertText(String paramString) { record("nativeInsertText", paramString); }
    @Implementation protected static void nativeDeleteBackward() { record("nativeDeleteBackward"); }
    @Implementation protected static void nativeSetEditTextDialogResult(String text, String tag) { record("nativeSetEditTextDialogResult", text, tag); }
    @Implementation protected static void OnGroupOperateResult(int operator) { record("OnGroupOperateResult", operator); }
    @Implementation protected static void OnQueryResult(int operator) { record("OnQueryResult", operator); }
    @Implementation protected static void OnQueryResultQQRelation(int operator) { record("OnQueryResultQQRelation", operator); }
    @Implementation protected static void OnSelectQQOrWeixin() { record("OnSelectQQOrWeixin"); }
    @Implementation protected static void OnCreateQQGroupSuccess(String troopCode) { record("OnCreateQQGroupSuccess", troopCode); }
    @Implementation protected static void OnPayParam(String itemName, String pfKey) { record("OnPayParam", itemName, pfKey); }
    @Implementation protected static void SetPayParam(String param) { record("SetPayParam", param); }
    @Implementation protected static void onBackPressed() { record("onBackPressed"); }
    @Implementation protected static void onAppEnterForeground() { record("onAppEnterForeground"); }
    @Implementation protected static void nativehandleMotionController(float ls_x, float ls_y, float rs_x, float rs_y, float lt_triger, float rt_triger) { record("nativehandleMotionController", ls_x, ls_y, rs_x, rs_y, lt_triger, rt_triger); }
    @Implementation protected static void OnTakePhotoFinish(String path) { record("OnTakePhotoFinish", path); }
    @Implementation protected static void OnDownloadURLSuc(String url, int type) { record("OnDownloadURLSuc", url, type); }
    @Implementation protected static void OnDownloadURLFailed(String url, int type) { record("OnDownloadURLFailed", url, type); }
    @Implementation protected static void OnHttpRequest(String url, int code, String error) { record("OnHttpRequest", url, code, error); }
    @Implementation protected static void CreatePhotoImagesetMain(String name, String dir, String tpd) { record("CreatePhotoImagesetMain", name, dir, tpd); }
    @Implementation protected static void OnNodeDetectSucceed(boolean hasnet) { record("OnNodeDetectSucceed", hasnet); }
    @Implementation protected static void OnQiniuUploadResult(String type, boolean isok) { record("OnQiniuUploadResult", type, isok); }
    @Implementation protected static void OnQiniuDownloadFail(String type, int code) { record("OnQiniuDownloadFail", type, code); }
    @Implementation protected static void OnQiniuDownloadSeccess(String type, int code) { record("OnQiniuDownloadSeccess", type, code); }
    @Implementation protected static void OnShareResult(int code, int result, String imgurl, String msg) { record("OnShareResult", code, result, imgurl, msg); }
    @Implementation protected static void OnJavaCallLuaFunctionByTag(String tag, String param) { record("OnJavaCallLuaFunctionByTag", tag, param); }
    @Implementation protected static void ScreeShootCallBack(String path) { record("ScreeShootCallBack", path); }
    @Implementation protected static void OnShowNotice(String url, String notice) { record("OnShowNotice", url, notice); }
    @Implementation protected static void SetLoginChannelID(String extra) { record("SetLoginChannelID", extra); }
    @Implementation protected static void SetMSDKLoginAccessToken(String token) { record("SetMSDKLoginAccessToken", token); }
    @Implementation protected static void setAssetsPath(String writepath, String readpath) { record("setAssetsPath", writepath, readpath); }
    @Implementation protected static void OnGetJsonDataCallBack(String url, String json) { record("OnGetJsonDataCallBack", url, json); }
    @Implementation protected static void GetSameGameInfo() { record("GetSameGameInfo"); }
    @Implementation protected static void OnSameGameInfo(String info) { record("OnSameGameInfo", info); }
    @Implementation protected static void enableEnterButton() { record("enableEnterButton"); }
    @Implementation protected static void SetMSDKPfKey(String pfkey) { record("SetMSDKPfKey", pfkey); }
    @Implementation protected static void SetPhoneinformation(int width, int hidth, String deviceinfo) { record("SetPhoneinformation", width, hidth, deviceinfo); }
    @Implementation protected static void SetWakeupType(int value) { record("SetWakeupType", value); }
    @Implementation protected static void SetWakeupFlag(int value) { record("SetWakeupFlag", value); }
    @Implementation protected static void RefreshServerPingNum(String serverName, String value) { record("RefreshServerPingNum", serverName, value); }
    @Implementation protected static void SetDownLoadServerUrl(String serverurl) { record("SetDownLoadServerUrl", serverurl); }
    @Implementation protected static void RefreshLoginToken(String openid, String token) { record("RefreshLoginToken", openid, token); }
    @Implementation protected static void OnClientDownloadFileR(int result, String filename) { record("OnClientDownloadFileR", result, filename); }
    @Implementation protected static void SetUpdateNoticeUrl(String url) { record("SetUpdateNoticeUrl", url); }
    @Implementation protected static void SetMainTainUrl(String url) { record("SetMainTainUrl", url); }
    @Implementation protected static void OnPaySuc(String orderNo, int payState) { record("OnPaySuc", orderNo, payState); }
    @Implementation protected static void SetMemory(long mem) { record("SetMemory", mem); }
    @Implementation protected static void setWritablePath(String path) { record("setWritablePath", path); }
    @Implementation protected static void SetHomeOrientation(int orientation) { record("SetHomeOrientation", orientation); }
    @Implementation protected static void OnWakeUpHandle(int channel, int type, String action, String path, String extra, String info) { record("OnWakeUpHandle", channel, type, action, path, extra, info); }
    @Implementation protected static void setUCVipState(int isuserviped) { record("setUCVipState", isuserviped); }
    @Implementation protected static void onSpeedManagerInit(int client) { record("onSpeedManagerInit", client); }
    @Implementation protected static void onSpeedManagerGetMessage(String message) { record("onSpeedManagerGetMessage", message); }
    @Implementation protected static void onSpeedManagerGetString(int id, String speedCode) { record("onSpeedManagerGetString", id, speedCode); }
    @Implementation protected static void onSpeedManagerGetLong(int id, int retCode) { record("onSpeedManagerGetLong", id, retCode); }
    @Implementation protected static void SetSupportGLES3(boolean yes) { record("SetSupportGLES3", yes); }
    @Implementation protected static void SetSupportThreadRendering(boolean yes) { record("SetSupportThreadRendering", yes); }
}
