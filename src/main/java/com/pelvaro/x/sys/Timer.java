/*
 * Schedules a repeating reminder with AlarmManager and, as the receiver those alarms target, posts
 * a message through Noter when one fires. start saves the interval, step and three texts in the
 * "timer" preferences and sets the first alarm. onReceive reads them back, counts deliveries in
 * "times" and reschedules with a longer interval. Both use request code 0 with the same Intent, so
 * each new schedule replaces the last.
 */
package com.pelvaro.x.sys;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.pelvaro.x.AneX;

public class Timer extends BroadcastReceiver {

    public static void start(Activity act, boolean reset, long interval, double step, String topTitle, String itemTitle, String itemText) {
        try {

            Context context = act.getApplicationContext();
            Intent intent = new Intent(context, Timer.class);

            // FLAG_NO_CREATE yields null when no matching PendingIntent exists, so with reset
            // false a live schedule is left untouched.
            PendingIntent lastSender = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_NO_CREATE);
            if (reset || lastSender == null) {

                long start = System.currentTimeMillis();

                SharedPreferences sp = act.getSharedPreferences("timer", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();

                // clear drops the old delivery count too, so growth restarts from the base
                // interval.
                editor.clear();
                editor.putLong("start", start);
                editor.putInt("times", 0);
                editor.putLong("interval", interval);
                editor.putFloat("step", (float) step);
                editor.putString("topTitle", topTitle);
                editor.putString("itemTitle", itemTitle);
                editor.putString("itemText", itemText);

                editor.commit();

                PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, 0);

                AlarmManager alm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

                alm.cancel(sender);
                // Interval is in seconds: 60 gives a first alarm a minute from now, repeating each
                // minute until onReceive reschedules.
                alm.setRepeating(AlarmManager.RTC, interval * 1000 + start, interval * 1000, sender);

            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {

            // While AneX.isRunning is set, nothing is posted or rescheduled and times is not
            // advanced; the current alarm keeps its period.
            if (AneX.isRunning)
                return;

            SharedPreferences sp = context.getSharedPreferences("timer", Context.MODE_PRIVATE);

            // The stored interval stays the base from start, so the new one is base times step to
            // the power times, truncated at each multiply. Base 60 with step 2 gives 120 after the
            // first delivery and 240 after the second.
            int times = sp.getInt("times", 0) + 1;
            long interval = sp.getLong("interval", 0);
            float step = sp.getFloat("step", 0);
            String topTitle = sp.getString("topTitle", "");
            String itemTitle = sp.getString("itemTitle", "");
            String itemText = sp.getString("itemText", "");

            String packageName = context.getPackageName();

            Intent newIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);

            // Tapping the message opens the app's launch activity.
            PendingIntent newSender = PendingIntent.getActivity(context, 0, newIntent, 0);

            Noter.pushMessage(context, topTitle, itemTitle, itemText, newSender);

            // the next interval is scaled by step once per alarm delivered so far
            for (int i = 0; i < times; i++) {
                interval = (long) (interval * step);
            }

            SharedPreferences.Editor editor = sp.edit();

            editor.putInt("times", times);

            editor.commit();

            long start = System.currentTimeMillis();

            PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, 0);
            AlarmManager alm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

            alm.cancel(sender);
            alm.setRepeating(AlarmManager.RTC, interval * 1000 + start, interval * 1000, sender);

            Log.w(null, "---- Alarm's interval:" + times + "," + interval);

        } catch (Exception e) {
        }
    }

}
