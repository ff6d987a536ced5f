/*
 * Started service that, on each start command, broadcasts an explicit intent to AlarmReciver and
 * returns START_STICKY so the system recreates it after killing it.
 */
package com.selnobex.anushkashettywallpapers.auto;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class ServiceImage extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        sendBroadcast(new Intent(this, AlarmReciver.class));
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
