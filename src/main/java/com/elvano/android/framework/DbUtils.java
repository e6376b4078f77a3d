/*
 * Maps plain objects to SQLite tables through reflection and JsonUtils. table creates a class's
 * table on first use, values turns fields into columns on write, and query rebuilds objects by
 * reading each column as text and converting it with JsonUtils.toJava. There is one DbUtils per
 * database file, and its database methods synchronize on it so threads share one connection.
 * Selector and WhereBuilder supply the WHERE text, ORDER BY and bound argument for reads, counts
 * and deletes.
 */
package com.elvano.android.framework;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elvano.android.framework.db.sqlite.Selector;
import com.elvano.android.framework.db.sqlite.WhereBuilder;
import com.elvano.android.framework.exception.DbException;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * SQLite 上的实体存取: 每个实体类一张表(类全名, '.' 换成 '_'), 字段名转下划线形式作列名
 * (loginTime -> login_time), 整数字段 id 为自增主键. 值都作为 SQL 参数传入.
 */
public class DbUtils {

    public interface DbUpgradeListener {
        void onUpgrade(DbUtils db, int oldVersion, int newVersion);
    }

    /**
     * Keyed by database file path, so create with the same name returns the same instance while
     * its connection stays open.
     */
    private static final Map<String, DbUtils> INSTANCES = new HashMap<String, DbUtils>();

    private final SQLiteDatabase db;
    /**
     * Classes whose CREATE TABLE IF NOT EXISTS has already run on this connection, so later calls
     * skip the statement.
     */
    private final Set<Class<?>> tables = new HashSet<Class<?>>();

    private DbUtils(SQLiteDatabase db) {
        this.db = db;
    }

    public static DbUtils create(Context context, String dbName) {
        return create(context, dbName, 1, null);
    }

    public static synchronized DbUtils create(Context context, String dbName, int dbVersion,
            DbUpgradeListener listener) {
        String path = context.getDatabasePath(dbName).getPath();
        DbUtils dbUtils = INSTANCES.get(path);
        // A closed instance is replaced, so a caller that closed the database gets a fresh
        // connection.
        if (dbUtils == null || !dbUtils.db.isOpen()) {
            dbUtils = new DbUtils(context.getApplicationContext().openOrCreateDatabase(dbName,
                    Context.MODE_PRIVATE, null));
            INSTANCES.put(path, dbUtils);
        }
        int oldVersion = dbUtils.db.getVersion();
        // A new file has version 0, so the first create with the default version 1 reaches the
        // listener with 0 and 1. Any mismatch, including a lower version, triggers it. The version
        // is set only after the listener, so if the listener throws the old version stays and the
        // listener runs again on the next create.
        if (oldVersion != dbVersion) {
            if (listener != null) {
                listener.onUpgrade(dbUtils, oldVersion, dbVersion);
            }
            dbUtils.db.setVersion(dbVersion);
        }
        return dbUtils;
    }

