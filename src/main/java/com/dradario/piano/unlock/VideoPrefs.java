/*
 * Keeps the daily video budget in the VIDEO_PREFS SharedPreferences. recordShow counts shows
 * within a one-day window, and on the third show it sets the limit in PianoSettings, stores the
 * time it was set and schedules RemindService for a day later. checkLimit clears the limit once
 * more than a day has passed since then.
 */
package com.dradario.piano.unlock;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.dradario.piano.PianoSettings;

final class VideoPrefs {
    private Context context;
    private SharedPreferences prefs;
    private PianoSettings settings;

    public VideoPrefs(final Context context, final PianoSettings settings) {
        this.settings = settings;
        // Mode 0 is Context.MODE_PRIVATE.
        this.prefs = context.getSharedPreferences("VIDEO_PREFS", 0);
        this.context = context;
        this.checkLimit();
    }

    public final void recordShow() {
        SharedPreferences.Editor editor = this.prefs.edit();
        int counter = this.prefs.getInt("SHOW_COUNTER", 0);
        long now = System.currentTimeMillis();
        // start counting again after one day
        if (counter == 0||now - this.prefs.getLong("SHOW_TIME", now) > 86400000L) {
            editor.putLong("SHOW_TIME", now);
            counter = 0;
        }
        // Example: the first, second and third shows in one day store counters 1, 2 and 3, and the
        // third sets the limit. A missing SHOW_TIME defaults to now, so it never counts as
        // expired.
        if (counter + 1 >= 3) {
            this.settings.setVideoLimit(true);
            editor.putLong("LIMIT_TIME", now);
            // the reminder tells the user when the limit is lifted
            AlarmManager alarms = (AlarmManager) this.context.getSystemService(Context.ALARM_SERVICE);
            alarms.set(AlarmManager.RTC_WAKEUP, now + 86400000L, PendingIntent.getService(this.context, 0, new Intent(this.context, RemindService.class), PendingIntent.FLAG_IMMUTABLE));
        }
        // commit writes synchronously, so the counter is stored before the method returns.
        editor.putInt("SHOW_COUNTER", 1 + counter).commit();
    }

    final void checkLimit() {
        long now = System.currentTimeMillis();
        // the limit is lifted one day after it was set
        if (now - this.prefs.getLong("LIMIT_TIME", now) > 86400000L) {
            this.settings.setVideoLimit(false);
        }
    }
}
