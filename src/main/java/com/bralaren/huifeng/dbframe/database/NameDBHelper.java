/*
 * Opens a named SQLite database for the entity classes in classTables and, when the version rises,
 * rebuilds each existing table from its reflected description while keeping the old rows.
 * onUpgrade calls importData, which builds a Table per class with TableFactory, renames each
 * existing table to name_temp, creates the new table from SqlFactory's statement, copies over the
 * non-id columns present in both, and drops the temp table. isTableExists and isColumnExists probe
 * the schema with short queries whose cursors are always closed. onCreate does nothing, so a fresh
 * database gets no tables from this class.
 */
package com.bralaren.huifeng.dbframe.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.bralaren.huifeng.L;
import com.bralaren.huifeng.dbframe.sql.SqlFactory;
import com.bralaren.huifeng.dbframe.table.Column;
import com.bralaren.huifeng.dbframe.table.Table;
import com.bralaren.huifeng.dbframe.table.TableFactory;
import com.bralaren.huifeng.entity.BillNumbel;
import com.bralaren.huifeng.entity.TruckInfoBean;
import com.bralaren.huifeng.entity.User;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * DBUtils 数据库
 */
public class NameDBHelper extends SQLiteOpenHelper implements DBHelper {
    // 命名数据库这里添加要失实现数据库的实体类
    public static Class<?>[] classTables =
            new Class<?>[]{BillNumbel.class, User.class, TruckInfoBean.class};

    /**
     * Absolute file path resolved from the context at construction and returned as is by
     * getDatabasePath.
     */
    private String path;
    Context context;

    /**
     * Passes a null cursor factory; opening a database stored at a lower version than this one
     * triggers onUpgrade.
     */
    public NameDBHelper(final Context context, final String name, final int version) {
        super(context, name, null, version);
        this.path = context.getDatabasePath(name).getPath();
        this.context = context;
    }

    /**
     * Left empty, and importData only rebuilds tables that already exist, so new tables are not
     * created here.
     */
    @Override
    public void onCreate(final SQLiteDatabase db) {
    }

    @Override
    public SQLiteDatabase getDatabase() {
        // Returns null instead of throwing when the database cannot be opened for writing, so
        // callers must check for null.
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return db;
    }

