/*
 * Robolectric tests for DashboardActivity, run through a minimal subclass, Screen, whose static
 * flags decide whether the action bar is hidden and whether ads show. open sets those flags and
 * then runs the full setup, so each test chooses its flags through open. The tests cover the
 * action bar and the screen's index, the ad container's visibility, the share action and Up.
 */
package com.mivorio.dev623844.app676314;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Menu;
import android.view.View;

import com.android.internal.view.menu.MenuBuilder;
import com.android.internal.view.menu.MenuItemImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {

    /** A dashboard as its subclasses make one. */
    public static class Screen extends DashboardActivity {
        /**
         * Static because Robolectric constructs the activity itself; open writes them just before
         * each build.
         */
        static boolean hideActionBar;
        static boolean showAds;

        @Override protected boolean shouldHideActionBar() {
            return hideActionBar;
        }

        @Override protected boolean shouldShowAds() {
            return showAds;
        }

        /**
         * Always true, so in showsTheContentAdOnlyWhenAsked the container's visibility depends on
         * shouldShowAds alone.
         */
        @Override protected boolean isAdEnabled() {
            return true;
        }

        @Override public String[] getActivityClasses() {
            // The second entry is this class, named relative to the package, so the index is 1
            // when it is looked up.
            return new String[] {"Gallery105833", "DashboardActivityTest$Screen"};
        }

        @Override protected String getActivityTitle() {
            return "Dashboard";
        }

        @Override protected void applyLayout() {
            setContentView(R.layout.photo_index_main);
        }
    }

    private static Screen open(boolean hideActionBar, boolean showAds) {
        Screen.hideActionBar = hideActionBar;
        Screen.showAds = showAds;
        // setup() drives create, start, resume and making the activity visible.
        return Robolectric.buildActivity(Screen.class).setup().get();
    }

    @Test
    public void hidesTheActionBarOrFindsItsPlaceAmongTheScreens() {
        Screen hidden = open(true, false);
        assertFalse(hidden.getSupportActionBar().isShowing());
        // With the bar hidden, selectedPosition stays -1; with the bar shown it is this screen's
        // index, 1.
        assertEquals(-1, hidden.selectedPosition);

        Screen shown = open(false, false);
        assertTrue(shown.getSupportActionBar().isShowing());
        assertEquals(1, shown.selectedPosition);
    }

    @Test
    public void showsTheContentAdOnlyWhenAsked() {
        assertEquals(View.VISIBLE, open(false, true).findViewById(R.id.contentAdLayout).getVisibility());
        assertEquals(View.GONE, open(false, false).findViewById(R.id.contentAdLayout).getVisibility());
    }

    @Test
    public void shareActionSharesTheAppAndUpGoesBack() {
        Screen activity = open(false, false);
        // A bare menu built directly, so the test can inspect the inflated items without a real
        // window.
        Menu menu = new MenuBuilder(activity);
        activity.onCreateOptionsMenu(menu);
        MenuItemImpl share = (MenuItemImpl) menu.findItem(R.id.share);
        // requiresActionButton is true for items set to always show as actions.
        assertTrue(share.requiresActionButton());
        assertNotNull(share.getIcon());

        assertTrue(activity.onOptionsItemSelected(share));
        // The started intent is the chooser, and the send intent is inside it as EXTRA_INTENT, as
        // DeviceCheck.createShareIntent builds it.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Only the end of the shared text is checked, against the package name.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(activity.getPackageName()));

        // A RoboMenuItem with android.R.id.home acts as the Up button.
        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(activity.isFinishing());
    }
}
