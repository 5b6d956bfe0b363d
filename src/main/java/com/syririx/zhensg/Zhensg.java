/*
 * Game activity that, before handing onCreate to its superclass, stores itself, the channel op id
 * and its internal files path in static fields that other code reads. It also posts notifications
 * that reopen it when tapped. The intro movie's end reaches it through movieFinishCallBack, which
 * sets the static flag.
 */
package com.syririx.zhensg;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.syririx.yzonlinesdk.utils.YZSdkConfig;
import com.syririx.zhensg.android.R;

/**
 * The game activity. MainActivity forwards its lifecycle to the SDK.
 */
public class Zhensg extends MainActivity {
	public static String opId = "";
	public static String InternalPath = "";
	/**
	 * Set once the intro movie has ended, by completion or by a skip.
	 */
	public static boolean isMovieFinished = false;

	private static Zhensg activity = null;

	/**
	 * Returns null until the first onCreate, and after that the most recently created instance,
	 * typed only as Object.
	 */
	public static Object getActivity() {
		return activity;
	}

	public static void movieFinishCallBack() {
		isMovieFinished = true;
	}

	@SuppressLint("NewApi")
	public static void pushNotification(Context context, int notifyID, String msg) {
		NotificationManager myNM = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder = new Notification.Builder(context);
		Intent nfIntent = new Intent(context, Zhensg.class);
		// Tapping the notification starts Zhensg, and setAutoCancel removes the notification once
		// it is tapped.
		builder.setContentIntent(PendingIntent.getActivity(context, 0, nfIntent, 0))
				.setSmallIcon(R.drawable.iyz_icon)
				.setTicker(msg)
				.setContentText(msg)
				.setContentTitle(context.getString(R.string.app_name))
				.setAutoCancel(true)
				.setDefaults(Notification.DEFAULT_ALL);
		// A later call with the same notifyID replaces this notification instead of adding a
		// second one.
		myNM.notify(notifyID, builder.build());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The statics are filled before super.onCreate, so anything the superclass starts from
		// there already sees activity, opId and InternalPath.
		activity = this;
		opId = YZSdkConfig.getInstance(this).getOpId();
		InternalPath = getFilesDir().getAbsolutePath();
		super.onCreate(savedInstanceState);
	}
}
