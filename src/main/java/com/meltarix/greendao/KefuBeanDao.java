/*
 * Maps KefuBean objects to the KEFU_BEAN SQLite table for greenDAO's AbstractDao, which calls
 * these methods on insert, load and update. Each field's ordinal in Properties matches its column
 * position in createTable. It is also one less than its statement parameter in bindValues, and
 * equals its cursor column minus offset in both readEntity forms. A new field must therefore go in
 * the same position in all of them. Rows inserted with a null id get their key from SQLite, and
 * updateKeyAfterInsert copies it back.
 */
package com.meltarix.greendao;

import android.database.Cursor;

/** 
 * DAO for table "KEFU_BEAN".
*/
public class KefuBeanDao extends de.greenrobot.dao.AbstractDao<KefuBean, Long> {

    public static final String TABLENAME = "KEFU_BEAN";

    /**
     * Properties of entity KefuBean.
     */
    public static class Properties {
        /**
         * Only Id is the primary key, mapped to _id. kefu_id is an ordinary text column with no
         * UNIQUE constraint, so several rows may hold the same value.
         */
        public final static de.greenrobot.dao.Property Id = new de.greenrobot.dao.Property(0, Long.class, "id", true, "_id");
        public final static de.greenrobot.dao.Property Kefu_id = new de.greenrobot.dao.Property(1, String.class, "kefu_id", false, "KEFU_ID");
        public final static de.greenrobot.dao.Property Kefu_name = new de.greenrobot.dao.Property(2, String.class, "kefu_name", false, "KEFU_NAME");
        public final static de.greenrobot.dao.Property Chat_account = new de.greenrobot.dao.Property(3, String.class, "chat_account", false, "CHAT_ACCOUNT");
        public final static de.greenrobot.dao.Property State = new de.greenrobot.dao.Property(4, Integer.class, "state", false, "STATE");
    };


    public KefuBeanDao(de.greenrobot.dao.internal.DaoConfig config) {
        super(config);
    }
    
    public KefuBeanDao(de.greenrobot.dao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(android.database.sqlite.SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // SQLite treats _id declared as INTEGER PRIMARY KEY as the rowid, so a NULL there gets a
        // new value on insert.
        db.execSQL("CREATE TABLE " + constraint + "\"KEFU_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"KEFU_ID\" TEXT," + // 1: kefu_id
                "\"KEFU_NAME\" TEXT," + // 2: kefu_name
                "\"CHAT_ACCOUNT\" TEXT," + // 3: chat_account
                "\"STATE\" INTEGER);"); // 4: state
    }

    /** Drops the underlying database table. */
    public static void dropTable(android.database.sqlite.SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"KEFU_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(android.database.sqlite.SQLiteStatement stmt, KefuBean entity) {
        // Clearing first makes a field that is null now go in as NULL rather than as the value
        // bound for the last entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String kefu_id = entity.getKefu_id();
        if (kefu_id != null) {
            stmt.bindString(2, kefu_id);
        }
 
        String kefu_name = entity.getKefu_name();
        if (kefu_name != null) {
            stmt.bindString(3, kefu_name);
        }
 
        String chat_account = entity.getChat_account();
        if (chat_account != null) {
            stmt.bindString(4, chat_account);
        }
 
        Integer state = entity.getState();
        if (state != null) {
            // state binds to index 5, one above its ordinal 4, and is widened from Integer to
            // long.
            stmt.bindLong(5, state);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first of this entity's columns; a NULL key comes back as null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public KefuBean readEntity(Cursor cursor, int offset) {
        // With offset 0, for example, id comes from column 0 and state from column 4. A NULL
        // column gives a null field.
        KefuBean entity = new KefuBean(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // kefu_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // kefu_name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // chat_account
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4) // state
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, KefuBean entity, int offset) {
        // Overwrites all five fields, setting a field to null where its column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setKefu_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setKefu_name(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setChat_account(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setState(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
     }
    
    @Override
    protected Long updateKeyAfterInsert(KefuBean entity, long rowId) {
        // Copies the SQLite row id into the entity so it can later be updated or deleted by key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(KefuBean entity) {
        // A null entity and an entity not yet inserted both give a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class update stored KefuBean rows.
        return true;
    }
    
}
