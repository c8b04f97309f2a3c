/*
 * Static helpers that MivorioActivity screens share. getIndex matches the running activity's class
 * against the short names in its getActivityClasses(). handleOptionsItem gives every screen the
 * same Up behaviour and is called first from MivorioActivity.onOptionsItemSelected.
 */
package com.mivorio.dev623844.app676314;

import android.app.Activity;
import android.content.Context;
import android.view.MenuItem;

/**
 * Where a screen stands among the app's screens, and the options items that every screen shares.
 */
public final class AssetIndex {

    private AssetIndex() {
    }

    /**
     * The place of this screen's class in its getActivityClasses(), or -1.
     */
    public static int getIndex(Context context) {
        // Any context that is not a MivorioActivity, such as the application, gets -1.
        if (context instanceof MivorioActivity) {
            String[] activityClasses = ((MivorioActivity) context).getActivityClasses();
            String className = context.getClass().getName();
            for (int i = 0; i < activityClasses.length; i++) {
                // Entries are relative to the package. With package p, the entry
                // "DashboardActivityTest$Screen" matches class p.DashboardActivityTest$Screen,
                // which the test expects at index 1. The first match wins.
                if (className.equals(context.getPackageName() + "." + activityClasses[i])) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Up returns to the screen this one was opened from. Other items are left to the screen.
     */
    public static boolean handleOptionsItem(Activity activity, MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            activity.finish();
            // True tells the framework the item was consumed, so MivorioActivity skips the
            // superclass handler.
            return true;
        }
        return false;
    }
}
