/*
 * Runs Sql objects built by SqlFactory against the database opened by NameDBHelper, and maps
 * result rows onto entity objects by reflection. Every public operation first resolves the
 * entity's Table model through table(), which also runs its CREATE statement the first time a
 * class is seen. Queries build fresh entities through their no-argument constructor and fill them
 * column by column. Writes read field values through the Column models. Bind values pass through
 * bindValue, which turns booleans into 1/0 and dates into epoch milliseconds. Errors are logged
 * through L.
 */
package com.bralaren.huifeng.dbframe;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bralaren.huifeng.JGConfig;
import com.bralaren.huifeng.L;
import com.bralaren.huifeng.dbframe.converters.DBType;
import com.bralaren.huifeng.dbframe.database.DBHelper;
import com.bralaren.huifeng.dbframe.database.NameDBHelper;
import com.bralaren.huifeng.dbframe.sql.Sql;
import com.bralaren.huifeng.dbframe.sql.SqlFactory;
import com.bralaren.huifeng.dbframe.table.Column;
import com.bralaren.huifeng.dbframe.table.Table;
import com.bralaren.huifeng.dbframe.table.TableFactory;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 数据库执行器: runs the Sql of SqlFactory on the app's database and maps rows to entities.
 * Each entity's table is created from its class on first use. Failures give false or an empty
 * list, never an exception.
 */
public class DBExecutor {

    /**
     * The shared executor; it is replaced when called with a different application context.
     */
    private static DBExecutor instance;

    private final Context context;
    private final DBHelper dbHelper;
    /**
     * Table models by entity class; a class is added after its CREATE statement has run. The map
     * is concurrent because callers such as UploadStatisLoader use the executor off the UI thread.
     */
    private final Map<Class<?>, Table> tables = new ConcurrentHashMap<>();

    private DBExecutor(Context context) {
        this.context = context;
        this.dbHelper = new NameDBHelper(context, JGConfig.DB_NAME, JGConfig.DB_VERSION);
    }

    /** One executor per application. */
    public static synchronized DBExecutor getInstance(Context context) {
        // Keyed on the application context so an activity passing itself is not kept alive. The
        // fallback covers a context whose getApplicationContext is null.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // A different context replaces the instance and drops its table cache, so tables are
        // checked again on next use.
        if (instance == null || instance.context != app) {
            instance = new DBExecutor(app);
        }
        return instance;
    }

    public DBHelper getDBHelper() {
        return dbHelper;
    }

    /** The table model of the class, its table created if it is not there yet. */
    private Table table(SQLiteDatabase db, Class<?> clazz) {
        Table table = tables.get(clazz);
        if (table == null) {
            table = TableFactory.createTable(clazz);
            // A class with no columns is still cached, but no CREATE statement is run for it.
            if (!table.getColumns().isEmpty()) {
                db.execSQL(SqlFactory.createTable(table));
            }
            tables.put(clazz, table);
        }
        return table;
    }

    /**
     * Converts to what SQLite stores: true becomes 1, false 0, and a Date its epoch milliseconds.
     * Other values pass through unchanged.
     */
    private static Object bindValue(Object value) {
        if (value instanceof Boolean) {
            return (Boolean) value ? 1 : 0;
        }
        if (value instanceof Date) {
            return ((Date) value).getTime();
        }
        return value;
    }

    /**
     * Every row of the class's table, in the order SQLite returns them.
     */
    public <T> List<T> findAll(Class<T> clazz) {
        return executeQuery(SqlFactory.find(clazz));
    }

