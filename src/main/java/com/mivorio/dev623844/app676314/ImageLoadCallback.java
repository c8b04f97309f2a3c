/*
 * A new instance is made for each bind, by PhotoViewerFragment and by the tests. It compares the
 * view's tag with its own path before setting the drawable, so a view that was rebound keeps out a
 * picture meant for an earlier bind.
 */
package com.mivorio.dev623844.app676314;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Hands a loaded image to its view, unless the view has been bound to another path meanwhile:
 * a view's tag holds the path that it waits for.
 */
public class ImageLoadCallback {
    private final ImageView imageView;
    private final String path;

    public ImageLoadCallback(ImageView imageView, String path) {
        this.imageView = imageView;
        this.path = path;
    }

    public void onImageLoaded(BitmapDrawable drawable) {
        // path.equals handles a null tag, so a view already filled makes this a no-op.
        if (path.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
            // Clearing the tag marks the view as served, so any later callback for the same path
            // skips it.
            imageView.setTag(null);
        }
    }
}
