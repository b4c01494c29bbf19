/*
 * Slows down repeated wrong-password submissions with lockouts that grow longer each time.
 * countDown is called for each failed attempt and counts failures that fall within 60 seconds of
 * the one that opened the window. When the count reaches Max_Count, the lockout level rises,
 * endTime is set to now plus that level's delay, stored under KEY through QSDKHelper, and passed
 * to the listener. init reloads endTime so a lockout outlasts a restart. Level, count and lastTime
 * live only in memory.
 */
package com.qo.qsdk.utils;

import android.app.Activity;

import java.util.HashMap;

public class PwdManager {
    private static final String TAG = "PwdManager";
    private PwdManagerCountdownListener mPwdManagerCountdownListener;
    /**
     * Maps lockout level to delay in ms: 1 is 0, 2 is 60,000, 3 is 600,000, 4 is 7,200,000 and 5
     * is 86,400,000. The largest still fits in an int.
     */
    private HashMap<Integer, Integer> mCountdownMap;
    {
        mCountdownMap = new HashMap<>();
        mCountdownMap.put(1,0);
        mCountdownMap.put(2,60*1000);
        mCountdownMap.put(3,60*1000*10);
        mCountdownMap.put(4,60*1000*2*60);
        mCountdownMap.put(5,60*1000*24*60);
    }
    private int Max_Count = 2;
    private int mCurrentCount = 0;
    /**
     * Starts at 1, the zero-delay level, so the first lockout uses level 2, which is one minute.
     */
    private int mCurrentLevel = 1;
    private long endTime = 0 ;
    private final String KEY = "PwdManager";
    private long lastTime = 0;

    public void setPwdManagerCountdownListener(PwdManagerCountdownListener pwdManagerCountdownListener) {
        this.mPwdManagerCountdownListener = pwdManagerCountdownListener;

    }


    private static class PwdManagerHolder {
        private static final PwdManager instance_ = new PwdManager();
    }

    public PwdManager() {

    }


    public static PwdManager getInstance() {
        return PwdManagerHolder.instance_;
    }

    public void init(Activity activity) {
        // Defaults to 0 when nothing is stored, so getTime reports no lockout.
        endTime = (Long) QSDKHelper.getInstance().getItem(activity,KEY, Long.parseLong("0"));
    }

    public void countDown(Activity activity){
        // 若是该账号在60秒内输错两次密码，第3次提交的时候就会被禁用,根据禁用次数延时 1分钟，10分钟，2小时，24小时，第一次输错则无延迟。
        if (lastTime > 0){
            // Trace: a failure at t opens a window; a second failure before t+60s makes the count
            // 1; a third makes it 2, which starts a lockout. lastTime is not updated on counted
            // failures, so the window is measured from t.
            if (System.currentTimeMillis() - lastTime < 60 * 1000){
                mCurrentCount ++;
                if (mCurrentCount >= Max_Count){
                    // past the last level the 24 h lockout repeats
                    mCurrentLevel = Math.min(mCurrentLevel + 1, mCountdownMap.size());
                    mCurrentCount = 0;
                    if (mCountdownMap.get(mCurrentLevel) != null){
                        endTime = System.currentTimeMillis()+mCountdownMap.get(mCurrentLevel);
                        QSDKHelper.getInstance().setItem(activity,KEY,endTime);
                    }

                    if (mPwdManagerCountdownListener != null) {
                        mPwdManagerCountdownListener.start(mCountdownMap.get(mCurrentLevel));
                    }
                    // Cleared so the next failure opens a fresh window.
                    lastTime = 0 ;

                }

            }else {
                mCurrentCount = 0;
                lastTime = System.currentTimeMillis();
            }
        }else {
            lastTime = System.currentTimeMillis();
        }


    }

    public interface PwdManagerCountdownListener{
        /**
         * Receives the lockout length in ms for the new level.
         */
        void start(int mill);
        void update(int mill);
    }



    /**
     * Example: 3,725,000 ms left gives 1 hour, 2 minutes, 5 seconds, each number followed by its
     * Language unit. Units that are zero are skipped, and the leftover under one second is
     * dropped, so 500 ms left yields an empty string.
     */
    public String displayTime (){
        long time = getTime();
        String res = "";
        if (time == 0){
            return res;
        }
        long day = time / (24*60*60*1000);
        time = time % (24*60*60*1000);
        long hour = time / (60*60*1000);
        time = time % (60*60*1000);
        long minute = time / (60*1000);
        time = time % (60*1000);
        long second = time / 1000;

        if (day > 0){
            res+=day+ Language.Pwd_Day.toString();
        }
        if (hour > 0){
            res+=hour+Language.Pwd_Hour.toString();
        }
        if (minute > 0 ){
            res+=minute+Language.Pwd_Minute.toString();
        }
        if (second > 0 ){
            res+=second+Language.Pwd_Second.toString();
        }

        return res;
    }

    public int getTime (){
        // Remaining lockout in ms, floored at 0 once endTime has passed.
        return (int) Math.max(0,endTime - System.currentTimeMillis());
    }




}
