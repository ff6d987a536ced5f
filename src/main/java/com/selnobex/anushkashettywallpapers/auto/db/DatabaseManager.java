/*
 * Holds one DataManger for the whole process. The first getInstance call creates it; later calls
 * return it whatever context they pass.
 */
package com.selnobex.anushkashettywallpapers.auto.db;

import android.content.Context;

import com.selnobex.anushkashettywallpapers.auto.DataManger;

/**
 * Reads the same table as the wallpaper service, so both see the same selection.
 */
public class DatabaseManager {

    private static DatabaseManager instance;
    private final DataManger database;

    private DatabaseManager(Context context) {
        // The application context keeps the process-wide instance from holding on to an activity.
        database = new DataManger(context.getApplicationContext());
    }

    public static synchronized DatabaseManager getInstance(Context context) {
        if (instance == null)
            instance = new DatabaseManager(context);
        return instance;
    }

    public int getWallpapersCount() {
        // Reads all rows only to count them, and getAllWall closes the database afterwards.
        return database.getAllWall().size();
    }
}
