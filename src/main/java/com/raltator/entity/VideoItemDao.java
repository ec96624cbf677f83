/*
 * Stores VideoItem objects in the VIDEO_ITEM SQLite table through greenDAO's AbstractDao, keyed by
 * a caller-supplied ID string rather than a generated rowid. Every column sits at one fixed
 * position. Properties gives it as a 0-based ordinal, createTable gives it as a column, bindValues
 * writes it as a 1-based statement parameter, and both readEntity methods read it at cursor index
 * offset plus the ordinal. String columns may hold NULL and are checked on every read and write.
 * The four long columns are NOT NULL and are bound and read directly.
 */
package com.raltator.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The type arguments fix the entity class and a String key, so loading and deleting by key use the
 * ID text column.
 */
public class VideoItemDao extends AbstractDao<VideoItem, String> {
    public static final String TABLENAME = "VIDEO_ITEM";

    /**
     * Properties of entity VideoItem.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal. It is both the cursor position after offset
         * and one less than the bind index. The true flag marks ID as the primary key.
         */
        public final static Property id = new Property(0, String.class, "id", true, "ID");
        public final static Property title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property description = new Property(2, String.class, "description", false, "DESCRIPTION");
        public final static Property thumbnailUrl = new Property(3, String.class, "thumbnailURL", false, "THUMBNAIL_URL");
        public final static Property largeThumbnail = new Property(4, String.class, "largeThumbnail", false, "LARGE_THUMBNAIL");
        public final static Property channelName = new Property(5, String.class, "channelName", false, "CHANNEL_NAME");
        public final static Property duration = new Property(6, String.class, "duration", false, "DURATION");
        public final static Property publishDate = new Property(7, String.class, "publishDate", false, "PUBLISH_DATE");
        /**
         * These four fields are primitive long, matching NOT NULL INTEGER columns, so no code path
         * needs a null check for them.
         */
        public final static Property viewCount = new Property(8, long.class, "viewCount", false, "VIEW_COUNT");
        public final static Property likeCount = new Property(9, long.class, "likeCount", false, "LIKE_COUNT");
        public final static Property disLikeCount = new Property(10, long.class, "disLikeCount", false, "DIS_LIKE_COUNT");
        public final static Property timeStamp = new Property(11, long.class, "timeStamp", false, "TIME_STAMP");
    }


    public VideoItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS, so running it
        // against an existing schema does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // This column order must match the Properties ordinals, the bind indexes and the cursor
        // offsets. Reordering one without the others moves every later value into the wrong field.
        db.execSQL("CREATE TABLE " + constraint + "\"VIDEO_ITEM\" (" +
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
        "\"TITLE\" TEXT," + // 1: title
        "\"DESCRIPTION\" TEXT," + // 2: description
        "\"THUMBNAIL_URL\" TEXT," + // 3: thumbnailUrl
        "\"LARGE_THUMBNAIL\" TEXT," + // 4: largeThumbnail
        "\"CHANNEL_NAME\" TEXT," + // 5: channelName
        "\"DURATION\" TEXT," + // 6: duration
        "\"PUBLISH_DATE\" TEXT," + // 7: publishDate
        "\"VIEW_COUNT\" INTEGER NOT NULL ," + // 8: viewCount
        "\"LIKE_COUNT\" INTEGER NOT NULL ," + // 9: likeCount
        "\"DIS_LIKE_COUNT\" INTEGER NOT NULL ," + // 10: disLikeCount
        "\"TIME_STAMP\" INTEGER NOT NULL );"); // 11: timeStamp
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a missing table is not an error; dropping removes every
        // stored row.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VIDEO_ITEM\"";
        db.execSQL(sql);
    }

    /**
     * Binds one entity to a prepared statement, putting Properties ordinal n at parameter n+1. For
     * example, thumbnailUrl (ordinal 3) is bound to parameter 4, matching the fourth column in
     * createTable.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, VideoItem entity) {
        // Null strings below are skipped rather than bound. Clearing first makes those parameters
        // NULL instead of keeping a value bound earlier on the same statement.
        stmt.clearBindings();

        // A null id is left unbound, so the row is written with a NULL key, which the NOT NULL
        // primary key column refuses.
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(3, description);
        }

        String thumbnailUrl = entity.getThumbnail();
        if (thumbnailUrl != null) {
            stmt.bindString(4, thumbnailUrl);
        }

        String largeThumbnail = entity.getLargeThumbnail();
        if (largeThumbnail != null) {
            stmt.bindString(5, largeThumbnail);
        }

        String channelName = entity.getChannelName();
        if (channelName != null) {
            stmt.bindString(6, channelName);
        }

        String duration = entity.getDuration();
        if (duration != null) {
            stmt.bindString(7, duration);
        }

        String publishDate = entity.getPublishDate();
        if (publishDate != null) {
            stmt.bindString(8, publishDate);
        }
        // Primitive getters never return null, so these four parameters are bound on every call.
        stmt.bindLong(9, entity.getViewCount());
        stmt.bindLong(10, entity.getLikeCount());
        stmt.bindLong(11, entity.getDisLikeCount());
        stmt.bindLong(12, entity.getTimeStamp());
    }

    /**
     * Same bindings as the DatabaseStatement overload, but for the platform SQLiteStatement; any
     * change to one must be made to both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, VideoItem entity) {
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(3, description);
        }

        String thumbnailUrl = entity.getThumbnail();
        if (thumbnailUrl != null) {
            stmt.bindString(4, thumbnailUrl);
        }

        String largeThumbnail = entity.getLargeThumbnail();
        if (largeThumbnail != null) {
            stmt.bindString(5, largeThumbnail);
        }

        String channelName = entity.getChannelName();
        if (channelName != null) {
            stmt.bindString(6, channelName);
        }

        String duration = entity.getDuration();
        if (duration != null) {
            stmt.bindString(7, duration);
        }

        String publishDate = entity.getPublishDate();
        if (publishDate != null) {
            stmt.bindString(8, publishDate);
        }
        stmt.bindLong(9, entity.getViewCount());
        stmt.bindLong(10, entity.getLikeCount());
        stmt.bindLong(11, entity.getDisLikeCount());
        stmt.bindLong(12, entity.getTimeStamp());
    }

    /**
     * offset is the cursor index of this entity's first column, so entity column k is read at
     * offset + k. The key is at offset + 0.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public VideoItem readEntity(Cursor cursor, int offset) {
        // Each text column is checked with isNull so SQL NULL becomes Java null. The long columns
        // are read directly, relying on their NOT NULL constraint.
        VideoItem entity = new VideoItem(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // description
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // thumbnailUrl
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // largeThumbnail
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // channelName
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // duration
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // publishDate
                cursor.getLong(offset + 8), // viewCount
                cursor.getLong(offset + 9), // likeCount
                cursor.getLong(offset + 10), // disLikeCount
                cursor.getLong(offset + 11) // timeStamp
        );
        return entity;
    }

    /**
     * The key is the ID the caller set, so the rowId SQLite reports after the insert is ignored
     * and the entity is not modified.
     */
    @Override
    protected final String updateKeyAfterInsert(VideoItem entity, long rowId) {
        return entity.getId();
    }

    /**
     * A null entity yields a null key instead of an exception.
     */
    @Override
    public String getKey(VideoItem entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Fills an existing instance in place through its setters, using the same column-to-field
     * mapping as the constructor-based readEntity; the two must stay in step.
     */
    @Override
    public void readEntity(Cursor cursor, VideoItem entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDescription(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setThumbnailUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLargeThumbnail(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setChannelName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDuration(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPublishDate(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setViewCount(cursor.getLong(offset + 8));
        entity.setLikeCount(cursor.getLong(offset + 9));
        entity.setDisLikeCount(cursor.getLong(offset + 10));
        entity.setTimeStamp(cursor.getLong(offset + 11));
    }

    /**
     * An entity counts as keyed only when its ID is non-null.
     */
    @Override
    public boolean hasKey(VideoItem entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true lets the base class run updates against this table.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