    public synchronized void saveOrUpdate(Object entity) throws DbException {
        try {
            String table = table(entity.getClass());
            Field id = idField(entity.getClass());
            ContentValues values = values(entity);
            Object idValue = id.get(entity);
            // An id of null or 0 means not yet stored. The generated row id is written back
            // through toJava so int, long and boxed id fields all work, e.g. rowId 7 becomes int
            // 7.
            if (idValue == null || ((Number) idValue).longValue() == 0) {
                long rowId = db.insertOrThrow(table, null, values);
                id.set(entity, JsonUtils.toJava(String.valueOf(rowId), id.getType()));
            } else {
                // values leaves id out, so it is added here. REPLACE deletes any row with this id
                // and inserts the new one, so it also inserts a row that was never saved.
                values.put("id", ((Number) idValue).longValue());
                db.replaceOrThrow(table, null, values);
            }
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public synchronized void update(Object entity) throws DbException {
        try {
            // Every non-id column is overwritten, and null fields write NULL. An id that matches
            // no row changes nothing and raises no error.
            db.update(table(entity.getClass()), values(entity), "id = ?", idArgs(entity));
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public synchronized void delete(Object entity) throws DbException {
        try {
            db.delete(table(entity.getClass()), "id = ?", idArgs(entity));
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public synchronized void delete(Class<?> entityType, WhereBuilder where) throws DbException {
        try {
            // where must not be null, and it holds a single condition.
            db.delete(table(entityType), where.getClause(), where.getArgs());
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public <T> T findFirst(Class<T> entityType) throws DbException {
        return findFirst(Selector.from(entityType));
    }

    public <T> T findFirst(Selector selector) throws DbException {
        // The limit follows the ORDER BY, e.g. SELECT * FROM t WHERE a = ? ORDER BY b DESC LIMIT
        // 1.
        List<T> list = query(selector, " LIMIT 1");
        return list.isEmpty() ? null : list.get(0);
    }

    public <T> List<T> findAll(Selector selector) throws DbException {
        return query(selector, "");
    }

    public long count(Class<?> entityType) throws DbException {
        return count(Selector.from(entityType));
    }

    public synchronized long count(Selector selector) throws DbException {
        try {
            Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + table(selector.getEntityType()) + where(selector),
                    args(selector));
            try {
                // COUNT(*) always returns one row; the 0 only covers an empty cursor.
                return cursor.moveToFirst() ? cursor.getLong(0) : 0;
            } finally {
                cursor.close();
            }
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private synchronized <T> List<T> query(Selector selector, String limit) throws DbException {
        try {
            Class<?> type = selector.getEntityType();
            Cursor cursor = db.rawQuery("SELECT * FROM " + table(type) + where(selector) + selector.getOrderBy()
                    + limit, args(selector));
            List<T> list = new ArrayList<T>();
            try {
                while (cursor.moveToNext()) {
                    // Each entity needs a no-arg constructor. Columns that are missing or NULL
                    // leave the field at its constructor value.
                    Object entity = JsonUtils.newInstance(type);
                    for (Field f : JsonUtils.fields(type)) {
                        int index = cursor.getColumnIndex(column(f));
                        if (index >= 0 && !cursor.isNull(index)) {
                            // Values are read as text and converted, e.g. a boolean stored as 1
                            // comes back as "1" and becomes true.
                            f.set(entity, JsonUtils.toJava(cursor.getString(index), f.getGenericType()));
                        }
                    }
                    list.add((T) entity);
                }
            } finally {
                cursor.close();
            }
            return list;
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    private static String where(Selector selector) {
        return selector.getWhere() == null ? "" : " WHERE " + selector.getWhere().getClause();
    }

    private static String[] args(Selector selector) {
        return selector.getWhere() == null ? null : selector.getWhere().getArgs();
    }

    private static String column(Field f) {
        // Puts an underscore before each capital, then lowercases, e.g. loginTime gives login_time
        // and userID gives user_i_d.
        return f.getName().replaceAll("([A-Z])", "_$1").toLowerCase(Locale.US);
    }

    /**
     * Each entity class or one of its superclasses must declare a field named exactly id, or every
     * operation on it fails.
     */
    private static Field idField(Class<?> type) throws NoSuchFieldException {
        for (Field f : JsonUtils.fields(type)) {
            if ("id".equals(f.getName())) {
                return f;
            }
        }
        throw new NoSuchFieldException(type.getName() + ".id");
    }

    private static String[] idArgs(Object entity) throws Exception {
        return new String[] {String.valueOf(idField(entity.getClass()).get(entity))};
    }

    private static String sqlType(Class<?> type) {
        // Booleans are stored as INTEGER and Float/Double as REAL. Everything else, including
        // String, enums and nested objects, is TEXT.
        if (type == int.class || type == long.class || type == short.class || type == byte.class
                || type == boolean.class || type == Integer.class || type == Long.class || type == Short.class
                || type == Byte.class || type == Boolean.class) {
            return "INTEGER";
        }
        return type == float.class || type == double.class || type == Float.class || type == Double.class
                ? "REAL" : "TEXT";
    }

    /** 表名, 第一次用到时建表 */
    private String table(Class<?> type) throws NoSuchFieldException {
        // Called first so a class without an id field fails before any table is created.
        idField(type);
        // e.g. com.x.User gives table com_x_User.
        String table = type.getName().replace('.', '_');
        // The table is only created, never altered. If it already exists, fields added to the
        // class later get no column.
        if (!tables.contains(type)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table)
                    .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field f : JsonUtils.fields(type)) {
                if (!"id".equals(f.getName())) {
                    sql.append(", ").append(column(f)).append(' ').append(sqlType(f.getType()));
                }
            }
            db.execSQL(sql.append(')').toString());
            tables.add(type);
        }
        return table;
    }

    private static ContentValues values(Object entity) throws IllegalAccessException {
        ContentValues values = new ContentValues();
        for (Field f : JsonUtils.fields(entity.getClass())) {
            Object v = f.get(entity);
            String column = column(f);
            // id is never written, so inserts let AUTOINCREMENT choose it and updates cannot
            // change it.
            if ("id".equals(f.getName())) {
                continue;
            } else if (v == null) {
                values.putNull(column);
            } else if (v instanceof Boolean) {
                values.put(column, (Boolean) v ? 1 : 0);
            } else if (v instanceof Float || v instanceof Double) {
                values.put(column, ((Number) v).doubleValue());
            } else if (v instanceof Number) {
                // Any other Number, e.g. BigDecimal, is stored through longValue, which drops its
                // fraction.
                values.put(column, ((Number) v).longValue());
            } else {
                // Stored as toString text. query reads it back with toJava, so the type must be
                // rebuildable from that text, e.g. an enum whose toString is its name.
                values.put(column, v.toString());
            }
        }
        return values;
    }
}
