/*
 * Receives the LOCAL_PUSH alarm broadcasts that TalviLinLocalNotification schedules and turns each
 * one into a status-bar notification. The intent carries an ID extra, a message extra keyed "msg"
 * plus that ID, and an isRepeat flag. One-shot or empty alarms are cancelled before any
 * notification is posted. The notification is built on a new thread.
 */
package com.talvilin.crystal.pushNotification;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.support.v4.app.NotificationCompat;

import com.talvilin.crystal.en.supersdl.TalviLinActivity;

public class LocalPushAlarmReceiver extends BroadcastReceiver
{
	private static final String m_intent_ActionName = "LOCAL_PUSH";
	//主要代码都写在这里
	@Override  
	public void onReceive(Context context, Intent intent) 
	{
		// ID must be a decimal string, since TalviLinLocalNotification stores it as text. Any
		// other value makes parseInt throw.
		int id = Integer.parseInt(intent.getStringExtra("ID"));
		// The message key includes the ID, so the value is looked up under the same key that
		// TalviLinLocalNotification wrote for this alarm.
		String message = intent.getStringExtra("msg" + id);
		
		//如果不是重复或没有内容，删除这个推送的监听器pendingIntent
		if(intent.getStringExtra("isRepeat").equals("0") || null == message || message.length() < 1)
		{
			// Uses the same action, request code and immutable flag as the alarm set by
			// TalviLinLocalNotification. PendingIntent matching ignores extras, so this finds and
			// cancels that alarm.
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, new Intent(m_intent_ActionName), PendingIntent.FLAG_IMMUTABLE);
			AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			am.cancel(pendingIntent);
		}  
		
		//发推送
		pushLocalNotification(context, message);
	}
	
	/**
	 * Does nothing for null or empty content, so the cancel path in onReceive can call it
	 * unconditionally.
	 */
	public void pushLocalNotification(Context context, String content)
	{
		if(null == content || content.length() < 1)
		{
			return;
		}
		
		final Context con = context;
		final String pushContent = content;
		
		Thread thread = new Thread()
		{
			@Override
			public void run()
			{
				String title = null;
				String message = null;
				int id = con.getResources().getIdentifier("app_name", "string", con.getPackageName());
				title = con.getResources().getString(id);
				
				// 内容格式：标题_文本，文本中可含有"_"
				String[] tempStr = pushContent.split("_");
				
				// The first segment becomes the title and the rest is rejoined with "_". For
				// example, "Hi_Come_back" gives the title "Hi" and the text "Come_back". Content
				// without "_" keeps app_name as the title.
				if(tempStr.length > 1)
				{
					title = tempStr[0];
					message = tempStr[1];
					
					for (int i=2; i<tempStr.length; i++)
					{
						message += "_" + tempStr[i];
					}

				}
				else
				{
					message = tempStr[0];
				}
				
				
				int appIcon = con.getResources().getIdentifier("app_icon", "drawable", con.getPackageName());
				Bitmap appbBitmapIcon = BitmapFactory.decodeResource(con.getResources(), appIcon);
				long when = System.currentTimeMillis();
				Intent activityIntent = new Intent(con, TalviLinActivity.class);
				// SINGLE_TOP with CLEAR_TOP reuses a running TalviLinActivity instead of stacking
				// a new one when the user taps the notification.
				activityIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				
				PendingIntent contentIntent = PendingIntent.getActivity(con, 0, activityIntent, PendingIntent.FLAG_IMMUTABLE);
				NotificationCompat.Builder builder = new NotificationCompat.Builder(con);

			    builder.setAutoCancel(true);
			    builder.setContentTitle(title);
			    builder.setContentText(message);
			    builder.setWhen(when);
			    builder.setSmallIcon(appIcon);
			    builder.setLargeIcon(appbBitmapIcon);
			    builder.setContentIntent(contentIntent);
			    
			    // 添加振动和声音提示
			    builder.setDefaults(Notification.DEFAULT_VIBRATE);
			    builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
			    Notification notification = builder.build();
				
				
				NotificationManager nm = (NotificationManager) con.getSystemService(Context.NOTIFICATION_SERVICE);
				// The notification ID is fixed, so each new notification replaces the one still
				// showing rather than adding another.
				nm.notify(1000, notification);
			}
		};
		thread.start();

	}
	

}
