/*
 * Wraps the Adjust SDK for the game. init builds a production config, adds an attribution listener
 * that saves the attribution details to a file, and starts the SDK. After that, getInstance
 * returns the agent used to forward lifecycle calls and track events. getInstance returns null
 * until init has run, and each call to init replaces the instance.
 */
package com.dorrolin.shihun.game;

import android.content.Context;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnAttributionChangedListener;
import com.dorrolin.shihun.update.UpdateEngineActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Properties;

public class AdjustAgent {

	/**
	 * Each constant carries a token string; getTraceName returns it in the form that TrackEvent
	 * and TrackRevenueEvent take.
	 */
	public static enum EventTag {

		ADJUST_INIT_OVER("h0kmh4"),
	    FLURRYMANAGER_INIT_OVER("bcuoap"), BUGLY_AND_POWERMANAGER_SET_OVER("hvxgc4"),
	    AFTER_CALL_INIT_SDK("gkhow0"), AFTER_CALL_MONITORBATTERYSTATE("lchl1o"),
		
		SDK_INIT_FINISH("wc7rj6"), SDK_BEGIN_INIT("9hysxv"), SDK_LOGIN_SUCCESS("2si0t2"),

		UPDATE_BEGIN("8ub12y"),	// 进入更新
		UPDATE_FINISH("d4hogo"),

		REGISTER_WHEN_SDKLOGIN_UNIQUE("hauxe5"),	
		REGISTER_WHEN_SDKLOGIN("k1yhyc"),

		PURCHASE_SUCCESS("dstv6b"),
		START_SMALL_UPDATE("y1mj75"),
		END_SMALL_UPDATE("74bz7j"),
		START_PATCH_UPDATE("hpa6z7"),
		END_PATCH_UPDATE("8xwr8q")

		;

		private String traceName;

		private EventTag(String traceName) {
			this.traceName = traceName;
		}

		public String getTraceName() {
			return traceName;
		}
	}

	public static AdjustAgent getInstance()
	{
		return s_instance;	
	}

	private static AdjustAgent s_instance;

	private AdjustAgent() {
	}

	public static void init(Context context) {
		s_instance = new AdjustAgent();

        Log.i("Adjust", "Adjust - init");

        String appToken = "YOUR_ADJUST_APP_TOKEN";
        String environment = AdjustConfig.ENVIRONMENT_PRODUCTION;
        AdjustConfig config = new AdjustConfig(context, appToken, environment);

        // Lets the SDK keep sending while the app is in the background.
        config.setSendInBackground(true);

        // 设置 回调 将Adid 记录到文件中
        config.setOnAttributionChangedListener(new OnAttributionChangedListener() {
			@Override
			public void onAttributionChanged(AdjustAttribution attribution) {
				Log.i("Adjust", "Attribution callback called!");
				Properties cfgLog = new Properties();
				cfgLog.setProperty("adid",attribution.adid);
				cfgLog.setProperty("network",attribution.network);
				cfgLog.setProperty("trackerName",attribution.trackerName);
				cfgLog.setProperty("all",attribution.toString());
				try{
					//将adid写入到文件
					String dir = UpdateEngineActivity.getAssetsOutDir();
					// Each callback replaces the file, since FileOutputStream truncates it, so the
					// file holds only the latest attribution. The artres directory must already
					// exist, or the failure is only printed.
					File file = new File(dir+"/artres/"+"adjust.ini");
					if(!file.exists()){
						file.createNewFile();
					}
					FileOutputStream outfile = new FileOutputStream(file);
					try {
						cfgLog.store(outfile,"[adjust]");
					} finally {
						outfile.close();
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
        });
		config.setLogLevel(LogLevel.INFO);
		config.setAppSecret(1L, 0L, 0L, 0L, 0L);
        Adjust.onCreate(config);
    }

    /**
     * onResume and onPause go through getInstance, so init has to have run before either is
     * called.
     */
    public void onResume() {
        Adjust.onResume();
    }

    public void onPause() {
        Adjust.onPause();
    }

	public void TrackEvent(String eventTag)
	{
		Adjust.trackEvent(new AdjustEvent(eventTag));
	}

	public void TrackRevenueEvent(String eventTag, int money, String orderId, String currency)
	{
		// money is in hundredths of the currency unit, so 1999 becomes 19.99.
		double dMoney = Double.valueOf(money) / Double.valueOf(100);

		AdjustEvent event = new AdjustEvent(eventTag);
		event.setRevenue(dMoney, currency);
		// The order id lets Adjust tell a repeated report of the same purchase from a new one.
		event.setOrderId(orderId);
		Adjust.trackEvent(event);
	}
}
