/*
 * Live wallpaper that redraws the whole screen on a timer, showing one picture per tick. Each
 * engine registers a screen-off receiver, opens the "Store" preferences and posts drawWallpaper to
 * its handler. Each draw schedules the next one from the stored refresh time, but only while the
 * engine is visible. Pictures come from the DataManger list when it has entries, and otherwise
 * cycle through seven bundled drawables. The position in the stored list lives in the static
 * WallpaperIndex.index, so it survives engine recreation.
 */
package com.selnobex.anushkashettywallpapers.auto;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.selnobex.anushkashettywallpapers.R;

import java.io.File;

public class MyWallpaperService extends WallpaperService {


    /**
     * Fallback pictures shown in turn when no wallpapers are stored; drawWallpaper wraps
     * sampleIndex at 7, which must match this array's length.
     */
    public int[] samplePics = {R.drawable.p1, R.drawable.p2, R.drawable.p3, R.drawable.p4, R.drawable.p5, R.drawable.p6, R.drawable.p7};
    public DataManger database;
    /**
     * sampleIndex belongs to this service instance, while wallpaperIndex is reloaded from
     * WallpaperIndex.index at each draw and written back after it.
     */
    public int sampleIndex = 0, wallpaperIndex;
    /**
     * Holds the most recently constructed engine; earlier engines are not tracked.
     */
    public static WallpaperEngine engine;
    public SharedPreferences sharedPref;
    boolean lock = true;

    @Override
    public Engine onCreateEngine() {
        return new WallpaperEngine();
    }


    public class WallpaperEngine extends Engine {


        public Canvas canvas = null;

        public final Runnable drawRunnable = new RunnableWall();
        /**
         * Built without a looper argument, so it uses the constructing thread's looper; all frame
         * scheduling goes through this handler and drawRunnable.
         */
        public final Handler handler = new Handler();
        public Paint paint = new Paint();
        public boolean visible = true;
        BroadcastReceiver brScreenOff;
        SharedPreferences share;
        /**
         * Set by the screen-off receiver and read only in onVisibilityChanged.
         */
        private boolean phoneUnlock = false;
        /**
         * Both come from onSurfaceChanged and stay 0 until it first runs.
         */
        public int height;
        public int width;

        public WallpaperEngine() {
            super();
            brScreenOff = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    phoneUnlock = true;
                }
            };
            // Registered here and unregistered in onDestroy, so each engine keeps the pair
            // matched.
            registerReceiver(brScreenOff, new IntentFilter(Intent.ACTION_SCREEN_OFF));
            share = getSharedPreferences(prefs.StoreKey, Context.MODE_PRIVATE);
            sharedPref = getSharedPreferences("pref", Context.MODE_PRIVATE);
            // Queues the first frame at once; every later frame is scheduled from the finally
            // block of drawWallpaper.
            handler.post(drawRunnable);
            engine = this;
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            unregisterReceiver(brScreenOff);
        }

        @Override
        public void onTouchEvent(MotionEvent event) {
        }

        public class RunnableWall implements Runnable {
            @Override
            public void run() {
                drawWallpaper();
            }
        }

        public final void drawWallpaper() {
            SurfaceHolder holder = getSurfaceHolder();
            try {
                // The settings' on/off switch, read at each draw so a change takes effect at once.
                lock = share.getBoolean(prefs.EnableKey, true);
                // lockCanvas returns null when the surface is not ready; in that case, or when
                // disabled, nothing is drawn this tick but the next draw is still scheduled.
                if ((canvas = holder.lockCanvas()) != null && lock) {
                    // A new DataManger is made per draw, and getAllWall() is called again at each
                    // use rather than cached.
                    database = new DataManger(MyWallpaperService.this);
                    wallpaperIndex = WallpaperIndex.index;

                    if (database.getAllWall().size() == 0) {
                        // Wraps before indexing: after p7 is drawn sampleIndex is 7, so the next
                        // frame resets it to 0 and shows p1.
                        if (sampleIndex == 7)
                            sampleIndex = 0;
                        // Stretches to the surface size without keeping the aspect ratio; if width
                        // or height is still 0, createScaledBitmap throws and the catch below
                        // handles it.
                        canvas.drawBitmap(
                                Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
                                        getResources(), samplePics[sampleIndex]),
                                        width, height, true), 0, 0, paint);
                        sampleIndex++;
                    } else {
                        // The shared index wraps back to the first stored wallpaper after the last
                        // one, or when removed entries left it past the end.
                        if (wallpaperIndex >= database.getAllWall().size())
                            wallpaperIndex = 0;

                        // Stored entries hold fields joined by "@@"; only the first, a file path,
                        // is used here.
                        String[] image = database.getAllWall().get(wallpaperIndex).split("@@");

                        File file = new File(image[0]);
                        // A missing file's entry is removed; decoding it then returns null, so the
                        // else branch below also removes it by absolute path.
                        if (!file.exists())
                            database.deleteWall(image[0]);

                        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());

                        if (bitmap != null) {
                            canvas.drawBitmap(
                                    Bitmap.createScaledBitmap(bitmap, width, height, true)
                                    , 0, 0, paint);
                        } else {
                            database.deleteWall(file.getAbsolutePath());
                        }

                        // Advanced and saved after every attempt, whether or not a picture was
                        // drawn.
                        wallpaperIndex++;
                        WallpaperIndex.index = wallpaperIndex;
                    }
                }

                // Posted even when lock is false, so a canvas locked above is always released.
                if (canvas != null)
                    holder.unlockCanvasAndPost(canvas);
            } catch (Throwable e) {
                // Catching Throwable also covers errors such as OutOfMemoryError from decoding
                // large images, so one bad frame does not end the loop.
                Log.e("drawWallpaper", "Frame not drawn", e);
                if (canvas != null)
                    holder.unlockCanvasAndPost(canvas);
            } finally {
                // Runs after a failed frame too, so the wallpaper keeps changing.
                // Clears any pending draw first so only one is ever queued.
                handler.removeCallbacks(drawRunnable);
                if (visible) {
                    // Delay in ms is stored time × UnitTime entry × 1000; with the defaults (time
                    // 1, unit index 1) that is 1 × 60 × 1000 = 60000 ms, computed as a long.
                    handler.postDelayed(drawRunnable, share.getInt(prefs.AutoRefreshTime, 1) * Long.parseLong(prefs.UnitTime[share.getInt(prefs.AutoRefreshTimeUnit, 1)]) * 1000);
                    Log.e("timeInterval", String.valueOf(share.getInt(prefs.AutoRefreshTime, 1) * Long.parseLong(prefs.UnitTime[share.getInt(prefs.AutoRefreshTimeUnit, 1)]) * 1000));
                }
            }
        }


        @Override
        public void onSurfaceChanged(SurfaceHolder holder,
                                     int format, int width, int height) {
            // Stored before delegating, so the next draw scales to the new size; no redraw is
            // triggered here.
            this.width = width;
            this.height = height;
            super.onSurfaceChanged(holder, format, width, height);
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            // Clearing visible stops the finally block in drawWallpaper from re-posting, and any
            // pending draw is then dropped.
            this.visible = false;
            handler.removeCallbacks(drawRunnable);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            this.visible = visible;
            // Becoming visible draws at once instead of waiting out the remaining delay; hiding
            // removes the pending draw until the next visible call.
            if (visible) {
                handler.post(drawRunnable);

            } else {
                if (visible && phoneUnlock) {
                    handler.post(drawRunnable);
                    phoneUnlock = false;
                } else {
                    handler.removeCallbacks(drawRunnable);
                }
            }
        }
    }
}
