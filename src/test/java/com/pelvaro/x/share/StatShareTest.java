/*
 * Tests the stat and share functions through the names AIR calls: a name's value and count live
 * side by side in one preferences file, and share_show builds its chooser from whatever share_set
 * stored last.
 */
package com.pelvaro.x.share;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.pelvaro.x.AneTestBase;

import java.io.File;

import org.junit.Test;

public class StatShareTest extends AneTestBase {

	@Test
	public void statTickCountsANameWithoutTouchingItsSetValue() {
		call("stat_set", "level", "castle");
		call("stat_tick", "level");
		call("stat_tick", "level");
		SharedPreferences stat = act.getSharedPreferences("stat", 0);
		assertEquals("castle", stat.getString("value:level", null));
		assertEquals(2, stat.getInt("count:level", 0));
	}

	@Test
	public void shareShowOpensTheChooserWithTheSetContent() {
		call("share_set", "[\"Title\", \"Look at this\", \"\"]");
		call("share_show");
		// The chooser wraps the send intent, so the share content is read from its EXTRA_INTENT.
		Intent chooser = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Title", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals("Title", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Look at this", send.getStringExtra(Intent.EXTRA_TEXT));

		call("share_set", "[\"Shot\", \"My score\", \"/cache/shot.jpg\"]");
		call("share_show");
		send = shadowOf(act).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("image/*", send.getType());
		assertEquals(Uri.fromFile(new File("/cache/shot.jpg")), send.getParcelableExtra(Intent.EXTRA_STREAM));
		assertEquals("My score", send.getStringExtra(Intent.EXTRA_TEXT));
	}
}
