/*
 * Follows the start path: the splash activity starts Zhensg and finishes. Launching Zhensg makes a
 * YZStub platform that completes init and fills Zhensg's statics.
 */
package com.syririx.yzonlinesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.syririx.HostRunner;
import com.syririx.gamesdk.YZStub;
import com.syririx.zhensg.MySplashActivity;
import com.syririx.zhensg.Zhensg;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(HostRunner.class)
public class LaunchTest {
	@Test
	public void launcherOpensZhensgWhichSetsTheChannelSdkGoing() throws Exception {
		MySplashActivity splash = Robolectric.buildActivity(MySplashActivity.class).setup().get();
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(Zhensg.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		Zhensg zhensg = GameLaunch.start(true).get();
		assertSame(zhensg, YZOnlineSdk.getActivity());
		assertTrue(GameLaunch.platform() instanceof YZStub);
		// isInitFinish is private, so it is read by reflection after the looper has run the init
		// answer.
		Field initFinish = YZStub.class.getDeclaredField("isInitFinish");
		initFinish.setAccessible(true);
		assertTrue(initFinish.getBoolean(GameLaunch.platform()));
		// opId comes from the SDK config, and InternalPath is the activity's files directory.
		assertEquals("1001", Zhensg.opId);
		assertEquals(zhensg.getFilesDir().getAbsolutePath(), Zhensg.InternalPath);
	}
}
