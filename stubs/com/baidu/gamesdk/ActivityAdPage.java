/*
 * Stand-in for the channel game SDK's ad page (sign-in, payment, ad and analytics service that is
 * not part of this project). It shows no ad; it only keeps what it is given.
 */
package com.baidu.gamesdk;

import android.app.Activity;

public class ActivityAdPage {
	public interface Listener {
		void onClose();
	}

	private final Activity activity;
	private final Listener listener;

	public ActivityAdPage(Activity activity, Listener listener) {
		this.activity = activity;
		this.listener = listener;
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onStop() {
	}

	public void onDestroy() {
	}
}
