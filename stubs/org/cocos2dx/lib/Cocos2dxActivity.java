/*
 * Stand-in for the Cocos2d-x engine's game activity. The engine itself is not part of this
 * project; this plain Activity only lets the game's activities start, and keeps the running
 * activity for the static getContext().
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {
	private static Context sContext = null;

	public static Context getContext() {
		return sContext;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sContext = this;
	}
}
