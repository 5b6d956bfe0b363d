/*
 * Schedules local notifications on one shared static Timer. addNotification packs the notification
 * fields into an Intent and starts this service; onStartCommand reads them back and schedules a
 * TimerTask that posts the notification once or repeatedly. cleanAllNotification clears shown
 * notifications and discards the timer, which the next start recreates.
 */
package com.syririx.zhensg;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.syririx.zhensg.android.R;

import java.util.Timer;
import java.util.TimerTask;

public class PushService extends Service {
	/**
	 * Shared by every start command so one cancel stops all scheduled tasks; null before the first
	 * start and after a clean.
	 */
	static Timer timer = null;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		try {
			if (intent == null) {
				return super.onStartCommand(intent, flags, startId);
			}
			// Zero selects a one-shot task; a missing or unknown period string leaves it at zero.
			long period = 0;
			// 设置定时器循环周期
			String sPeriod = intent.getStringExtra("period");
			if ("week".equals(sPeriod)) {
				// 604,800,000 ms still fits in an int, so this int arithmetic cannot overflow
				// before widening to long.
				period = 7 * 24 * 60 * 60 * 1000;
			} else if ("day".equals(sPeriod)) {
				period = 24 * 60 * 60 * 1000;
			} else if ("hour".equals(sPeriod)) {
				period = 60 * 60 * 1000;
			} else if ("min".equals(sPeriod)) {
				period = 60 * 1000;
			}
			// 设置定时器首延迟时间
			final int delayTime = intent.getIntExtra("delayTime", 0);
			if (timer == null)
				timer = new Timer();

			TimerTask task = new TimerTask() {
				@Override
				@SuppressLint("NewApi")
				public void run() {
					NotificationManager myNM = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);  
					Notification.Builder builder = new Notification.Builder(PushService.this);  
					   
					Intent nfIntent = new Intent(PushService.this, Zhensg.class); //点击通知之后要发生的  
					   
					builder.setContentIntent(PendingIntent.getActivity(PushService.this, 0, nfIntent, 0))  
				                    .setSmallIcon(R.drawable.iyz_icon)  
				                    .setTicker(intent.getStringExtra("tickerText"))  
				                    .setContentText(intent.getStringExtra("contentText"))  
				                    .setContentTitle(intent.getStringExtra("contentTitle"))  
				                    .setAutoCancel(true)  
				                    .setDefaults(Notification.DEFAULT_ALL);
					
					Notification notification = builder.build();
				    // A notification with the same key replaces the earlier one; 1 is used when
				    // the extra is absent.
				    int key = intent.getIntExtra("key", 1);
				    myNM.notify(key, notification); 
				}
			
			};
			if (period == 0) {
				// Delay is in milliseconds; a negative value makes schedule throw, which the catch
				// below logs.
				timer.schedule(task, delayTime);						
			}else {
				timer.schedule(task, delayTime, period);						
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return super.onStartCommand(intent, flags, startId);
	}

	public static void addNotification(final int key, final int delayTime, final String tickerText,
			final String contentTitle, final String contentText, final String period) {
		Intent intent = new Intent((Context) Zhensg.getActivity(), PushService.class);
		
		intent.putExtra("key", key);
		intent.putExtra("delayTime", delayTime);
		intent.putExtra("tickerText", tickerText);
		intent.putExtra("contentTitle", contentTitle);
		intent.putExtra("contentText", contentText);
		intent.putExtra("period", period);
		Zhensg.getContext().startService(intent);
	}

	public static void cleanAllNotification() {
		NotificationManager notificationManager = (NotificationManager)Zhensg.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancelAll();
		if(timer != null){
			// A cancelled Timer cannot take new tasks, so it is dropped and recreated on the next
			// start.
			timer.cancel(); //将原任务从队列中移除
			timer = null;
		}
	}

}
