/*
 * Logs the broadcast's msg and notifyID (100 when absent) and passes both with the context to
 * Zhensg.pushNotification.
 */
package com.syririx.zhensg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class ZhensgReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		int notifyID = intent.getIntExtra("notifyID", 100);
		String msg = intent.getStringExtra("msg");
		Log.d("RRSS", msg+"__id="+notifyID);
		Zhensg.pushNotification(context, notifyID, msg);
	}

}
