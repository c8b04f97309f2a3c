package android.app.wallpaper;

/**
 * Test host fix, not app code: Robolectric 4.18.1's ShadowWallpaperManager names this class,
 * which Android 16 added, so WallpaperManager fails to load on SDK 35 without it. Nothing uses it.
 */
public final class WallpaperDescription {
}
