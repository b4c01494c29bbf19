/*
 * Records analytics events to a local log file and forwards events and revenue to AdjustAgent when
 * an instance exists. Every LogEvent variant goes through flurryLogFile, which writes an event
 * name only the first time it appears in the process. Each line is prefixed with the milliseconds
 * since the previous write and since the first write. Nothing is written until init has stored a
 * context, and extra parameters passed to the LogEvent overloads never reach the file. Several
 * hooks, such as the session and Lua error ones, have empty bodies.
 */
package com.dorrolin.shihun.game;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.dorrolin.shihun.update.UpdateEngineActivity;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import org.apache.http.util.TextUtils;
import org.json.JSONObject;

public class FlurryManager {
	
    /**
     * Set by init. While it is null, the LogEvent methods return without writing.
     */
    public static Context m_context = null;
    private static boolean FLURRY_ENABLE=true;
    private static String TAG="FlurryAgent";
    private static String flurryid;

    public static void init(Context context)
    {
        m_context=context;
    }
    
	/**
	 * Event names already written in this process. An empty set marks the first write, which also
	 * deletes the previous log file. Nothing in this class removes entries.
	 */
	private static HashSet<String>flurryLoggedEvents = new HashSet<String>();	
	private static boolean isFirstInstall= false;
	private static long s_firstWriteTime 	= 0;	// 打开log文件时间
	private static long s_lastWriteTime 	= 0;	// 最后写log时间
	private static long s_totalTime = 0;	// 记录总时间
    private static ArrayList<String>onceArray=new ArrayList<String>();
	
	/**
	 * Marks a first install when the artres folder under the asset output directory does not
	 * exist. The flag is never reset to false here.
	 */
	public static void checkFirstInstall()
	{
        String artresPath=UpdateEngineActivity.getAssetsOutDir() + "/artres";
        File file = new File(artresPath);
		if(!file.exists()) {
			isFirstInstall = true;
		}
	}
	
	public static void OnResume(Context context)
    {
        if(AdjustAgent.getInstance() != null)
        {
            AdjustAgent.getInstance().onResume();
        }
    }
	
	public static void OnPause(Context context)
    {
        if(AdjustAgent.getInstance() != null)
        {
            AdjustAgent.getInstance().onPause();
        }
    }

    public static void onDestory() {
    }

    public static void StartSession(Context context) {
    }
        
    public static void EndSession(Context context) {
    }
        
    public static void LogEvent(String logstr) {
        // StartSession and EndSession are empty, so the only effect is the file write. Exceptions
        // from it are printed, not thrown.
        if(FLURRY_ENABLE&&m_context!=null)  {
            try{
                  StartSession(GameApp.getApp());
                  flurryLogFile(logstr);
                  EndSession(GameApp.getApp());
            }
            catch(Exception e){
              e.printStackTrace();
            }
        }
    }
    
    public static void LogEvent(String logstr, boolean cache_tiemd)
    {
        if(FLURRY_ENABLE&&m_context!=null)  {
            try{
                  StartSession(GameApp.getApp());
                // Only this overload also writes the name to logcat, under the tag umevent.
                Log.i("umevent", logstr);
                flurryLogFile(logstr);
                  EndSession(GameApp.getApp());
            }
            catch(Exception e){
              e.printStackTrace();
            }
        }
    }
    
    public static void LogEventOnce(String logstr) 
    {
        if(FLURRY_ENABLE&&m_context!=null)  {
            // Behaves like LogEvent. The once-only rule comes from flurryLogFile, which applies it
            // to every event.
            try{
                  StartSession(GameApp.getApp());
                flurryLogFile(logstr);
                  EndSession(GameApp.getApp());
            }
            catch(Exception e){
              e.printStackTrace();
            }
        }
    }
    
    public static void onKillProcess(Context context) {
    }

    /**
     * 仅发生一次的flurry描点需要的执行。
     * @param eventName
     */
    public static void LogEventOnceOnly(String eventName)
    {

    }
    	
