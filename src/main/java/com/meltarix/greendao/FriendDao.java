/*
 * Maps Friend objects to and from the FRIEND table on behalf of the greenDAO base class. Its
 * eleven columns keep one order, 0 to 10, which Properties, createTable, bindValues and both
 * readEntity methods must all share. Writes bind each non-null field to slot index+1. Reads
 * rebuild or refresh an object from a cursor starting at an offset. After an insert, the new row
 * id is written back to the entity as its key.
 */
package com.meltarix.greendao;

import android.database.Cursor;

/** 
 * DAO for table "FRIEND".
*/
public class FriendDao extends de.greenrobot.dao.AbstractDao<Friend, Long> {

    public static final String TABLENAME = "FRIEND";

    /**
     * Properties of entity Friend.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the pk flag true makes _id the key column, and each later ordinal is that
         * property's cursor index.
         */
        public final static de.greenrobot.dao.Property Id = new de.greenrobot.dao.Property(0, Long.class, "id", true, "_id");
        public final static de.greenrobot.dao.Property UserId = new de.greenrobot.dao.Property(1, String.class, "userId", false, "USER_ID");
        public final static de.greenrobot.dao.Property FriendId = new de.greenrobot.dao.Property(2, String.class, "friendId", false, "FRIEND_ID");
        public final static de.greenrobot.dao.Property Chat_account = new de.greenrobot.dao.Property(3, String.class, "chat_account", false, "CHAT_ACCOUNT");
        public final static de.greenrobot.dao.Property Nick = new de.greenrobot.dao.Property(4, String.class, "nick", false, "NICK");
        public final static de.greenrobot.dao.Property Remark = new de.greenrobot.dao.Property(5, String.class, "remark", false, "REMARK");
        public final static de.greenrobot.dao.Property Md5Url = new de.greenrobot.dao.Property(6, String.class, "md5Url", false, "MD5_URL");
        public final static de.greenrobot.dao.Property Avatar = new de.greenrobot.dao.Property(7, String.class, "avatar", false, "AVATAR");
        public final static de.greenrobot.dao.Property Seniority = new de.greenrobot.dao.Property(8, String.class, "seniority", false, "SENIORITY");
        /**
         * Source is the only Integer property here, so it alone maps to an INTEGER column read
         * through getInt.
         */
        public final static de.greenrobot.dao.Property Source = new de.greenrobot.dao.Property(9, Integer.class, "source", false, "SOURCE");
        public final static de.greenrobot.dao.Property Validation = new de.greenrobot.dao.Property(10, String.class, "validation", false, "VALIDATION");
    };


    public FriendDao(de.greenrobot.dao.internal.DaoConfig config) {
        super(config);
    }
    
    public FriendDao(de.greenrobot.dao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(android.database.sqlite.SQLiteDatabase db, boolean ifNotExists) {
        // Gives either CREATE TABLE "FRIEND" or CREATE TABLE IF NOT EXISTS "FRIEND", and only the
        // second tolerates an existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"FRIEND\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER_ID\" TEXT," + // 1: userId
                "\"FRIEND_ID\" TEXT," + // 2: friendId
                "\"CHAT_ACCOUNT\" TEXT," + // 3: chat_account
                "\"NICK\" TEXT," + // 4: nick
                "\"REMARK\" TEXT," + // 5: remark
                "\"MD5_URL\" TEXT," + // 6: md5Url
                "\"AVATAR\" TEXT," + // 7: avatar
                "\"SENIORITY\" TEXT," + // 8: seniority
                "\"SOURCE\" INTEGER," + // 9: source
                "\"VALIDATION\" TEXT);"); // 10: validation
    }

    /** Drops the underlying database table. */
    public static void dropTable(android.database.sqlite.SQLiteDatabase db, boolean ifExists) {
        // The table name is quoted here as in createTable, so both statements refer to the same
        // identifier.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FRIEND\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(android.database.sqlite.SQLiteStatement stmt, Friend entity) {
        // Clearing first makes every skipped null field bind as NULL, instead of a value from
        // whatever entity this statement last bound.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // Leaving slot 1 empty for a null id makes SQLite generate the row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            // userId is column 1 and goes to slot 2. Every later field follows the same rule of
            // column index plus one.
            stmt.bindString(2, userId);
        }
 
        String friendId = entity.getFriendId();
        if (friendId != null) {
            stmt.bindString(3, friendId);
        }
 
        String chat_account = entity.getChat_account();
        if (chat_account != null) {
            stmt.bindString(4, chat_account);
        }
 
        String nick = entity.getNick();
        if (nick != null) {
            stmt.bindString(5, nick);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(6, remark);
        }
 
        String md5Url = entity.getMd5Url();
        if (md5Url != null) {
            stmt.bindString(7, md5Url);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(8, avatar);
        }
 
        String seniority = entity.getSeniority();
        if (seniority != null) {
            stmt.bindString(9, seniority);
        }
 
        Integer source = entity.getSource();
        if (source != null) {
            // The Integer is widened to long for binding, so source 7 goes into slot 10 as 7L.
            stmt.bindLong(10, source);
        }
 
        String validation = entity.getValidation();
        if (validation != null) {
            stmt.bindString(11, validation);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first column of this entity's block in the cursor, which begins
        // at offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Friend readEntity(Cursor cursor, int offset) {
        // Column offset+9 is read with getInt to match the Integer field. All the others use
        // getLong or getString, depending on their declared type.
        Friend entity = new Friend(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // friendId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // chat_account
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // nick
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // remark
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // md5Url
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // avatar
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // seniority
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // source
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // validation
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Friend entity, int offset) {
        // Updates the given instance in place from the same eleven columns, and replaces its id
        // too.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFriendId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setChat_account(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setNick(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRemark(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMd5Url(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setAvatar(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSeniority(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setSource(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setValidation(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }
    
    @Override
    protected Long updateKeyAfterInsert(Friend entity, long rowId) {
        // Stores the inserted row id in the entity, so later key-based updates and deletes reach
        // this row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Friend entity) {
        // Returns null for a null entity, and also for an entity whose id is still unset.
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
