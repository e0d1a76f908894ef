package com.pelvaro.x;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.adobe.fre.FREBitmapData;
import com.adobe.fre.FREObject;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: does the AIR runtime's part, on Android as Robolectric hosts it. AneTestBase opens the
 * app's entry activity, loads AneX, creates its context and calls init; this then makes the calls
 * given in -Dcall, and prints what came back and what the screen shows.
 *
 * -Dcall holds calls separated by ';', each a function name and its arguments separated by '|'. An
 * argument that is a whole number goes as an int, "bitmap:WxH:RRGGBB" as a BitmapData of that
 * colour, anything else as a string. Two more steps do what a person or Android would: "press|OK"
 * (or NO) presses that button of the open dialog; "alarm" closes the app and fires its next alarm.
 */
public class AirStart extends AneTestBase {

	@Test
	public void run() throws Exception {
		context.setStatusListener((code, level) -> System.out.println("status event: " + code + " / " + level));
		System.out.println("functions: " + functions.keySet());

		for (String call : System.getProperty("call", "").split(";")) {
			String[] words = call.trim().split("\\|");
			if (words[0].equals("press")) {
				AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
				int which = words[1].equals("OK") ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE;
				dialog.getButton(which).performClick();
			} else if (words[0].equals("alarm")) {
				AneX.isRunning = false;
				ShadowAlarmManager.ScheduledAlarm next = shadowOf(act.getSystemService(AlarmManager.class)).peekNextScheduledAlarm();
				System.out.println("app closed; the alarm set every " + next.getIntervalMs() / 1000 + " s fires");
				next.operation.send();
			} else if (!words[0].isEmpty()) {
				Object[] args = new Object[words.length - 1];
				for (int i = 1; i < words.length; i++) {
					args[i - 1] = argument(words[i]);
				}
				Set<Thread> before = Thread.getAllStackTraces().keySet();
				FREObject result = call(words[0], args);
				// AIR's frames go on while the extension works in the background: wait for that work
				Set<Thread> workers = new HashSet<>(Thread.getAllStackTraces().keySet());
				workers.removeAll(before);
				for (Thread thread : workers) {
					thread.join(30000);
				}
				System.out.println(words[0] + " returned: " + result);
			}
			shadowOf(Looper.getMainLooper()).idle();
		}

		System.out.println("stat: " + act.getSharedPreferences("stat", 0).getAll());
		System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		System.out.println("dialog: " + (dialog == null ? null : shadowOf(dialog).getMessage()));
		Intent started = shadowOf(act).getNextStartedActivity();
		System.out.println("started: " + (started == null ? null : describe(started)));
		for (Notification note : shadowOf(act.getSystemService(NotificationManager.class)).getAllNotifications()) {
			System.out.println("notification: " + note.tickerText + " / " + note.extras.getString(Notification.EXTRA_TITLE) + " / "
					+ note.extras.getString(Notification.EXTRA_TEXT) + ", opens " + describe(shadowOf(note.contentIntent).getSavedIntent()));
		}
		for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(act.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
			System.out.println("alarm: every " + alarm.getIntervalMs() / 1000 + " s");
		}
	}

	private static Object argument(String word) {
		if (word.matches("-?\\d+")) {
			return Integer.parseInt(word);
		}
		if (word.startsWith("bitmap:")) {
			String[] spec = word.split(":");
			String[] size = spec[1].split("x");
			int width = Integer.parseInt(size[0]), height = Integer.parseInt(size[1]);
			int rgb = Integer.parseInt(spec[2], 16);
			byte[] bits = new byte[width * height * 4];
			for (int i = 0; i < bits.length; i += 4) {
				bits[i] = (byte) rgb;
				bits[i + 1] = (byte) (rgb >> 8);
				bits[i + 2] = (byte) (rgb >> 16);
				bits[i + 3] = (byte) 0xff;
			}
			return new FREBitmapData(width, height, bits);
		}
		return word;
	}

	private static String describe(Intent intent) {
		String text = intent + (intent.getData() == null ? "" : " " + intent.getData());
		Bundle extras = intent.getExtras();
		if (extras != null) {
			for (String key : extras.keySet()) {
				Object value = extras.get(key);
				text += "\n    " + key + " = " + (value instanceof Intent ? describe((Intent) value) : value);
			}
		}
		return text;
	}
}