    // 版本升级时重建表并迁移旧数据
    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
        // A failed migration throws, so the upgrade's transaction is rolled back and the old rows stay.
        if (!importData(db)) {
            throw new SQLiteException("数据库升级失败");
        }
    }

    // 检查数据库里面是否有这列
    private boolean isColumnExists(SQLiteDatabase mDatabase, String table_name,
                                   String column_name) {
        boolean isExists = false;
        Cursor mCursor = null;
        try {
            // LIMIT 0 fetches no rows but still exposes the column names, so getColumnIndex gives
            // -1 only when the column is absent.
            mCursor = mDatabase
                    .rawQuery("SELECT * FROM " + table_name + " LIMIT 0", null);
            if (mCursor != null) {
                isExists =
                        mCursor.getColumnIndex(column_name) != -1;
            }
        } catch (Exception e) {
            // A query error, such as a missing table, leaves isExists false and returns it.
            if (mCursor != null && !mCursor.isClosed()) {
                mCursor.close();
            }
            return isExists;
        } finally {
            // The isClosed check keeps the cursor from being closed twice after the catch block
            // already closed it.
            if (mCursor != null && !mCursor.isClosed()) {
                mCursor.close();
            }
        }

        return isExists;
    }

    // 检查数据库里面是否有这个表
    private boolean isTableExists(SQLiteDatabase mDatabase, String table_name) {
        boolean isExists = false;
        Cursor mCursor = null;
        try {
            // Existence is inferred from the query succeeding: a missing table makes rawQuery
            // throw and the catch returns false.
            mCursor = mDatabase
                    .rawQuery("SELECT * FROM " + table_name, null);
            if (mCursor != null) {
                isExists =
                        true;
            } else {
                isExists =
                        false;
            }
            L.e(table_name + " result=" + isExists);
        } catch (Exception e) {
            if (mCursor != null && !mCursor.isClosed()) {
                mCursor.close();
            }
            return isExists;
        } finally {
            if (mCursor != null && !mCursor.isClosed()) {
                mCursor.close();
            }
        }

        return isExists;
    }

    /**
     * Builds a fresh Table description per entity class on each call; the HashMap gives no fixed
     * order for migrating tables.
     */
    public Map<Class<?>, Table> getAllTables() {
        Map<Class<?>, Table> tableMap = new HashMap<>();
        for (int i = 0; i < classTables.length; i++) {
            tableMap.put(classTables[i], TableFactory.createTable(classTables[i]));
        }
        return tableMap;
    }

    /**
     * Uses the db handed in by onUpgrade, so every statement runs inside the upgrade's
     * transaction; returns true only when all existing tables were rebuilt.
     */
    public boolean importData(SQLiteDatabase db) {
        try {
            // 获取所有的表结构数据
            Map<Class<?>, Table> tables = getAllTables();

            for (Map.Entry<Class<?>, Table> entry : tables.entrySet()) {
                // 获取表的字段
                Map<String, Column> columns = entry.getValue().getColumns();

                String tableName = entry.getValue().getTableName();

                // Tables missing from the old database are skipped entirely.
                if (isTableExists(db, tableName)) {
                    // 删除旧的临时表
                    db.execSQL("DROP TABLE IF EXISTS " + tableName + "_temp");
                    // 将表改名
                    db.execSQL(
                            "ALTER TABLE " + tableName + " RENAME TO " + tableName + "_temp");
                    // 将原表删除
                    db.execSQL("DROP TABLE IF EXISTS " + tableName);
                    // 创建新的表
                    db.execSQL(SqlFactory.createTable(entry.getValue()));

                    // For columns id, plate and weight with id as the key, this builds INSERT INTO
                    // t (plate, weight ) SELECT plate, weight FROM t_temp.
                    StringBuffer sql = new StringBuffer("INSERT INTO ");
                    sql.append(tableName + " (");
                    // 需要迁移的字段
                    StringBuffer columnNames = new StringBuffer();
                    // 遍历 columns
                    Iterator<Map.Entry<String, Column>> columnEntries = columns.entrySet().iterator();
                    // Tracks whether a separator is needed, so no comma precedes the first copied
                    // column.
                    boolean first = true;
                    while (columnEntries.hasNext()) {
                        Map.Entry<String, Column> columnEntry = columnEntries.next();
                        String key = columnEntry.getKey();
                        // 判断该字段在旧表中是否存在
                        if (isColumnExists(db, tableName + "_temp", key)) {
                            Column column = columnEntry.getValue();
                            // The id match compares Column.getName(), while the copied list uses
                            // the map key.
                            if (column.getName().equals(
                                    entry.getValue().getId().getName())) {
                                // 主键不迁移
                            } else {
                                if (first) {
                                    columnNames.append(key);
                                    first = false;
                                } else {
                                    columnNames.append(", " + key);
                                }
                            }
                        }
                    }

                    // If no column matched, the list is empty, the INSERT is not valid SQL, and
                    // execSQL throws into the catch.
                    sql.append(columnNames.toString() + " )");

                    sql.append(" SELECT " + columnNames.toString() + " FROM " + tableName + "_temp");
                    // 把旧表数据复制到新建的表里
                    db.execSQL(sql.toString());
                    // 删除临时表
                    db.execSQL("DROP TABLE IF EXISTS " + tableName + "_temp");
                }
            }
            // Reached only after every table in the map was processed without an exception.
            L.e("db success");
        } catch (Exception e) {
            // Any failure stops the remaining tables; onUpgrade then undoes the tables already migrated.
            L.e(e);
            return false;
        }
        return true;

    }

    @Override
    public String getDatabasePath() {
        // Fixed at construction, so it is available without opening the database.
        return path;
    }

}
