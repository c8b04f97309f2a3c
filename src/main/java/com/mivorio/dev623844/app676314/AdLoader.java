/*
 * Sets a screen's ad container visible or gone from the activity's isAdEnabled().
 * MivorioActivity.refreshAds calls refresh on each resume, but only for screens that require ads.
 */
package com.mivorio.dev623844.app676314;

import android.view.View;
import android.widget.LinearLayout;

/**
 * Stand-in for an ad network: the app names none, so no ad is ever fetched or shown. It only
 * shows a screen's ad container when that screen has ads enabled and keeps it out of sight
 * otherwise.
 */
public final class AdLoader {

    private AdLoader() {
    }

    public static void load(MivorioActivity activity, LinearLayout layout, AdSettings.Placement placement) {
        // A null layout is skipped, so a screen without an ad container can still call load.
        if (layout != null) {
            // GONE rather than INVISIBLE, so a hidden container takes no room in the layout.
            layout.setVisibility(activity.isAdEnabled() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * With no network there is nothing to refresh.
     */
    public static void refresh() {
    }
}
