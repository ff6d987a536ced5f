/*
 * Drives MyWallpaperService's engine against a fake surface and compares each posted frame with
 * Robolectric's text description of what it drew. setUp resets the static index and engine and
 * builds the service; newEngine then makes engines whose surface proxy adds every drawn frame to
 * frames. The tests cover the built-in samples, stored files with broken and missing ones removed,
 * the timer against the saved interval and enable switch, and a ServiceImage start causing a draw.
 */
package com.selnobex.anushkashettywallpapers.auto;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.selnobex.anushkashettywallpapers.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyWallpaperServiceTest {

    /**
     * Made fresh for each test in setUp; newEngine creates engines as inner instances of it.
     */
    private MyWallpaperService service;
    /** What each frame that the engine posted with a picture shows, as Robolectric describes it. */
    private final List<String> frames = new ArrayList<>();

    @Before
    public void setUp() {
        // The index is static and outlives any engine, so it must start at 0 in each test or the
        // expected order of pictures shifts.
        WallpaperIndex.index = 0;
        // The static engine survives between tests; clearing it keeps a ServiceImage start in this
        // test from reaching an engine made by an earlier one.
        MyWallpaperService.engine = null;
        service = Robolectric.setupService(MyWallpaperService.class);
    }

    /**
     * Plays the wallpaper host: the engine gets a 100 x 200 surface whose canvas draws on a bitmap.
     */
    private MyWallpaperService.WallpaperEngine newEngine() {
        // Only lockCanvas returns anything; every other holder call, unlockCanvasAndPost included,
        // answers null.
        SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{SurfaceHolder.class}, (proxy, method, args) -> {
                    if (method.getName().equals("lockCanvas"))
                        return new Canvas(Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888));
                    if (method.getName().equals("unlockCanvasAndPost")) {
                        // The first line names the surface; a line follows for each drawing.
                        String[] description = shadowOf((Canvas) args[0]).getDescription().split("\n", 2);
                        // A canvas posted with nothing drawn splits into one part and adds no
                        // frame; the limit of 2 keeps all the drawing lines of one frame in a
                        // single entry.
                        if (description.length == 2)
                            frames.add(description[1]);
                    }
                    return null;
                });
        // An anonymous subclass of the inner engine, bound to this service, supplies the proxy
        // where the framework would supply its own holder.
        MyWallpaperService.WallpaperEngine engine = service.new WallpaperEngine() {
            @Override
            public SurfaceHolder getSurfaceHolder() {
                return holder;
            }
        };
        // Reports the same size as the proxy's bitmap, so drawn pictures are scaled to 100 x 200.
        engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, 100, 200);
        // Running the main looper lets the engine's first posted draw happen, so every new engine
        // has already added one frame: 7 calls in the sample test give 8 frames.
        shadowOf(Looper.getMainLooper()).idle();
        return engine;
    }

    private static String drawn(String source) {
        // Robolectric's text for a bitmap drawn scaled onto the canvas; the size shows each
        // picture is stretched to the whole surface.
        return "Bitmap for " + source + " scaled to 100 x 200 with filter true";
    }

    private static String sample(int number) {
        // The built-in pictures are the drawables p1 to p7, picked by number.
        return drawn("resource:com.selnobex.anushkashettywallpapers:drawable/p" + number);
    }

    /** A stored wallpaper, as the rest of the app adds it: "path@@...". */
    private void store(File... files) {
        for (File file : files) {
            ContentValues values = new ContentValues();
            // Path takes the absolute file path and info the bare name, matching the "path@@name"
            // entries the last assertion expects.
            values.put(DataManger.PATH, file.getAbsolutePath());
            values.put(DataManger.INFO, file.getName());
            // try-with-resources closes each connection, so the engine's own DataManger opens the
            // file afresh.
            try (SQLiteDatabase database = new DataManger(service).getWritableDatabase()) {
                database.insert(DataManger.TABLE, null, values);
            }
        }
    }

    private File image(String name) throws IOException {
        File file = new File(service.getFilesDir(), name);
        // Copies drawable p1's raw bytes, so the file decodes as a real image.
        Files.copy(service.getResources().openRawResource(R.drawable.p1), file.toPath());
        return file;
    }

    @Test
    public void withNoStoredWallpaperDrawsTheSamplesInTurnScaledAndWraps() {
        MyWallpaperService.WallpaperEngine engine = newEngine();
        // Seven calls plus newEngine's draw give eight frames: p1 to p7, then p1 again once the
        // index wraps.
        for (int i = 1; i < 8; i++)
            engine.drawWallpaper();

        assertEquals(List.of(sample(1), sample(2), sample(3), sample(4), sample(5), sample(6),
                sample(7), sample(1)), frames);
    }

    @Test
    public void cyclesTheStoredWallpapersAcrossEnginesDroppingBrokenAndMissingOnes() throws Exception {
        // With invalid data refused, decoding the three-byte file fails, so it counts as broken
        // instead of decoding.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        File a = image("a.png"), b = image("b.png");
        File broken = new File(service.getFilesDir(), "broken.png");
        Files.write(broken.toPath(), new byte[]{1, 2, 3});
        // Stored order is a, b, broken, missing; the missing file is never created.
        store(a, b, broken, new File(service.getFilesDir(), "missing.png"));

        // First engine: its setup draw showed a, and this call shows b, which leaves the index at
        // the broken entry.
        newEngine().drawWallpaper();
        // A new engine carries on at the broken entry, which is removed; then it wraps.
        MyWallpaperService.WallpaperEngine engine = newEngine();
        // The second engine's setup draw removed the broken entry and added no frame; this call
        // shows a and the next one shows b.
        engine.drawWallpaper();
        engine.drawWallpaper();
        // The missing entry, the last, is removed; the index past the end wraps.
        engine.drawWallpaper();
        // After the missing entry is removed with no frame, this draw shows a, the fifth and last
        // frame.
        engine.drawWallpaper();

        String drawnA = drawn("file:" + a.getAbsolutePath()), drawnB = drawn("file:" + b.getAbsolutePath());
        // Five frames from seven draws: the two removals drew nothing.
        assertEquals(List.of(drawnA, drawnB, drawnA, drawnB, drawnA), frames);
        // Only a and b remain stored, in their order, each with its file name as info.
        assertEquals(List.of(a.getAbsolutePath() + "@@a.png", b.getAbsolutePath() + "@@b.png"),
                new DataManger(service).getAllWall());
    }

    @Test
    public void drawsAfterTheSavedIntervalAtOnceWhenShownAndNotWhenHiddenGoneOrOff() {
        SharedPreferences settings = service.getSharedPreferences(prefs.StoreKey, Context.MODE_PRIVATE);
        // An interval of 5 at unit position 1: no second frame at 299 s but one at 300 s, so
        // position 1 gives 5 x 60 = 300 s.
        settings.edit().putInt(prefs.AutoRefreshTime, 5).putInt(prefs.AutoRefreshTimeUnit, 1).commit();
        MyWallpaperService.WallpaperEngine engine = newEngine();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        looper.idleFor(Duration.ofSeconds(299));
        // Only newEngine's first draw so far.
        assertEquals(1, frames.size());
        looper.idleFor(Duration.ofSeconds(1));
        assertEquals(2, frames.size());

        // While hidden, an hour passes with no draw, so the timer does not fire.
        engine.onVisibilityChanged(false);
        looper.idleFor(Duration.ofHours(1));
        assertEquals(2, frames.size());
        // Shown again, the engine draws at once instead of waiting out the interval.
        engine.onVisibilityChanged(true);
        looper.idle();
        assertEquals(3, frames.size());
        // Once the surface is destroyed, no later draw comes from the timer.
        engine.onSurfaceDestroyed(null);
        looper.idleFor(Duration.ofHours(1));
        assertEquals(3, frames.size());

        // With auto change off, becoming visible draws nothing.
        settings.edit().putBoolean(prefs.EnableKey, false).commit();
        engine.onVisibilityChanged(true);
        looper.idle();
        assertEquals(3, frames.size());
        settings.edit().putBoolean(prefs.EnableKey, true).commit();
        // Once re-enabled, a frame arrives within the 300 s interval with no further visibility
        // change.
        looper.idleFor(Duration.ofSeconds(300));
        assertEquals(4, frames.size());
    }

    @Test
    public void startingServiceImageHasTheRunningEngineDrawItsNextPictureNow() {
        newEngine();
        // create, then onStartCommand with flags 0 and start id 1; the engine from newEngine is
        // the running one.
        Robolectric.buildService(ServiceImage.class).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();

        // p1 comes from the engine's setup draw and p2 from the service start.
        assertEquals(List.of(sample(1), sample(2)), frames);
    }
}
