// Stand-in for the xUtils DbManager (not the real library): @Table/@Column classes in a plain SQLiteDatabase.
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.ex.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Each class's table is created on its first use, one column per @Column field (of the class and
 * its superclasses), the isId column as the primary key. Values go to SQL as parameters.
 */
public class DbManager {
    private final SQLiteDatabase db;
    private final Map<Class<?>, Map<String, Field>> tables = new ConcurrentHashMap<>();

    private DbManager(SQLiteDatabase db) {
        this.db = db;
    }

    /** Opens, or creates, the database dbName in the app's database folder. */
    public static DbManager open(Context context, String dbName) {
        return new DbManager(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
    }

    public <T> Selector<T> selector(Class<T> type) {
        return new Selector<>(type);
    }

    public <T> T findById(Class<T> type, Object id) throws DbException {
        String idName = null;
        for (Map.Entry<String, Field> c : columns(type).entrySet()) {
            if (c.getValue().getAnnotation(Column.class).isId()) {
                idName = c.getKey();
            }
        }
        return selector(type).where(idName, "=", id).findFirst();
    }

    /** Inserts the entity, or each entity of a List. */
    public void save(Object entity) throws DbException {
        write(entity, "INSERT");
    }

    /** Inserts the entity, or each entity of a List, replacing the row with the same id. */
    public void saveOrUpdate(Object entity) throws DbException {
        write(entity, "INSERT OR REPLACE");
    }

    public void delete(Class<?> type) throws DbException {
        try {
            columns(type);
            db.execSQL("DELETE FROM \"" + name(type) + "\"");
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    private void write(Object entity, String verb) throws DbException {
        try {
            db.beginTransaction();
            try {
                for (Object o : entity instanceof List ? (List<?>) entity : Collections.singletonList(entity)) {
                    StringBuilder names = new StringBuilder();
                    StringBuilder marks = new StringBuilder();
                    List<Object> args = new ArrayList<>();
                    for (Map.Entry<String, Field> c : columns(o.getClass()).entrySet()) {
                        names.append(names.length() > 0 ? ",\"" : "\"").append(c.getKey()).append('"');
                        marks.append(marks.length() > 0 ? ",?" : "?");
                        args.add(sqlValue(c.getValue().get(o)));
                    }
                    db.execSQL(verb + " INTO \"" + name(o.getClass()) + "\" (" + names + ") VALUES (" + marks + ")",
                            args.toArray());
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    private <T> List<T> query(Class<T> type, String where, List<Object> args, String order, String limit)
            throws DbException {
        Cursor cursor = null;
        try {
            Map<String, Field> columns = columns(type);
            String[] params = new String[args.size()];
            for (int i = 0; i < params.length; i++) {
                params[i] = String.valueOf(sqlValue(args.get(i)));
            }
            cursor = db.rawQuery("SELECT * FROM \"" + name(type) + "\"" + (where.isEmpty() ? "" : " WHERE " + where)
                    + (order == null ? "" : " ORDER BY " + order) + limit, params);
            List<T> list = new ArrayList<>();
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                T o = constructor.newInstance();
                for (Map.Entry<String, Field> c : columns.entrySet()) {
                    int i = cursor.getColumnIndex(c.getKey());
                    Field f = c.getValue();
                    Class<?> t = f.getType();
                    Object v;
                    if (i < 0 || cursor.isNull(i)) {
                        v = null;
                    } else if (t == int.class || t == Integer.class) {
                        v = cursor.getInt(i);
                    } else if (t == long.class || t == Long.class) {
                        v = cursor.getLong(i);
                    } else if (t == boolean.class || t == Boolean.class) {
                        v = cursor.getInt(i) != 0;
                    } else if (t == double.class || t == Double.class) {
                        v = cursor.getDouble(i);
                    } else if (t == float.class || t == Float.class) {
                        v = cursor.getFloat(i);
                    } else if (t == Date.class) {
                        v = new Date(cursor.getLong(i));
                    } else {
                        v = cursor.getString(i);
                    }
                    if (v != null || !t.isPrimitive()) {
                        f.set(o, v);
                    }
                }
                list.add(o);
            }
            return list;
        } catch (Exception e) {
            throw new DbException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /** The class's columns by name; creates its table on first use. */
    private Map<String, Field> columns(Class<?> type) {
        Map<String, Field> columns = tables.get(type);
        if (columns != null) {
            return columns;
        }
        columns = new LinkedHashMap<>();
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                Column column = f.getAnnotation(Column.class);
                if (column != null && (column.isId() || !columns.containsKey(column.name()))) {
                    f.setAccessible(true);
                    columns.put(column.name(), f);
                }
            }
        }
        StringBuilder sql = new StringBuilder();
        for (Map.Entry<String, Field> c : columns.entrySet()) {
            Class<?> t = c.getValue().getType();
            sql.append(sql.length() > 0 ? ", \"" : "\"").append(c.getKey()).append("\" ")
                    .append(t == float.class || t == double.class || t == Float.class || t == Double.class ? "REAL"
                            : t.isPrimitive() || Number.class.isAssignableFrom(t) || t == Boolean.class || t == Date.class
                            ? "INTEGER" : "TEXT")
                    .append(c.getValue().getAnnotation(Column.class).isId() ? " PRIMARY KEY" : "");
        }
        db.execSQL("CREATE TABLE IF NOT EXISTS \"" + name(type) + "\" (" + sql + ")");
        tables.put(type, columns);
        return columns;
    }

    private static String name(Class<?> type) {
        Table table = type.getAnnotation(Table.class);
        return table != null ? table.name() : type.getSimpleName();
    }

    private static Object sqlValue(Object v) {
        if (v instanceof Boolean) {
            return (Boolean) v ? 1L : 0L;
        }
        return v instanceof Date ? ((Date) v).getTime() : v;
    }

    /** A query on one table: conditions joined in the order given, an order, all rows or the first. */
    public class Selector<T> {
        private final Class<T> type;
        private final StringBuilder where = new StringBuilder();
        private final List<Object> args = new ArrayList<>();
        private String order;

        Selector(Class<T> type) {
            this.type = type;
        }

        public Selector<T> where(String column, String op, Object value) {
            return add(" AND ", WhereBuilder.b(column, op, value));
        }

        public Selector<T> or(WhereBuilder condition) {
            return add(" OR ", condition);
        }

        private Selector<T> add(String join, WhereBuilder condition) {
            where.append(where.length() > 0 ? join : "").append(condition.sql);
            args.add(condition.value);
            return this;
        }

        /** column, optionally followed by "asc" or "desc". */
        public Selector<T> orderBy(String column) {
            order = column;
            return this;
        }

        public Selector<T> orderBy(String column, boolean desc) {
            order = column + (desc ? " DESC" : "");
            return this;
        }

        /**
         * This stub gives an empty list when nothing matches, even for a table never used before,
         * because columns creates the table; xUtils gives null while the table does not exist yet.
         */
        public List<T> findAll() throws DbException {
            return query(type, where.toString(), args, order, "");
        }

        public T findFirst() throws DbException {
            List<T> list = query(type, where.toString(), args, order, " LIMIT 1");
            return list.isEmpty() ? null : list.get(0);
        }
    }
}
