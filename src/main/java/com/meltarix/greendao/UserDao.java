/*
 * Maps User entities to rows of the quoted "USER" SQLite table for greenDAO. The table has
 * fourteen columns: the "_id" key, twelve TEXT columns and one INTEGER column for sex. The
 * Properties ordinals, the column order in createTable, the one-based bind indexes in bindValues
 * and the cursor offsets in both readEntity methods must all follow the same sequence. When
 * writing, bindValues takes each non-null getter value; when reading, a cursor is decoded from a
 * caller-supplied offset. After an insert, updateKeyAfterInsert writes the generated row id back
 * into the entity.
 */
package com.meltarix.greendao;

import android.database.Cursor;

/** 
 * DAO for table "USER".
*/
public class UserDao extends de.greenrobot.dao.AbstractDao<User, Long> {

    /**
     * Matches the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "USER";

    /**
     * Properties of entity User.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the sole primary key, on column "_id". Each later ordinal n is the cursor
         * offset n and bind index n + 1.
         */
        public final static de.greenrobot.dao.Property Id = new de.greenrobot.dao.Property(0, Long.class, "id", true, "_id");
        public final static de.greenrobot.dao.Property UserId = new de.greenrobot.dao.Property(1, String.class, "userId", false, "USER_ID");
        public final static de.greenrobot.dao.Property Chat_account = new de.greenrobot.dao.Property(2, String.class, "chat_account", false, "CHAT_ACCOUNT");
        public final static de.greenrobot.dao.Property Chat_password = new de.greenrobot.dao.Property(3, String.class, "chat_password", false, "CHAT_PASSWORD");
        public final static de.greenrobot.dao.Property UserName = new de.greenrobot.dao.Property(4, String.class, "userName", false, "USER_NAME");
        public final static de.greenrobot.dao.Property Password = new de.greenrobot.dao.Property(5, String.class, "password", false, "PASSWORD");
        public final static de.greenrobot.dao.Property AccessToken = new de.greenrobot.dao.Property(6, String.class, "accessToken", false, "ACCESS_TOKEN");
        public final static de.greenrobot.dao.Property NickName = new de.greenrobot.dao.Property(7, String.class, "nickName", false, "NICK_NAME");
        public final static de.greenrobot.dao.Property Sign_info = new de.greenrobot.dao.Property(8, String.class, "sign_info", false, "SIGN_INFO");
        public final static de.greenrobot.dao.Property Address = new de.greenrobot.dao.Property(9, String.class, "address", false, "ADDRESS");
        public final static de.greenrobot.dao.Property Birthday = new de.greenrobot.dao.Property(10, String.class, "birthday", false, "BIRTHDAY");
        public final static de.greenrobot.dao.Property Md5Url = new de.greenrobot.dao.Property(11, String.class, "md5Url", false, "MD5_URL");
        /**
         * The only non-String property besides the key. It is bound with bindLong and read with
         * getInt, so its type must change in all three places together.
         */
        public final static de.greenrobot.dao.Property Sex = new de.greenrobot.dao.Property(12, Integer.class, "sex", false, "SEX");
        public final static de.greenrobot.dao.Property Mobile = new de.greenrobot.dao.Property(13, String.class, "mobile", false, "MOBILE");
    };


    public UserDao(de.greenrobot.dao.internal.DaoConfig config) {
        super(config);
    }
    
    public UserDao(de.greenrobot.dao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(android.database.sqlite.SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, calling this on a database that already has the table does
        // nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order must stay aligned with the Properties ordinals. Adding a column anywhere
        // but the end shifts every later bind index and cursor offset.
        db.execSQL("CREATE TABLE " + constraint + "\"USER\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER_ID\" TEXT," + // 1: userId
                "\"CHAT_ACCOUNT\" TEXT," + // 2: chat_account
                "\"CHAT_PASSWORD\" TEXT," + // 3: chat_password
                "\"USER_NAME\" TEXT," + // 4: userName
                "\"PASSWORD\" TEXT," + // 5: password
                "\"ACCESS_TOKEN\" TEXT," + // 6: accessToken
                "\"NICK_NAME\" TEXT," + // 7: nickName
                "\"SIGN_INFO\" TEXT," + // 8: sign_info
                "\"ADDRESS\" TEXT," + // 9: address
                "\"BIRTHDAY\" TEXT," + // 10: birthday
                "\"MD5_URL\" TEXT," + // 11: md5Url
                "\"SEX\" INTEGER," + // 12: sex
                "\"MOBILE\" TEXT);"); // 13: mobile
    }

    /** Drops the underlying database table. */
    public static void dropTable(android.database.sqlite.SQLiteDatabase db, boolean ifExists) {
        // Without ifExists, execSQL fails when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(android.database.sqlite.SQLiteStatement stmt, User entity) {
        // Clearing removes values left on a reused statement by a previous entity. Any field
        // skipped below because it is null then goes in as NULL rather than as a stale value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves "_id" as NULL, so SQLite assigns the next rowid on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            // Every String follows the same pattern: bind index = ordinal + 1. For example, userId
            // has ordinal 1 and bind index 2, and mobile has ordinal 13 and bind index 14.
            stmt.bindString(2, userId);
        }
 
        String chat_account = entity.getChat_account();
        if (chat_account != null) {
            stmt.bindString(3, chat_account);
        }
 
        String chat_password = entity.getChat_password();
        if (chat_password != null) {
            stmt.bindString(4, chat_password);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(5, userName);
        }
 
        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(6, password);
        }
 
        String accessToken = entity.getAccessToken();
        if (accessToken != null) {
            stmt.bindString(7, accessToken);
        }
 
        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(8, nickName);
        }
 
        String sign_info = entity.getSign_info();
        if (sign_info != null) {
            stmt.bindString(9, sign_info);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(10, address);
        }
 
        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(11, birthday);
        }
 
        String md5Url = entity.getMd5Url();
        if (md5Url != null) {
            stmt.bindString(12, md5Url);
        }
 
        Integer sex = entity.getSex();
        // The Integer unboxes and widens to long for bindLong. Because the null check comes first,
        // unboxing never meets a null.
        if (sex != null) {
            stmt.bindLong(13, sex);
        }
 
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(14, mobile);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column, mapping NULL to null instead of 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public User readEntity(Cursor cursor, int offset) {
        // With offset 0, the columns are read 0 to 13 straight into the constructor. With offset
        // 5, as when the row sits after five columns of another table, id comes from 5 and mobile
        // from 18.
        User entity = new User(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // chat_account
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // chat_password
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // userName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // password
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // accessToken
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // nickName
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // sign_info
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // address
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // birthday
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // md5Url
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // sex
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13) // mobile
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        // Refills an existing object with the same mapping as above. A NULL column resets its
        // field to null rather than leaving the old value in place.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setChat_account(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setChat_password(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUserName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPassword(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAccessToken(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setNickName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSign_info(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setAddress(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setBirthday(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setMd5Url(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        // getInt here must match the INTEGER "SEX" column and the Integer field.
        entity.setSex(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setMobile(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
     }
    
    @Override
    protected Long updateKeyAfterInsert(User entity, long rowId) {
        // The row id equals "_id", because "_id" is the INTEGER PRIMARY KEY. Setting it keeps the
        // object usable for later updates and deletes.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(User entity) {
        // A null entity gives a null key rather than a NullPointerException.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true tells greenDAO that entities of this type may be updated in place.
        return true;
    }
    
}
