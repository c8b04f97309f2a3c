/*
 * Decides how a photo becomes wallpaper. canUseChooser asks the package manager whether any app
 * takes images through ACTION_ATTACH_DATA. hasCustomHandler is fixed at false. openCustomHandler
 * opens a chooser for ACTION_SET_WALLPAPER.
 */
package com.mivorio.dev623844.app676314;

import android.app.Activity;
import android.content.Intent;

public final class WallpaperSupport {

    private WallpaperSupport() {
    }

    /**
     * True when some app can take a photo through ACTION_ATTACH_DATA ("Set as").
     */
    public static boolean canUseChooser() {
        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
        intent.setType("image/*");
        // Lists every activity whose filter accepts an image type; an empty list means there is no
        // "Set as" target. Needs MivorioApplication to have been created.
        return !MivorioApplication.getInstance().getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    /**
     * The app ships no wallpaper screen of its own, so the photo is set straight through
     * WallpaperManager when no app takes ACTION_ATTACH_DATA.
     */
    public static boolean hasCustomHandler() {
        return false;
    }

    /**
     * Opens the system's wallpaper picker.
     */
    public static void openCustomHandler(Activity activity) {
        // The chooser is titled from R.string.set_as_chooser_title and lets the user pick the
        // wallpaper picker.
        activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER), activity.getString(R.string.set_as_chooser_title)));
    }
}
