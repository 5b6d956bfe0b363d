/*
 * Drives VideoActivity under Robolectric. It must start the intro video with the skip tip hidden
 * and swallow Back. On completion or on a second tap it must finish and set
 * Zhensg.isMovieFinished. An empty skipTipText turns tap-skipping off.
 */
package com.syririx.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.TextView;
import android.widget.VideoView;

import com.syririx.HostRunner;
import com.syririx.zhensg.Zhensg;
import com.syririx.zhensg.android.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(HostRunner.class)
public class VideoActivityTest {
	@Before
	public void movieNotYetFinished() {
		// isMovieFinished is static and keeps its value between tests, so each test starts from
		// false.
		Zhensg.isMovieFinished = false;
	}

	private static VideoActivity launch(String tip) {
		// The tip text is static, so it has to be set before setup builds the activity.
		VideoActivity.skipTipText = tip;
		return Robolectric.buildActivity(VideoActivity.class).setup().get();
	}

	private static void tap(VideoActivity activity) {
		long now = SystemClock.uptimeMillis();
		activity.findViewById(R.id.videoView).dispatchTouchEvent(
				MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
	}

	private static int tipAlpha(VideoActivity activity) {
		// The top eight bits of the text colour are its alpha: 0 while hidden, 200 after the first
		// tap.
		return ((TextView) activity.findViewById(R.id.skipTip)).getCurrentTextColor() >>> 24;
	}

	@Test
	public void playsTheIntroAndTellsZhensgWhenItEnds() {
		VideoActivity activity = launch("Tap again to skip");
		ShadowVideoView video = shadowOf((VideoView) activity.findViewById(R.id.videoView));
		assertEquals("android.resource://com.syririx.zhensg.android/2130968576", video.getVideoURIString());
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
		assertEquals(0, tipAlpha(activity));
		// While the video plays, Back is consumed and does not finish the activity.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(activity.isFinishing());

		// Completion is fired by hand with a null player, so the listener must not use its
		// argument.
		video.getOnCompletionListener().onCompletion(null);
		assertTrue(activity.isFinishing());
		assertTrue(Zhensg.isMovieFinished);
	}

	@Test
	public void firstTapShowsTheTipAndSecondSkips() {
		VideoActivity activity = launch("Tap again to skip");
		tap(activity);
		assertEquals(200, tipAlpha(activity));
		assertFalse(activity.isFinishing());
		tap(activity);
		assertEquals(ShadowVideoView.STOP, shadowOf((VideoView) activity.findViewById(R.id.videoView)).getCurrentVideoState());
		assertTrue(activity.isFinishing());
		assertTrue(Zhensg.isMovieFinished);
	}

	@Test
	public void withoutTipTextTapsDoNothing() {
		// With no tip text, neither tap does anything and the movie flag stays false.
		VideoActivity activity = launch("");
		tap(activity);
		tap(activity);
		assertEquals(0, tipAlpha(activity));
		assertFalse(activity.isFinishing());
		assertFalse(Zhensg.isMovieFinished);
	}
}
