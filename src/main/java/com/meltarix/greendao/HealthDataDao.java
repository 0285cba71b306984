/*
 * Maps HealthData objects to rows of the HEALTH_DATA SQLite table for greenDAO's AbstractDao,
 * which runs insert, load and update and calls back into the methods here. Properties gives each
 * field an ordinal and a column. createTable lists the columns in that same order, bindValues
 * fills statement parameter ordinal+1, and both readEntity forms read cursor column
 * offset+ordinal, so all four must change together. The _id column is the key. A row inserted with
 * a null id gets its id from SQLite, and updateKeyAfterInsert copies that id back into the entity.
 */
package com.meltarix.greendao;

import android.database.Cursor;

/** 
 * DAO for table "HEALTH_DATA".
*/
public class HealthDataDao extends de.greenrobot.dao.AbstractDao<HealthData, Long> {

    /**
     * Table name for this DAO. The SQL in createTable and dropTable spells it out again, so a
     * rename has to touch those strings too.
     */
    public static final String TABLENAME = "HEALTH_DATA";

    /**
     * Properties of entity HealthData.
     */
    public static class Properties {
        /**
         * Each Property takes the ordinal, Java type, field name, primary-key flag and column
         * name. Only Id is flagged as the key, and it maps to the _id column.
         */
        public final static de.greenrobot.dao.Property Id = new de.greenrobot.dao.Property(0, Long.class, "id", true, "_id");
        public final static de.greenrobot.dao.Property ShallowSleepTime = new de.greenrobot.dao.Property(1, Integer.class, "shallowSleepTime", false, "SHALLOW_SLEEP_TIME");
        public final static de.greenrobot.dao.Property WalkTime = new de.greenrobot.dao.Property(2, Integer.class, "walkTime", false, "WALK_TIME");
        public final static de.greenrobot.dao.Property DeepSleepTime = new de.greenrobot.dao.Property(3, Integer.class, "deepSleepTime", false, "DEEP_SLEEP_TIME");
        public final static de.greenrobot.dao.Property RunTime = new de.greenrobot.dao.Property(4, Integer.class, "runTime", false, "RUN_TIME");
        /**
         * Distances, calories and the date are stored as TEXT, so SQL ordering or comparison on
         * these columns is by string, not by number: "10" sorts before "9".
         */
        public final static de.greenrobot.dao.Property WalkDistance = new de.greenrobot.dao.Property(5, String.class, "walkDistance", false, "WALK_DISTANCE");
        public final static de.greenrobot.dao.Property Date = new de.greenrobot.dao.Property(6, String.class, "date", false, "DATE");
        public final static de.greenrobot.dao.Property RunDistance = new de.greenrobot.dao.Property(7, String.class, "runDistance", false, "RUN_DISTANCE");
        public final static de.greenrobot.dao.Property Calorie = new de.greenrobot.dao.Property(8, String.class, "calorie", false, "CALORIE");
        /**
         * The three time values are Long and are read with getLong, while the durations and step
         * are Integer and are read with getInt.
         */
        public final static de.greenrobot.dao.Property SleepEndTime = new de.greenrobot.dao.Property(9, Long.class, "sleepEndTime", false, "SLEEP_END_TIME");
        public final static de.greenrobot.dao.Property SleepStartTime = new de.greenrobot.dao.Property(10, Long.class, "sleepStartTime", false, "SLEEP_START_TIME");
        public final static de.greenrobot.dao.Property RunCalorie = new de.greenrobot.dao.Property(11, String.class, "runCalorie", false, "RUN_CALORIE");
        public final static de.greenrobot.dao.Property WakeTime = new de.greenrobot.dao.Property(12, Long.class, "wakeTime", false, "WAKE_TIME");
        public final static de.greenrobot.dao.Property Step = new de.greenrobot.dao.Property(13, Integer.class, "step", false, "STEP");
    };


    /**
     * Builds a DAO with no session; the two-argument form passes a DaoSession to the base class.
     */
    public HealthDataDao(de.greenrobot.dao.internal.DaoConfig config) {
        super(config);
    }
    
