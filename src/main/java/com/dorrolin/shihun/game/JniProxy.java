/*
 * A static bridge between the game and a channel platform object, in three call styles. Login,
 * purchase, account switching and platform pages are posted to the UI thread of the stored
 * Activity. Capability checks, string getters and several notifications run on the calling thread,
 * and string getters turn null into "". Login, logout and payment results are queued onto the game
 * thread through GameApp.mView before they reach native code. initialize must run first, since
 * nearly every method dereferences the stored Activity or platform object without a null check.
 */
package com.dorrolin.shihun.game;

import android.app.Activity;
import android.util.Log;

import com.dorrolin.shihun.update.UpdateEngineActivity;

/**
 * Java和C/C++层的本地接口类
 *
 */
public class JniProxy {

    /**
     * Activity whose runOnUiThread executes every posted platform call.
     */
    private static Activity application;
    /**
     * Set only by initialize; release is the only method that checks it for null, so any other
     * call made earlier throws NullPointerException.
     */
    private static ChannelPlatformInterface channelPlatformInterface;
    /**
     * Read and written only through setAutoLogin and isAutoLogin; the autoLogin method leaves it
     * untouched.
     */
    private static boolean autoLogin;
    public static boolean usePlatformExit=false;

    public static String JniStrParam="";
    public static String JniStrSn="";

    public static Activity currentActivity;

    /**
     * Must run before any other method here; both fields are overwritten on a repeated call.
     */
    public static void initialize(Activity application, ChannelPlatformInterface channelPlatformInterface) {
        JniProxy.application = application;
        JniProxy.channelPlatformInterface = channelPlatformInterface;
    }
    
    public static void release() {
    	FlurryManager.LogEvent("EVENT_EXIT_BY_JNIPROXYRELEASE");
    	if (channelPlatformInterface != null) channelPlatformInterface.release();    	
    }

    public static boolean isLogined() {
        return channelPlatformInterface.isLogined();
    }

    public static boolean isGuest() {
        return channelPlatformInterface.isGuest();
    }

