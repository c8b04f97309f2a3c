/*
 * Base activity of every screen. onCreate applies getThemeResId() before the superclass builds the
 * window, then calls applyLayout. onResume asks AdLoader to refresh when isAdsRequired() is true.
 * Up in the options menu finishes the screen through AssetIndex. Subclasses supply the title, the
 * layout and the class list that AssetIndex.getIndex searches.
 */
package com.mivorio.dev623844.app676314;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the app's screens. onCreate sets the theme and the layout before a subclass looks up its
 * views; the subclass says which title, layout and ads the screen has.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    /**
     * Short class names relative to the package, in screen order; AssetIndex.getIndex returns a
     * position in this array.
     */
    public abstract String[] getActivityClasses();

    protected abstract String getActivityTitle();

    protected abstract void applyLayout();

    /**
     * Read by AdLoader.load to show or hide the ad container; off unless a screen overrides it.
     */
    protected boolean isAdEnabled() {
        return false;
    }

    /**
     * Gates refreshAds only, separate from isAdEnabled.
     */
    protected boolean isAdsRequired() {
        return false;
    }

    /**
     * Public, as the framework's own hidden ContextThemeWrapper.getThemeResId() that it overrides.
     */
    public int getThemeResId() {
        // The base theme. GalleryContentTest expects Gallery105833_Content to report
        // DetailOverrides_PinnedNoImage instead, so screens may override this.
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    /**
     * A content screen is opened from another screen and offers Up back to it.
     */
    protected boolean isContentActivity() {
        // Defaults to true, so setupActionBar shows the Up arrow unless a screen overrides this.
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setTheme must come before super.onCreate, so the window and the action bar are built
        // with this theme.
        setTheme(getThemeResId());
        super.onCreate(savedInstanceState);
        // Called after super.onCreate, so subclasses can call setContentView and then findViewById
        // inside applyLayout.
        applyLayout();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not just the first, so returning from another screen refreshes
        // too.
        refreshAds();
    }

    public void refreshAds() {
        if (isAdsRequired()) {
            AdLoader.refresh();
        }
    }

    protected void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        // A theme without an action bar gives null; the title and Up are then skipped.
        if (actionBar != null) {
            actionBar.setTitle(getActivityTitle());
            actionBar.setDisplayHomeAsUpEnabled(isContentActivity());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up is tried first. Other items go on to AppCompat's own handling.
        return AssetIndex.handleOptionsItem(this, item) || super.onOptionsItemSelected(item);
    }

    public static class NavigationHelper {
        /**
         * An ad type of "none" turns the screen's ads off.
         */
        public boolean isEnabled(Activity activity, String adType) {
            // A null type also counts as off; any other non-null string turns ads on.
            return adType != null && !"none".equals(adType);
        }
    }
}
