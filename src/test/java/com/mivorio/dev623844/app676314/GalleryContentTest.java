/*
 * Robolectric tests for the photo pager screen Gallery105833_Content, opened with the
 * index_position extra as the index screen sends it. Helpers build the options menu and reach each
 * page's view through the adapter's fragmentRefs. The tests cover the starting page with its texts
 * and image, the options menu, caption toggling across pages and recreation, Up and Back, and the
 * photo's context menu.
 */
package com.mivorio.dev623844.app676314;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.android.internal.view.menu.MenuBuilder;
import com.android.internal.view.menu.MenuItemImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class GalleryContentTest {

    /**
     * Returns the controller rather than the activity, so a test can recreate it.
     */
    static ActivityController<Gallery105833_Content> open(int position) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery105833_Content.class);
        intent.putExtra("index_position", position);
        return Robolectric.buildActivity(Gallery105833_Content.class, intent).setup();
    }

    static Menu optionsMenu(Gallery105833_Content activity) {
        Menu menu = new MenuBuilder(activity);
        activity.onCreateOptionsMenu(menu);
        return menu;
    }

    static View page(Gallery105833_Content activity, int position) {
        // Reaches the page's view through the adapter's fragment reference at that position, so
        // only pages the pager has created can be read.
        return activity.pagerAdapter.fragmentRefs.get(position).get().getView();
    }

    @Test
    public void opensAtTheGivenPhotoWithItsTitleAndCaption() throws Exception {
        Gallery105833_Content activity = open(2).get();
        // The extra's position, 2, becomes the current item.
        assertEquals(2, activity.pager.getCurrentItem());
        assertEquals(16, activity.pager.getPageMargin());
        assertEquals(R.style.DetailOverrides_PinnedNoImage, activity.getThemeResId());

        final View page = page(activity, 2);
        assertEquals("Blue", ((TextView) page.findViewById(R.id.photo_title)).getText().toString());
        // The caption is compared with the string array entry at the same index as the page.
        assertEquals(activity.getResources().getStringArray(R.array.Gallery105833_photo_captions)[2],
                ((TextView) page.findViewById(R.id.photo_caption)).getText().toString());
        // The image is decoded on ImageCache's worker thread, so the test waits until the callback
        // has filled the view.
        Waits.until(() -> ((ImageView) page.findViewById(R.id.photo)).getDrawable() != null);
        assertNotNull(((ImageView) page.findViewById(R.id.photo)).getDrawable());

        // Without the extra, the pager starts at 0.
        Gallery105833_Content plain = Robolectric.buildActivity(Gallery105833_Content.class).setup().get();
        assertEquals(0, plain.pager.getCurrentItem());
    }

    @Test
    public void optionsMenuOffersCaptionsWallpaperAndShareAsAnAction() {
        Menu menu = optionsMenu(open(0).get());
        assertNotNull(menu.findItem(R.id.captions));
        assertNotNull(menu.findItem(R.id.set_as_wallpaper));
        MenuItemImpl share = (MenuItemImpl) menu.findItem(R.id.share);
        assertTrue(share.requiresActionButton());
        assertNotNull(share.getIcon());
    }

    @Test
    public void captionsToggleOnEveryPageAndSurviveRecreation() {
        ActivityController<Gallery105833_Content> controller = open(1);
        Gallery105833_Content activity = controller.get();
        MenuItem captions = optionsMenu(activity).findItem(R.id.captions);

        // One toggle turns captions off on the current page and on the neighbour the pager has
        // already built.
        activity.onOptionsItemSelected(captions);
        assertEquals(View.GONE, page(activity, 1).findViewById(R.id.caption_panel).getVisibility());
        assertEquals(View.GONE, page(activity, 0).findViewById(R.id.caption_panel).getVisibility());

        // A page shown with captions while they are off is brought in line when it is swiped to.
        ((PhotoViewerFragment) activity.pagerAdapter.fragmentRefs.get(2).get()).setCaptionsVisible(true, false);
        activity.pager.setCurrentItem(2);
        assertEquals(View.GONE, page(activity, 2).findViewById(R.id.caption_panel).getVisibility());

        // recreate destroys and rebuilds the activity and its fragments; captions are still off
        // afterwards, so the state outlives the activity.
        activity = controller.recreate().get();
        assertEquals(View.GONE, page(activity, 2).findViewById(R.id.caption_panel).getVisibility());
        // The old menu item is reused; selecting it on the new activity turns captions back on for
        // the current page and its neighbour.
        activity.onOptionsItemSelected(captions);
        assertEquals(View.VISIBLE, page(activity, 2).findViewById(R.id.caption_panel).getVisibility());
        assertEquals(View.VISIBLE, page(activity, 3).findViewById(R.id.caption_panel).getVisibility());
    }

    @Test
    public void upAndBackReturnToTheIndex() {
        Gallery105833_Content activity = open(0).get();
        // DISPLAY_HOME_AS_UP is set because isContentActivity() is true.
        assertTrue((activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(activity.isFinishing());

        Gallery105833_Content other = open(0).get();
        // Back finishes the screen just as Up does.
        other.onBackPressed();
        assertTrue(other.isFinishing());
    }

    @Test
    public void longPressOnThePhotoOpensTheContextMenu() {
        Gallery105833_Content activity = open(0).get();
        ContextMenuBuilder menu = new ContextMenuBuilder(activity);
        // The photo was registered for a context menu, so the activity's handler fills this menu.
        page(activity, 0).findViewById(R.id.photo).createContextMenu(menu);

        assertEquals(activity.getString(R.string.photo_context_menu_title), menu.getHeaderTitle().toString());
        // Two items, in groups 1 and 3, the same as on the index screen.
        assertEquals(2, menu.size());
        assertEquals(1, menu.getItem(0).getGroupId());
        assertEquals(3, menu.getItem(1).getGroupId());
    }
}
