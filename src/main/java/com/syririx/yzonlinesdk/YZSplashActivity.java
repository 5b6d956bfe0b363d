/*
 * Shows up to four full-screen splash drawables in turn, with the count read from the "splash"
 * config value. Each image fades in over 2 s through InListener, then fades out over 1 s through
 * OutListener. OutListener calls animationEnd, which advances mCount and swaps in the next
 * drawable until the count is passed. endOfSplash and getBackgroundColor are hooks for subclasses.
 */
package com.syririx.yzonlinesdk;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.syririx.yzonlinesdk.utils.YZSdkConfig;

public class YZSplashActivity extends Activity {
	public static final String TAG = YZSplashActivity.class.getSimpleName();
	private RelativeLayout layout;
	private int splashCount = 3;
	/**
	 * This is the 1-based index of the image currently on screen, and it only grows.
	 */
	private int mCount = 1;

	private void animationEnd() {
		mCount ++;
		// For splashCount 2, the first fade-out sets mCount to 2 and shows the second image, and
		// the next fade-out sets it to 3, which is over 2, so endOfSplash runs.
		if (mCount > splashCount) {
			endOfSplash();
		} else {
			switch (mCount) {
			case 2:
				layout.setBackgroundResource(getResources().getIdentifier(
						"yz_second_splash", "drawable", getPackageName()));
				goLogo();
				break;
			case 3:
				layout.setBackgroundResource(getResources().getIdentifier(
						"yz_third_splash", "drawable", getPackageName()));
				goLogo();
				break;
			case 4:
				layout.setBackgroundResource(getResources().getIdentifier(
						"yz_fourth_splash", "drawable", getPackageName()));
				goLogo();
				break;
			default:
				break;
			}
		}
	}

	private void goLogo() {
		AlphaAnimation splashLogoAlpha = new AlphaAnimation(0.0f, 1.0f);
		splashLogoAlpha.setAnimationListener(new InListener());
		splashLogoAlpha.setDuration(2000);
		splashLogoAlpha.setFillAfter(true);
		layout.startAnimation(splashLogoAlpha);
	}

	private void setThisContentView() {
		layout = new RelativeLayout(this);
		layout.setBackgroundColor(getBackgroundColor());
		// getIdentifier returns 0 when no drawable with that name exists in the app package.
		int resId = getResources().getIdentifier(
				"yz_first_splash", "drawable", getPackageName());
		Log.e(TAG, "set content view resId="+resId);
		layout.setBackgroundResource(resId);
		setContentView(layout, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		goLogo();
	}

	/**
	 * The fade-in makes the layout visible when it starts, and its end chains the fade-out.
	 */
	class InListener implements Animation.AnimationListener {
		public void onAnimationEnd(Animation animation) {
			AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
			alphaAnimation.setAnimationListener(new OutListener());
			alphaAnimation.setDuration(1000);
	        alphaAnimation.setFillAfter(true);
	        layout.startAnimation(alphaAnimation);
		}

		public void onAnimationRepeat(Animation animation) {
		}

		public void onAnimationStart(Animation animation) {
			layout.setVisibility(View.VISIBLE);
		}
	}

	class OutListener implements Animation.AnimationListener {
		public void onAnimationEnd(Animation animation) {
			animationEnd();
		}

		public void onAnimationRepeat(Animation animation) {
		}

		public void onAnimationStart(Animation animation) {
		}
	}

	/**
	 * This is empty here; a subclass overrides it to leave the splash, and onCreate can call it
	 * before any content view is set.
	 */
	public void endOfSplash() {
	}

	public int getBackgroundColor() {
		return Color.WHITE;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String splash = YZSdkConfig.getInstance(this).getParams("splash");
		// An empty value means no splash, and a non-numeric value makes Integer.valueOf throw
		// NumberFormatException.
		if (splash.equals(""))
			splashCount = 0;
		else
			splashCount = Integer.valueOf(splash);
		Log.e(TAG, "splash count="+splashCount);
		// Counts outside 1 to 4 skip straight to endOfSplash, because animationEnd only knows four
		// drawables.
		if ((splashCount < 1) || (splashCount > 4)) endOfSplash();
		else {
			setThisContentView();
			goLogo();
		}
	}
}
