/*
 * Sends analytics events to three trackers (FirebaseManager, AppsFlyerManager, FacebookManager)
 * through one shared singleton. Most methods read the current account from QSDKHelper's user info
 * and attach it, as a Bundle for Firebase and Facebook and as a Map for AppsFlyer. One-time events
 * go through isFirst, which keeps a boolean flag per key through QSDKHelper getItem/setItem, so
 * install, registration and some per-role milestones are reported once. Threshold events
 * (retention days, role levels, online time) are sent only when the value matches a fixed list.
 * Most failures are caught and dropped inside each method, so a tracker error does not reach the
 * caller.
 */
package com.qo.qsdk.utils;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.qo.qsdk.param.GameRoleParams;

import java.util.HashMap;
import java.util.Map;

public class LogManager {
    private static final String TAG = "LogManager";

    /**
     * Holder idiom: the instance is built when getInstance first touches this class, and JVM class
     * initialization makes that creation happen once even across threads.
     */
    private static class LogManagerHolder {
        private static final LogManager instance_ = new LogManager();
    }

    public static LogManager getInstance() {
        return LogManagerHolder.instance_;
    }

    //初始化
    public void init(Activity activity) {
        // 首次运行日志
        firstRun(activity);
    }

    //安装、首次运行日志
    private void firstRun(Activity activity) {
        // The "firstRun" flag is persisted, so after the first init the install and launch events
        // are not sent again. The six calls share one try block, so an exception in one tracker
        // skips the calls after it.
        if (isFirst(activity, "firstRun")) {
            try {
                FirebaseManager.getInstance().log(activity, "own_install");
                FirebaseManager.getInstance().log(activity, "launch");
                AppsFlyerManager.getInstance().log(activity, "own_install");
                AppsFlyerManager.getInstance().log(activity, "launch");
                FacebookManager.getInstance().log(activity, "own_install");
                FacebookManager.getInstance().log(activity, "launch");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void login(Activity activity) {
        try {
            // If reading the account throws, the empty catch below drops the login event for all
            // three trackers.
            String account = QSDKHelper.getInstance().getUserInfoModel(activity).getAccount();
            Bundle bundle = new Bundle();
            bundle.putString("account", account);
            Map<String, Object> eventValues = new HashMap<>();
            eventValues.put("account", account);
            FirebaseManager.getInstance().log(activity, "login", bundle);
            AppsFlyerManager.getInstance().log(activity, "login", eventValues);
            FacebookManager.getInstance().log(activity, "login", bundle);
        } catch (Exception e) {

        }
    }

    // 未记录过的key视为首次，读取后即标记为已记录
    private boolean isFirst(Activity activity, String key) {
        // A key that was never stored returns the default true and counts as first. The flag is
        // written false before the caller logs anything, so if the logging then fails the event is
        // not retried on a later call.
        if ((Boolean) QSDKHelper.getInstance().getItem(activity, key, true)) {
            QSDKHelper.getInstance().setItem(activity, key, false);
            return true;
        }
        return false;
    }

    public void register(Activity activity) {
        try {
            // The "register" key is not tied to an account, so once one registration has been
            // reported, later registrations on the same stored data send nothing.
            if (isFirst(activity, "register")) {
                String account = QSDKHelper.getInstance().getUserInfoModel(activity).getAccount();
                Bundle bundle = new Bundle();
                bundle.putString("account", account);
                FirebaseManager.getInstance().log(activity, "register", bundle);
                Map<String, Object> eventValues = new HashMap<>();
                // AppsFlyer gets the account twice, under af_content_id and under account;
                // Firebase and Facebook get only account.
                eventValues.put("af_content_id", account);
                eventValues.put("account", account);
                AppsFlyerManager.getInstance().log(activity, "register", eventValues);
                FacebookManager.getInstance().log(activity, "register", bundle);
            }
        } catch (Exception e) {

        }
    }

    public void roleCreate(Activity activity, GameRoleParams gameRole) {
        try {
            String account = QSDKHelper.getInstance().getUserInfoModel(activity).getAccount();
            Bundle bundle = new Bundle();
            bundle.putString("account", account);
            Map<String, Object> eventValues = new HashMap<>();
            eventValues.put("account", account);
            FirebaseManager.getInstance().log(activity, "create_role", bundle);
            AppsFlyerManager.getInstance().log(activity, "create_role", eventValues);
            FacebookManager.getInstance().log(activity, "create_role", bundle);
        } catch (Exception e) {

        }
    }

    public void roleLogin(Activity activity, GameRoleParams gameRole) {
        try {
            String account = QSDKHelper.getInstance().getUserInfoModel(activity).getAccount();
            Bundle bundle = new Bundle();
            bundle.putString("account", account);
            Map<String, Object> eventValues = new HashMap<>();
            eventValues.put("account", account);
            FirebaseManager.getInstance().log(activity, "login_role", bundle);
            AppsFlyerManager.getInstance().log(activity, "login_role", eventValues);
            FacebookManager.getInstance().log(activity, "login_role", bundle);
        } catch (Exception e) {

        }
    }

    public void firstPurchase(Activity activity, GameRoleParams gameRole) {
        // The flag key is per role: role id "1001" gives "logFirstPurchase1001", and a null role
        // shares the key "logFirstPurchase0". The isFirst check sits outside the try, so an error
        // in reading the flag reaches the caller.
        if (isFirst(activity, "logFirstPurchase" + (gameRole == null ? "0" : gameRole.getRoleId()))) {
            try {
                FirebaseManager.getInstance().log(activity, "first_purchase");
                AppsFlyerManager.getInstance().log(activity, "first_purchase");
                FacebookManager.getInstance().log(activity, "first_purchase");
            } catch (Exception e) {

            }
        }
    }

    /**
     * No isFirst check here, so each call sends purchase_rr again.
     */
    public void maxPurchase(Activity activity, GameRoleParams gameRole) {
        try {
            FirebaseManager.getInstance().log(activity, "purchase_rr");
            AppsFlyerManager.getInstance().log(activity, "purchase_rr");
            FacebookManager.getInstance().log(activity, "purchase_rr");
        } catch (Exception e) {

        }
    }

    public void joinGangs(Activity activity, GameRoleParams gameRole) {
        // Same per-role once-only key scheme as firstPurchase, with the prefix "logJoinGangs".
        if (isFirst(activity, "logJoinGangs" + (gameRole == null ? "0" : gameRole.getRoleId()))) {
            try {
                FirebaseManager.getInstance().log(activity, "join_gangs");
                AppsFlyerManager.getInstance().log(activity, "join_gangs");
                FacebookManager.getInstance().log(activity, "join_gangs");
            } catch (Exception e) {

            }
        }
    }

    public void finishGuide(Activity activity, GameRoleParams gameRole) {
        // Same per-role once-only key scheme as firstPurchase, with the prefix "logFinishGuide".
        if (isFirst(activity, "logFinishGuide" + (gameRole == null ? "0" : gameRole.getRoleId()))) {
            try {
                FirebaseManager.getInstance().log(activity, "finish_guide");
                AppsFlyerManager.getInstance().log(activity, "finish_guide");
                FacebookManager.getInstance().log(activity, "finish_guide");
            } catch (Exception e) {

            }
        }
    }

    /**
     * Sent on every call, with no once-only flag and no account attached.
     */
    public void clickStore(Activity activity, GameRoleParams gameRole) {
        try {
            FirebaseManager.getInstance().log(activity, "click_store");
            AppsFlyerManager.getInstance().log(activity, "click_store");
            FacebookManager.getInstance().log(activity, "click_store");
        } catch (Exception e) {

        }
    }

    /**
     * Sent on every call. Unlike the neighbouring methods, a failure here prints its stack trace.
     */
    public void addFriends(Activity activity, GameRoleParams gameRole) {
        try {
            FirebaseManager.getInstance().log(activity, "add_friends");
            AppsFlyerManager.getInstance().log(activity, "add_friends");
            FacebookManager.getInstance().log(activity, "add_friends");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sent on every call, with no once-only flag.
     */
    public void acceptFriends(Activity activity, GameRoleParams gameRole) {
        try {
            FirebaseManager.getInstance().log(activity, "accept_friends");
            AppsFlyerManager.getInstance().log(activity, "accept_friends");
            FacebookManager.getInstance().log(activity, "accept_friends");
        } catch (Exception e) {

        }
    }

    public void retention(Activity activity, int count, GameRoleParams gameRole) {
        // 计算留存
        Log.e("aaa", "retention_" + count);
        // The key combines the day count and the role id: count 7 and role "55" give
        // "logRetention7_55". The flag is consumed before the switch, so an unsupported count such
        // as 8 still marks its key and then returns without logging.
        if (isFirst(activity, "logRetention" + count + "_" + (gameRole == null ? "0" : gameRole.getRoleId()))) {
            // Only counts 1 to 7, 14 and 30 go on to logging; any other count returns here.
            switch (count) {
                case 1:break;
                case 2:break;
                case 3:break;
                case 4:break;
                case 5:break;
                case 6:break;
                case 7:break;
                case 14:break;
                case 30:break;
                default:
                    return;
            }
            try {
                String account = QSDKHelper.getInstance().getUserInfoModel(activity).getAccount();
                Bundle bundle = new Bundle();
                bundle.putString("account", account);
                Map<String, Object> eventValues = new HashMap<>();
                eventValues.put("account", account);
                FirebaseManager.getInstance().log(activity, "retention_" + count, bundle);
                AppsFlyerManager.getInstance().log(activity, "retention_" + count, eventValues);
                FacebookManager.getInstance().log(activity, "retention_" + count,bundle);
            } catch (Exception e) {

            }
        }
    }

    public void level(Activity activity, GameRoleParams gameRole) {
        // 计算等级达到
        try {
            // A null gameRole or a level that is not an integer throws here, and the empty catch
            // drops the event.
            int lev = Integer.parseInt(gameRole.getRoleLevel());
            // Only levels 25, 75, 100, 120, 150, 200, 250 and 300 are reported; level 76 returns
            // here. There is no once-only flag, so reporting the same level twice sends the event
            // twice.
            switch (lev) {
                case 25:break;
                case 75:break;
                case 100:break;
                case 120:break;
                case 150:break;
                case 200:break;
                case 250:break;
                case 300:break;
                default:
                    return;
            }
            String account = QSDKHelper.getInstance().getUserInfoModel(activity).getAccount();
            Bundle bundle = new Bundle();
            bundle.putString("account", account);
            Map<String, Object> eventValues = new HashMap<>();
            eventValues.put("account", account);
            FirebaseManager.getInstance().log(activity, "level_" + gameRole.getRoleLevel(), bundle);
            AppsFlyerManager.getInstance().log(activity, "level_" + gameRole.getRoleLevel(), eventValues);
            FacebookManager.getInstance().log(activity, "level_" + gameRole.getRoleLevel(), bundle);
        } catch (Exception e) {

        }
    }

    public void gameTime(Activity activity, GameRoleParams gameRole) {
        // 计算新建游戏时长
        try {
            // Integer division truncates, so online times 600 through 659 all give 10 and produce
            // "game_time_10"; 599 gives 9 and sends nothing.
            long tm = gameRole.getOnlineTime() / 60;
            if (tm != 1 && tm != 10 && tm != 30 && tm != 60 && tm != 120 && tm != 180) {
                return;
            }
            String account = QSDKHelper.getInstance().getUserInfoModel(activity).getAccount();
            Bundle bundle = new Bundle();
            bundle.putString("account", account);
            Map<String, Object> eventValues = new HashMap<>();
            eventValues.put("account", account);
            FirebaseManager.getInstance().log(activity, "game_time_" + tm, bundle);
            AppsFlyerManager.getInstance().log(activity, "game_time_" + tm, eventValues);
            FacebookManager.getInstance().log(activity, "game_time_" + tm, bundle);
        } catch (Exception e) {

        }
    }

    // 普通储值

    public void purchase(Activity activity, String currency, double price, String itemId) {
        // Starts as an empty string so the purchase is still sent when the account lookup fails.
        String account = "";
        try {
            account = QSDKHelper.getInstance().getUserInfoModel(activity).getAccount();
        } catch (Exception e) {
        }

        // Each tracker has its own try block, so a failure in one does not stop the others. Each
        // tracker gets its own event name and key names for item, currency and amount.
        try {
            Bundle bn = new Bundle();
            bn.putString("item_id",itemId);
            bn.putString("currency",currency);
            bn.putDouble("value",price);
            bn.putString("account",account);
            FirebaseManager.getInstance().log(activity, "purchase", bn);
        } catch (Exception e) {
        }
        try {
            Bundle bn = new Bundle();
            bn.putString("fb_content_id", itemId);
            bn.putString("fb_currency", currency);
            bn.putDouble("_valueToSum", price);
            bn.putString("account",account);
            FacebookManager.getInstance().log(activity, "fb_mobile_purchase", bn);
        } catch (Exception e) {
        }
        try {
            Map<String, Object> eventValues = new HashMap<>();
            eventValues.put("af_revenue", price);
            eventValues.put("af_content_id", itemId);
            eventValues.put("af_currency", currency);
            eventValues.put("account",account);
            AppsFlyerManager.getInstance().log(activity, "af_purchase", eventValues);
        } catch (Exception e) {
        }

    }

    /**
     * Only Firebase gets this event. Unlike purchase, a failed account lookup drops the whole
     * event.
     */
    public void purchaseSev(Activity activity, String currency, double price, String itemId) {
        try {
            String account = QSDKHelper.getInstance().getUserInfoModel(activity).getAccount();
            Bundle bn = new Bundle();
            bn.putString("item_id",itemId);
            bn.putString("currency",currency);
            bn.putDouble("value",price);
            bn.putString("account",account);
            FirebaseManager.getInstance().log(activity, "purchase_sev_1", bn);
        } catch (Exception e) {
        }

    }
}
