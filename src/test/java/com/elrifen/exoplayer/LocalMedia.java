/*
 * Sets up a media store, a media scanner and video decoding for code that reads local videos under
 * Robolectric. install registers the Store provider under the MediaStore authority and a
 * pass-through AVC decoder; addVideo then copies the sample file onto external storage and inserts
 * its row through the content resolver, so the app's queries reach Store's in-memory table. The
 * Scanner shadow, once registered through @Config, answers scanFile from that same table, and
 * rowsAt lets callers count the rows for a path.
 */
package com.elrifen.exoplayer;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;

import org.apache.commons.io.FilenameUtils;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's side of the offline part under Robolectric: the device's media store (a provider for
 * MediaStore.Files), its media scanner (register {@link Scanner} as a shadow), a pass-through
 * decoder for the sample's H.264 track, and video files on the external storage.
 */
public final class LocalMedia {

    /** A small real MP4 (1 s, H.264 128x72 with AAC sound). */
    public static final File SAMPLE = new File("stubs/standin/media/video-72.mp4");

    /**
     * The collection uri for external files; single rows are this uri plus an id.
     */
    public static final Uri FILES = MediaStore.Files.getContentUri("external");

    private LocalMedia() {
    }

    /**
     * Registers the media store and the video decoder (after clearing the decoders ExoPlayer keeps
     * for the life of the JVM), and grants the storage permission.
     */
    public static void install() {
        // Until this runs, the content resolver has no provider for MediaStore.AUTHORITY, and
        // addVideo, rowsAt and Scanner would find nothing.
        Robolectric.setupContentProvider(Store.class, MediaStore.AUTHORITY);
        MediaCodecUtil.clearDecoderInfoCache();
        addVideoDecoder();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Copies the sample to the path under the storage root and adds its video row. */
    public static File addVideo(String relativePath, long dateAdded) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), relativePath);
        // The parent directories must exist before Files.copy, which doesn't create them.
        file.getParentFile().mkdirs();
        // REPLACE_EXISTING lets the same path be added again without FileAlreadyExistsException.
        Files.copy(SAMPLE.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.MediaColumns.TITLE, FilenameUtils.getBaseName(relativePath));
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Video.Media.DURATION, 1000);
        values.put(MediaStore.Video.Media.RESOLUTION, "128x72");
        values.put(MediaStore.Files.FileColumns.MEDIA_TYPE, MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO);
        values.put(MediaStore.MediaColumns.DATE_ADDED, dateAdded);
        // Every call inserts a new row, even for a path already present, so adding one path twice
        // makes rowsAt return 2.
        RuntimeEnvironment.getApplication().getContentResolver().insert(FILES, values);
        return file;
    }

    /** The number of media store rows whose file is at the path. */
    public static int rowsAt(String path) {
        // try-with-resources closes the cursor after the count is read.
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(FILES,
                null, MediaStore.MediaColumns.DATA + "=?", new String[]{path}, null)) {
            return cursor.getCount();
        }
    }

    /** A pass-through H.264 decoder: the sample's sound track has none, so playback runs on the host's clock. */
    private static void addVideoDecoder() {
        MediaFormat format = new MediaFormat();
        format.setString(MediaFormat.KEY_MIME, "video/avc");
        MediaCodecInfo.CodecProfileLevel profileLevel = new MediaCodecInfo.CodecProfileLevel();
        // The highest AVC profile and level are advertised, so a profile and level check against
        // the sample's track finds the decoder capable.
        profileLevel.profile = MediaCodecInfo.CodecProfileLevel.AVCProfileHigh;
        profileLevel.level = MediaCodecInfo.CodecProfileLevel.AVCLevel62;
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("passthrough.avc")
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(format)
                        .setProfileLevels(new MediaCodecInfo.CodecProfileLevel[]{profileLevel})
                        .setColorFormats(new int[]{MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible})
                        .build())
                .build());
        // Like the AAC one, the callback copies input to output unchanged; the name matches the
        // codec added above.
        ShadowMediaCodec.addDecoder("passthrough.avc", new ShadowMediaCodec.CodecConfig(100000, 100000,
                (in, out) -> out.put(in)));
    }

    /** The media store's files table (content://media/external/file[/id]). */
    public static class Store extends ContentProvider {

        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // A null path makes an in-memory database, so rows last only as long as this provider
            // instance.
            db = SQLiteDatabase.create(null);
            // The column names are the ones the MediaStore constants used in addVideo map to; a
            // value for a column not listed here makes the insert fail.
            db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT, title TEXT,"
                    + " _display_name TEXT, duration INTEGER, resolution TEXT, media_type INTEGER,"
                    + " date_added INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                            String sortOrder) {
            // For an item uri the id replaces any given selection; the selection args are still
            // passed on.
            if (isItem(uri)) {
                selection = "_id=" + ContentUris.parseId(uri);
            }
            return db.query("files", projection, selection, selectionArgs, null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The new row id is appended to FILES, whatever uri the caller inserted into.
            return ContentUris.withAppendedId(FILES, db.insert("files", null, values));
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            if (isItem(uri)) {
                // An item uri deletes just that id and ignores the given selection.
                return db.delete("files", "_id=?", new String[]{String.valueOf(ContentUris.parseId(uri))});
            }
            return db.delete("files", selection, selectionArgs);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            // Updates are not supported: nothing changes and 0 rows are reported.
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        private static boolean isItem(Uri uri) {
            return uri.getPathSegments().size() > 2;
        }
    }

    /**
     * The media scanner: a file that exists reports its row's uri; a file that is gone has its row
     * removed and reports no uri, as the device's scanner does.
     */
    @Implements(MediaScannerConnection.class)
    public static class Scanner {

        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                                       MediaScannerConnection.OnScanCompletedListener callback) {
            // Paths are handled in order, with the callback fired once per path on the caller's
            // thread before the next one; mimeTypes are not read.
            for (String path : paths) {
                Uri uri = null;
                // An existing file with no row still reports a null uri; only the first matching
                // row's id is used.
                if (new File(path).exists()) {
                    try (Cursor cursor = context.getContentResolver().query(FILES, new String[]{"_id"},
                            MediaStore.MediaColumns.DATA + "=?", new String[]{path}, null)) {
                        if (cursor.moveToFirst()) {
                            uri = ContentUris.withAppendedId(FILES, cursor.getLong(0));
                        }
                    }
                } else {
                    // All rows for a missing file are deleted, however many addVideo created.
                    context.getContentResolver().delete(FILES, MediaStore.MediaColumns.DATA + "=?",
                            new String[]{path});
                }
                // A null callback still gets the lookups and deletions, just with nothing
                // reported.
                if (callback != null) {
                    callback.onScanCompleted(path, uri);
                }
            }
        }
    }
}
