package com.syririx.yzonlinesdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.syririx.zhensg.Zhensg;

import org.robolectric.Robolectric;

/** Starts Zhensg as the host does, with a platform the program creates anew. */
public class GameLaunch {
	public static Zhensg start(boolean answerInit) {
		YZOnlineSdk.platform = null;
		Zhensg zhensg = Robolectric.buildActivity(Zhensg.class).setup().get();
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
