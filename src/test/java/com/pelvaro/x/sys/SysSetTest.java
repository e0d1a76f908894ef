/*
 * Tests sys_set's actions by name: a toast, saving a bitmap as a JPEG in the cache folder, opening
 * a link or an image, a repeating alarm that notifies only while the app is not running, and an
 * update that is downloaded and then offered in a dialog. Results are read from Robolectric's
 * shadows, and the main looper is idled where work is posted to it.
 */
package com.pelvaro.x.sys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import air.com.ldm.TQ43996.AppEntry;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;

import com.adobe.fre.FREBitmapData;
import com.pelvaro.x.AneTestBase;
import com.pelvaro.x.AneX;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class SysSetTest extends AneTestBase {

	@Test
	public void tipShowsALongToast() {
		call("sys_set", "tip", "hello");
		assertEquals("hello", ShadowToast.getTextOfLatestToast());
		assertEquals(android.widget.Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
	}

	@Test
	public void cacheshotSavesTheBitmapWithRedAndBlueSwappedBackKeepingOnlyTheNewest() throws Exception {
		// AIR's bits for pure red: blue, green, red, alpha
		byte[] red = new byte[4 * 4 * 2];
		// 32 bytes make 4 by 2 pixels of 4 bytes each, and only bytes 2 and 3 of each pixel are
		// set.
		for (int i = 0; i < red.length; i += 4) {
			red[i + 2] = (byte) 0xff;
			red[i + 3] = (byte) 0xff;
		}
		String first = call("sys_set", "cacheshot", new FREBitmapData(4, 2, red)).getAsString();
		// The two saves are a second apart; afterwards the first file must be gone and the second
		// must sit directly in the cache folder.
		Thread.sleep(1000);
		String second = call("sys_set", "cacheshot", new FREBitmapData(4, 2, red)).getAsString();

		assertFalse(new File(first).exists());
		assertEquals(act.getCacheDir(), new File(second).getParentFile());
		byte[] jpeg = Files.readAllBytes(new File(second).toPath());
		int saved = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length).getPixel(1, 1);
		// Android reads AIR's bits with red and blue the other way round; cacheshot swaps them back
		Bitmap raw = Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888);
		// Loading the same bytes straight into an ARGB_8888 bitmap shows how Android reads them;
		// the saved pixel is compared against that, with a delta of 8 for JPEG loss.
		raw.copyPixelsFromBuffer(ByteBuffer.wrap(red));
		int read = raw.getPixel(1, 1);
		assertEquals(Color.blue(read), Color.red(saved), 8);
		assertEquals(Color.red(read), Color.blue(saved), 8);
	}

	@Test
	public void openUriAndOpenImageStartAViewer() {
		call("sys_set", "open_uri", "https://example.com/page");
		Intent view = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.parse("https://example.com/page"), view.getData());

		call("sys_set", "open_image", "/sdcard/shot.jpg");
		Intent image = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, image.getAction());
		assertEquals(Uri.fromFile(new File("/sdcard/shot.jpg")), image.getData());
		assertEquals("image/*", image.getType());
	}

	@Test
	public void timerNotifiesOnlyWhileTheAppIsNotRunningAndScalesTheInterval() throws Exception {
		// The array is the interval in seconds, a multiplier, then ticker, title and text: 60
		// schedules 60000 ms, and after the two fires below the next alarm is 120000 ms, the
		// interval times 2.
		call("sys_set", "timer", "[60, 2, \"top\", \"title\", \"text\"]");
		ShadowAlarmManager alarms = shadowOf(act.getSystemService(AlarmManager.class));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		assertEquals(60000, alarm.getIntervalMs());
		NotificationManager notes = act.getSystemService(NotificationManager.class);

		// While AneX.isRunning is true, firing must post nothing; idling the main looper runs the
		// work the PendingIntent queued.
		alarm.operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("nothing while the app runs", 0, shadowOf(notes).size());

		// With the flag cleared the same alarm posts a notification with the three strings, and a
		// tap on it opens the app's entry activity.
		AneX.isRunning = false;
		alarms.peekNextScheduledAlarm().operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		Notification note = shadowOf(notes).getAllNotifications().get(0);
		assertEquals("top", note.tickerText.toString());
		assertEquals("title", note.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("text", note.extras.getString(Notification.EXTRA_TEXT));
		Intent opens = shadowOf(note.contentIntent).getSavedIntent();
		assertEquals(AppEntry.class.getName(), opens.getComponent().getClassName());
		assertEquals(120000, alarms.peekNextScheduledAlarm().getIntervalMs());
	}

	@Test
	public void updateAppDownloadsThenAsksAndInstallsOnOk() throws Exception {
		byte[] newer = apk("3.0");
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/update.apk", exchange -> {
			exchange.sendResponseHeaders(200, newer.length);
			exchange.getResponseBody().write(newer);
			exchange.close();
		});
		server.start();
		String params = "[\"http://127.0.0.1:" + server.getAddress().getPort() + "/update.apk\", \"Update now?\"]";
		File update = new File(act.getFilesDir(), "update.apk");
		try {
			// The first update_app only downloads in the background: the loop waits up to ten
			// seconds for the whole file, and no dialog may appear yet.
			call("sys_set", "update_app", params);
			for (int i = 0; i < 100 && update.length() < newer.length; i++) {
				Thread.sleep(100);
			}
			Thread.sleep(200);
			assertEquals(newer.length, update.length());
			assertNull(ShadowAlertDialog.getLatestAlertDialog());

			// With the newer file already present, the second call asks with the given message,
			// and OK starts an install view of that file with the package-archive type.
			call("sys_set", "update_app", params);
			ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
			assertEquals("Update now?", dialog.getMessage().toString());
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			Intent install = shadowOf(act).getNextStartedActivity();
			assertEquals(Uri.fromFile(update), install.getData());
			assertEquals("application/vnd.android.package-archive", install.getType());

			// An older file in its place is deleted by the next call rather than offered.
			Files.write(update.toPath(), apk("2.5"));
			call("sys_set", "update_app", params);
			assertFalse("a stale update is deleted", update.exists());
		} finally {
			server.stop(0);
		}
	}
}
