/*
 * A ViewPager that adds only a package-visible activeView field for the page in use. The two
 * constructors cover creation from code and from a layout.
 */
package com.mivorio.dev623844.app676314;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class PhotoViewPager extends ViewPager {
    /**
     * The view of the page in use; a page change clears it.
     */
    View activeView;

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
