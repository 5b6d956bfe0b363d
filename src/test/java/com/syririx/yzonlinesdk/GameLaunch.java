/*
 * Launches Zhensg for tests after clearing YZOnlineSdk's static platform, so each launch creates a
 * new platform. It runs the main looper only on request, which lets a test hold back the init
 * answer.
 */
package com.syririx.yzonlinesdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.syririx.zhensg.Zhensg;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Starts Zhensg as the host does, with a platform the program creates anew. */
public class GameLaunch {
	public static ActivityController<Zhensg> start(boolean answerInit) {
		YZOnlineSdk.platform = null;
		ActivityController<Zhensg> zhensg = Robolectric.buildActivity(Zhensg.class).setup();
		if (answerInit) {
			idle();
		}
		return zhensg;
	}

	public static YZPlatform platform() {
		return YZOnlineSdk.platform;
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