    /**
     * On the UI thread this logs the event once, starts the platform login and enables the enter
     * button. The platform id is then read on that same UI thread; for "msdk", the QQ/WeChat
     * selection callback is queued onto the game thread.
     */
    public static void login(final String logintype) {
        application.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FlurryManager.LogEventOnce("EVENT_JNIPROXY_SHOWLOGIN");
                JniProxy.channelPlatformInterface.login(logintype);
                GameJNILib.enableEnterButton();
                
                if(getPlatformID().equals("msdk")){
                	GameApp.mView.gameThreadQueueEvent(new Runnable() {
                		@Override
                		public void run() {
               			GameJNILib.OnSelectQQOrWeixin();           		                  		
            			Log.d("weixin_qq", "GameJNILib.OnSelectQQOrWeixin-----login");
                		}          		
                	});
                }
            }
        });
    }
    /**
     * loginQQ passes 1 and loginWeiXin passes 2. Unlike login, enableEnterButton runs on the
     * calling thread right after posting, so it can run before the platform login has started.
     */
    public static void loginQQ() {
        application.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FlurryManager.LogEventOnce("EVENT_JNIPROXY_SHOWLOGIN");
                JniProxy.channelPlatformInterface.loginQQorWeixin(1);
            }
        });
        GameJNILib.enableEnterButton();
    }
   
    public static void loginWeiXin() {
        application.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FlurryManager.LogEventOnce("EVENT_JNIPROXY_SHOWLOGIN");
                JniProxy.channelPlatformInterface.loginQQorWeixin(2);
            }
        });
        GameJNILib.enableEnterButton();
    }
   
    
    /**
     * Returning "" for a null session id keeps callers free of null; the other String getters
     * below use the same rule.
     */
    public static String getSessionId() {
    	String result =  channelPlatformInterface.getSessionId();
    	return result != null ? result : "";
    }

    public static void guestRegister() {
        application.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JniProxy.channelPlatformInterface.guestRegister();
            }
        });
    }

    public static String getUserName() {
    	String result =  channelPlatformInterface.getUserName();
    	return result != null ? result : "";
    }

    public static String getUserID() {
    	String result = channelPlatformInterface.getUserID();
    	return result != null ? result : "";
    }

    public static String getPlatformID() {
    	String result = channelPlatformInterface.getPlatformID();
    	return result != null ? result : "";
    }
    /**
     * 获取服务器状态文件
     */
    public static void DownloadServerState()
    {
    	// The platform id picks the server list file: "msdk" uses url_tencent.lst, "ldad" or
    	// "ttap" uses url_ledo.lst, the seven listed ids use url_alliance.lst, and any other id,
    	// "" included, uses url.lst. The remaining three arguments are the same in every branch.
    	String id= JniProxy.getPlatformID();
		if(id.equals("msdk")){
			UpdateEngineActivity.DownloadOneFileByAsyn("url_tencent.lst","downloadUrl", "serverstatus.bin", "serverlist");
		}else if(id.equals("ldad")||id.equals("ttap")){
	    	UpdateEngineActivity.DownloadOneFileByAsyn("url_ledo.lst","downloadUrl", "serverstatus.bin", "serverlist");
		}else if(id.equals("jinl") || id.equals("lnvn") || id.equals("hwei") || id.equals("oppo") || id.equals("viv3") || id.equals("copa") || id.equals("meiz")){
			UpdateEngineActivity.DownloadOneFileByAsyn("url_alliance.lst", "downloadUrl", "serverstatus.bin", "serverlist");
		}else{
	    	UpdateEngineActivity.DownloadOneFileByAsyn("url.lst", "downloadUrl", "serverstatus.bin", "serverlist");
		}
    }
    /**
     * The account switch is posted to the UI thread, but the status download starts at once on the
     * calling thread. Here only "ldad" maps to url_ledo.lst, so "ttap" and "msdk" fall through to
     * url.lst.
     */
    public static void changeAccount() {
        application.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JniProxy.channelPlatformInterface.changeAccount();
            }
        });
        String id= JniProxy.getPlatformID();
        if(id.equals("ldad") ){
        	UpdateEngineActivity.DownloadOneFileByAsyn("url_ledo.lst","downloadUrl", "serverstatus.bin", "serverlist");
        }else if(id.equals("jinl") || id.equals("lnvn") || id.equals("hwei") || id.equals("oppo") || id.equals("viv3") || id.equals("copa") || id.equals("meiz")){
        	UpdateEngineActivity.DownloadOneFileByAsyn("url_alliance.lst", "downloadUrl", "serverstatus.bin", "serverlist");
        }else{
        	UpdateEngineActivity.DownloadOneFileByAsyn("url.lst", "downloadUrl", "serverstatus.bin", "serverlist");
        }
    }

    public static void purchase(final String orderNo, final int itemId, final String itemName,
    		final int itemNum, final float price, final int serviceID, String payType, String roleName, String roleID, String rate) {

    // Logs only the order fields; payType, roleName, roleID and rate are passed on but not logged.
    Log.d("91SDK", "Purchase: orderNo: " + orderNo + " itemId: " + itemId
                + " itemName: " + itemName + " itemNum: " + itemNum + " price: " + price + " serviceID: " + serviceID	);
        
        application.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	JniProxy.channelPlatformInterface.purchase(orderNo, itemId, itemName, itemNum, price, serviceID,
            			payType, roleName, roleID, rate);
            }
        });
    }

    public static void enterPlatformCenter() {
        application.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JniProxy.channelPlatformInterface.enterPlatformCenter();
            }
        });
    }

    public static void enterPlatformForum() {
        application.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JniProxy.channelPlatformInterface.enterPlatformForum();
            }
        });
    }

    public static void enterPlatformFeedback() {
        application.runOnUiThread(new Runnable() {
            @Override
            public void run() {
        		JniProxy.channelPlatformInterface.enterPlatformFeedback();
            }
        });
    	
    }
    /**
     * The has* checks and the name getters below query the platform directly on the calling
     * thread.
     */
    public static boolean hasPlatformCenter() {
    	return channelPlatformInterface.hasPlatformCenter();
    }

    public static boolean hasPlatformForum() {
    	return channelPlatformInterface.hasPlatformForum();
    }

    public static boolean hasFeedback() {
    	return channelPlatformInterface.hasFeedback();
    }
    
    public static String getPlatformCenterName() {
    	String result = channelPlatformInterface.getPlatformCenterName();
    	return result != null ? result : "";
    }

    public static String getPlatformForumName() {
    	String result = channelPlatformInterface.getPlatformForumName();
    	return result != null ? result : "";
    }
    
    public static String getPlatformFeedbackName() {
    	String result = channelPlatformInterface.getPlatformFeedbackName();
    	return result != null ? result : "";
    }

   
    public static void logoutPlatform() {
    	application.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				channelPlatformInterface.logoutPlatform();
			}
		});

    }

    
    /**
     * Runs synchronously on the caller's thread, unlike login, which is posted.
     */
    public static void loginGameCallback() {
		///通知平台游戏已经登录成功，协助进行相关处理
        channelPlatformInterface.loginGameCallback();
    }
    
    public static void setValues(String jsonContent) {
    	channelPlatformInterface.setValues(jsonContent);
    }
    //share interface
    public static void autoLogin() {
    }
    
    //native function
    private static native void nativeOnLogined(int state);
    /**
     * nativeOnGuestRegistered and nativeOnRealName are invoked directly on the caller's thread.
     * nativeOnLogined and nativeOnLogout are reached only through runnables queued on the game
     * thread.
     */
    private static native void nativeOnGuestRegistered(int status);
    private static native void nativeOnLogout();
    private static native void nativeOnRealName();
    static public native void nativeSetMAC(String mac);
    
    public static void setAutoLogin(boolean isauto) {
    	autoLogin = isauto; 
    }
    public static boolean isAutoLogin() {
    	return autoLogin;
    }
    //hockey app
    public static String getPlatformHockeyAppID() {
    	String result = channelPlatformInterface.getPlatformHockeyAppID();
    	return result != null ? result : "";
    }
    
    //pause and exit screen
    public static void showPauseScreen() {
    	// Called synchronously; any UI work it needs is left to the platform object.
    	channelPlatformInterface.showPauseScreen();
    }

    /**
     * Passes back the platform's boolean unchanged.
     */
    public static boolean showExitScreen() {
    	return channelPlatformInterface.showExitScreen();
    }
    
    public static boolean supportFeature(int feature) {
    	return channelPlatformInterface.supportFeature(feature);
    }

    public static void postinitializeGame() {
    	channelPlatformInterface.postinitializeGame();
	}
    
    public static int getPlatformName()	{
        return channelPlatformInterface.getPlatformName();
    }

    public static String getSDKVersion()
    {
    	String result = channelPlatformInterface.getSDKVersion();
    	return result != null ? result : "";
    }
    public static void submitExtendDataToSDK(String roleID, String roleName, int roleLevel,
            int serverID,String serverName)
    {
    	channelPlatformInterface.submitExtendDataToSDK(roleID, roleName, roleLevel, serverID, serverName);
	}
    
	/**
	 * The login result is dropped when GameApp.mView is null. Otherwise the launch music is
	 * stopped and ended first, then nativeOnLogined is queued so it runs on the game thread.
	 */
	public static void onLogined(int state) {
		if ( GameApp.mView == null ) return;
		if ( GameApp.getLaunchBGMp3() != null )
		{
			GameApp.getLaunchBGMp3().stopBackgroundMusic();
			GameApp.getLaunchBGMp3().end();
		}
        
        FlurryManager.LogEventOnce("EVENT_JNIPROXY_ONLOGINED");
        
		GameApp.mView.gameThreadQueueEvent(new Runnable() {
			@Override
			public void run() {
				nativeOnLogined(state);
			}
		});
	}
	
	public static void onGuestRegistered(int status) {
		nativeOnGuestRegistered(status);
	}

		
	/**
	 * PayParam, PaySuc and SetPayParam share one pattern: they silently drop the call when the
	 * view is null, and otherwise queue the native call onto the game thread.
	 */
	public static void PayParam(final String strParam,final String strSn)
    {
		 if ( GameApp.mView == null ) return;
		 GameApp.mView.gameThreadQueueEvent(new Runnable() {
				@Override
				public void run() {

					GameJNILib.OnPayParam(strParam, strSn);

				}
			});
		 
    }
	
	public static void PaySuc(final String strSn,final int payState)
    {
		 if ( GameApp.mView == null ) return;
		 GameApp.mView.gameThreadQueueEvent(new Runnable() {
				@Override
				public void run() {
					  GameJNILib.OnPaySuc(strSn, payState);
				
					
				}
			});
    }
	
	public static void SetPayParam(final String strParam)
    {
		if ( GameApp.mView == null ) return;
		 GameApp.mView.gameThreadQueueEvent(new Runnable() {
				@Override
				public void run() {
					GameJNILib.SetPayParam(strParam);
				}
			});
    }
	/**
	 * Dropped when the view is null; otherwise the logout notification reaches native code on the
	 * game thread.
	 */
	public static void onLogout() {
		if ( GameApp.mView == null ) return;
		GameApp.mView.gameThreadQueueEvent(new Runnable() {
			@Override
			public void run() {
				nativeOnLogout();
			}
		});
	}
	
	public static void onBuyFinished(int state) {
	}
	
	/**
	 * The real-name queries and OpenSdkRealName run synchronously on the calling thread.
	 */
	public static int GetSdkUserType(){
		return channelPlatformInterface.GetSdkUserType();
	}
	public static void onRealName(){
		nativeOnRealName();
	}
	public static boolean IsRealName(){
		return channelPlatformInterface.IsRealName();
	}
	public static int GetRealNameAge(){
		return channelPlatformInterface.GetRealNameAge();
	}
	public static String GetSdkUserName()
	{
    	String result = channelPlatformInterface.GetSdkUserName();
    	return result != null ? result : "";
	}
	public static void OpenSdkRealName(){
		channelPlatformInterface.OpenSdkRealName();
	}
	 public static void onSelectQQOrWeixin() {
	 }
	
}
