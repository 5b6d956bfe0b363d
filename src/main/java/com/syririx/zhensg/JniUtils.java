/*
 * Builds the writable data folder path ending in HDWS plus Zhensg.opId: under external storage
 * when mounted, creating it if absent, otherwise under Zhensg.InternalPath.
 */
package com.syririx.zhensg;

import android.os.Environment;

import java.io.File;

public class JniUtils {
	
	public static String getAndroidWritablePath(){
	    String saveToPath = null;
	    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {  //判断SDcard是否存在
	        saveToPath = Environment.getExternalStorageDirectory().toString() + "/" + "HDWS" + Zhensg.opId;
	        File file = new File(saveToPath);
	        if (!file.exists()) {
	        	file.mkdirs(); //创建文件夹  
	        }
	    } else {
	    	// This branch only builds the path and never creates the folder.
	    	saveToPath =  Zhensg.InternalPath + "/" + "HDWS" + Zhensg.opId;
	    }
	    return saveToPath;
	}
}
