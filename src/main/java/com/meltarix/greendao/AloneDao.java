/*
 * Converts Alone objects to and from rows of the ALONE table for the greenDAO base class. The five
 * columns keep one order, 0 to 4, across Properties, createTable, bindValues and both readEntity
 * methods, so any change must be made in all of them. An insert hands the new row id back to the
 * entity through updateKeyAfterInsert.
 */
package com.meltarix.greendao;

import android.database.Cursor;

/** 
 * DAO for table "ALONE".
*/
public class AloneDao extends de.greenrobot.dao.AbstractDao<Alone, Long> {

    public static final String TABLENAME = "ALONE";

    /**
     * Properties of entity Alone.
     */
    public static class Properties {
        /**
         * The ordinals 0 to 4 double as cursor column indexes and must follow the column order in
         * createTable.
         */
        public final static de.greenrobot.dao.Property Id = new de.greenrobot.dao.Property(0, Long.class, "id", true, "_id");
        public final static de.greenrobot.dao.Property ImgId = new de.greenrobot.dao.Property(1, String.class, "imgId", false, "IMG_ID");
        public final static de.greenrobot.dao.Property Md5Url = new de.greenrobot.dao.Property(2, String.class, "md5Url", false, "MD5_URL");
        public final static de.greenrobot.dao.Property StrDate = new de.greenrobot.dao.Property(3, String.class, "strDate", false, "STR_DATE");
        public final static de.greenrobot.dao.Property Create_time = new de.greenrobot.dao.Property(4, Long.class, "create_time", false, "CREATE_TIME");
    };


    public AloneDao(de.greenrobot.dao.internal.DaoConfig config) {
        super(config);
    }
    
    public AloneDao(de.greenrobot.dao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(android.database.sqlite.SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS and leaves an
        // existing ALONE table and its rows untouched.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ALONE\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"IMG_ID\" TEXT," + // 1: imgId
                "\"MD5_URL\" TEXT," + // 2: md5Url
                "\"STR_DATE\" TEXT," + // 3: strDate
                "\"CREATE_TIME\" INTEGER);"); // 4: create_time
    }

    /** Drops the underlying database table. */
    public static void dropTable(android.database.sqlite.SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ALONE\"";
        db.execSQL(sql);
    }

    /**
     * For slots, add one to the column index: strDate is column 3 and binds to slot 4.
     */
    @Override
    protected void bindValues(android.database.sqlite.SQLiteStatement stmt, Alone entity) {
        // Without clearing, a null field would keep whatever this statement last had bound in that
        // slot.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // Skipping a null id lets SQLite choose the _id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String imgId = entity.getImgId();
        if (imgId != null) {
            stmt.bindString(2, imgId);
        }
 
        String md5Url = entity.getMd5Url();
        if (md5Url != null) {
            stmt.bindString(3, md5Url);
        }
 
        String strDate = entity.getStrDate();
        if (strDate != null) {
            stmt.bindString(4, strDate);
        }
 
        Long create_time = entity.getCreate_time();
        if (create_time != null) {
            stmt.bindLong(5, create_time);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null when the key column at offset is NULL, and otherwise the long stored there.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Alone readEntity(Cursor cursor, int offset) {
        // Builds a new instance from columns offset to offset+4, and keeps NULL columns as null
        // fields.
        Alone entity = new Alone(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // imgId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // md5Url
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // strDate
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4) // create_time
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Alone entity, int offset) {
        // Refreshes a live instance in place, overwriting id as well as the data fields.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setImgId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMd5Url(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setStrDate(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCreate_time(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
     }
    
    @Override
    protected Long updateKeyAfterInsert(Alone entity, long rowId) {
        // After this, the entity's id equals the SQLite row id that the insert just produced.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Alone entity) {
        // Gives null both for a null entity and for one whose id has not been set.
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
