/*
 * Called with the position, in its list, of the photo that was tapped.
 */
package com.mivorio.dev623844.app676314;

public interface PhotoClickListener {
    void onPhotoClicked(int position);
}
