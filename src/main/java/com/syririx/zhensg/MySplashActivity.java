/*
 * Splash screen on YZSplashActivity with a black background that hands over to the Zhensg activity
 * when the splash ends.
 */
package com.syririx.zhensg;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import com.syririx.yzonlinesdk.YZSplashActivity;

public class MySplashActivity extends YZSplashActivity {

	@Override
	public void endOfSplash() {
		Intent intent = new Intent(MySplashActivity.this, Zhensg.class);
        MySplashActivity.this.startActivity(intent);
        // Closing the splash keeps Back from returning to it.
        finish();
	}

	@Override
	public int getBackgroundColor() {
		return Color.BLACK;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
