/*
 * Decides whether a newer APK is available by comparing the installed versionCode with the verCode
 * in a JSON array fetched from an update server. The server URL, APK name and file-name parts come
 * from resource strings looked up through GameApp and replace the default field values.
 * hasNewVersion sets the order: local version first, then the server fetch, then the comparison.
 * AppUpdateService later reads m_APKURL to download the package.
 */
package com.dorrolin.shihun.update;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.dorrolin.shihun.game.FlurryManager;
import com.dorrolin.shihun.game.GameApp;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppUpdateManager{
	private static int    m_ServerVersion;      //后台的版本号
	private static int    m_LocalVersion;      //本地的版本号
	public static String UPDATE_URL = "https://dir.update.example:9101/meta/online/android/apps/";
	public static String VER_NAME = "/ver.json";
	public static String m_DownloadDir = "app/download"; //下载路径
	public static String m_APKURL = "https://dir.update.example:9101/meta/online/android/apps/shihun.apk";//apk下载地址

    //得到服务器端的版本信息

    private static boolean getServerVersion(){
		// Resource strings overwrite the defaults on every call, so m_APKURL is UPDATE_URL plus
		// the apkName string before any network access.
		UPDATE_URL = GameApp.getApp().getString(GameApp.getApp().getUpdateResourceId("R.string.update_url"));
		VER_NAME = GameApp.getApp().getString(GameApp.getApp().getUpdateResourceId("R.string.verfile_name"));
		m_APKURL = UPDATE_URL + GameApp.getApp().getString(GameApp.getApp().getUpdateResourceId("R.string.apkName"));
        HttpURLConnection conn = null;
    	try {
			//通过自己、渠道、老虎渠道，寻找对应的json文件
			String need_select = GameApp.getApp().getString(GameApp.getApp().getUpdateResourceId("R.string.update_need_select"));
			String channel_tiger = GameApp.getApp().getString(GameApp.getApp().getUpdateResourceId("R.string.channel_id_tiger"));
			String channel_id = GameApp.getApp().getString(GameApp.getApp().getUpdateResourceId("R.string.channel_id"));
			String channel_tiger_filepostfix = channel_tiger.equals("") ? "" : "_" + channel_tiger;
			String ospf = need_select.equals("1") ? "s" : "b";
			// The generic file is tried first: update_need_select "1" gives
			// plat_msc_s_cid_1_0.json, and any other value gives plat_msc_b_cid_1_0.json.
			String tmpUrl = "plat_msc_" + ospf + "_cid_1_0.json";
			Log.d("UPDATE_JSON",tmpUrl);
	        URL url = new URL(UPDATE_URL + tmpUrl);
	        conn = (HttpURLConnection) url  
	                                .openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(20000);
			// Integer division groups status codes, e.g. 404 gives 4 and 503 gives 5; any other
			// code, including 3xx, goes on to reading the body.
			if (conn.getResponseCode()/100 == 4 || conn.getResponseCode()/100 == 5) { 
				if(conn != null){
					conn.disconnect();
				}
				String channel_id_forchannel = channel_id + channel_tiger_filepostfix;
				// The fallback file is channel-specific: channel_id 1001 with channel_id_tiger 7
				// gives plat_msc_s_cid_1001_7.json, and an empty tiger id drops the suffix, giving
				// plat_msc_s_cid_1001.json.
				tmpUrl = "plat_msc_" + ospf + "_cid_" + channel_id_forchannel + ".json";
				url = new URL(UPDATE_URL + tmpUrl);
				Log.d("DEFAULT_UPDATE_JSON",tmpUrl);
				conn = (HttpURLConnection) url.openConnection();
				conn.setConnectTimeout(10000);
				conn.setReadTimeout(20000);
				if (conn.getResponseCode() / 100 == 4 || conn.getResponseCode() / 100 == 5) {
					// A second 4xx or 5xx is caught by the generic handler below, leaving
					// m_ServerVersion unchanged.
					throw new Exception("fail!");
				}
			}
			InputStream inStream = conn.getInputStream(); 
			// The body is decoded as GBK and built up one char at a time into a String.
			InputStreamReader reader = new InputStreamReader(inStream,"gbk");
			int ch;
	        String info="";
	        while ((ch = reader.read()) != -1) {  
	        	info = info + (char)ch;
	        }
	        
        	JSONArray ja = new JSONArray(info);  
       
        	// Only the first array element is read; an empty array leaves m_ServerVersion at its
        	// previous value, which is 0 on first use.
        	if(ja.length() > 0){
        		 JSONObject versionInfo = ja.getJSONObject(0);  
                 try {
        		     	m_ServerVersion = Integer.parseInt(versionInfo.getString("verCode")); 
        			} catch (Exception e) {
        				e.printStackTrace();
        				 // An unparseable verCode is the only path that returns false, and -1
        				 // keeps any later comparison from passing.
        				 m_ServerVersion = -1; 
             	    	m_APKURL = UPDATE_URL + GameApp.getApp().getString(GameApp.getApp().getUpdateResourceId("R.string.apkName"));
        				 return false;
        			}
        	}
       } catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			if(conn != null){
				conn.disconnect();
			}
		}
		// Caught exceptions also reach this true return, so true does not mean a fresh server
		// version was read.
		FlurryManager.LogEvent("EVENT_APPUPDATEMANAAGER_GETSERVERVERSION_RETURNTRUE");
        return true;
    }  
	
	/**
	 * Returns the installed versionCode, or 0 when the package lookup throws, and overwrites the
	 * shared m_LocalVersion either way.
	 */
	public static int LocalVersion(Context pcontext){
		try {
			PackageInfo info = pcontext.getPackageManager().getPackageInfo(  
					pcontext.getPackageName(), 0);
			// 当前版本的版本号  
			m_LocalVersion = info.versionCode;
			} catch (Exception e) { 
				m_LocalVersion = 0;
	            e.printStackTrace(); 
	        }  
		return m_LocalVersion;   
	}
  	

  	
    /**
     * Unlike LocalVersion, a failed lookup leaves m_LocalVersion at its previous value, and the
     * result is true in every case.
     */
    public static boolean getLocalVersion(Context pcontext) {

        try {  
            PackageInfo info = pcontext.getPackageManager().getPackageInfo(  
            		pcontext.getPackageName(), 0);
			// 当前版本的版本号  
            m_LocalVersion = info.versionCode;
            } catch (Exception e) { 
            	e.printStackTrace(); 
            }  

		FlurryManager.LogEvent("EVENT_APPUPDATEMANAGER_GETLOCALVERSION_SUCCESS");
        return true;       
    }


	public static boolean hasNewVersion(Context pcontext){
		// && short-circuits, but getLocalVersion returns true, so the server fetch always runs;
		// e.g. local 120 and verCode "125" give true, while equal codes or a parse failure give
		// false.
		return (getLocalVersion(pcontext)&&getServerVersion()&&(m_ServerVersion > m_LocalVersion));        
	}
}
