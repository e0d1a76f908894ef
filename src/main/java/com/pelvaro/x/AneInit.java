/*
 * Handles the init call by storing the context and flags in AneX's shared static fields, then
 * deleting a saved update.apk unless it is newer than the installed app.
 */
package com.pelvaro.x;

import android.app.Activity;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import java.io.File;

public class AneInit implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		try {
			AneX.context = context;
			AneX.isRunning = true;
			Activity act = context.getActivity();
			AneX.flags = args[0].getAsInt();
			
			// 检查是否存在 update.apk, 存在则检查版本, 版本无效或不高于当前版本则删除
			String apk = act.getFilesDir().getPath() + "/update.apk";
			File df = new File(apk);
			if(df.exists()){
				double appver = Utils.getAppVersion(act);
				double apkver = Utils.getApkVersion(act, apk);
				// Version 0 means unreadable; app 2.96 with apk 2.96 deletes it, apk 3.0 keeps it.
				if(apkver==0 || appver>=apkver){
					df.delete();
				}
			}
			
		} catch (Exception e) {
		}
		return null;
	}

}
