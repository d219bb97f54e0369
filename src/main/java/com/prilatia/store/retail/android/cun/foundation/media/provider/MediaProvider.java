/*
 * Read-only content provider that serves files by path. init builds the authority strings from the
 * package name and registers the FusionConstants paths in a shared UriMatcher. getType maps
 * matched URIs to MIME types, and openFile opens the file named by a path query parameter. query,
 * insert, delete and update do nothing. init must run before matching works, since onCreate does
 * not call it and an empty matcher matches nothing.
 */
package com.prilatia.store.retail.android.cun.foundation.media.provider;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilatia.store.retail.framework.AppContext;
import com.prilatia.store.retail.framework.service.Logger;
import com.prilatia.store.retail.framework.utils.AppUtils;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * @description 目前只维护filepath的uri，可能不支持其他形式的uri
 */

public class MediaProvider extends ContentProvider {
    public static final String TAG = MediaProvider.class.getSimpleName();

    /**
     * Both stay null until init runs.
     */
    public static String RAW_AUTHORITY;
    public static String AUTHORITY;

    public static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    /**
     * The volatile flag plus the synchronized init keep registration to one run, so repeated calls
     * return early and add no duplicate matcher entries.
     */
    public static volatile boolean init = false;

    public static synchronized void init() {
        if (init) {
            return;
        }
        final Context context = AppContext.getApplication();
        if (context == null) {
            throw new IllegalStateException("Plz init application in CunAppContext first!");
        }
        final String packageName = context.getPackageName();
        RAW_AUTHORITY =
                packageName + ".media.MediaProvider";
        AUTHORITY =
                "content://" + packageName + ".media.MediaProvider";
        URI_MATCHER.addURI(RAW_AUTHORITY, FusionConstants.PHOTO_URI_PATH, FusionConstants.PHTO_URI_CODE);
        URI_MATCHER.addURI(RAW_AUTHORITY, FusionConstants.PHOTO_H5STRING_URI_PATH, FusionConstants.PHTO_H5STRING_URI_CODE);
        URI_MATCHER.addURI(RAW_AUTHORITY, FusionConstants.VIDEO_URI_PATH, FusionConstants.VIDEO_URI_CODE);
        URI_MATCHER.addURI(RAW_AUTHORITY, FusionConstants.AUDIO_URI_PATH, FusionConstants.AUDIO_URI_CODE);
        init = true;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    @Nullable
    public Cursor query(
            @NonNull Uri uri,
            String[] projection,
            String selection,
            String[] selectionArgs,
            String sortOrder) {
        return null;
    }

    @Override
    @Nullable
    public String getType(@NonNull Uri uri) {
        // Unmatched URIs, including every URI before init, give null; for example, the photo path
        // gives "vnd.android.cursor.dir/photo" and the h5 file path gives an item type.
        final int matchCode = URI_MATCHER.match(uri);
        switch (matchCode) {
            case FusionConstants.PHTO_URI_CODE:
                return ContentResolver.CURSOR_DIR_BASE_TYPE + "/photo";
            case FusionConstants.PHTO_H5STRING_URI_CODE:
                return ContentResolver.CURSOR_ITEM_BASE_TYPE + "/photo";
            case FusionConstants.VIDEO_URI_CODE:
                return ContentResolver.CURSOR_DIR_BASE_TYPE + "/video";
            case FusionConstants.AUDIO_URI_CODE:
                return ContentResolver.CURSOR_DIR_BASE_TYPE + "/audio";
        }
        return null;
    }

    @Override
    @Nullable
    public Uri insert(@NonNull Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(
            @NonNull Uri uri,
            String selection,
            String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(
            @NonNull Uri uri,
            ContentValues values,
            String selection,
            String[] selectionArgs) {
        return 0;
    }

    @Nullable
    @Override
    public ParcelFileDescriptor openFile(@NonNull Uri uri, @NonNull String mode)
            throws FileNotFoundException {
        // The mode argument is ignored and the file is always opened read-only.
        final int code = URI_MATCHER.match(uri);
        switch (code) {
            case FusionConstants.PHTO_H5STRING_URI_CODE:
                // Example: .../photo/h5sting/filepath?path=/x/a.jpg opens /x/a.jpg; a missing or
                // empty path gives null.
                final String path = uri.getQueryParameter("path");
                if (TextUtils.isEmpty(path)) {
                    return null;
                } else {
                    final File file = new File(path);
                    final String fileName = file.getName();
                    // Only the file name needs a dot somewhere: "a.jpg" and ".nomedia" pass, while
                    // "README" gives null.
                    boolean isMatch = fileName.lastIndexOf(".") >= 0;
                    if (!isMatch) {
                        return null;
                    }
                    ParcelFileDescriptor parcelFileDescriptor = null;
                    try {
                        parcelFileDescriptor =
                                ParcelFileDescriptor.open(
                                        file, ParcelFileDescriptor.MODE_READ_ONLY);
                    } catch (FileNotFoundException e) {
                        // A missing or unopenable file is logged, and null is returned rather than
                        // thrown.
                        Logger.e(TAG, "Error finding: " + path + "\n" + e.toString());
                    }
                    return parcelFileDescriptor;
                }
            // Covers the photo, video and audio codes too, so only the h5 path can be opened;
            // other URIs throw in debug builds and give null in release.
            default:
                if (AppUtils.isDebugMode()) {
                    throw new IllegalArgumentException("don't support this uri, the uri is " + uri);
                } else {
                    return null;
                }
        }
    }
}
