/*
 * Exposes a database file path and an open SQLiteDatabase.
 */
package com.bralaren.huifeng.dbframe.database;

import android.database.sqlite.SQLiteDatabase;

/**
 * DBUtils 数据库
 */
public interface DBHelper {

    String getDatabasePath();

    SQLiteDatabase getDatabase();
}
