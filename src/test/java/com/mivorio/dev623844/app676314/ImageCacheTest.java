/*
 * Tests ImageCache together with ImageLoadCallback on real thumbnail assets. A miss returns null
 * and fills the view later, after which the same path is a hit that returns the same drawable. A
 * view whose tag changed before its load finished is left empty.
 */
package com.mivorio.dev623844.app676314;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageCacheTest {
    /**
     * Paths are relative to the assets root, as AssetManager.open takes them.
     */
    private static final String RED = "Gallery105833/gallery_676314_623844_105833/thumb_red.jpg";
    private static final String BLUE = "Gallery105833/gallery_676314_623844_105833/thumb_blue.jpg";

    @Test
    public void firstBindLoadsLaterThenTheCacheAnswersAtOnce() throws Exception {
        ImageCache cache = ImageCache.getInstance(RuntimeEnvironment.getApplication());
        final ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        // The tag is set as a fragment sets it before requesting, so the callback accepts the
        // result.
        view.setTag(RED);

        // Each test gets a new application, so getInstance builds a new cache, and this first
        // request is a miss.
        assertNull(cache.getDrawable(RED, new ImageLoadCallback(view, RED)));
        assertNull(view.getDrawable());
        Waits.until(() -> view.getDrawable() != null);

        BitmapDrawable loaded = (BitmapDrawable) view.getDrawable();
        assertNotNull(loaded);
        // The callback cleared the tag after filling the view.
        assertNull(view.getTag());
        // assertSame shows the hit returns the cached object, not a new decode.
        assertSame(loaded, cache.getDrawable(RED, new ImageLoadCallback(view, RED)));
    }

    @Test
    public void aViewBoundToAnotherPathMeanwhileKeepsNoStalePicture() throws Exception {
        ImageCache cache = ImageCache.getInstance(RuntimeEnvironment.getApplication());
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        view.setTag(BLUE);
        assertNull(cache.getDrawable(BLUE, new ImageLoadCallback(view, BLUE)));
        // Rebinding the view to RED makes the pending BLUE callback skip it.
        view.setTag(RED);
        // Loads run in order: once a later view gets the picture, the first load is done too.
        final ImageView later = new ImageView(RuntimeEnvironment.getApplication());
        later.setTag(BLUE);
        // A second miss for BLUE, since loads in flight are not tracked; its decode runs after the
        // first one, so its callback is posted after the first one's.
        cache.getDrawable(BLUE, new ImageLoadCallback(later, BLUE));

        Waits.until(() -> later.getDrawable() != null);
        assertNotNull(later.getDrawable());
        // The first BLUE callback found the tag RED and left the view empty.
        assertNull(view.getDrawable());
    }
}
