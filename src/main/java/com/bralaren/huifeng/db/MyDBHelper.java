/*
 * Opens the app's SQLite database with the name and version from JGConfig; on first creation it
 * builds the user table through TableInit.
 */
package com.bralaren.huifeng.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bralaren.huifeng.JGConfig;

public class MyDBHelper extends SQLiteOpenHelper {

    public MyDBHelper(Context context) {
        super(context, JGConfig.DB_NAME, null, JGConfig.DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        initTable(sqLiteDatabase);
    }

    private void initTable(SQLiteDatabase db) {
        new TableInit().initUserDDL(db);
    }

    /**
     * Upgrades change nothing, so raising the version keeps the existing schema.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }
}
