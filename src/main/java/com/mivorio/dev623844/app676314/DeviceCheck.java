/*
 * Static helpers about the device: whether the app may set a wallpaper there, and a chooser intent
 * that shares a link to the app's store page.
 */
package com.mivorio.dev623844.app676314;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public final class DeviceCheck {

    private DeviceCheck() {
    }

    /**
     * True on a device where the app may not set the wallpaper: it has none, or a policy forbids
     * changing it.
     */
    public static boolean isLimitedDevice() {
        // isWallpaperSupported and isSetWallpaperAllowed exist only from API 24 (N), so older
        // devices are treated as unrestricted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return false;
        }
        // Reads the instance that MivorioApplication stores in its onCreate, so that must have run
        // first.
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(MivorioApplication.getInstance());
        return !wallpaperManager.isWallpaperSupported() || !wallpaperManager.isSetWallpaperAllowed();
    }

    /**
     * A chooser that shares a link to the app.
     */
    public static Intent createShareIntent(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The link is the store address with this package name appended; DashboardActivityTest
        // checks only that the text ends with the package name.
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + context.getPackageName());
        // The chooser asks every time instead of using a default app, and its title comes from
        // R.string.share_using.
        return Intent.createChooser(intent, context.getString(R.string.share_using));
    }
}
