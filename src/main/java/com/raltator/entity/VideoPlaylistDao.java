/*
 * Stores VideoPlaylist rows, each pairing a video ID string with a playlist number, in the
 * VIDEO_PLAYLIST table through greenDAO. The key is a Long generated by SQLite. The Properties
 * ordinals, the createTable column order, the 1-based bind indexes and the cursor offsets all
 * follow one order: _id, VIDEO_ID, PLAYLIST_ID. After an insert, updateKeyAfterInsert copies the
 * new rowid into the entity, so later updates and deletes by key reach the same row.
 */
package com.raltator.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class VideoPlaylistDao extends AbstractDao<VideoPlaylist, Long> {
    public static final String TABLENAME = "VIDEO_PLAYLIST";

    /**
     * Properties of entity VideoPlaylist.
     */
    public static class Properties {
        /**
         * The key column is named _id. Ordinal 0 is read at offset + 0 and bound as parameter 1.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property videoId = new Property(1, String.class, "videoId", false, "VIDEO_ID");
        public final static Property playlistId = new Property(2, long.class, "playlistId", false, "PLAYLIST_ID");
    }


    public VideoPlaylistDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT lets SQLite choose _id whenever none is bound. VIDEO_ID and PLAYLIST_ID
        // must both have values for a row to be accepted.
        db.execSQL("CREATE TABLE " + constraint + "\"VIDEO_PLAYLIST\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
        "\"VIDEO_ID\" TEXT NOT NULL ," + // 1: videoId
        "\"PLAYLIST_ID\" INTEGER NOT NULL );"); // 2: playlistId
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VIDEO_PLAYLIST\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, VideoPlaylist entity) {
        stmt.clearBindings();

        // A null id is left unbound so the database assigns one. videoId has no null check here
        // and relies on the entity already holding a value.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getVideoId());
        stmt.bindLong(3, entity.getPlaylistId());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, VideoPlaylist entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getVideoId());
        stmt.bindLong(3, entity.getPlaylistId());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public VideoPlaylist readEntity(Cursor cursor, int offset) {
        // videoId is read without an isNull check because its NOT NULL column cannot hold NULL.
        VideoPlaylist entity = new VideoPlaylist(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getString(offset + 1), // videoId
                cursor.getLong(offset + 2) // playlistId
        );
        return entity;
    }

    /**
     * For example, inserting an entity whose id is null and that SQLite stores as rowid 7 sets
     * entity.getId() to 7 and returns 7 as the key.
     */
    @Override
    protected final Long updateKeyAfterInsert(VideoPlaylist entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(VideoPlaylist entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Refills an existing instance with the same column mapping as the constructor-based
     * readEntity; keep both in step with createTable.
     */
    @Override
    public void readEntity(Cursor cursor, VideoPlaylist entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setVideoId(cursor.getString(offset + 1));
        entity.setPlaylistId(cursor.getLong(offset + 2));
    }

    @Override
    public boolean hasKey(VideoPlaylist entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
