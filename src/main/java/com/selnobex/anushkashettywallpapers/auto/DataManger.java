/*
 * A version 1 SQLite store in auto_wallpapers.db holding one table of path and info text.
 * getAllWall reads every row, and deleteWall removes rows by path.
 */
package com.selnobex.anushkashettywallpapers.auto;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * The wallpapers selected for auto change, one row each, in the order stored. Each call closes
 * the database again, since the wallpaper service makes a new DataManger for every draw.
 */
public class DataManger extends SQLiteOpenHelper {

    static final String TABLE = "wallpapers";
    static final String PATH = "path";
    static final String INFO = "info";

    public DataManger(Context context) {
        super(context, "auto_wallpapers.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT gives each new row a higher _id than any before it, and getAllWall sorts
        // by _id.
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + PATH + " TEXT, " + INFO + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Each entry is "path@@info", the file path first.
     */
    public ArrayList<String> getAllWall() {
        ArrayList<String> walls = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{PATH, INFO},
                null, null, null, null, "_id");
        while (cursor.moveToNext()) {
            // Path and info are joined with @@ between them, so callers split at the first @@ to
            // get the path back.
            walls.add(cursor.getString(0) + "@@" + cursor.getString(1));
        }
        // The cursor reads from the open database, so it is closed before close() shuts the
        // database.
        cursor.close();
        close();
        return walls;
    }

    public void deleteWall(String path) {
        // Every row whose path equals the argument exactly is deleted, duplicates included; with
        // no match, nothing changes.
        getWritableDatabase().delete(TABLE, PATH + " = ?", new String[]{path});
        close();
    }
}
