/*
 * Extension entry point; its static fields hold state shared by the native functions, and init
 * fills isRunning, flags and context.
 */
package com.pelvaro.x;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class AneX implements FREExtension {

	/**
	 * 广告是否关闭
	 */
	public static boolean isWithoutAd = true;
	/**
	 * IS USER RUNNING AIR APP
	 */
	public static boolean isRunning = false;
	/**
	 * 由 init 传入的标志
	 */
	public static int flags = 0;
	
	/**
	 * AND_CONTEXT
	 */
	public static FREContext context;

	@Override
	public void dispose() {
	}
	
	@Override
	public void initialize() {}

	/**
	 * extId is ignored; each call gets a new AneContext.
	 */
	@Override
	public FREContext createContext(String extId) {
		return new AneContext();
	}
}
