/*
 * Maps Group entities to rows of the quoted "GROUP" SQLite table for greenDAO: one id key plus
 * five nullable text columns. The Properties ordinals, the column order in createTable, the bind
 * indexes in bindValues and the cursor offsets in both readEntity methods all follow the same
 * order. Writes go entity to bindValues to statement. Reads go cursor to readEntity, starting at a
 * caller-given column offset. After an insert, updateKeyAfterInsert copies the new row id back
 * into the entity.
 */
package com.meltarix.greendao;

import android.database.Cursor;

/** 
 * DAO for table "GROUP".
*/
public class GroupDao extends de.greenrobot.dao.AbstractDao<Group, Long> {

    /**
     * GROUP is an SQL keyword, so createTable and dropTable always write this name in double
     * quotes.
     */
    public static final String TABLENAME = "GROUP";

    /**
     * Properties of entity Group.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the only primary-key property and maps to "_id". Each ordinal equals the
         * cursor offset used in readEntity and is one less than the bind index used in bindValues.
         */
        public final static de.greenrobot.dao.Property Id = new de.greenrobot.dao.Property(0, Long.class, "id", true, "_id");
        public final static de.greenrobot.dao.Property GroupId = new de.greenrobot.dao.Property(1, String.class, "groupId", false, "GROUP_ID");
        public final static de.greenrobot.dao.Property UserId = new de.greenrobot.dao.Property(2, String.class, "userId", false, "USER_ID");
        public final static de.greenrobot.dao.Property Chat_group_id = new de.greenrobot.dao.Property(3, String.class, "chat_group_id", false, "CHAT_GROUP_ID");
        public final static de.greenrobot.dao.Property Name = new de.greenrobot.dao.Property(4, String.class, "name", false, "NAME");
        public final static de.greenrobot.dao.Property Md5Url = new de.greenrobot.dao.Property(5, String.class, "md5Url", false, "MD5_URL");
    };


    public GroupDao(de.greenrobot.dao.internal.DaoConfig config) {
        super(config);
    }
    
    public GroupDao(de.greenrobot.dao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(android.database.sqlite.SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Properties ordinals. Inserting a column in the middle
        // shifts every later bind index and cursor offset.
        db.execSQL("CREATE TABLE " + constraint + "\"GROUP\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"GROUP_ID\" TEXT," + // 1: groupId
                "\"USER_ID\" TEXT," + // 2: userId
                "\"CHAT_GROUP_ID\" TEXT," + // 3: chat_group_id
                "\"NAME\" TEXT," + // 4: name
                "\"MD5_URL\" TEXT);"); // 5: md5Url
    }

    /** Drops the underlying database table. */
    public static void dropTable(android.database.sqlite.SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GROUP\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(android.database.sqlite.SQLiteStatement stmt, Group entity) {
        // Clearing first stops a reused statement from keeping a value bound for an earlier
        // entity. A field that is null here stays unbound, and SQLite binds an unbound parameter
        // as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // When the id is null, "_id" is left NULL. SQLite then assigns a fresh rowid to an INTEGER
        // PRIMARY KEY column on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(2, groupId);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(3, userId);
        }
 
        String chat_group_id = entity.getChat_group_id();
        if (chat_group_id != null) {
            stmt.bindString(4, chat_group_id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
 
        String md5Url = entity.getMd5Url();
        if (md5Url != null) {
            stmt.bindString(6, md5Url);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null for a NULL "_id" rather than the 0 that getLong would give.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Group readEntity(Cursor cursor, int offset) {
        // Every column is read at offset plus its ordinal. With offset 3, the id comes from column
        // 3 and md5Url from column 8. Each NULL becomes a Java null.
        Group entity = new Group(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // groupId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // chat_group_id
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // name
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // md5Url
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Group entity, int offset) {
        // Same mapping as the constructor-based readEntity above, but it overwrites all six fields
        // of an existing object, including setting absent ones back to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGroupId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setChat_group_id(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMd5Url(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    @Override
    protected Long updateKeyAfterInsert(Group entity, long rowId) {
        // The insert's row id is the "_id" value, because "_id" is the INTEGER PRIMARY KEY.
        // Storing it here lets a later update or delete find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Group entity) {
        // A null entity yields a null key instead of throwing.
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
