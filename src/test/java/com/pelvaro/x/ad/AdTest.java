/*
 * Tests that ad_show sends an "AD" status event with level "1" while no ad_set has run, and that
 * after ad_set it calls only the adapter named by the array's first entry, passing the requested
 * type.
 */
package com.pelvaro.x.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelvaro.x.AneTestBase;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class AdTest extends AneTestBase {

	@Test
	public void adShowSendsAdDoneUntilAdSetThenReachesThePlatformsAdapter() {
		call("ad_show", 1);
		assertEquals(List.of("AD/1"), events);
		assertTrue(ShadowLog.getLogsForTag("AdShow1_admob").isEmpty());

		call("ad_set", "[2, \"app-2\", \"slot-7\"]");
		call("ad_show", 3);
		List<ShadowLog.LogItem> baidu = ShadowLog.getLogsForTag("AdShow2_baidu");
		assertEquals(1, baidu.size());
		assertTrue(baidu.get(0).msg.endsWith("type 3"));
		assertTrue(ShadowLog.getLogsForTag("AdShow1_admob").isEmpty());
		assertTrue(ShadowLog.getLogsForTag("AdShow3_qq").isEmpty());
	}
}
