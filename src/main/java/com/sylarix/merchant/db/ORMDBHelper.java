/*
 * Maps one annotated model class to one SQLite table using reflection. The constructor takes the
 * table name from the class-level DbAnn, or the simple class name, and turns every public field
 * carrying DbAnn into a column. Columns follow the order in which getFields returns the fields.
 * Both onCreate and onOpen run CREATE TABLE IF NOT EXISTS, so the table appears on whichever open
 * first finds it missing. Reads and writes share one writable database that getDb opens lazily and
 * closeDatabase releases.
 */
package com.sylarix.merchant.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 按 DbAnn 注解建表和读写的小型 SQLite 帮助类：一个实例对应库 dbName 里 clazz 的那张表。
 * The table is created on first open if it is missing, so several model classes can share one
 * database file.
 */
public class ORMDBHelper<T> extends SQLiteOpenHelper {
    /**
     * Stays at 1 and onUpgrade is empty. CREATE TABLE IF NOT EXISTS leaves an existing table
     * untouched, so a changed model does not alter a table already on disk.
     */
    private static final int DB_VERSION = 1;

    private final String tableName;
    private final List<Field> columns = new ArrayList<>();
    private SQLiteDatabase db;

    public ORMDBHelper(Context context, Class<T> clazz, String dbName) {
        super(context, dbName, null, DB_VERSION);
        DbAnn table = clazz.getAnnotation(DbAnn.class);
        // For example, a class named SearchRecord with no class annotation, or with an empty
        // tableName, uses the table SearchRecord.
        tableName = (table != null && table.tableName().length() > 0) ? table.tableName() : clazz.getSimpleName();
        // getFields returns only public fields, including inherited ones, so annotated non-public
        // fields never become columns.
        for (Field field : clazz.getFields()) {
            if (field.getAnnotation(DbAnn.class) != null) {
                columns.add(field);
            }
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTable(db);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        // Runs on every open, after onCreate when the file is new. This way a second model class
        // pointed at an existing database file still gets its own table.
        super.onOpen(db);
        createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * 建表语句形如 CREATE TABLE IF NOT EXISTS T(_id INTEGER PRIMARY KEY AUTOINCREMENT, textContent VARCHAR)
     */
    private void createTable(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName).append("(");
        for (int i = 0; i < columns.size(); i++) {
            Field field = columns.get(i);
            DbAnn ann = field.getAnnotation(DbAnn.class);
            if (i > 0) {
                sql.append(", ");
            }
            sql.append(field.getName()).append(" ").append(ann.type().name());
            if (ann.isKey()) {
                sql.append(" PRIMARY KEY");
                // AUTOINCREMENT is written only after PRIMARY KEY, so isAutoincrement on a field
                // that is not a key has no effect on the schema.
                if (ann.isAutoincrement()) {
                    sql.append(" AUTOINCREMENT");
                }
            }
        }
        sql.append(")");
        db.execSQL(sql.toString());
    }

    private SQLiteDatabase getDb() {
        // Reopens the database when it was closed, so calls made after closeDatabase open the file
        // again instead of failing.
        if (db == null || !db.isOpen()) {
            db = getWritableDatabase();
        }
        return db;
    }

    /**
     * 插入一行，自增主键不写；返回新行的 rowid，失败为 -1
     */
    public long insert(T model) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns) {
                DbAnn ann = field.getAnnotation(DbAnn.class);
                // Uses the same condition under which createTable writes AUTOINCREMENT, so only
                // such columns are left out of the insert.
                if (ann.isKey() && ann.isAutoincrement()) {
                    continue;
                }
                Object value = field.get(model);
                if (value == null) {
                    values.putNull(field.getName());
                } else if (ann.type() == DbType.INTEGER) {
                    // A value that is not a Number fails here with ClassCastException. Numbers are
                    // widened to long, so an Integer 5 is stored as 5.
                    values.put(field.getName(), ((Number) value).longValue());
                } else {
                    values.put(field.getName(), value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            // Reflection access errors are rethrown unchecked, so callers need no checked
            // exception handling.
            throw new IllegalStateException(e);
        }
        return getDb().insert(tableName, null, values);
    }

    /**
     * 分页查询：按 groupBy 列分组（同值只出一行），按 orderBy 列排序，sortType 为 1 时降序、否则升序，
     * 从第 offset 行起取 limit 行。The caller closes the cursor.
     * <p>
     * Each group is represented by its row with the largest orderBy value (smallest when
     * ascending): SQLite takes the other columns from the row that MAX()/MIN() picked.
     */
    public Cursor selctLimit(int offset, int limit, String groupBy, String orderBy, int sortType) {
        boolean desc = sortType == 1;
        String[] projection = null;
        if (groupBy != null) {
            // For example, groupBy keyword, orderBy time and sortType 1 select all columns plus
            // MAX(time), grouped by keyword and ordered by time DESC. The aggregate appears as an
            // extra column in the cursor.
            projection = new String[]{"*", (desc ? "MAX(" : "MIN(") + orderBy + ")"};
        }
        String order = orderBy + (desc ? " DESC" : " ASC");
        // SQLite reads the limit text "offset,limit" as skip offset rows and take limit rows. So
        // offset 20 with limit 10 returns rows 21 to 30.
        return getDb().query(tableName, projection, null, null, groupBy, null, order, offset + "," + limit);
    }

    /**
     * 删除 field 列等于 value 的所有行，返回删除的行数
     */
    public int deleteByFiled(String field, String value) {
        // field is joined into the SQL as a column name, while value is bound as an argument.
        return getDb().delete(tableName, field + "=?", new String[]{value});
    }

    /**
     * 清空这张表
     */
    public int deleteAll() {
        return getDb().delete(tableName, null, null);
    }

    public void closeDatabase() {
        if (db != null && db.isOpen()) {
            db.close();
        }
        // Clearing db makes the next getDb open a fresh database. close() then releases the
        // helper's own handle as well.
        db = null;
        close();
    }
}
