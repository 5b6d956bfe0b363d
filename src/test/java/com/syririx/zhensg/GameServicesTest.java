/*
 * Checks services that run after a Zhensg launch. PushService posts a scheduled notification after
 * its delay and can clear all of them. ZhensgReceiver posts a broadcast's message under its id, or
 * 100 without one. JniUtils picks a writable folder based on external storage state.
 */
package com.syririx.zhensg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.syririx.HostRunner;
import com.syririx.yzonlinesdk.GameLaunch;
import com.syririx.zhensg.android.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(HostRunner.class)
public class GameServicesTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final NotificationManager notifications =
			(NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

	private static String text(Notification notification, String key) {
		// String.valueOf turns a missing extra into the text "null" instead of throwing.
		return String.valueOf(notification.extras.getCharSequence(key));
	}

	@Test
	public void localNotificationIsPostedAfterItsDelay() throws Exception {
		GameLaunch.start(true);
		// addNotification only starts PushService with an intent; the test then builds the service
		// from that same intent.
		PushService.addNotification(7, 100, "ticker", "Energy", "Your energy is full", "once");
		Intent intent = shadowOf(app).getNextStartedService();
		assertEquals(PushService.class.getName(), intent.getComponent().getClassName());

		Robolectric.buildService(PushService.class, intent).create().startCommand(0, 1);
		// Right after startCommand nothing is posted yet, because the 100 delay has not passed.
		assertNull(shadowOf(notifications).getNotification(7));
		// The notification is posted off the test thread, so this polls every 50 ms for up to
		// about five seconds (100 × 50 ms).
		for (int i = 0; i < 100 && shadowOf(notifications).getNotification(7) == null; i++) {
			Thread.sleep(50);
		}
		Notification posted = shadowOf(notifications).getNotification(7);
		assertEquals("Energy", text(posted, Notification.EXTRA_TITLE));
		assertEquals("Your energy is full", text(posted, Notification.EXTRA_TEXT));

		PushService.cleanAllNotification();
		assertEquals(0, shadowOf(notifications).size());
		// Clearing also resets the static timer to null.
		assertNull(PushService.timer);
	}

	@Test
	public void broadcastIsPostedUnderItsIdOr100() {
		GameLaunch.start(true);
		Intent intent = new Intent();
		intent.putExtra("notifyID", 12);
		intent.putExtra("msg", "Server opens at 10:00");
		new ZhensgReceiver().onReceive(app, intent);
		Notification posted = shadowOf(notifications).getNotification(12);
		assertEquals("Server opens at 10:00", text(posted, Notification.EXTRA_TEXT));
		// The title is the app name string, which is Zhensg here.
		assertEquals("Zhensg", text(posted, Notification.EXTRA_TITLE));
		assertEquals(R.drawable.iyz_icon, posted.icon);

		// Without a notifyID extra, the receiver posts under id 100.
		new ZhensgReceiver().onReceive(app, new Intent().putExtra("msg", "hello"));
		assertNotNull(shadowOf(notifications).getNotification(100));
	}

	@Test
	public void writablePathIsOnExternalStorageWhenMounted() {
		GameLaunch.start(true);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		String path = JniUtils.getAndroidWritablePath();
		// With storage mounted, the path is a folder under external storage whose name ends in the
		// op id 1001, and the folder is created.
		assertEquals(Environment.getExternalStorageDirectory() + "/HDWS1001", path);
		assertTrue(new File(path).isDirectory());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		path = JniUtils.getAndroidWritablePath();
		assertEquals(app.getFilesDir().getAbsolutePath() + "/HDWS1001", path);
		// Without external storage the same folder name moves under the files directory, and there
		// it is not created.
		assertFalse(new File(path).exists());
	}
}
