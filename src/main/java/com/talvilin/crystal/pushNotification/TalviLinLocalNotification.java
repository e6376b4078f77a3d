/*
 * Parses a packed schedule string and, for each record, either sets a repeating alarm that
 * broadcasts LOCAL_PUSH to LocalPushAlarmReceiver or cancels the alarm with that record's ID.
 * Records are separated by "_&_", and each holds seven "_"-separated fields in the order listed in
 * pushLocalNotification. The PendingIntent request code is the record ID, so a later record with
 * the same ID replaces or cancels the earlier alarm.
 */
package com.talvilin.crystal.pushNotification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.SystemClock;

import com.talvilin.crystal.en.supersdl.TalviLinActivity;
import com.talvilin.crystal.utils.TalviLinUtils;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * 本地推送
 */
public class TalviLinLocalNotification
{
	private static TalviLinLocalNotification instance = null;
	/**
	 * 动作名字
	 */
	private static final String m_intent_ActionName = "LOCAL_PUSH";
	
	/**
	 * One day is 86,400,000 ms and serves as the base repeat interval.
	 */
	private static final long DAY = 24 * 60 * 60 * 1000; //每天的毫秒数
	
	public static TalviLinLocalNotification getInstance()
	{
		if(null == instance)
		{
			instance = new TalviLinLocalNotification();
		}
		return instance;
	}
	
	
	//设置重复闹钟
	private void setAlarm(int hour, int minute, PendingIntent sender, int nDay) 
	{
		// The elapsed-realtime clock is used so the alarm is unaffected by wall-clock changes. The
		// wall-clock gap to the target is added onto it.
		long firstTime = SystemClock.elapsedRealtime(); // 开机之后到现在的运行时间(包括睡眠时间)
		long systemTime = System.currentTimeMillis();

		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		
		// The hour and minute fields below are interpreted in GMT+8, whatever the device's time
		// zone is.
		calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));

		calendar.set(Calendar.MINUTE, minute);
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);

		// 选择的定时时间
		long selectTime = calendar.getTimeInMillis();
		// 如果当前时间大于设置的时间，那么就从第二天的设定时间开始
		if (systemTime > selectTime) 
		{
			calendar.add(Calendar.DAY_OF_MONTH, 1);
			selectTime = calendar.getTimeInMillis();
		}

		// 计算现在时间到设定时间的时间差
		long time = selectTime - systemTime;
		firstTime += time;

		long nIntervalDay = DAY;
		
		//推送的时间间隔可能大于1天
		if(nDay > 1)
		{
			nIntervalDay = DAY * nDay;
		}
		AlarmManager am = (AlarmManager) TalviLinActivity.getInstance().getSystemService(TalviLinActivity.getInstance().ALARM_SERVICE);
		am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,firstTime, nIntervalDay, sender);
	}
	
	
	//下面是取消闹钟的方法
	private void cancelAlarm(PendingIntent sender) 
	{
		AlarmManager am = (AlarmManager) TalviLinActivity.getInstance().getSystemService(TalviLinActivity.getInstance().ALARM_SERVICE);
		am.cancel(sender);
	}

	
	public void pushLocalNotification(String info)
	{
		if(null == info || info.length() < 1)
		{
			TalviLinUtils.getInstance().printf("推送内容 null");
			return;
		}

		// Example record: "7_Hi_Come back_20:30_1_1_2". A title or text containing "_" gives more
		// than seven fields, and that record is skipped.
		String []PushArry = info.split("_&_");
		
		for(int i = 0; i < PushArry.length; i++)
		{
			String []nameArry = PushArry[i].split("_");
			
			if(nameArry.length != 7)
			{
				TalviLinUtils.getInstance().printf("推送信息 错误");
				continue;
			}
			
			String []time = nameArry[3].split(":");
			
			if(time.length != 2)
			{
				TalviLinUtils.getInstance().printf("推送时间格式错误");
				continue;
			}
			
			// The ID, hour, minute and day fields must be integers, otherwise parseInt throws and
			// the remaining records are not processed.
			int hour = Integer.parseInt(time[0]);
			int minutes = Integer.parseInt(time[1]);
			
			int nID = Integer.parseInt(nameArry[0]);
			
			//收到的是"_"隔开的字符串，nameArr里面这几个位置是以下意义
			//nameArr[0] 推送的ID 
			//nameArr[1] 推送的标题 
			//nameArr[2] 推送的文本 
			//nameArr[3] 推送的时间
			//nameArr[4] 是否重复推送
			//nameArr[5] 是否要推送
			//nameArr[6] 间隔时间（天为单位）
			TalviLinUtils.getInstance().printf("第" + i + "条推送ID：" + nID + "推送时间： " + hour + ":" + minutes + " 是否推送：" + nameArry[5] + " 是否重复推送" + nameArry[4] + "时间间隔（天）：" + nameArry[6]);
			
			//设置广播（标识符 本地推送）
			Intent intent = new Intent(m_intent_ActionName);
			//设置序号
			intent.putExtra("ID", nID + "");
			//设置推送文本
			intent.putExtra("msg" + nID, nameArry[1] + "_" + nameArry[2]);
			//设置是否重复推送
			intent.putExtra("isRepeat", nameArry[4]);
			
			//设置闹钟
			PendingIntent pendingIntent = PendingIntent.getBroadcast(TalviLinActivity.getInstance(), nID, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			// Only the exact string "1" schedules. Any other value cancels the alarm registered
			// under this ID.
			if(nameArry[5].equals("1"))
			{
				TalviLinUtils.getInstance().printf("设置推送消息");
				// 设置闹钟，hour和minutes表示什么时间触发，pendingIntent是时间到达后发送的广播
				setAlarm(hour, minutes, pendingIntent, Integer.parseInt(nameArry[6]));
			}
			else
			{
				TalviLinUtils.getInstance().printf("取消推送消息");
				// 取消闹钟
				cancelAlarm(pendingIntent); 
			}
		}

	}




}
