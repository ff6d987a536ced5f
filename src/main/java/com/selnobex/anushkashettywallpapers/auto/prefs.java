/*
 * Preference file name and key names shared by the settings screen and the wallpaper engine, plus
 * refresh multipliers in seconds.
 */
package com.selnobex.anushkashettywallpapers.auto;

public class prefs {
    public static String StoreKey = "Store";
    public static String AutoRefreshTime = "AutoRefreshTime";
    public static String AutoRefreshTimeUnit = "AutoRefreshTimeUnit";
    public static String EnableKey = "Enable";
    /**
     * Indexed by the stored unit position; the service multiplies the entry by the stored time and
     * 1000 to get milliseconds.
     */
    public static String[] UnitTime = {"1", "60", "3600"};
    public static String CropMessageKey = "CropMessage";
    public static String ShowCaseViewKey = "ShowCaseView";
}
