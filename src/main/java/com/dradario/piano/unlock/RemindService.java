/*
 * Started service that posts one reminder notification and then stops itself. VideoPrefs schedules
 * it with an alarm for one day after the video limit is set. Tapping the notification opens the
 * app's launch activity with the VIDEO_REMINDER extra set to true, and auto-cancel then removes
 * the notification.
 */
package com.dradario.piano.unlock;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.dradario.christmas.piano.R;

public class RemindService extends Service {
    @Override
    public IBinder onBind(final Intent intent) {
        // Binding is not supported, so null is returned.
        return null;
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        // A null intent gets no notification, but the service still stops below.
        if (intent != null) {
            Notification notification;
            Intent launchIntent = this.getPackageManager().getLaunchIntentForPackage(this.getPackageName());
            // CLEAR_TOP with SINGLE_TOP brings an existing copy of the launch activity to the
            // front instead of stacking a new one.
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            launchIntent.putExtra("VIDEO_REMINDER", true);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
            builder.setSmallIcon(R.drawable.ic_notification);
            builder.setContentTitle(getString(R.string.app_name));
            builder.setContentText(getString(R.string.unlock_timer_notification));
            builder.setContentIntent(pendingIntent);
            builder.setAutoCancel(true);
            // 0x212121
            builder.setColor(2171169);
            notification = builder.build();

            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
            // With a fixed id, a later reminder replaces an earlier one that is still showing.
            notificationManager.notify(842975, notification);
        }
        // The notification is the whole job, so the service stops once it is posted.
        stopSelf(startId);
        return super.onStartCommand(intent, flags, startId);
    }
}
