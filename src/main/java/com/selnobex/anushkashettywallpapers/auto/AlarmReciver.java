/*
 * Any broadcast it receives, whatever its intent, calls drawWallpaper on MyWallpaperService's
 * static engine; while no engine is set, nothing happens.
 */
package com.selnobex.anushkashettywallpapers.auto;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Has the running wallpaper engine draw its next picture now.
 */
public class AlarmReciver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (MyWallpaperService.engine != null)
            MyWallpaperService.engine.drawWallpaper();
    }
}
