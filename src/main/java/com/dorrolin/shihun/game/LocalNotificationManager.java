/*
 * Schedules local notifications through AlarmManager, each delivered as a broadcast to
 * LocalNotificationBroadcastReceiver. Ids form two ranges. RegistTuiSong hands out automatic ids
 * counting up from 1000, while caller-supplied ids below 1000 are remembered in dandianNotify.
 * Every scheduling path builds a "yyyyMMdd HH mm" string that setAlarm parses back, so times are
 * kept only to the minute. InitTuiSong must run first to set the Activity that setAlarm and
 * removeAlarm use.
 */
package com.dorrolin.shihun.game;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

public class LocalNotificationManager {
	
	/**
	 * Next automatic id; it starts at MaxDandianNotifyNum, so automatic ids never collide with
	 * tracked caller ids.
	 */
	static int notifyNum = 1000;
	/**
	 * Both the lowest automatic id and the cap on how many caller ids dandianNotify may hold.
	 */
	static int MaxDandianNotifyNum = 1000;
	static Activity activity;
	static String suffix= "bxzw";
	static ArrayList<Integer> dandianNotify = new ArrayList<Integer>();
	
	public static void InitTuiSong()
	{
		activity = GameApp.getApp();
	}
	
	public static void RegistTuiSong(int year, int month, int day, int hour, int minute, int second, int startime, String msg)
    {
		 // notifyNum++ gives each call a fresh id, so repeated calls add alarms instead of
		 // replacing one.
		 setAlarm(getAlertTime(year,month,day,hour,minute,second), notifyNum++, msg);
    }
	
	public static void TuiAfterMinute(int alarmId, int dNum, int begin, int end,String msg)
    {
		// No more notifications are accepted once dandianNotify holds MaxDandianNotifyNum entries.
		// An empty window (begin >= end) is also ignored.
		if(dandianNotify.size()>=MaxDandianNotifyNum){
			return;
		}
		
		if(begin>=end){
			return;
		}
		
		Calendar cal = Calendar.getInstance();
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		int minute = cal.get(Calendar.MINUTE);
		long postTime = 0;
		long time = cal.getTimeInMillis();
		// Shifts delivery to the next begin hour when now is before the window. Example: 02:30
		// with begin 8 gives hour 26 and postTime (32*60 - 26*60 - 30) = 330 minutes, i.e. 08:00.
		// Inside the window postTime stays 0. dNum minutes are added on top.
		if(hour<begin){
			hour +=24;
			postTime = (begin+24)*60-hour*60-minute;
		}else if(hour>end){
			postTime = 24*60 -minute - hour*60 + begin*60;
		}
		// Converts minutes to milliseconds. Seconds survive here but are lost when the formatted
		// string is parsed back in setAlarm.
		time = time+(dNum+postTime)*60L*1000L;
		Date date = new Date(time);
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd HH mm");
		String strTime = format.format(date);
		setAlarm(strTime, alarmId, msg);
    }
	/**
	 * Targets today at hour:minute, keeping the current seconds, and moves one day forward if that
	 * moment has passed. Example: at 21:00 with hour 8, it fires tomorrow at 08:00. The window
	 * check used by TuiAfterMinute is not applied here.
	 */
	public static void TuiAfterMinuteAt(int alarmId, int day, int hour, int minute,String msg)
	{
		if(dandianNotify.size()>=MaxDandianNotifyNum){
			return ;
		}
		Calendar cal = Calendar.getInstance();
		Calendar cal2 = Calendar.getInstance();
		cal2.set(Calendar.HOUR_OF_DAY,hour);
		cal2.set(Calendar.MINUTE,minute);
		
		long time = cal2.getTimeInMillis();
		if(time < cal.getTimeInMillis()){
			int dayOfYear = cal2.get(Calendar.DAY_OF_YEAR);
			cal2.set(Calendar.DAY_OF_YEAR, dayOfYear+1);
		}
		Date date = new Date(cal2.getTimeInMillis());
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd HH mm");
		String strTime = format.format(date);
		setAlarm(strTime, alarmId, msg);
	}
	
	
	
	/**
	 * month is written as given, so it must be 1-based to match "MM". Example: hour 9 and minute 7
	 * become "09 07"; second is not part of the result.
	 */
	public static String getAlertTime(int year, int month, int day,int hour,int minute,int second)
	{
		return String.format("%4d%02d%02d %02d %02d",year,month,day,hour,minute);
	}
	
	/**
	 * A parse failure, or a null activity before InitTuiSong, is caught and printed, and nothing
	 * is scheduled. FLAG_UPDATE_CURRENT makes a second alarm with the same id replace the first.
	 */
	public static void setAlarm(String strTime,int alarmid,String msg)
	{
		try {
			long time = new SimpleDateFormat("yyyyMMdd HH mm").parse(strTime).getTime();
			AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
			Intent intent = new Intent(activity.getApplicationContext(), LocalNotificationBroadcastReceiver.class);
			// Same action and request code as removeAlarm builds, so removeAlarm(alarmid) cancels it.
			intent.setAction(suffix+alarmid);
			intent.putExtra(LocalNotificationBroadcastReceiver.EXTRA_ID, alarmid);
			intent.putExtra(LocalNotificationBroadcastReceiver.EXTRA_MSG, msg);
			alarmManager.set(AlarmManager.RTC_WAKEUP, time, PendingIntent.getBroadcast(activity.getApplicationContext(), alarmid, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
			// Ids below MaxDandianNotifyNum are the caller-numbered ones that removeDandianAlarm cancels.
			if(alarmid < MaxDandianNotifyNum && !dandianNotify.contains(alarmid)){
				dandianNotify.add(alarmid);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Cancels whatever alarm matches this action and request code, but leaves dandianNotify
	 * unchanged.
	 */
	public static void removeAlarm(int index)
	{
		try {
			AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
			Intent intent = new Intent(activity.getApplicationContext(), LocalNotificationBroadcastReceiver.class);
			intent.setAction(suffix+index);
			alarmManager.cancel(PendingIntent.getBroadcast(activity.getApplicationContext(), index, intent, PendingIntent.FLAG_UPDATE_CURRENT));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Cancels every automatic id issued so far, from MaxDandianNotifyNum up to notifyNum - 1, then
	 * rewinds the counter. It returns early when no automatic id has been issued.
	 */
	static public void removeNoramlAlarm(){
		if(notifyNum <= MaxDandianNotifyNum){
			return;
		}
		for(int i = MaxDandianNotifyNum;i<notifyNum;i++){
			removeAlarm(i);
		}
		notifyNum = MaxDandianNotifyNum;
	}
	
	/**
	 * Cancels each tracked caller id, then empties the list so TuiAfterMinute accepts new ids
	 * again.
	 */
	static public void removeDandianAlarm(){
		Iterator<Integer> it = dandianNotify.iterator();
		while(it.hasNext()){
			int value = it.next();
			removeAlarm(value);
		}
		dandianNotify.clear();
	}
	
	static public void removeAllAlarm()
	{
		removeNoramlAlarm();
		removeDandianAlarm();
	}
}
