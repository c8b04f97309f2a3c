/*
 * Read-only ContentProvider that serves files packaged in the app's assets, named by the URI path
 * with its leading slash removed. query returns a one-row cursor with display name, optional size,
 * MIME type and data column, and it reads the size by briefly opening the asset. openAssetFile and
 * openTypedAssetFile open the asset through AssetManager.openFd and turn any IOException into a
 * FileNotFoundException with a localized message. getType and query report image/jpeg whatever the
 * file name is. insert, update and delete change nothing and return null or zero.
 */
package com.mivorio.dev623844.app676314;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {

    private AssetManager assetManager;

    @Override
    public boolean onCreate() {
        // The system calls onCreate before any other provider method, so every later call can use
        // assetManager.
        assetManager = getContext().getAssets();
        return true;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Example: a path of /images/a.jpg names the asset images/a.jpg.
        String assetFileName = uri.getPath().substring(1);
        long assetLength = 0;
        if (assetFileName != null) {
            try {
                // openFd throws for assets stored compressed in the package, which leaves the size
                // at 0.
                AssetFileDescriptor afd = assetManager.openFd(assetFileName);
                if (afd != null) {
                    assetLength = afd.getLength();
                    try {
                        afd.close();
                    } catch (IOException fde) {
                        // the size is already known
                    }
                }
            } catch (IOException e) {
                // size stays unknown
            }
        }
        // A length of 0 means the size is unknown, so the SIZE column is left out instead of
        // reporting zero bytes; each value array below follows the column order of its case.
        String[] columns =
                assetLength == 0 ?
                new String[] { OpenableColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA }
                :
                new String[] { OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA };
        MatrixCursor cursor = new MatrixCursor(columns);
        Object[] values;
        if (assetLength == 0) {
            // The last path segment serves as both the display name and the data value.
            values = new Object[] {
                    uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()
            };
        } else {
            values = new Object[] {
                    uri.getLastPathSegment(), assetLength, "image/jpeg", uri.getLastPathSegment()
            };
        }
        cursor.addRow(values);
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return null;
    }


    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        AssetFileDescriptor result = null;
        String assetFileName = uri.getPath().substring(1);
        if (assetFileName != null) {
            try {
                result = assetManager.openFd(assetFileName);
            } catch (IOException e) {
                // Callers get FileNotFoundException, as the openAssetFile contract requires,
                // instead of an IOException.
                throw new FileNotFoundException(buildErrorMessage(uri));
            }
        } else {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
        return result;
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        AssetFileDescriptor result = null;
        String assetFileName = uri.getPath().substring(1);
        if (assetFileName != null) {
            try {
                result = assetManager.openFd(assetFileName);
            } catch (IOException e) {
                throw new FileNotFoundException(buildErrorMessage(uri));
            }
        } else {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
        return result;
    }

    private static String buildErrorMessage(Uri uri) {
        // Uses the application instance's resources to format the message, with the URI as its
        // argument.
        return MivorioApplication.getInstance()
                .getString(R.string.unable_to_open_file, uri);
    }
}
