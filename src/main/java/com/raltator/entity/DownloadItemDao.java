/*
 * Reads and writes DownloadItem rows for greenDAO. createTable defines fifteen columns, bindValues
 * fills an insert or update statement in that column order, and the two readEntity methods copy
 * one cursor row back, starting at a given column offset. The key is a text column that the caller
 * sets before insert and is never taken from the SQLite row id. Column positions are shared by the
 * Properties ordinals, the CREATE TABLE order, the bind indexes (ordinal plus one) and the cursor
 * offsets, so a new column must be added in all four places at the same position.
 */
package com.raltator.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps DownloadItem to the DOWNLOAD_ITEM table, keyed by the text ID_PRIMARY_KEY column.
 */
public class DownloadItemDao extends AbstractDao<DownloadItem, String> {
    public static final String TABLENAME = "DOWNLOAD_ITEM";

    /**
     * Properties of entity DownloadItem.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the true flag marks the primary key; each ordinal is also the column's
         * cursor offset and, plus one, its bind index.
         */
        public final static Property idPrimaryKey = new Property(0, String.class, "idPrimaryKey", true, "ID_PRIMARY_KEY");
        public final static Property id = new Property(1, String.class, "id", false, "ID");
        public final static Property title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property channelName = new Property(3, String.class, "channelName", false, "CHANNEL_NAME");
        public final static Property duration = new Property(4, String.class, "duration", false, "DURATION");
        public final static Property thumbnailUrl = new Property(5, String.class, "thumbnailUrl", false, "THUMBNAIL_URL");
        public final static Property largeThumbnailUrl = new Property(6, String.class, "largeThumbnailUrl", false, "LARGE_THUMBNAIL_URL");
        public final static Property fileName = new Property(7, String.class, "fileName", false, "FILE_NAME");
        public final static Property localPath = new Property(8, String.class, "localPath", false, "LOCAL_PATH");
        /**
         * fileSize and timeStamp are long and the next three are int, all primitives, so their
         * columns are declared NOT NULL and are bound on every write.
         */
        public final static Property fileSize = new Property(9, long.class, "fileSize", false, "FILE_SIZE");
        public final static Property itemType = new Property(10, int.class, "itemType", false, "ITEM_TYPE");
        public final static Property downloadStatus = new Property(11, int.class, "downloadStatus", false, "DOWNLOAD_STATUS");
        public final static Property percent = new Property(12, int.class, "percent", false, "PERCENT");
        public final static Property downloadTaskId = new Property(13, int.class, "downloadTaskId", false, "DOWNLOAD_TASK_ID");
        public final static Property timeStamp = new Property(14, long.class, "timeStamp", false, "TIME_STAMP");
    }


    public DownloadItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true an existing table is left as it is, so a second create doesn't
        // throw; with false, a second create fails in SQLite.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"DOWNLOAD_ITEM\" (" +
                "\"ID_PRIMARY_KEY\" TEXT PRIMARY KEY NOT NULL ," + // 0: idPrimaryKey
                "\"ID\" TEXT," + // 1: id
                "\"TITLE\" TEXT," + // 2: title
                "\"CHANNEL_NAME\" TEXT," + // 3: channelName
                "\"DURATION\" TEXT," + // 4: duration
                "\"THUMBNAIL_URL\" TEXT," + // 5: thumbnailUrl
                "\"LARGE_THUMBNAIL_URL\" TEXT," + // 6: largeThumbnailUrl
                "\"FILE_NAME\" TEXT," + // 7: fileName
                "\"LOCAL_PATH\" TEXT," + // 8: localPath
                "\"FILE_SIZE\" INTEGER NOT NULL ," + // 9: fileSize
                "\"ITEM_TYPE\" INTEGER NOT NULL ," + // 10: itemType
                "\"DOWNLOAD_STATUS\" INTEGER NOT NULL ," + // 11: downloadStatus
                "\"PERCENT\" INTEGER NOT NULL ," + // 12: percent
                "\"DOWNLOAD_TASK_ID\" INTEGER NOT NULL ," + // 13: downloadTaskId
                "\"TIME_STAMP\" INTEGER NOT NULL );"); // 14: timeStamp
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that isn't there fails in SQLite; with true it
        // does nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOWNLOAD_ITEM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DownloadItem entity) {
        // Null strings below are skipped rather than bound, so without this clear a reused
        // statement would keep the previous row's value in those slots.
        stmt.clearBindings();
        // The array order is the column order 0 to 8, so texts[i] goes to bind index i + 1, e.g.
        // localPath at texts[8] is bound at 9, LOCAL_PATH.
        String[] texts = {entity.getIdPrimaryKey(), entity.getId(), entity.getTitle(), entity.getChannelName(),
                entity.getDuration(), entity.getThumbnailUrl(), entity.getLargeThumbnailUrl(), entity.getFileName(),
                entity.getLocalPath()};
        // Null strings stay unbound, so their columns get NULL.
        for (int i = 0; i < texts.length; i++) {
            if (texts[i] != null) {
                stmt.bindString(i + 1, texts[i]);
            }
        }
        // Bind index 10 is column 9, FILE_SIZE; the int fields below are widened to long, and zero
        // values are bound like any other, so the NOT NULL columns are always filled.
        stmt.bindLong(10, entity.getFileSize());
        stmt.bindLong(11, entity.getItemType());
        stmt.bindLong(12, entity.getDownloadStatus());
        stmt.bindLong(13, entity.getPercent());
        stmt.bindLong(14, entity.getDownloadTaskId());
        stmt.bindLong(15, entity.getTimeStamp());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DownloadItem entity) {
        // The raw SQLiteStatement path wraps the statement and reuses the binding above, so both
        // paths write the same columns.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key column is TEXT PRIMARY KEY NOT NULL, so a stored row always yields a non-null
        // string here.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public DownloadItem readEntity(Cursor cursor, int offset) {
        DownloadItem entity = new DownloadItem();
        // The new entity is filled by the same method that refreshes an existing one, so the two
        // read paths can't drift apart.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DownloadItem entity, int offset) {
        // Every read adds offset, so this entity's columns can start anywhere in a wider cursor;
        // offset 0 means they come first.
        entity.setIdPrimaryKey(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setChannelName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDuration(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setThumbnailUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLargeThumbnailUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setFileName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setLocalPath(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        // The numeric columns are read without a NULL check, relying on the NOT NULL schema from
        // createTable.
        entity.setFileSize(cursor.getLong(offset + 9));
        entity.setItemType(cursor.getInt(offset + 10));
        entity.setDownloadStatus(cursor.getInt(offset + 11));
        entity.setPercent(cursor.getInt(offset + 12));
        entity.setDownloadTaskId(cursor.getInt(offset + 13));
        entity.setTimeStamp(cursor.getLong(offset + 14));
    }

    @Override
    protected final String updateKeyAfterInsert(DownloadItem entity, long rowId) {
        // The row id is ignored because the key is the caller's text, already on the entity before
        // insert.
        return entity.getIdPrimaryKey();
    }

    @Override
    public String getKey(DownloadItem entity) {
        // A null entity gives a null key instead of throwing.
        return entity != null ? entity.getIdPrimaryKey() : null;
    }

    @Override
    public boolean hasKey(DownloadItem entity) {
        // Unlike getKey, this needs a non-null entity. Keys are never generated here, so an item
        // without idPrimaryKey has no key, and inserting it fails on the NOT NULL primary key.
        return entity.getIdPrimaryKey() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells the base class that DownloadItem objects may be written into, as
        // the readEntity overload that fills an existing entity does.
        return true;
    }
}
