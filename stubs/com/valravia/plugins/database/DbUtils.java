/* Stand-in for the DB plugin's DbUtils: a small ORM on android.database.sqlite. An entity's instance fields become the columns of the table its @Table names, next to the DBEntity id; values are always bound as parameters. */
package com.valravia.plugins.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.valravia.plugins.database.annotation.Table;
import com.valravia.plugins.database.exception.DbException;
import com.valravia.plugins.model.DBEntity;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DbUtils {
    public interface DbUpgradeListener {
        void onUpgrade(DbUtils db, int oldVersion, int newVersion);
    }

    private static final String ID = "id";
    private static final Field ID_FIELD = idField();

    private final SQLiteDatabase database;
    private final Set<String> preparedTables = new HashSet<String>();
    private boolean allowTransaction;

    private DbUtils(SQLiteDatabase database) {
        this.database = database;
    }

    public static DbUtils create(Context context, String dbName, int dbVersion, DbUpgradeListener listener) {
        DbUtils db = new DbUtils(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
        int oldVersion = db.database.getVersion();
        if (oldVersion != dbVersion) {
            // A new file (version 0) gets its tables on first use; only an existing one is upgraded.
            if (oldVersion != 0 && listener != null) {
                listener.onUpgrade(db, oldVersion, dbVersion);
            }
            db.database.setVersion(dbVersion);
        }
        return db;
    }

    public void configAllowTransaction(boolean allowTransaction) {
        this.allowTransaction = allowTransaction;
    }

    public void execNonQuery(String sql) throws DbException {
        try {
            database.execSQL(sql);
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    public void saveOrUpdate(DBEntity entity) throws DbException {
        try {
            String table = prepareTable(entity.getClass());
            ContentValues values = new ContentValues();
            for (Field field : columns(entity.getClass())) {
                putValue(values, field.getName(), field.get(entity));
            }
            if (entity.getId() > 0) {
                values.put(ID, entity.getId());
            }
            long rowId = database.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            if (rowId == -1) {
                throw new SQLException("cannot save into " + table);
            }
            ID_FIELD.setLong(entity, rowId);
        } catch (IllegalAccessException | SQLException e) {
            throw new DbException(e);
        }
    }

    public long count(Class<? extends DBEntity> entityType) throws DbException {
        try {
            return DatabaseUtils.queryNumEntries(database, prepareTable(entityType));
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    public <T extends DBEntity> List<T> findAll(Class<T> entityType) throws DbException {
        List<T> result = new ArrayList<T>();
        Cursor cursor = null;
        try {
            cursor = database.query(prepareTable(entityType), null, null, null, null, null, ID);
            List<Field> fields = columns(entityType);
            while (cursor.moveToNext()) {
                T entity = entityType.getDeclaredConstructor().newInstance();
                ID_FIELD.setLong(entity, cursor.getLong(cursor.getColumnIndexOrThrow(ID)));
                for (Field field : fields) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (index >= 0 && !cursor.isNull(index)) {
                        field.set(entity, readValue(cursor, index, field.getType()));
                    }
                }
                result.add(entity);
            }
        } catch (Exception e) {
            throw new DbException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    public void deleteAll(List<? extends DBEntity> entities) throws DbException {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        boolean inTransaction = allowTransaction;
        try {
            if (inTransaction) {
                database.beginTransaction();
            }
            try {
                for (DBEntity entity : entities) {
                    database.delete(prepareTable(entity.getClass()), ID + "=?",
                            new String[]{String.valueOf(entity.getId())});
                }
                if (inTransaction) {
                    database.setTransactionSuccessful();
                }
            } finally {
                if (inTransaction) {
                    database.endTransaction();
                }
            }
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    public void close() {
        database.close();
    }

    /** Creates the entity's table on first use in this session; the name comes from @Table. */
    private String prepareTable(Class<?> entityType) {
        Table table = entityType.getAnnotation(Table.class);
        String name = table != null ? table.name() : entityType.getSimpleName();
        if (!preparedTables.contains(name)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(name)
                    .append(" (").append(ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : columns(entityType)) {
                sql.append(", ").append(field.getName()).append(' ').append(columnType(field.getType()));
            }
            database.execSQL(sql.append(')').toString());
            preparedTables.add(name);
        }
        return name;
    }

    private static List<Field> columns(Class<?> entityType) {
        List<Field> fields = new ArrayList<Field>();
        for (Class<?> c = entityType; c != null && c != DBEntity.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                        || columnType(field.getType()) == null) {
                    continue;
                }
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static String columnType(Class<?> type) {
        if (type == long.class || type == Long.class || type == int.class || type == Integer.class
                || type == boolean.class || type == Boolean.class) {
            return "INTEGER";
        }
        if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
            return "REAL";
        }
        return type == String.class ? "TEXT" : null;
    }

    private static void putValue(ContentValues values, String key, Object value) {
        if (value == null) {
            values.putNull(key);
        } else if (value instanceof Boolean) {
            values.put(key, (Boolean) value ? 1L : 0L);
        } else if (value instanceof Double || value instanceof Float) {
            values.put(key, ((Number) value).doubleValue());
        } else if (value instanceof Number) {
            values.put(key, ((Number) value).longValue());
        } else {
            values.put(key, value.toString());
        }
    }

    private static Object readValue(Cursor cursor, int index, Class<?> type) {
        if (type == long.class || type == Long.class) {
            return cursor.getLong(index);
        } else if (type == int.class || type == Integer.class) {
            return cursor.getInt(index);
        } else if (type == boolean.class || type == Boolean.class) {
            return cursor.getInt(index) != 0;
        } else if (type == double.class || type == Double.class) {
            return cursor.getDouble(index);
        } else if (type == float.class || type == Float.class) {
            return cursor.getFloat(index);
        }
        return cursor.getString(index);
    }

    private static Field idField() {
        try {
            Field field = DBEntity.class.getDeclaredField(ID);
            field.setAccessible(true);
            return field;
        } catch (NoSuchFieldException e) {
            throw new IllegalStateException(e);
        }
    }
}
