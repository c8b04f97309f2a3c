/*
 * Shows a grid of photo thumbnails that come from bundled assets, and offers a per-photo context
 * menu for setting a wallpaper or sharing. onCreate sizes square grid cells from the display,
 * builds PhotoAdapter, and registers a wallpaper-change receiver that onDestroy unregisters.
 * Tapping a thumbnail starts a content activity with the tapped position. The context menu puts
 * the action in the group id and the position in the item id, and onContextItemSelected reads both
 * back. Setting a wallpaper may first need a storage permission request, with pendingPosition
 * carrying the position to onRequestPermissionsResult; it then either writes the asset straight
 * into WallpaperManager or copies it to public pictures storage, registers it with MediaStore and
 * offers an ACTION_ATTACH_DATA chooser.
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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Gallery index activity that shows the photo thumbnails in a grid. Selecting
 * a thumbnail opens the gallery content activity; the context menu allows
 * setting a photo as wallpaper or sharing it.
 */
public class Gallery105833 extends MivorioActivity
        implements PhotoClickListener {

    /**
     * Computed once when the class loads; when false, the wallpaper menu entry is never added and
     * setAsWallpaper does nothing.
     */
    private static final boolean wallpaperEnabled = !DeviceCheck.isLimitedDevice();
    /**
     * Constant true, so the share entry is always added and createShareIntent always builds an
     * intent when the asset name is non-empty.
     */
    private static final boolean shareEnabled = true;
    /**
     * Static, so every instance of this activity shares one helper; isAdEnabled consults it.
     */
    private static final MivorioActivity.NavigationHelper activityHelper = new MivorioActivity.NavigationHelper();

    /**
     * Kept in a final field so that onCreate registers, and onDestroy unregisters, the same
     * receiver object; unregisterReceiver needs the registered instance.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
    /**
     * -1 means the index has not been looked up yet; onCreate fills it only while it still holds
     * -1.
     */
    int assetIndex = -1;

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    PhotoAdapter adapter;

    /**
     * columnWidth and spanCount start at zero and are set in onCreate only when the recycler view
     * exists.
     */
    private int columnWidth = 0;
    private int spanCount = 0;
    /**
     * Chooses the layout manager in onCreate: 0 is linear, 1 is grid, and any other value falls
     * back to linear; the initial value of 1 gives a grid.
     */
    private int layoutType = 1;
    private int selectedIndex = -1;
    /**
     * Set to true just before a direct WallpaperManager write and cleared on failure, or by the
     * receiver after it shows the success toast.
     */
    private boolean wallpaperPending = false;

    @Override
    protected final boolean isAdEnabled() {
        // The decision is delegated to the shared helper, passing this activity and the key
        // "none".
        return activityHelper.isEnabled(this, "none");
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery105833_activity_title);
    }

    @Override
    protected final void applyLayout() {
        // onCreate and refreshAds look up the recycler and contentAdLayout views by id in the
        // content view; when no recycler is found, onCreate skips all grid setup.
        setContentView(R.layout.photo_index_main);
    }

    // ---------------------------------------------------
    //	<editor-fold defaultstate="collapsed" desc="On-create">

    /**
     * On-create
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered before any wallpaper can be set from this screen, so the broadcast that
        // follows a direct set reaches WallpaperSetReceiver.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, intentFilter);

        if (assetIndex == -1) {
            assetIndex = AssetIndex.getIndex(this);
        }

        setupActionBar();

        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            // Cells are at most a third of the shorter display side. Example: a 1000x1800 display
            // gives min(333, 600) = 333; 1000 / 333 = 3 columns, but 1000 / 333.0 is about 3.003,
            // so spanCount rounds up to 4 and columnWidth becomes 1000 / 4 = 250.
            Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
            columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            spanCount = display.getWidth() / columnWidth;
            // Rounds the column count up whenever the integer division left a remainder, so the
            // recomputed columns fill the full width with no leftover strip.
            if (spanCount < ((double) display.getWidth() / columnWidth)) {
                spanCount++;
            }
            // For a 1080x1920 display: min(360, 640) = 360, spanCount = 3 with no remainder, and
            // columnWidth stays 1080 / 3 = 360.
            columnWidth = display.getWidth() / spanCount;

            // use this setting to improve performance if you know that changes
            // in content do not change the layout size of the RecyclerView
            recyclerView.setHasFixedSize(true);

            switch (layoutType) {
                case 0: {
                    // use a linear layout manager
                    layoutManager = new LinearLayoutManager(this);
                    break;
                }
                case 1: {
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                }
                default: {
                    layoutManager = new LinearLayoutManager(this);
                    break;
                }
            }

            recyclerView.setLayoutManager(layoutManager);

            // columnWidth becomes the side of every square thumbnail, and this activity receives
            // taps through PhotoClickListener.
            adapter = new PhotoAdapter(this, columnWidth, this);

            // Spacing is added only for the grid layout; the linear layouts get no decoration.
            if (layoutType == 1) {
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
            }

            recyclerView.setAdapter(adapter);
        }

        // Loads the content-placement ad into contentAdLayout; refreshAds repeats the same call.
        AdLoader.load(this, findViewById(R.id.contentAdLayout), AdSettings.Placement.CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the unconditional registerReceiver in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    private final class WallpaperSetReceiver
            extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast arrives for any wallpaper change, so the flag limits the toast to
            // changes that follow a direct set from this screen; clearing it stops repeat toasts
            // on later changes.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    // </editor-fold>

    // ---------------------------------------------------
    //	<editor-fold defaultstate="collapsed" desc="Lifecycle">

    /**
     * On-start
     */
    @Override
    protected void onStart() {
        // Each lifecycle override in this group only calls through to the superclass.
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * On-pause
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * On-resume
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * On-back-pressed
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    // </editor-fold>

    // ---------------------------------------------------
    //	<editor-fold defaultstate="collapsed" desc="Refresh">

    @Override
    public final void refreshAds() {
        super.refreshAds();
        // Reloads the same content-placement ad after the superclass refresh.
        AdLoader.load(this, findViewById(R.id.contentAdLayout), AdSettings.Placement.CONTENT);
    }

    // </editor-fold>

    // ---------------------------------------------------
    //	<editor-fold defaultstate="collapsed" desc="Context menu">

    int permissionRequestCode;
    /**
     * Holds the tapped position across the asynchronous permission request, so
     * onRequestPermissionsResult can pass it to setAsWallpaper.
     */
    private int pendingPosition;

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId != RecyclerView.NO_POSITION) {
            // Group ids match the menu.add calls in onCreateContextMenu: 1 is wallpaper and 3 is
            // share. The item id carries the adapter position, and NO_POSITION means the holder had no
            // position when the menu was built.
            switch (item.getGroupId()) {
                case 1: {
                    if (wallpaperEnabled) {
                        // The rationale dialog requests with permissionRequestCode and the direct
                        // request passes 2, so both routes reach the requestCode == 2 branch of
                        // onRequestPermissionsResult.
                        permissionRequestCode = 2;
                        pendingPosition = itemId;
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            // When a rationale is due, a dialog is shown first, and only its
                            // positive button issues the request; Cancel leaves pendingPosition
                            // set, but nothing reads it.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                String message = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (which == DialogInterface.BUTTON_POSITIVE) {
                                            ActivityCompat.requestPermissions(Gallery105833.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                        }
                                    }
                                };
                                new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
                            } else {
                                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                            }
                        } else {
                            // Permission already granted.
                            setAsWallpaper(pendingPosition);
                        }
                    }
                    break;
                }
                // onCreateContextMenu adds no group 2 items; if one arrives it is consumed with no
                // action.
                case 2: {
                    break;
                }
                case 3: {
                    if (shareEnabled) {
                        // Returns null when the photo's file name entry is empty, and then nothing
                        // is started.
                        Intent shareIntent = createShareIntent(itemId);
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    break;
                }
                default:
                    // Unknown groups go to the superclass, so context menus from other views keep
                    // their own handling.
                    return super.onContextItemSelected(item);
            }
            return true;
        } else {
            return super.onContextItemSelected(item);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] perms, final int[] grantResults) {
        // Only request code 2 belongs to the wallpaper flow; other codes go to the superclass.
        if (requestCode != 2) {
            super.onRequestPermissionsResult(requestCode, perms, grantResults);
        } else {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Uses the position stored before the request; a denial or an empty result array
                // leaves the wallpaper unchanged.
                setAsWallpaper(pendingPosition);
            }
        }
    }

    // </editor-fold>

    // ---------------------------------------------------
    //	<editor-fold defaultstate="collapsed" desc="Options menu handling">

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    // </editor-fold>

    // ---------------------------------------------------
    //	<editor-fold defaultstate="collapsed" desc="Wallpaper and sharing">

    private String getPhotoPath(int position) {
        // Reads the full-size file list, which is a different array from the adapter's thumbnail
        // list, and prefixes the asset folder. An empty entry yields "", which every caller treats
        // as "no photo"; the position must be inside this array's range.
        String[] fileNames = getResources().getStringArray(R.array.Gallery105833_photo_files);
        if (!"".equals(fileNames[position])) {
            return "Gallery105833/gallery_676314_623844_105833/" + fileNames[position];
        }
        return "";
    }

    private void setAsWallpaper(int position) {
        String assetPath;
        if (wallpaperEnabled) {
            // Below Gingerbread, when the chooser cannot be used, the asset stream is written
            // straight to the wallpaper; all other devices take the chooser path below.
            if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && !WallpaperSupport.canUseChooser()) {
                assetPath = getPhotoPath(position);
                if (assetPath != "") {
                    try {
                        // Set before setStream so that the change broadcast triggered by the write
                        // finds the flag true.
                        wallpaperPending = true;
                        InputStream inputStream = getResources().getAssets().open(assetPath);
                        WallpaperManager.getInstance(this).setStream(inputStream);
                        inputStream.close();
                    } catch (IOException ioe) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else if (wallpaperEnabled) {
                String photoPath = getPhotoPath(position);
                if (photoPath != "") {
                    Uri uri = copyToPictures(position, wallpaperEnabled);
                    File file = new File(uri.getPath());

                    String absolutePath = file.getAbsolutePath();
                    // Looks for an existing MediaStore row whose DATA column equals the copied
                    // file's path, so that a repeated copy reuses its content id.
                    Cursor cursor = getContentResolver()
                            .query(
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                    new String[] { MediaStore.Images.ImageColumns._ID },
                                    MediaStore.Images.ImageColumns.DATA + "=? ",
                                    new String[] { absolutePath }, null);
                    // Three outcomes: an indexed row gives a content Uri built from its id; an
                    // existing but unindexed file gets a new row inserted; a missing file, which
                    // means the copy failed, gives null and nothing is launched.
                    if (cursor != null && cursor.moveToFirst()) {
                        int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                        uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                    } else if (file.exists()) {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.ImageColumns.DATA, absolutePath);
                        uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    } else {
                        uri = null;
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                    if (uri != null) {
                        // ACTION_ATTACH_DATA lets the user choose which app applies the image; the
                        // grant flags let that app read the content Uri.
                        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        intent.setDataAndType(uri, "image/*");
                        intent.putExtra("mimeType", "image/*");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                        // The chooser is started in a new task.
                        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            startActivity(chooser);
                        } catch (ActivityNotFoundException anfe) {
                            // When no activity handles the chooser, the asset is written directly
                            // to the wallpaper, unless WallpaperSupport reports its own handler,
                            // which is opened instead.
                            if (!WallpaperSupport.hasCustomHandler()) {
                                try {
                                    if (photoPath != "") {
                                        try {
                                            wallpaperPending = true;
                                            InputStream inputStream = getResources().getAssets().open(photoPath);
                                            WallpaperManager.getInstance(this).setStream(inputStream);
                                            inputStream.close();
                                        } catch (IOException ioe) {
                                            wallpaperPending = false;
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch (NullPointerException npe) {
                                    // Swallow
                                }
                            } else {
                                WallpaperSupport.openCustomHandler(this);
                            }
                        }
                    }
                }
            }
        }
    }

    private Uri copyToPictures(int position, boolean setAsWallpaper) {
        Uri sourceUri = null;
        String photoPath = getPhotoPath(position);
        if (photoPath != "") {
            sourceUri = Uri.parse(photoPath);
            if (sourceUri != null) {
                String name = sourceUri.getLastPathSegment();
                // The extension keeps its leading dot, for example ".png", so uniqueFilePath can
                // append it directly.
                String extension = name.substring(name.lastIndexOf("."));
                if (setAsWallpaper) {
                    if ((name != null) && (!"".equals(name))) {
                        extension = name.substring(name.lastIndexOf("."));
                        name = "wallpaper";
                    } else {
                        name = "wallpaper";
                        extension = ".jpg";
                    }
                } else if ((name == null) || ("".equals(name))) {
                    name = "image";
                    extension = ".jpg";
                }
                File directory;
                // From Froyo on, the public Pictures directory comes from the platform API; older
                // builds assemble the same Pictures path by hand under external storage, with the
                // same subfolder.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator+ "Satanic Wallpaper");
                } else {
                    directory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Satanic Wallpaper");
                }
                if (!directory.exists()) {
                    // Created on demand, so that FileOutputStream in copyAsset has a parent
                    // directory to write into.
                    directory.mkdirs();
                }
                String path = directory.getAbsolutePath();
                if (path != null) {
                    path = uniqueFilePath(path, name, extension);
                }
                Uri destinationUri = null;
                File destinationFile = null;
                if (path != null) {
                    destinationUri = Uri.parse(path);
                    if (destinationUri != null) {
                        destinationFile = new File(destinationUri.getPath());
                    }
                }
                if (destinationFile != null) {
                    try {
                        AssetFileDescriptor afd = getResources().getAssets().openFd(photoPath);
                        copyAsset(afd, destinationFile);
                        // Asks the media scanner to index the new file, so that later MediaStore
                        // queries can find it.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destinationUri));
                    } catch (IOException e) {
                        // A failed copy is deleted and reported; destinationUri is still returned,
                        // and setAsWallpaper relies on file.exists() to skip the missing file.
                        e.printStackTrace();
                        // A failed copy is deleted, so the exists() check in setAsWallpaper sends
                        // it down the null branch.
                        destinationFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }

                }
                return destinationUri;
            }
        }
        return null;
    }

    private static String uniqueFilePath(String dirPath, String name, String extension) {
        String fileName = name + extension;
        File file = new File(dirPath, fileName);
        int index = 0;
        while (file.exists()) {
            fileName = name + ++index + extension;
            file = new File(dirPath, fileName);
        }

        return "file://" + dirPath + File.separator + fileName;
    }

    /**
     * Copies in 8 KB chunks until read returns -1. Both streams are closed in finally, and closing
     * the buffered output flushes its last partial chunk. Exceptions are logged and rethrown, so
     * copyToPictures can delete the partial file.
     */
    private static void copyAsset(AssetFileDescriptor source, File dest) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            byte[] buffer = new byte[8192];
            // The descriptor's input stream covers only this asset's bytes, so the loop stops at
            // the asset's end.
            inputStream = new BufferedInputStream(source.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(dest));
            while (true) {
                int bytesRead = inputStream.read(buffer);
                if (bytesRead == -1) {
                    break;
                }
                outputStream.write(buffer, 0, bytesRead);
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
            throw ioe;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException ioe) {
                ioe.printStackTrace();
                throw ioe;
            }
        }
    }

    /**
     * Builds an ACTION_SEND chooser whose stream extra is a content Uri: the app's file asset
     * provider authority followed by the asset path. Returns null when the asset name is empty, or
     * when sharing is disabled.
     */
    private Intent createShareIntent(int position) {
        Intent result = null;
        if (shareEnabled) {
            result = new Intent(Intent.ACTION_SEND);
            // The MIME type is fixed at image/jpeg for every photo.
            result.setType("image/jpeg");
            String assetPath = getPhotoPath(position);
            if (assetPath != "") {
                result.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev623844.app676314.provider.FileAssetProvider/" + assetPath));
                result = Intent.createChooser(result, getString(R.string.share_using));
            } else {
                result = null;
            }
        }
        return result;
    }

    // </editor-fold>

    // ---------------------------------------------------
    //	<editor-fold defaultstate="collapsed" desc="Photo adapter events">

    @Override
    public final void onPhotoClicked(int position) {
        // The content activity is loaded by name; if the class cannot be found, the tap does
        // nothing.
        try {
            Class<?> cls = Class.forName("com.mivorio.dev623844.app676314.Gallery105833_Content");
            Intent intent = new Intent(this, cls);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The content screen receives the grid position under the key "index_position";
            // CLEAR_TOP reuses an existing instance on the back stack instead of stacking another.
            intent.putExtra("index_position", position);
            IntentLauncher.start(this, intent);
        } catch (ClassNotFoundException e) {
        }
    }

    // </editor-fold>

    @Override
    protected final boolean isContentActivity() {
        // Reports this screen as the index screen rather than a content screen.
        return false;
    }

    // ---------------------------------------------------
    //	<editor-fold defaultstate="collapsed" desc="Adapters">

    // A grid adapter for the index
    public final static class PhotoAdapter
            extends RecyclerView.Adapter {

        /**
         * A shared cache instance from ImageCache.getInstance, used to look up thumbnail drawables
         * by asset path.
         */
        private ImageCache imageCache = null;
        private final LayoutInflater inflater;
        private int thumbSize;
        /**
         * The item count equals the length of this thumbnail array. The same positions also index
         * the full-size array in getPhotoPath, so entries in the two arrays are matched by
         * position.
         */
        int arrayResId = R.array.Gallery105833_photo_index_files;
        Resources resources;
        String[] photoFiles;
        private PhotoClickListener listener;

        public PhotoAdapter(Context context, int thumbSize, PhotoClickListener listener) {
            inflater = LayoutInflater.from(context);
            this.imageCache = ImageCache.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(arrayResId);
            this.thumbSize = thumbSize;
            this.listener = listener;
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        // Create new views (invoked by the layout manager)
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Create a new view.
            final View view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.index_grid_entry, viewGroup, false);

            return new PhotoViewHolder(view, thumbSize, listener);
        }

        // Replace the contents of a view (invoked by the layout manager)
        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            // Get element from your dataset at this position and replace the contents
            // of the view with that element
            PhotoViewHolder holder = (PhotoViewHolder) viewHolder;
            // The tag records the path this thumbnail is waiting for. When the cache returns a
            // drawable at once, it is shown and the tag is cleared; otherwise the callback holds
            // the view and the path.
            if ((holder != null) && (holder.thumbnail != null)) {
                String filePath = "Gallery105833/gallery_676314_623844_105833/"+photoFiles[position];
                ImageLoadCallback callback = new ImageLoadCallback(holder.thumbnail, filePath);
                holder.thumbnail.setTag(filePath);
                BitmapDrawable drawable = imageCache.getDrawable(filePath, callback);
                if (drawable != null) {
                    holder.thumbnail.setImageDrawable(drawable);
                    holder.thumbnail.setTag(null);
                }
            }
        }

        // Provide a reference to the views for each data item
        // Complex data items may need more than one view per item, and
        // you provide access to all the views for a data item in a view holder
        public static final class PhotoViewHolder
                extends RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private PhotoClickListener clickListener;
            public PhotoViewHolder(View view, int thumbSize, PhotoClickListener listener) {
                // Clicks are always handled; the context menu listener is attached only when at
                // least one menu action is enabled, and the thumbnail is sized as a thumbSize
                // square.
                super(view);
                this.clickListener = listener;
                view.setOnClickListener(this);
                if (wallpaperEnabled || shareEnabled) {
                    view.setOnCreateContextMenuListener(this);
                }
                thumbnail = view.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            thumbSize, thumbSize);
                    thumbnail.setLayoutParams(layoutParams);
                }
            }

            @Override
            public final void onClick(View view) {
                if (this.clickListener != null) {
                    // getAdapterPosition can return NO_POSITION while the layout is changing; the
                    // value is passed on unchanged.
                    int position = getAdapterPosition();
                    this.clickListener.onPhotoClicked(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
                // The position is stored as the item id of each entry, and onContextItemSelected
                // reads it back from there.
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    // </editor-fold>
}
