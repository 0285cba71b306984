/*
 * Maps Album objects to and from the ALBUM table for the greenDAO base class. The fixed column
 * order 0 to 6 ties the Properties ordinals, the CREATE TABLE statement, the statement bind slots
 * and the cursor reads together. Writes go through bindValues. Reads go through readEntity, either
 * into a new object or into an existing one. After an insert, updateKeyAfterInsert copies the row
 * id back, so later key-based calls find the row.
 */
package com.meltarix.greendao;

import android.database.Cursor;

/** 
 * DAO for table "ALBUM".
*/
public class AlbumDao extends de.greenrobot.dao.AbstractDao<Album, Long> {

    public static final String TABLENAME = "ALBUM";

    /**
     * Properties of entity Album.
     */
    public static class Properties {
        /**
         * The ordinal is the column position shared by all mapping methods, and the true flag
         * marks _id as the primary key. A new property must take the next ordinal and the matching
         * column in createTable.
         */
        public final static de.greenrobot.dao.Property Id = new de.greenrobot.dao.Property(0, Long.class, "id", true, "_id");
        public final static de.greenrobot.dao.Property ImgId = new de.greenrobot.dao.Property(1, String.class, "imgId", false, "IMG_ID");
        public final static de.greenrobot.dao.Property UserId = new de.greenrobot.dao.Property(2, String.class, "userId", false, "USER_ID");
        public final static de.greenrobot.dao.Property Nick = new de.greenrobot.dao.Property(3, String.class, "nick", false, "NICK");
        public final static de.greenrobot.dao.Property Md5Url = new de.greenrobot.dao.Property(4, String.class, "md5Url", false, "MD5_URL");
        public final static de.greenrobot.dao.Property StrDate = new de.greenrobot.dao.Property(5, String.class, "strDate", false, "STR_DATE");
        public final static de.greenrobot.dao.Property CreateTime = new de.greenrobot.dao.Property(6, Long.class, "createTime", false, "CREATE_TIME");
    };


    public AlbumDao(de.greenrobot.dao.internal.DaoConfig config) {
        super(config);
    }
    
    public AlbumDao(de.greenrobot.dao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(android.database.sqlite.SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false, a plain CREATE TABLE is issued, and it fails if ALBUM already
        // exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ALBUM\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"IMG_ID\" TEXT," + // 1: imgId
                "\"USER_ID\" TEXT," + // 2: userId
                "\"NICK\" TEXT," + // 3: nick
                "\"MD5_URL\" TEXT," + // 4: md5Url
                "\"STR_DATE\" TEXT," + // 5: strDate
                "\"CREATE_TIME\" INTEGER);"); // 6: createTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(android.database.sqlite.SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ALBUM\"";
        db.execSQL(sql);
    }

    /**
     * Bind slots are 1-based and one above the column index: imgId at column 1 goes to slot 2, and
     * createTime at column 6 goes to slot 7.
     */
    @Override
    protected void bindValues(android.database.sqlite.SQLiteStatement stmt, Album entity) {
        // Clearing comes first so that any field skipped below for being null is written as NULL,
        // never as a value left bound on this statement by an earlier call.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves slot 1 unbound, so the inserted _id is NULL and SQLite assigns the row
        // id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String imgId = entity.getImgId();
        if (imgId != null) {
            stmt.bindString(2, imgId);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(3, userId);
        }
 
        String nick = entity.getNick();
        if (nick != null) {
            stmt.bindString(4, nick);
        }
 
        String md5Url = entity.getMd5Url();
        if (md5Url != null) {
            stmt.bindString(5, md5Url);
        }
 
        String strDate = entity.getStrDate();
        if (strDate != null) {
            stmt.bindString(6, strDate);
        }
 
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(7, createTime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key at column offset. The offset lets a row's entity columns start past
        // others in the cursor, so offset 3 reads the id from column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Album readEntity(Cursor cursor, int offset) {
        // Each isNull check turns an SQL NULL into a Java null, so a missing value is never read
        // as a number or a string.
        Album entity = new Album(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // imgId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // nick
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // md5Url
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // strDate
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6) // createTime
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing instance in place, including id, using the same column
     * layout as the constructor path.
     */
    @Override
    public void readEntity(Cursor cursor, Album entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setImgId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setNick(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMd5Url(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStrDate(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCreateTime(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
     }
    
    /**
     * Writes the row id from the insert into the entity and returns it as the key, so a later
     * update or delete by key targets that row.
     */
    @Override
    protected Long updateKeyAfterInsert(Album entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * A null entity yields null, and so does an entity whose id is still null.
     */
    @Override
    public Long getKey(Album entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
