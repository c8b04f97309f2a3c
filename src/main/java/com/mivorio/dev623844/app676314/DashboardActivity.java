/*
 * Base class for dashboard screens; subclasses decide through two abstract hooks whether the
 * action bar is hidden and whether a content ad is loaded. When the bar stays visible, onCreate
 * looks up this activity's index in getActivityClasses and stores it in selectedPosition. The
 * options menu adds a share action that starts the share intent from DeviceCheck. Other menu items
 * go to AssetIndex first and reach the superclass only if AssetIndex does not handle them.
 */
package com.mivorio.dev623844.app676314;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;

public abstract class DashboardActivity extends MivorioRecyclerActivity {

    /**
     * Index of this activity in getActivityClasses, or -1 when the bar is hidden or no entry
     * matches.
     */
    int selectedPosition = -1;
    private ImageView backgroundImage;

    protected abstract boolean shouldHideActionBar();
    protected abstract boolean shouldShowAds();

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        boolean hideActionBar = shouldHideActionBar();
        if (hideActionBar) {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
        } else if (selectedPosition == -1) {
            String[] activityNames = getActivityClasses();
            String className = getClass().getName();
            String packagePrefix = getPackageName() + ".";
            selectedPosition = -1;
            for (int i = 0, l = activityNames.length; i < l; i++) {
                // Entries are simple names; example: package com.example and entry Home give
                // com.example.Home, compared with the runtime class name.
                String activityClassName = packagePrefix + activityNames[i];
                if (className.equals(activityClassName)) {
                    selectedPosition = i;
                    break;
                }
            }
        }
        if (shouldShowAds()) {
            AdLoader.load(this, findViewById(R.id.contentAdLayout), AdSettings.Placement.CONTENT);
        }
        // Refresh runs whether or not this screen loaded an ad.
        AdLoader.refresh();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        if (backgroundImage  != null) {
            backgroundImage.setImageDrawable(null);
            backgroundImage.setBackgroundDrawable(null);
            backgroundImage = null;
        }
    }

    @Override protected void onStart() {
        super.onStart();
    }

    @Override protected void onStop() {
        super.onStop();
    }

    @Override protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        if (inflater != null) {
            inflater.inflate(R.menu.dashboard_options_menu, menu);
        }
        // Added after inflation, so the share action appears alongside the inflated dashboard
        // items and is always shown in the action bar.
        MenuItem shareMenuItem = menu.add(Menu.NONE, R.id.share, 0, R.string.options_menu_share);
        if (shareMenuItem != null) {
            shareMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            shareMenuItem.setIcon(R.drawable.ic_share_black_24dp);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        if (item.getItemId() == R.id.share){
            startActivity(DeviceCheck.createShareIntent(this));
            result = true;
        } else {
            // Short-circuit: the superclass sees the item only when AssetIndex returns false.
            result = AssetIndex.handleOptionsItem(this, item) || super.onOptionsItemSelected(item);
        }
        return result;
    }
}
