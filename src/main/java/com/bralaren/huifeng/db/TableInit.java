/*
 * Builds the CREATE TABLE statement for the user table from the column names in UserAttribute and
 * runs it on the given database.
 */
package com.bralaren.huifeng.db;

import android.database.sqlite.SQLiteDatabase;

public class TableInit {

    public void initUserDDL(SQLiteDatabase db){
        StringBuffer sb = new StringBuffer();
        // IF NOT EXISTS makes a repeat call harmless; SQLite does not enforce the VARCHAR2
        // lengths, _id is assigned automatically, and loginTime defaults to local time at insert
        // when no value is given.
        sb.append("CREATE TABLE IF NOT EXISTS ").append(UserAttribute.TAB_USER)
                .append(" (")
                .append(" _id 		INTEGER			PRIMARY KEY AUTOINCREMENT	,  ")
                .append(UserAttribute.SITECODE)
                .append(" 		VARCHAR2(20) 				, " + "  ")
                .append(UserAttribute.SITENAME)
                .append(" 		VARCHAR2(30) 								, " + " ")
                .append(UserAttribute.USERCODE)
                .append(" 	VARCHAR2(20) 								, ")
                .append(UserAttribute.USERNAME)
                .append(" 		VARCHAR2(30) 								, ")
                .append(UserAttribute.PASSWORD)
                .append(" 	VARCHAR2(30) 								, ")
                .append(UserAttribute.USERTYPE)
                .append(" 	VARCHAR2(20) 								, ")
                .append(UserAttribute.USERFUNCTION)
                .append(" 	VARCHAR2(30) 								, ")
                .append(UserAttribute.LOGINTIME)
                .append(" 	DATETIME 		DEFAULT(datetime('now', 'localtime'))	 ")
                .append(" )");
        db.execSQL(sb.toString());
    }

}
