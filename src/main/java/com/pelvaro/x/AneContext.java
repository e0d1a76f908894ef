/*
 * Supplies the AIR runtime with the table of native functions this extension exposes, keyed by the
 * names ActionScript code passes when calling into it.
 */
package com.pelvaro.x;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.pelvaro.x.ad.AdSet;
import com.pelvaro.x.ad.AdShow;
import com.pelvaro.x.share.ShareSet;
import com.pelvaro.x.share.ShareShow;
import com.pelvaro.x.stat.StatSet;
import com.pelvaro.x.stat.StatTick;
import com.pelvaro.x.sys.SysGet;
import com.pelvaro.x.sys.SysSet;

import java.util.HashMap;
import java.util.Map;

public class AneContext extends FREContext {

	@Override
	public void dispose(){
	}
	
	@Override
	public Map<String, FREFunction> getFunctions() {
		// A fresh map with new handler instances is built on each call, so no handler object is
		// shared between contexts; a name not listed here cannot be called.
		Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();
		functionMap.put("init", new AneInit()); // 初始化
		functionMap.put("sys_set", new SysSet()); // 设置系统数据
		functionMap.put("sys_get", new SysGet()); // 获取系统数据
		functionMap.put("ad_set", new AdSet());  // 设置广告数据
		functionMap.put("ad_show", new AdShow()); // 显示广告
		functionMap.put("stat_set", new StatSet()); // 设置统计数据
		functionMap.put("stat_tick", new StatTick()); // 记录统计数据
		functionMap.put("share_set", new ShareSet()); // 设置分享数据
		functionMap.put("share_show", new ShareShow()); // 显示分享界面
		return functionMap;
	}

}