    /** Rows of the select mapped into the Sql's class; an empty list on any error. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public List executeQuery(Sql sql) {
        // The list is raw: its elements are instances of sql.getClazz(), and callers assign it to
        // their own typed list unchecked.
        List result = new ArrayList();
        SQLiteDatabase db = dbHelper.getDatabase();
        if (db == null) {
            return result;
        }
        Cursor cursor = null;
        try {
            // Resolved before querying so a table never written to exists and yields an empty
            // result instead of a missing-table error.
            Table table = table(db, sql.getClazz());
            List<Object> binds = sql.getBindValues();
            // rawQuery takes only strings, so each bind becomes text. In a numeric column SQLite
            // compares it numerically, e.g. uploadResultCode = '0' matches 0.
            String[] args = new String[binds.size()];
            for (int i = 0; i < args.length; i++) {
                args[i] = String.valueOf(bindValue(binds.get(i)));
            }
            cursor = db.rawQuery(sql.getSql(), args);
            // Maps each result column to the entity's Column by case-insensitive name. Unmatched
            // columns stay null and are skipped, so extra or computed columns are ignored.
            Column[] columns = new Column[cursor.getColumnCount()];
            for (int i = 0; i < columns.length; i++) {
                String name = cursor.getColumnName(i);
                for (Column column : table.getColumns().values()) {
                    if (column.getName().toLowerCase(Locale.ROOT).equals(name.toLowerCase(Locale.ROOT))) {
                        columns[i] = column;
                    }
                }
            }
            // Entities need a no-argument constructor, which may be private. A class without one
            // throws here, and the query then returns empty.
            Constructor<?> constructor = sql.getClazz().getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                Object entity = constructor.newInstance();
                for (int i = 0; i < columns.length; i++) {
                    // A SQL NULL leaves the field at its constructor default instead of writing
                    // through the Column.
                    if (columns[i] != null && !cursor.isNull(i)) {
                        columns[i].setSqlValue(entity, read(cursor, i, columns[i]));
                    }
                }
                result.add(entity);
            }
        } catch (Exception e) {
            L.e(e);
            // Rows mapped before a failure are discarded, so callers get either all rows or none.
            result.clear();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    private static Object read(Cursor cursor, int i, Column column) {
        // The getter follows the Column's declared DBType, not the stored value's type. Any type
        // not listed is read as a string.
        switch (column.getDBType()) {
            case INTEGER:
                return cursor.getInt(i);
            case BIGINT:
                return cursor.getLong(i);
            case REAL:
                return cursor.getDouble(i);
            case BLOB:
                return cursor.getBlob(i);
            default:
                return cursor.getString(i);
        }
    }

    /** Runs the statements in order in one transaction; false if any fails (all undone). */
    public boolean execute(Sql... sqls) {
        // With no database, nothing runs and the call reports failure.
        SQLiteDatabase db = dbHelper.getDatabase();
        if (db == null) {
            return false;
        }
        try {
            // The inner finally ends the transaction whether or not it was marked successful. An
            // exception in any statement therefore rolls all of them back before the outer catch
            // returns false.
            db.beginTransaction();
            try {
                for (Sql sql : sqls) {
                    // Ensures the target table exists before the statement runs, e.g. a delete on
                    // a class never stored before.
                    table(db, sql.getClazz());
                    List<Object> binds = sql.getBindValues();
                    Object[] args = new Object[binds.size()];
                    for (int i = 0; i < args.length; i++) {
                        // execSQL accepts typed objects, so unlike in executeQuery the values keep
                        // their types after bindValue.
                        args[i] = bindValue(binds.get(i));
                    }
                    db.execSQL(sql.getSql(), args);
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            return true;
        } catch (Exception e) {
            L.e(e);
            return false;
        }
    }

    private static ContentValues values(Table table, Object entity) throws IllegalAccessException {
        ContentValues values = new ContentValues();
        for (Column column : table.getColumns().values()) {
            // Auto-increment ids are left out so SQLite assigns them; any other id is written like
            // an ordinary column.
            if (column.isId() && column.isAutoIncrement()) {
                continue;
            }
            Object value = column.getSqlValue(entity);
            if (value == null) {
                values.putNull(column.getName());
            } else if (value instanceof Integer) {
                values.put(column.getName(), (Integer) value);
            } else if (value instanceof Long) {
                values.put(column.getName(), (Long) value);
            } else if (value instanceof Double) {
                values.put(column.getName(), (Double) value);
            } else if (value instanceof byte[]) {
                values.put(column.getName(), (byte[]) value);
            } else {
                // Values of other types, such as String, are stored as their toString text.
                values.put(column.getName(), value.toString());
            }
        }
        return values;
    }

    private boolean insert(SQLiteDatabase db, Object entity) throws Exception {
        Table table = table(db, entity.getClass());
        // insertOrThrow raises on a constraint failure instead of returning -1. insertAll relies
        // on this to roll back its transaction.
        long rowId = db.insertOrThrow(table.getTableName(), null, values(table, entity));
        Column id = table.getId();
        if (id != null && id.isAutoIncrement()) {
            // Writes the row id back as long or int to match the id's DBType, e.g. row 42 becomes
            // Integer 42 for an INTEGER id.
            id.setSqlValue(entity, id.getDBType() == DBType.BIGINT
                    ? (Object) rowId : (Object) (int) rowId);
        }
        return rowId != -1;
    }

    /** Inserts the entity (its auto-increment id skipped) and writes the new row id back into it. */
    public boolean insert(Object entity) {
        // A null entity or a missing database writes nothing.
        SQLiteDatabase db = dbHelper.getDatabase();
        if (db == null || entity == null) {
            return false;
        }
        try {
            return insert(db, entity);
        } catch (Exception e) {
            L.e(e);
            return false;
        }
    }

    /** Inserts all in one transaction; false for null or if any insert fails. */
    public boolean insertAll(List<?> entities) {
        SQLiteDatabase db = dbHelper.getDatabase();
        // An empty list commits an empty transaction and returns true.
        if (db == null || entities == null) {
            return false;
        }
        try {
            db.beginTransaction();
            try {
                for (Object entity : entities) {
                    // The boolean result is ignored. Only a thrown exception aborts the batch, and
                    // then no entity of the list is stored.
                    insert(db, entity);
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            return true;
        } catch (Exception e) {
            L.e(e);
            return false;
        }
    }

    /** Updates every column of the row with the entity's id; true if a row changed. */
    public boolean updateById(Object entity) {
        SQLiteDatabase db = dbHelper.getDatabase();
        if (db == null || entity == null) {
            return false;
        }
        try {
            Table table = table(db, entity.getClass());
            // A class without an id column gets null here, which throws and ends in false.
            Column id = table.getId();
            ContentValues values = values(table, entity);
            // The id is kept out of the SET clause, so an update never changes which id the row
            // has.
            values.remove(id.getName());
            // Matches on the id's text form, e.g. id 7 as "7"; true means at least one row
            // changed.
            return db.update(table.getTableName(), values, id.getName() + "=?",
                    new String[]{String.valueOf(id.getSqlValue(entity))}) > 0;
        } catch (Exception e) {
            L.e(e);
            return false;
        }
    }

    /** Updates the row with the entity's id if there is one, else inserts the entity. */
    public boolean updateOrInsertById(Object entity) {
        // Short-circuit: insert runs only when the update changed nothing. For example, a new
        // entity whose auto-increment id is still 0 matches no row and is inserted.
        return updateById(entity) || insert(entity);
    }

    public boolean deleteById(Class<?> clazz, Object id) {
        SQLiteDatabase db = dbHelper.getDatabase();
        if (db == null) {
            return false;
        }
        try {
            Table table = table(db, clazz);
            // The id is converted as query binds are, then compared as text, e.g. 7 as "7".
            return db.delete(table.getTableName(), table.getId().getName() + "=?",
                    new String[]{String.valueOf(bindValue(id))}) > 0;
        } catch (Exception e) {
            L.e(e);
            return false;
        }
    }

    public boolean deleteAll(Class<?> clazz) {
        // Runs SqlFactory.delete inside execute's transaction. execute resolves the table first,
        // so a class whose table did not exist yet gets it created before the delete.
        return execute(SqlFactory.delete(clazz));
    }
}
