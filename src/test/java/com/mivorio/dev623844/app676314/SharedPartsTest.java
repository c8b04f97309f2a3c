/*
 * Tests parts used by more than one screen, each on a bare Activity so that only the part under
 * test is involved. ColumnGridLayoutManager must keep its given span count until the RecyclerView
 * has a width, then switch to the count that fits that width. It must also use the width at once
 * when it is attached to an already laid-out view. Glide must load through the asset provider and
 * decode to ARGB_8888, and an AudioItem must survive a Parcel round trip.
 */
package com.mivorio.dev623844.app676314;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class SharedPartsTest {

    @Test
    @Config(qualifiers = "land")
    public void columnGridWidensToTheLaidOutWidth() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView recycler = new RecyclerView(activity);
        activity.setContentView(recycler);
        // Attached before the layout pass: the width is still 0, so the count waits for it.
        ColumnGridLayoutManager waiting = new ColumnGridLayoutManager(activity, 3);
        recycler.setLayoutManager(waiting);
        // Before the layout pass the width is 0, so the constructor's count of 3 is still
        // reported.
        assertEquals(3, waiting.getSpanCount());
        // Idling the main looper runs the pending layout pass, which gives the RecyclerView its
        // width and triggers the recount.
        shadowOf(Looper.getMainLooper()).idle();
        // 470 px wide against a 320 px reference: 4 columns of 117 px come closest to 320 / 3.
        assertEquals(470, recycler.getWidth());
        assertEquals(4, waiting.getSpanCount());

        // Attached after layout, so the known width yields 4 columns immediately, without another
        // layout pass.
        ColumnGridLayoutManager known = new ColumnGridLayoutManager(activity, 3);
        recycler.setLayoutManager(known);
        assertEquals(4, known.getSpanCount());

        // Detached and attached again: the count is worked out from 3 again, not from 4.
        activity.setContentView(new RecyclerView(activity));
        activity.setContentView(recycler);
        assertEquals(4, known.getSpanCount());
    }

    @Test
    public void glideDecodesFullColourThroughTheModule() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final ImageView view = new ImageView(activity);
        activity.setContentView(view);
        // asBitmap forces a bitmap decode, so the view ends up with a BitmapDrawable whose Config
        // can be checked.
        Glide.with(activity).load(Uri.parse("content://com.mivorio.dev623844.app676314.provider.FileAssetProvider/"
                + "Gallery105833/gallery_676314_623844_105833/photo_red.jpg")).asBitmap().into(view);
        // The decode runs in the background and posts to the main thread; Waits gives up silently
        // after its tries, in which case the cast below fails instead.
        Waits.until(() -> view.getDrawable() instanceof BitmapDrawable);
        assertEquals(Bitmap.Config.ARGB_8888, ((BitmapDrawable) view.getDrawable()).getBitmap().getConfig());
    }

    @Test
    public void audioItemComesBackFromAParcel() {
        Parcel parcel = Parcel.obtain();
        // The item is built from an empty parcel, then written with writeParcelable and read back
        // from position 0; only the restored type is checked.
        AudioItem item = AudioItem.CREATOR.createFromParcel(parcel);
        parcel.writeParcelable(item, 0);
        parcel.setDataPosition(0);
        assertTrue(parcel.readParcelable(AudioItem.class.getClassLoader()) instanceof AudioItem);
        parcel.recycle();
    }
}