    public HealthDataDao(de.greenrobot.dao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(android.database.sqlite.SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false, execSQL throws if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // SQLite treats _id declared as INTEGER PRIMARY KEY as the rowid, so a NULL there gets a
        // fresh value on insert. Every other column accepts NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"HEALTH_DATA\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SHALLOW_SLEEP_TIME\" INTEGER," + // 1: shallowSleepTime
                "\"WALK_TIME\" INTEGER," + // 2: walkTime
                "\"DEEP_SLEEP_TIME\" INTEGER," + // 3: deepSleepTime
                "\"RUN_TIME\" INTEGER," + // 4: runTime
                "\"WALK_DISTANCE\" TEXT," + // 5: walkDistance
                "\"DATE\" TEXT," + // 6: date
                "\"RUN_DISTANCE\" TEXT," + // 7: runDistance
                "\"CALORIE\" TEXT," + // 8: calorie
                "\"SLEEP_END_TIME\" INTEGER," + // 9: sleepEndTime
                "\"SLEEP_START_TIME\" INTEGER," + // 10: sleepStartTime
                "\"RUN_CALORIE\" TEXT," + // 11: runCalorie
                "\"WAKE_TIME\" INTEGER," + // 12: wakeTime
                "\"STEP\" INTEGER);"); // 13: step
    }

    /** Drops the underlying database table. */
    public static void dropTable(android.database.sqlite.SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there throws.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HEALTH_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(android.database.sqlite.SQLiteStatement stmt, HealthData entity) {
        // The compiled statement can be reused across entities. Clearing first means any field
        // that is null now goes in as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        // Parameter indexes are 1-based, one above the property ordinal: id (ordinal 0) binds to 1
        // and step (ordinal 13) binds to 14. A null id is left unbound, so SQLite assigns one.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer shallowSleepTime = entity.getShallowSleepTime();
        if (shallowSleepTime != null) {
            // The Integer is widened to long for binding, since the statement only has a long
            // binder and the column is INTEGER.
            stmt.bindLong(2, shallowSleepTime);
        }
 
        Integer walkTime = entity.getWalkTime();
        if (walkTime != null) {
            stmt.bindLong(3, walkTime);
        }
 
        Integer deepSleepTime = entity.getDeepSleepTime();
        if (deepSleepTime != null) {
            stmt.bindLong(4, deepSleepTime);
        }
 
        Integer runTime = entity.getRunTime();
        if (runTime != null) {
            stmt.bindLong(5, runTime);
        }
 
        String walkDistance = entity.getWalkDistance();
        if (walkDistance != null) {
            // Strings bind as text, matching the TEXT columns in createTable.
            stmt.bindString(6, walkDistance);
        }
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(7, date);
        }
 
        String runDistance = entity.getRunDistance();
        if (runDistance != null) {
            stmt.bindString(8, runDistance);
        }
 
        String calorie = entity.getCalorie();
        if (calorie != null) {
            stmt.bindString(9, calorie);
        }
 
        Long sleepEndTime = entity.getSleepEndTime();
        if (sleepEndTime != null) {
            stmt.bindLong(10, sleepEndTime);
        }
 
        Long sleepStartTime = entity.getSleepStartTime();
        if (sleepStartTime != null) {
            stmt.bindLong(11, sleepStartTime);
        }
 
        String runCalorie = entity.getRunCalorie();
        if (runCalorie != null) {
            stmt.bindString(12, runCalorie);
        }
 
        Long wakeTime = entity.getWakeTime();
        if (wakeTime != null) {
            stmt.bindLong(13, wakeTime);
        }
 
        Integer step = entity.getStep();
        if (step != null) {
            stmt.bindLong(14, step);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor row, and the key is that
        // first column. isNull is checked first so a NULL key comes back as null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public HealthData readEntity(Cursor cursor, int offset) {
        // Builds a new entity from fourteen consecutive columns starting at offset, with each NULL
        // becoming a Java null. With offset 3, for example, id comes from column 3 and step from
        // column 16.
        HealthData entity = new HealthData(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // shallowSleepTime
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // walkTime
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // deepSleepTime
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // runTime
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // walkDistance
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // date
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // runDistance
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // calorie
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // sleepEndTime
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // sleepStartTime
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // runCalorie
            cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12), // wakeTime
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13) // step
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, HealthData entity, int offset) {
        // Overwrites every field of an existing entity from the cursor, and a NULL column sets its
        // field to null, so no earlier value survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setShallowSleepTime(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setWalkTime(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setDeepSleepTime(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setRunTime(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setWalkDistance(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDate(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setRunDistance(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCalorie(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setSleepEndTime(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setSleepStartTime(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setRunCalorie(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setWakeTime(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        entity.setStep(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
     }
    
    @Override
    protected Long updateKeyAfterInsert(HealthData entity, long rowId) {
        // rowId is the id SQLite gave the inserted row. Storing it in the entity lets later
        // updates or deletes find that row by key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(HealthData entity) {
        // A null entity gives a null key. An entity not yet inserted also gives null, because its
        // id is still null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class update rows that already exist for these entities.
        return true;
    }
    
}
