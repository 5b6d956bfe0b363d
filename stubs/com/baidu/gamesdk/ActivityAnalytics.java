/*
 * Stand-in for the channel game SDK's analytics (sign-in, payment, ad and analytics service that
 * is not part of this project). It records nothing; it only keeps what it is given.
 */
package com.baidu.gamesdk;

import android.app.Activity;

public class ActivityAnalytics {
	private final Activity activity;

	public ActivityAnalytics(Activity activity) {
		this.activity = activity;
	}

	public void onResume() {
	}

	public void onPause() {
	}
}
