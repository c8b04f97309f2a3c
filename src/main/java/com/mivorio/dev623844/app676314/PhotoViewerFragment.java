/*
 * One pager page: an asset photo with a title and a caption panel. newInstance stores the path,
 * the texts and the caption state in the arguments and hands over the shared ImageCache.
 * onCreateView binds the photo through the cache, filling it at once on a hit or later through
 * ImageLoadCallback. setCaptionsVisible lets the host toggle this page's caption panel. The
 * caption state lives in the arguments, so a rebuilt view keeps the last value.
 */
package com.mivorio.dev623844.app676314;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo pager: the photo, with its title and caption over it.
 */
public class PhotoViewerFragment extends Fragment {
    private static final String ARG_ASSET_PATH = "asset_path";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    /**
     * Kept in the arguments and updated by setCaptionsVisible, so it outlives the view.
     */
    private static final String ARG_CAPTIONS_VISIBLE = "captions_visible";

    /**
     * Not restored on recreation; onCreate fetches it again when it is null.
     */
    private ImageCache imageCache;
    /**
     * Non-null only between onCreateView and onDestroyView, which is why setCaptionsVisible checks
     * it.
     */
    private View captionPanel;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption, boolean captionsVisible, ImageCache imageCache) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ASSET_PATH, assetPath);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTIONS_VISIBLE, captionsVisible);
        fragment.setArguments(args);
        // Held as a plain field outside the Bundle, so only this path sets it.
        fragment.imageCache = imageCache;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (imageCache == null) {
            // Recreated by the fragment manager, which does not hand the cache on.
            imageCache = ImageCache.getInstance(getActivity());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.photo_viewer_fragment, container, false);
        Bundle args = getArguments();
        String assetPath = args.getString(ARG_ASSET_PATH);

        ImageView photo = view.findViewById(R.id.photo);
        // Set before the request, so the callback's tag check finds this path.
        photo.setTag(assetPath);
        BitmapDrawable drawable = imageCache.getDrawable(assetPath, new ImageLoadCallback(photo, assetPath));
        // A hit fills the view now and clears the tag, which is what the callback does after a
        // background load.
        if (drawable != null) {
            photo.setImageDrawable(drawable);
            photo.setTag(null);
        }
        // A long press on the photo opens the host activity's context menu; GalleryContentTest
        // expects two items there.
        registerForContextMenu(photo);

        ((TextView) view.findViewById(R.id.photo_title)).setText(args.getString(ARG_TITLE));
        ((TextView) view.findViewById(R.id.photo_caption)).setText(args.getString(ARG_CAPTION));
        captionPanel = view.findViewById(R.id.caption_panel);
        // A missing key defaults to shown.
        captionPanel.setVisibility(args.getBoolean(ARG_CAPTIONS_VISIBLE, true) ? View.VISIBLE : View.GONE);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropped so that setCaptionsVisible no longer touches a view that is gone; the argument
        // still records the state.
        captionPanel = null;
    }

    public void setCaptionsVisible(boolean visible, boolean animate) {
        // Stored first, so a page without a view yet still gets the state when its view is built.
        getArguments().putBoolean(ARG_CAPTIONS_VISIBLE, visible);
        // Acts only when the panel exists and its state differs, so repeated calls do not restart
        // the fade.
        if (captionPanel != null && (captionPanel.getVisibility() == View.VISIBLE) != visible) {
            if (animate) {
                // Fades 0 to 1 when showing and 1 to 0 when hiding, over the platform's short
                // animation time.
                AlphaAnimation fade = visible ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
                fade.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
                captionPanel.startAnimation(fade);
            }
            captionPanel.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
