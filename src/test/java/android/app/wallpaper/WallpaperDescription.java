package android.app.wallpaper;

/**
 * Robolectric 4.18.1's wallpaper manager shadow names this SDK 36 class in its methods, so the
 * wallpaper manager cannot load on SDK 35 without it. Only its name is needed; nothing uses it.
 */
public final class WallpaperDescription {
}
