/*
 * Static position of the next stored wallpaper, kept for the whole process across engine
 * instances.
 */
package com.selnobex.anushkashettywallpapers.auto;

public class WallpaperIndex {
    public static int index = 0;
}
