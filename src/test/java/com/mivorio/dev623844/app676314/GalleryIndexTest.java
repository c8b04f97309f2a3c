/*
 * Robolectric tests for the grid index screen Gallery105833. It is the launcher entry, and it lays
 * out one thumbnail per entry of its file array in a grid whose column count follows the screen
 * size. A tap starts the pager at that position, a long press gives a two-item context menu, and
 * destroying the screen detaches the adapter.
 */
package com.mivorio.dev623844.app676314;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GalleryIndexTest {

    @Test
    public void launcherShowsEveryThumbnailInTheComputedGrid() {
        // Resolves the launcher intent from the manifest, to prove the index is the launch screen.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(Gallery105833.class.getName(), launch.getComponent().getClassName());

        Gallery105833 activity = Robolectric.buildActivity(Gallery105833.class, launch).setup().get();
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        int files = activity.getResources().getStringArray(R.array.Gallery105833_photo_index_files).length;
        // Every thumbnail is laid out at once, so the default screen holds the whole array.
        assertEquals(files, recycler.getChildCount());
        // The default screen is 320x470 px: columns of min(320 / 3, 470 / 3) = 106 px give 4 columns of 80 px.
        assertEquals(4, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
        View entry = recycler.getChildAt(0);
        assertEquals(80, entry.findViewById(R.id.thumbnail).getLayoutParams().width);
        Rect offsets = new Rect();
        // 2 px on each side is half the gap, so neighbouring items end up 4 px apart.
        recycler.getItemDecorationAt(0).getItemOffsets(offsets, entry, recycler, null);
        assertEquals(new Rect(2, 2, 2, 2), offsets);

        assertEquals(activity.getString(R.string.Gallery105833_activity_title), activity.getSupportActionBar().getTitle());
        // This screen leaves ads off, so its ad container is GONE.
        assertEquals(View.GONE, activity.findViewById(R.id.contentAdLayout).getVisibility());
        // The index screen is the first entry of its class list.
        assertEquals(0, activity.assetIndex);
    }

    @Test
    public void tapOpensThePagerAtThatPhoto() {
        Gallery105833 activity = Robolectric.buildActivity(Gallery105833.class).setup().get();
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        // A click on the third child stands for a tap on photo 2.
        recycler.getChildAt(2).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery105833_Content.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("index_position", -1));
        // FLAG_ACTIVITY_CLEAR_TOP brings an existing pager instance to the top instead of stacking
        // another.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void longPressOffersWallpaperAndShareForThatPhoto() {
        Gallery105833 activity = Robolectric.buildActivity(Gallery105833.class).setup().get();
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        ContextMenuBuilder menu = new ContextMenuBuilder(activity);
        // Builds the context menu for the second thumbnail through its registered handler.
        recycler.getChildAt(1).createContextMenu(menu);

        assertEquals(activity.getString(R.string.photo_context_menu_title), menu.getHeaderTitle().toString());
        assertEquals(2, menu.size());
        MenuItem wallpaper = menu.getItem(0);
        MenuItem share = menu.getItem(1);
        assertEquals(1, wallpaper.getGroupId());
        assertEquals(activity.getString(R.string.photo_context_menu_wallpaper), wallpaper.getTitle().toString());
        assertEquals(3, share.getGroupId());
        // Both items use id 1 and differ only by group, so a handler must read the group to tell
        // them apart.
        assertEquals(1, wallpaper.getItemId());
        assertEquals(1, share.getItemId());
    }

    @Test
    public void destroyingTheIndexDropsTheAdapter() {
        ActivityController<Gallery105833> controller = Robolectric.buildActivity(Gallery105833.class).setup();
        RecyclerView recycler = controller.get().findViewById(R.id.recycler);
        // Full teardown; the RecyclerView kept from before then shows that the screen cleared its
        // adapter.
        controller.pause().stop().destroy();
        assertNull(recycler.getAdapter());
    }
}