    public static void LogEvent(String logstr,  Map<String, String> parameters)
    {
        if(FLURRY_ENABLE&&m_context!=null) {
	        try{
	              StartSession(GameApp.getApp());
	              flurryLogFile(logstr);
	              EndSession(GameApp.getApp());
	        }
	        catch(Exception e){
	          e.printStackTrace();
	        }
        }
    }
    
    public static void LogEvent(String logstr, Map<String, String> parameters, Boolean logtime)
    {
        if(FLURRY_ENABLE&&m_context!=null) {
	        try{
                StartSession(GameApp.getApp());
                flurryLogFile(logstr);
                EndSession(GameApp.getApp());
	        }
	        catch(Exception e){
	          e.printStackTrace();
	        }
        }
    }

    public static void EndLogEvent(String logstr)
    {
    }

    /**
     * 记录指定的异常调试信息。
     *
     * @param description message of error
     */
    public static void LogEventException(String description, Throwable ex)
    {
        // Gated only on FLURRY_ENABLE here. The LogEvent call below still drops the event when
        // init has not run.
        if(!FLURRY_ENABLE)
        {
            return;
        }

        try
        {
            // 获取第一项堆栈的信息
            StackTraceElement e = ex.getStackTrace()[0];
            String sourceFileName = e.getFileName();
            int line = e.getLineNumber();// 错误发生所在行
            String method = e.getMethodName(); // 发生错误的方法
            String className = e.getClassName(); // 发生错误的类

            Map<String, String> parameters = new HashMap<String, String>();
            parameters.put("description", description);

            parameters.put("file", sourceFileName);
            parameters.put("line", String.valueOf(line));
            parameters.put("classname", className);
            parameters.put("method", method);

            // Only the name is written, and each name is written once, so only the first exception
            // in a process reaches the file.
            LogEvent("JAVA_EXCEPTION", parameters);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    
    public static void FlurryError(String errorId, String message, Throwable error) {
    }
    
    public static void LogLuaError(String str_lua_error)
    {
    }

    private static void deleteEventLogFile()
	{
    	String firstUseFile = UpdateEngineActivity.getAssetsOutDir() + "/flurryEventFile.log";
		File file = new File(firstUseFile);
		try {
			if(file.exists())
			{
				file.delete();
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
    private static void writeFlurryEventFile(String strLine)
    {
        // Creates the asset output directory if needed, then appends one line. Write and close
        // failures are swallowed.
        String filePath = UpdateEngineActivity.getAssetsOutDir() + "/";
        File logFileDir = new File(filePath);
        if(!logFileDir.exists()){
            logFileDir.mkdirs();
        }

        File logFile = new File(filePath + "flurryEventFile.log");
        FileWriter fw = null;
        BufferedWriter bw = null;
        try
        {
            // Passing true opens the file in append mode, so earlier lines from this run survive.
            fw = new FileWriter(logFile,true);
            bw = new BufferedWriter(fw);

            bw.write(strLine);
            bw.newLine();

            // The line is flushed before the finally block closes the writers, so it is on disk
            // even though fw is closed before bw.
            bw.flush();
        }catch (Exception e) {

        }
        finally
        {
            try {
                if(fw != null)
                {
                    fw.close();
                }
                if(bw != null)
                {
                    bw.close();
                }
            } catch (Exception e) {

            }
        }
    }
    /**
     * 把事件写入本地日志文件，同一事件只写一次
     */
    private static boolean flurryLogFile(String logString)
    {
        // Null or empty names are rejected without touching the timers.
        if(logString == null ||logString.equals("")){
            return false;
        }
        long deltaTime = 0;
        int evntSize = flurryLoggedEvents.size();
        // First event of the process: the old log is deleted and both timestamps start now, so the
        // line begins with 0 and 0.
        if(evntSize == 0){
            long currentTime 	= System.currentTimeMillis();
            deltaTime 			= 0;

            deleteEventLogFile();
            s_lastWriteTime		= currentTime;
            s_firstWriteTime	= currentTime;
            s_totalTime 		= 0;

        }else{
            long currentTime 	= System.currentTimeMillis();
            // The timers advance even for duplicate names that are not written. Lines are
            // tab-separated. A at 1000 ms writes 0, 0, A. B at 1500 writes 500, 500, B. A repeat
            // of A at 1800 writes nothing but moves the last-write time, so C at 2000 writes 200,
            // 1000, C.
            deltaTime 			= currentTime - s_lastWriteTime;

            s_totalTime = currentTime - s_firstWriteTime;
            s_lastWriteTime = currentTime;

        }

        String strFormatWrite = String.format(Locale.ENGLISH, "%d\t%d\t%s", deltaTime, s_totalTime, logString);
        if (! flurryLoggedEvents.contains(logString)){
            flurryLoggedEvents.add(logString);
            writeFlurryEventFile(strFormatWrite);
            return true;
        }
        return false;
    }
    
    /**
     * 取得设备信息 IMEI MAC 
     * @param context
     * @return json string 内容：device_id mac
     */
    public static String getDeviceInfo(Context context)
	{
		try
		{
			// Builds an object with "mac" and "device_id". When the device ID is empty it falls
			// back to the MAC address, then to ANDROID_ID. Any exception, such as a missing
			// permission, makes the method return null.
			JSONObject deviceInfoObject = new JSONObject();

			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String device_id = tm.getDeviceId();

			WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi.getConnectionInfo();
			String macAddress = info.getMacAddress();
			deviceInfoObject.put("mac", macAddress);

			if(TextUtils.isEmpty(device_id))
			{
				device_id = macAddress;
			}

			if(TextUtils.isEmpty(device_id))
			{
				device_id=Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			}
			
			deviceInfoObject.put("device_id", device_id);
			
			return deviceInfoObject.toString();
		}
		catch(Exception e){
			e.printStackTrace();
		}
		
		return null;
	}

    static Vector<String> vRepeat = new Vector<String>();
    public static void LogError(String Logstr1, String Logstr2, boolean norepeat) {
	  // Both strings must be non-null; empty strings are ignored.
	  if (Logstr1.isEmpty() || Logstr2.isEmpty())
	      return;
	  // The dedupe key is Logstr2 from index 11 on, so Logstr2 needs at least 11 characters or
	  // substring throws.
	  String str = Logstr2.substring(11);
	  // Logs only when norepeat is true and the key is new. With norepeat false, nothing is
	  // logged.
	  if (!norepeat || vRepeat.contains(str))
	      return;
	  vRepeat.add(str);
	  Map<String, String> parameters = new HashMap<String, String>();
	  parameters.put("[LUA_ERROR]", Logstr2);
      // Logstr1 becomes the written event name. Logstr2 goes only into the parameters, which the
      // file does not keep.
      LogEvent(Logstr1, parameters);
	  LogLuaError(Logstr2);
  }

    public static void LogEvent_Adjust(String event)
    {
        if(AdjustAgent.getInstance() != null)
        {
            AdjustAgent.getInstance().TrackEvent(event);
        }

            // Written to the local log whether or not Adjust is present.
            LogEvent(event);
    }

    public static void LogRevenueEvent_Adjust(int money,String orderID,String Currency)
    {
        // A zero amount is dropped before reaching Adjust; negative amounts pass through.
        if (money == 0) {
            return;
        }
        if(AdjustAgent.getInstance() != null)
        {
            // Revenue is sent under the PURCHASE_SUCCESS tag. Nothing is written to the local
            // file.
            AdjustAgent.getInstance().TrackRevenueEvent( AdjustAgent.EventTag.PURCHASE_SUCCESS.getTraceName(), money, orderID,Currency);
        }
    }
}
