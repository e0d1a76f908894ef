/*
 * Tests the extension's entry points on the activity AneTestBase sets up: the version
 * GetVersionCode prints, the table of named functions the context hands out, what init keeps and
 * which stored update file it removes, and the answers sys_get gives.
 */
package com.pelvaro.x;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import air.com.ldm.TQ43996.GetVersionCode;

import android.net.ConnectivityManager;

import com.pelvaro.x.ad.AdSet;
import com.pelvaro.x.ad.AdShow;
import com.pelvaro.x.share.ShareSet;
import com.pelvaro.x.share.ShareShow;
import com.pelvaro.x.stat.StatSet;
import com.pelvaro.x.stat.StatTick;
import com.pelvaro.x.sys.SysGet;
import com.pelvaro.x.sys.SysSet;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Shadows;

public class ExtensionTest extends AneTestBase {

	@Test
	public void getVersionCodePrintsTheAppVersion() {
		// main prints to System.out, so the stream is swapped for a buffer and restored in finally
		// even if main throws.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed));
		try {
			GetVersionCode.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		assertEquals("2.96", printed.toString().trim());
	}

	@Test
	public void contextHandsOutTheNineFunctionsByName() {
		// The count pins the whole table, so adding or removing a function means changing this
		// test too.
		assertEquals(9, functions.size());
		assertSame(AneInit.class, functions.get("init").getClass());
		assertSame(SysSet.class, functions.get("sys_set").getClass());
		assertSame(SysGet.class, functions.get("sys_get").getClass());
		assertSame(AdSet.class, functions.get("ad_set").getClass());
		assertSame(AdShow.class, functions.get("ad_show").getClass());
		assertSame(StatSet.class, functions.get("stat_set").getClass());
		assertSame(StatTick.class, functions.get("stat_tick").getClass());
		assertSame(ShareSet.class, functions.get("share_set").getClass());
		assertSame(ShareShow.class, functions.get("share_show").getClass());
	}

	@Test
	public void initKeepsTheContextAndFlagsAndDeletesAStaleUpdate() throws Exception {
		File update = new File(act.getFilesDir(), "update.apk");
		// An update whose versionName is newer than the app's survives init; the next two cases
		// show that an equal version, and bytes that are not an APK, both get the file deleted.
		Files.write(update.toPath(), apk("3.0"));
		call("init", 5);
		assertSame(context, AneX.context);
		assertEquals(5, AneX.flags);
		assertTrue(AneX.isRunning);
		assertTrue("a newer update is kept", update.exists());

		Files.write(update.toPath(), apk("2.96"));
		call("init", 0);
		assertFalse("an update no newer than the app is deleted", update.exists());

		Files.write(update.toPath(), new byte[] {1, 2, 3});
		call("init", 0);
		assertFalse("an unreadable update is deleted", update.exists());
	}

	@Test
	public void sysGetAnswersPackageChannelAndNetwork() {
		assertEquals("air.com.ldm.TQ43996", call("sys_get", "packageName").getAsString());
		assertEquals("official", call("sys_get", "chan").getAsString());
		// networkType answers the active network's type plus one, which leaves 0 for no network,
		// as the null network below shows.
		assertEquals(ConnectivityManager.TYPE_MOBILE + 1, call("sys_get", "networkType").getAsInt());

		ConnectivityManager cm = act.getSystemService(ConnectivityManager.class);
		Shadows.shadowOf(cm).setActiveNetworkInfo(null);
		assertEquals(0, call("sys_get", "networkType").getAsInt());
	}
}
