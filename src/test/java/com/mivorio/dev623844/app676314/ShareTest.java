/*
 * Checks that sharing a photo from the index screen's context menu, or from the pager's options
 * and context menus, starts a chooser wrapping a SEND intent. That intent's stream must be a
 * content URI under the asset provider. The tests then query the provider through a
 * ContentResolver. It must serve the asset's exact bytes, display name, size and MIME type, and
 * must report a missing asset with a formatted FileNotFoundException. sharedPhoto consumes one
 * started activity per call, so each share action must be followed by exactly one sharedPhoto
 * call.
 */
package com.mivorio.dev623844.app676314;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v7.widget.RecyclerView;

import com.android.internal.view.menu.ContextMenuBuilder;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    private static final String PHOTOS = "Gallery105833/gallery_676314_623844_105833/";
    private static final String AUTHORITY = "content://com.mivorio.dev623844.app676314.provider.FileAssetProvider/";

    /** The photo that the shared chooser started by this activity hands on. */
    private static Uri sharedPhoto(Activity activity) {
        // getNextStartedActivity takes the intent off the shadow's queue, so the second share in
        // the pager test is read by a second call rather than seeing the first one again.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(activity.getString(R.string.share_using), chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The SEND intent travels inside the chooser as EXTRA_INTENT, so the type and stream are
        // checked on the inner intent, not on the chooser.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        return send.getParcelableExtra(Intent.EXTRA_STREAM);
    }

    /**
     * Shared with WallpaperTest for comparing asset bytes. It copies 4096-byte chunks until read
     * returns -1, which works for streams of any length, including empty ones, and then closes the
     * stream.
     */
    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    @Test
    public void indexContextMenuSharesThePhotoThroughTheProvider() throws Exception {
        Gallery105833 activity = Robolectric.buildActivity(Gallery105833.class).setup().get();
        ContextMenuBuilder menu = new ContextMenuBuilder(activity);
        ((RecyclerView) activity.findViewById(R.id.recycler)).getChildAt(1).createContextMenu(menu);
        activity.onContextItemSelected(menu.getItem(1));

        Uri uri = sharedPhoto(activity);
        assertEquals(Uri.parse(AUTHORITY + PHOTOS + "photo_green.jpg"), uri);
        ContentResolver resolver = activity.getContentResolver();
        // Compares the bytes served through the provider URI with the same asset read straight
        // from AssetManager, so any change in what the provider serves fails here.
        assertArrayEquals(read(activity.getAssets().open(PHOTOS + "photo_green.jpg")), read(resolver.openInputStream(uri)));
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("photo_green.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            // The expected SIZE comes from the asset's file descriptor length; AssetManager.openFd
            // only works for assets stored uncompressed.
            assertEquals(activity.getAssets().openFd(PHOTOS + "photo_green.jpg").getLength(),
                    cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
            assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE)));
        }
    }

    @Test
    public void pagerOptionsAndContextMenuShareTheCurrentPhoto() {
        // Opens the pager at position 3, which the expected URIs tie to photo_orange.
        Gallery105833_Content activity = GalleryContentTest.open(3).get();
        activity.onOptionsItemSelected(GalleryContentTest.optionsMenu(activity).findItem(R.id.share));
        assertEquals(Uri.parse(AUTHORITY + PHOTOS + "photo_orange.jpg"), sharedPhoto(activity));

        ContextMenuBuilder menu = new ContextMenuBuilder(activity);
        // Builds the pager's context menu directly, with the pager as the view and no menu info,
        // instead of long-pressing it.
        activity.onCreateContextMenu(menu, activity.pager, null);
        activity.onContextItemSelected(menu.getItem(1));
        assertEquals(Uri.parse(AUTHORITY + PHOTOS + "photo_orange.jpg"), sharedPhoto(activity));
    }

    @Test
    public void aMissingAssetIsNotFoundWithTheUri() {
        Uri uri = Uri.parse(AUTHORITY + PHOTOS + "missing.jpg");
        try {
            // Uses the application's resolver with no activity, so the provider alone must raise
            // the error.
            RuntimeEnvironment.getApplication().getContentResolver().openInputStream(uri);
            fail();
        } catch (FileNotFoundException e) {
            // The message must be the unable_to_open_file string formatted with the full URI.
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.unable_to_open_file, uri), e.getMessage());
        }
    }
}
