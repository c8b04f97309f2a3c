/*
 * Shows a fixed set of photos stored as app assets in a swipeable pager, with a title and caption
 * for each, and offers sharing, a caption toggle and setting a photo as the wallpaper. The photo
 * list comes from a string array resource, and each position maps to an asset path under the
 * gallery folder. PhotoPagerAdapter creates one PhotoViewerFragment per page and keeps weak
 * references to the live ones, so a change to the shared captionsVisible flag can reach every
 * loaded page. That flag is saved across recreation under "CaptionState". Setting a wallpaper
 * first checks the write-storage permission, then copies the asset to a public pictures folder,
 * resolves or inserts a MediaStore row and opens an attach-data chooser. If no app takes it, the
 * code falls back to a custom handler or to WallpaperManager, and a wallpaper-changed receiver
 * shows a toast for that case.
 */
package com.mivorio.dev623844.app676314;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery105833_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult to
     * resume the wallpaper flow.
     */
    private static final int REQUEST_WRITE_EXTERNAL_STORAGE = 2;

    //region Boolean Fields
    private boolean shareEnabled = true;
    private boolean captionsEnabled = true;
    //endregion

    private static NavigationHelper activityHelper = new NavigationHelper();
    PhotoViewPager pager;
    PhotoPagerAdapter pagerAdapter;
    /**
     * Set in startSetWallpaper before the rationale dialog is built, because the dialog's click
     * listener reads it later to request the permission.
     */
    private int permissionRequestCode;
    int currentIndex = -1;

    //region Boolean Fields
    private boolean useIntentIndex = true;
    /**
     * Evaluated once when the activity object is constructed; it gates the options menu item, the
     * context menu item and setAsWallpaper itself.
     */
    private boolean wallpaperEnabled = !DeviceCheck.isLimitedDevice();
    //endregion

    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
    /**
     * Raised just before WallpaperManager.setStream and lowered on IOException, so the receiver
     * toasts only for wallpapers this activity set directly.
     */
    private boolean wallpaperPending = false;

    /**
     * Starts from captionsEnabled, but onCreate and onRestoreInstanceState overwrite it before any
     * page is built.
     */
    private boolean captionsVisible = captionsEnabled;

    /**
     * Obtained in onCreate and handed to every fragment created in PhotoPagerAdapter.getItem.
     */
    private ImageCache imageCache = null;

    @Override
    protected boolean isAdEnabled() {
        return activityHelper.isEnabled(this, "none");
    }
    @Override
    protected boolean isAdsRequired() {
        return true;
    }

    @Override
    public int getThemeResId() {
        int theme = super.getThemeResId();
        // Swaps each of the two unpinned detail styles for its pinned counterpart; any other theme
        // passes through unchanged.
        if (theme == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            theme = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (theme == R.style.DetailOverrides_UnpinnedNoImage) {
            theme = R.style.DetailOverrides_PinnedNoImage;
        }
        return theme;
    }

    @Override
    public String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.Gallery105833_activity_title);
    }

    @Override
    protected void applyLayout() {
        setContentView(R.layout.photo_main);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupActionBar();

        if (savedInstanceState != null) {
            // The saved toggle wins over the default; if the key is absent, captions start
            // visible.
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }
        else {
            captionsVisible = captionsEnabled;
        }

        imageCache = ImageCache.getInstance(this);

        // Registered here and unregistered in onDestroy; the two must stay paired, or
        // unregisterReceiver throws IllegalArgumentException.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, intentFilter);

        //region Intents
        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());

        pager = findViewById(R.id.pager);
        // Converts 16 dp to pixels for the gap between pages, for example 32 px on a screen with
        // density 2.0.
        pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, this.getResources().getDisplayMetrics()));
        pager.setAdapter(pagerAdapter);
        // The listener is attached before the intent index is applied below, so the jump to that
        // page reaches onPageSelected.
        pager.setOnPageChangeListener(this);

        if (useIntentIndex) {
            Bundle extras = getIntent().getExtras();
            int photoIndex = -1;
            if (extras != null) {
                // "index_position" selects the starting photo; -1 means the extra is absent and
                // the pager stays on page 0.
                photoIndex = extras.getInt("index_position", -1);
            }
            if (photoIndex != -1) {
                pager.setCurrentItem(photoIndex, false);
            }
        }
        //endregion

        AdLoader.load(this, findViewById(R.id.contentAdLayout), AdSettings.Placement.CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public void refreshAds(){
        super.refreshAds();
        // Reloads the content ad into the same container that onCreate filled.
        AdLoader.load(this, findViewById(R.id.contentAdLayout), AdSettings.Placement.CONTENT);
    }

    private final class WallpaperSetReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Wallpaper changes made elsewhere find wallpaperPending false and produce no toast;
            // the flag is reset so one change gives one toast.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    //region Methods
    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        // While scrolling, both this page and the next one are visible, so both are updated. An
        // index past the last page is ignored by updateFragmentState.
        updateFragmentState(position, captionsVisible, false);
        // updateFragmentState goes through instantiateItem, which returns the page's existing
        // fragment rather than building a new one.
        updateFragmentState(position + 1, captionsVisible, false);
    }

    @Override
    public void onPageSelected(int position) {
        pager.activeView = null;
        // Re-applies the shared caption flag to the newly selected page without animation.
        updateFragmentState(position, captionsVisible, false);
    }

    /**
     * Returns a chooser around an ACTION_SEND intent, or null when sharing is disabled or the
     * position has no photo file. The stream URI is the provider authority followed by the
     * relative asset path from getPhotoPath.
     */
    private Intent createShareIntent(int currentItem) {
        Intent result = null;

        if (shareEnabled) {
            String photoPath;
            result = new Intent(Intent.ACTION_SEND);
            result.setType("image/jpeg");
            photoPath = getPhotoPath(currentItem);
            if (photoPath != "") {
                result.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev623844.app676314.provider.FileAssetProvider/" + photoPath));
            } else {
                result = null;
            }
            if (result != null) {
                return Intent.createChooser(result, getString(R.string.share_using));
            }
        }

        return null;
    }

    /**
     * Maps a pager position to a relative asset path. It returns "" when the position is outside
     * the photo_files array or the entry is empty. The same path is used for asset access, share
     * URIs and wallpaper copies.
     */
    private String getPhotoPath(int position) {
        String photoPath = "";
        String[] photoFiles = getResources().getStringArray(R.array.Gallery105833_photo_files);

        if (position >= 0 && position < photoFiles.length) {
            if (!"".equals(photoFiles[position])) {
                photoPath = "Gallery105833/gallery_676314_623844_105833/" + photoFiles[position];
            }
        }

        return photoPath;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The inflated menu is trimmed below according to the feature flags, so a disabled feature
        // never shows an item.
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);

        if (menu != null) {
            if (!captionsEnabled) {
                menu.removeItem(R.id.captions);
            }
            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        if (shareEnabled) {
            // Share is added in code rather than inflated, and is always shown in the action bar
            // with its own icon.
            MenuItem item = menu.add(Menu.NONE, R.id.share, 0, R.string.options_menu_share);
            if (item != null) {
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                item.setIcon(R.drawable.ic_share_black_24dp);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.set_as_wallpaper) {
            startSetWallpaper();
            return true;
        } else if (id == R.id.share) {
            // Shares the page that is visible when the item is tapped.
            startActivity(createShareIntent(pager.getCurrentItem()));
            return true;
        } else if (id == R.id.captions) {
            // The page in view gets the change animated; every other live page is updated without
            // animation.
            captionsVisible = !captionsVisible;

            int currentIndex = pager.getCurrentItem();
            updateFragmentState(currentIndex, captionsVisible, true);
            // Walks every position, but only pages whose weak reference is still set get the
            // update. Pages built later read captionsVisible in getItem instead.
            for (int index = 0; index < pagerAdapter.getCount(); index++) {
                Fragment fragmentAt = null;
                WeakReference<Fragment> fragmentRef = pagerAdapter.fragmentRefs.get(index);
                if (fragmentRef != null) {
                    fragmentAt = fragmentRef.get();
                }
                PhotoViewerFragment fragment = (PhotoViewerFragment) fragmentAt;
                if (index != currentIndex && fragment != null) {
                    fragment.setCaptionsVisible(captionsVisible, false);
                }
            }

            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void startSetWallpaper() {
        // Stored before branching so the dialog listener below requests the permission with the
        // same code that onRequestPermissionsResult checks.
        permissionRequestCode = REQUEST_WRITE_EXTERNAL_STORAGE;
        int permissionStatus = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permissionStatus != PackageManager.PERMISSION_GRANTED) {
            // Permission is not granted
            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // Show an explanation to the user; the permission is requested
                // again once the user confirms the dialog.
                String rationaleMessage = getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel shares this listener but falls through, so dismissing the
                        // rationale leaves the wallpaper untouched and asks for nothing.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            ActivityCompat.requestPermissions(Gallery105833_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                        }
                    }
                };
                AlertDialog rationaleDialog = new AlertDialog.Builder(this)
                        .setMessage(rationaleMessage)
                        .setPositiveButton(android.R.string.ok, listener)
                        .setNegativeButton(android.R.string.cancel, listener)
                        .create();

                rationaleDialog.show();
            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_EXTERNAL_STORAGE);
            }
        } else {
            // With the permission already held, the wallpaper is set at once for the page now in
            // view.
            setAsWallpaper(pager.getCurrentItem());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case REQUEST_WRITE_EXTERNAL_STORAGE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Uses the page in view when the result arrives, which may differ from the
                    // page shown when the request began.
                    setAsWallpaper(pager.getCurrentItem());
                }
                break;
            }
            default:
                // Other request codes are left to the base activity.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled) {
            // Both entries use item id 0, so onContextItemSelected tells them apart by group id: 1
            // for wallpaper, 3 for share.
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean result = true;

        int currentItem = pager.getCurrentItem();
        // Context actions run only when the pager reports a current page; otherwise the base class
        // handles the item.
        if (currentItem != -1) {
            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperEnabled) {
                        startSetWallpaper();
                    }
                    break;
                // Group 2 is never added by onCreateContextMenu; if it appears, it is consumed and
                // nothing happens.
                case 2:
                    break;
                case 3:
                    if (shareEnabled) {
                        Intent intent = createShareIntent(currentItem);
                        if (intent != null) {
                            startActivity(intent);
                        }
                    }
                    break;
                default:
                    result = super.onContextItemSelected(item);
                    break;
            }
        } else {
            result = super.onContextItemSelected(item);
        }

        return result;
    }

    private void setAsWallpaper(int currentItem) {
        // Guards every caller, including the permission callback, against running on a limited
        // device.
        if (!wallpaperEnabled) return;

        // The first branch copies the asset to shared storage and goes through a chooser; the else
        // branch, taken only below Gingerbread without chooser support, streams the asset straight
        // into WallpaperManager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperSupport.canUseChooser()) {
            if (wallpaperEnabled) {
                String photoPath = getPhotoPath(currentItem);
                if (photoPath != "") {
                    //Get a URI for the wallpaper file
                    Uri uri = createWallpaperUri(currentItem, wallpaperEnabled);
                    File file = new File(uri.getPath());
                    String filePath = file.getAbsolutePath();
                    //Check if wallpaper Uri is valid
                    Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{filePath}, null);
                    Uri resolvedUri = null;
                    if (cursor != null && cursor.moveToFirst()) {
                        int id = cursor.getInt(cursor
                                .getColumnIndex(MediaStore.MediaColumns._ID));
                        resolvedUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                    } else if (file.exists()) {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, filePath);
                        resolvedUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                    //if the Uri is valid use the system Intent chooser to setup image as Wallpaper
                    if (resolvedUri != null) {
                        final Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        intent.setDataAndType(resolvedUri, "image/*");
                        intent.putExtra("mimeType", "image/*");
                        // Lets the chosen app read and write the MediaStore URI without holding
                        // storage permissions of its own.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        Intent wallpaperIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                        wallpaperIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            startActivity(wallpaperIntent);
                        } catch (ActivityNotFoundException noAppException) {
                            //Fallback if Intent system fails
                            if (WallpaperSupport.hasCustomHandler()) {
                                WallpaperSupport.openCustomHandler(this);
                            } else {
                                try {
                                    if (photoPath != "") {
                                        try {
                                            // Raised before setStream so the
                                            // ACTION_WALLPAPER_CHANGED broadcast that follows
                                            // shows the success toast.
                                            wallpaperPending = true;
                                            InputStream inputStream = getResources().getAssets().open(photoPath);
                                            WallpaperManager.getInstance(this).setStream(inputStream);
                                            inputStream.close();
                                        } catch (IOException ex) {
                                            wallpaperPending = false;
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch (NullPointerException npEx) {
                                    // The wallpaper is left unchanged if the device fails here
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // Older path: no file copy or MediaStore entry is made; the asset stream is written
            // straight to the wallpaper.
            String photoPath = getPhotoPath(currentItem);
            if (photoPath != "") {
                try {
                    wallpaperPending = true;
                    InputStream inputStream = getResources().getAssets().open(photoPath);
                    WallpaperManager.getInstance(this).setStream(inputStream);
                    inputStream.close();
                } catch (IOException ex) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
    }
    //endregion

    @SuppressWarnings("ResultOfMethodCallIgnored")
    private Uri createWallpaperUri(int position, boolean setAsWallpaper) {
        Uri uri = null;

        String photoPath = getPhotoPath(position);
        if (photoPath != "") {
            Uri photoUri = Uri.parse(photoPath);
            if (photoUri != null) {
                String photoName = photoUri.getLastPathSegment();
                // The extension runs from the last dot to the end and keeps the dot, for example
                // "sunset.png" gives ".png".
                String photoExtension = photoName.substring(photoName.lastIndexOf("."), photoName.length());

                String imageName;
                String imageExtension;
                File imageFolder;

                // For wallpapers the base name is fixed as "wallpaper" and only the photo's
                // extension is kept, so repeated wallpapers become wallpaper.png, wallpaper1.png
                // and so on.
                if (setAsWallpaper) {
                    if (photoName == null || "".equals(photoName)) {
                        imageName = "wallpaper";
                        imageExtension = ".jpg";
                    } else {
                        imageExtension = photoName.substring(photoName.lastIndexOf("."), photoName.length());
                        imageName = "wallpaper";
                    }
                } else {
                    if (photoName == null || "".equals(photoName)) {
                        imageName = "image";
                        imageExtension = ".jpg";
                    } else {
                        imageName = photoName;
                        imageExtension = photoExtension;
                    }
                }

                // From Froyo on, the folder sits under the public Pictures directory; older
                // versions build the same layout by hand from the storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    imageFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Satanic Wallpaper");
                } else {
                    imageFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Satanic Wallpaper");
                }

                if (!imageFolder.exists()) {
                    // The mkdirs result is ignored; if the folder cannot be made, the copy below
                    // fails with IOException and is reported by the toast.
                    imageFolder.mkdirs();
                }

                File imageFile;

                String imageFilePath = imageFolder.getAbsolutePath();
                if (imageFilePath != null) {
                    imageFilePath = uniqueFilePath(imageFilePath, imageName, imageExtension);
                }
                if (imageFilePath != null) {
                    uri = Uri.parse(imageFilePath);
                    if (uri != null) {
                        imageFile = new File(uri.getPath());
                    } else {
                        imageFile = null;
                    }
                } else {
                    imageFile = null;
                }

                if (imageFile != null) {
                    try {
                        // openFd works only for assets stored uncompressed in the APK. On any
                        // IOException the file is deleted and the failure shown; the URI is still
                        // returned, and setAsWallpaper skips the missing file.
                        copyAssetToFile(getResources().getAssets().openFd(photoPath), imageFile);
                        // Asks the media scanner to index the new file so it appears in galleries.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                    } catch (IOException ex) {
                        ex.printStackTrace();
                        imageFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }

        return uri;
    }

    private static String uniqueFilePath(String folder, String name, String extension) {
        String fileName = name + extension;
        File file = new File(folder, fileName);
        int suffix = 0;
        while (file.exists()) {
            fileName = name + ++suffix + extension;
            file = new File(folder, fileName);
        }
        return "file://" + folder + File.separator + fileName;
    }

    //region Implementation

    private static void copyAssetToFile(AssetFileDescriptor assetFile, File destinationFile) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            // Copies in 8 KB chunks until read returns -1 at end of stream.
            byte[] buffer = new byte[8192];
            inputStream = new BufferedInputStream(assetFile.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(destinationFile));
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, read);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
                throw ex;
            }
        }
    }

    private void updateFragmentState(int index, boolean captionsVisible, boolean animate) {
        // Out-of-range indexes are ignored, for example position + 1 on the last page during a
        // scroll.
        if (index >= 0 && index < pagerAdapter.getCount()) {
            // instantiateItem returns the existing fragment or builds one via getItem, and in both
            // cases records it in fragmentRefs.
            PhotoViewerFragment fragment = (PhotoViewerFragment)pagerAdapter.instantiateItem(pager, index);
            if (fragment != null) {
                fragment.setCaptionsVisible(captionsVisible, animate);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (outState != null) {
            // Same key that onCreate and onRestoreInstanceState read back.
            outState.putBoolean("CaptionState", captionsVisible);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Reads the same saved flag as onCreate, defaulting to visible when the key is
            // missing.
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }
    //endregion

    //region Lifecycle
    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    //endregion

    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Keyed by page position; weak references let fragments released by the state adapter be
         * collected instead of being held by this map.
         */
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            // The page count is the length of the photo file array; the title and caption arrays
            // are indexed with the same positions, so they must be at least as long.
            return getResources().getStringArray(R.array.Gallery105833_photo_files).length;
        }

        @Override
        public Fragment getItem(int position) {
            PhotoViewerFragment newFragment = null;

            Resources resources = getResources();
            if (resources != null) {
                String[] photoFiles = resources.getStringArray(R.array.Gallery105833_photo_files);
                String[] photoTitles = resources.getStringArray(R.array.Gallery105833_photo_titles);
                String[] photoCaptions = resources.getStringArray(R.array.Gallery105833_photo_captions);

                if (photoFiles != null && photoTitles != null && photoCaptions != null) {
                    // Each new page starts with the current caption flag, so pages created after a
                    // toggle match pages that already exist.
                    newFragment = PhotoViewerFragment.newInstance("Gallery105833/gallery_676314_623844_105833/" + photoFiles[position], photoTitles[position], photoCaptions[position], captionsVisible, imageCache);
                }
            }

            return newFragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);

            // The reference is cleared but the map entry kept, so the caption loop sees null for
            // destroyed pages and skips them.
            WeakReference<Fragment> fragment = fragmentRefs.get(position);
            if (fragment != null) {
                fragment.clear();
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object result = super.instantiateItem(container, position);
            if (result != null) {
                WeakReference<Fragment> fragmentRef = fragmentRefs.get(position);
                if (fragmentRef != null) {
                    // Clears any earlier reference at this position before replacing it, so only
                    // the latest fragment is tracked.
                    fragmentRef.clear();
                }
                fragmentRefs.put(position, new WeakReference<>((Fragment) result));
            }
            return result;
        }
    }
}
