/*
 * A started, unbound service that on each start command posts a low-importance notification and
 * moves itself to the foreground; it does no playback itself.
 */
package com.DalteVo.oras_sattarsongs;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

/**
 * Runs in the foreground while a song plays, with a notification that says so.
 */
public class SongService extends Service {
    private static final String CHANNEL_ID = "songs";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Notification channels exist from API 26; creating a channel again with an existing id
        // keeps it, so repeating this on every start is allowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);
            getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentTitle(getString(R.string.app_name))
                .setContentText("جاري تشغيل الأغنية")
                .setSmallIcon(android.R.drawable.ic_media_play)
                .build();
        // The same id 1 on every start means each call replaces the one notification instead of
        // adding another.
        startForeground(1, notification);
        // START_NOT_STICKY: if the process is killed, the system does not restart the service on
        // its own.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
