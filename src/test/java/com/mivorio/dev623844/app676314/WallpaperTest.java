/*
 * Checks the set-as-wallpaper flow. The request uses code 2; a denial starts nothing, and a grant
 * copies the asset into a Pictures subfolder, registers it with MediaStore and opens an
 * ATTACH_DATA chooser. If nothing can handle that chooser, the photo goes straight to
 * WallpaperManager and one toast follows the next change broadcast. A rationale dialog must ask
 * only from its positive button, and devices that may not set wallpaper must not offer the entry.
 * Permission state is set through the application shadow before the activity acts.
 */
package com.mivorio.dev623844.app676314;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Builds the path of a copy inside the public Pictures directory, in the subfolder the app
     * saves to.
     */
    private static File saved(String name) {
        return new File(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Satanic Wallpaper"), name);
    }

    @Test
    public void indexAsksForStorageThenCopiesThePhotoAndOffersSetAs() throws Exception {
        Gallery105833 activity = Robolectric.buildActivity(Gallery105833.class).setup().get();
        ContextMenuBuilder menu = new ContextMenuBuilder(activity);
        ((RecyclerView) activity.findViewById(R.id.recycler)).getChildAt(2).createContextMenu(menu);
        activity.onContextItemSelected(menu.getItem(0));
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Drains the intent started by the permission request itself, so the null check after the
        // denial sees only what the denial would start.
        shadowOf(activity).getNextStartedActivity();

        activity.onRequestPermissionsResult(2, STORAGE, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The shadow grant is what later permission checks read; the second, already-granted
        // selection at the end depends on it too.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        activity.onRequestPermissionsResult(2, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED});
        byte[] photo = Files.readAllBytes(saved("wallpaper.jpg").toPath());
        assertArrayEquals(ShareTest.read(activity.getAssets().open("Gallery105833/gallery_676314_623844_105833/photo_blue.jpg")), photo);
        // The copy must be registered as the first insert, into the external images table.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                shadowOf(activity.getContentResolver()).getInsertStatements().get(0).getUri());

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(activity.getString(R.string.set_as_chooser_title), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent setAs = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        int grants = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
        // Masks both grant bits so other flags on the intent do not affect the check.
        assertEquals(grants, setAs.getFlags() & grants);

        // Already granted: set at once, beside the first copy.
        activity.onContextItemSelected(menu.getItem(0));
        // wallpaper.jpg already exists, so the second copy takes the next numbered name and holds
        // identical bytes.
        assertArrayEquals(photo, Files.readAllBytes(saved("wallpaper1.jpg").toPath()));
    }

    @Test
    public void rationaleDialogAsksOnlyFromItsPositiveButton() {
        Gallery105833_Content activity = GalleryContentTest.open(0).get();
        // With a rationale required, choosing the item shows a dialog instead of requesting at
        // once.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        MenuItem setAsWallpaper = GalleryContentTest.optionsMenu(activity).findItem(R.id.set_as_wallpaper);

        activity.onOptionsItemSelected(setAsWallpaper);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.file_save_permission_request),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The negative button must leave no permission request behind.
        assertNull(shadowOf(activity).getLastRequestedPermission());

        activity.onOptionsItemSelected(setAsWallpaper);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Only the positive button leads to a request, with the same code 2 as the index screen.
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void withNoAppForSetAsThePhotoIsSetDirectlyAndToastedOnce() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // checkActivities makes startActivity throw when no activity resolves, which pushes the
        // code onto its direct WallpaperManager path.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Gallery105833_Content activity = GalleryContentTest.open(1).get();
        ContextMenuBuilder menu = new ContextMenuBuilder(activity);
        activity.onCreateContextMenu(menu, activity.pager, null);
        activity.onContextItemSelected(menu.getItem(0));

        WallpaperManager wallpaperManager = WallpaperManager.getInstance(activity);
        // A bitmap on the system wallpaper proves the direct path ran.
        assertNotNull(shadowOf(wallpaperManager).getBitmap(WallpaperManager.FLAG_SYSTEM));
        activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        // The first change broadcast after setting is the one that yields the success toast.
        assertEquals(activity.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());

        // A later change made elsewhere shows nothing.
        activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void aDeviceThatMayNotSetWallpaperIsNotOfferedIt() {
        // Set before the activity opens, since the menus are built when it starts.
        shadowOf(WallpaperManager.getInstance(RuntimeEnvironment.getApplication())).setIsSetWallpaperAllowed(false);
        Gallery105833_Content activity = GalleryContentTest.open(0).get();
        assertNull(GalleryContentTest.optionsMenu(activity).findItem(R.id.set_as_wallpaper));
        ContextMenuBuilder menu = new ContextMenuBuilder(activity);
        activity.onCreateContextMenu(menu, activity.pager, null);
        // Only one context entry remains, in group 3, once set-as-wallpaper is withheld.
        assertEquals(1, menu.size());
        assertEquals(3, menu.getItem(0).getGroupId());
    }
}
