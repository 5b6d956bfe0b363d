/*
 * Hosts the Cocos2d-x activity and relays its lifecycle, activity-result, new-intent and
 * window-focus callbacks to YZOnlineSdk. Each relay runs after the superclass handler, so the SDK
 * sees a fully set-up activity, while finish only calls through to the superclass.
 */
package com.syririx.zhensg;

import android.content.Intent;
import android.os.Bundle;

import com.syririx.yzonlinesdk.YZOnlineSdk;

import org.cocos2dx.lib.Cocos2dxActivity;

public class MainActivity extends Cocos2dxActivity{


	
	/**
	 * Not relayed to the SDK; behaves exactly like the superclass.
	 */
	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The SDK gets the raw request and result codes, so results for its own requests reach it
		// even when the engine ignores them.
		YZOnlineSdk.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		YZOnlineSdk.onCreate(MainActivity.this);
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		YZOnlineSdk.onDestroy(MainActivity.this);
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Only the intent is passed here, not the activity, unlike the lifecycle relays.
		YZOnlineSdk.onNewIntent(intent);
	}
	@Override
	protected void onPause() {
		super.onPause();
		YZOnlineSdk.onPause(MainActivity.this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		YZOnlineSdk.onResume(MainActivity.this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		YZOnlineSdk.onStart(MainActivity.this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		YZOnlineSdk.onStop(MainActivity.this);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		YZOnlineSdk.onWindowFocusChanged(hasFocus);
	}
}
