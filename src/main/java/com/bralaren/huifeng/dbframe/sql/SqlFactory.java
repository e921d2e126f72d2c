/*
 * Turns an entity class into SQL text by reading its table model through TableFactory. find,
 * delete and update return builders that callers extend with WHERE clauses, and createTable
 * renders DDL from a Table. Nothing is cached here, so each builder call re-reads the class's
 * annotations.
 */
package com.bralaren.huifeng.dbframe.sql;

import com.bralaren.huifeng.dbframe.table.Column;
import com.bralaren.huifeng.dbframe.table.Table;
import com.bralaren.huifeng.dbframe.table.TableFactory;

/**
 * Builds the statements the executor runs; values always go in as ? binds.
 */
public final class SqlFactory {

    private SqlFactory() {
    }

    private static String tableName(Class<?> clazz) {
        return TableFactory.createTable(clazz).getTableName();
    }

    public static FindSql find(Class<?> clazz) {
        return new FindSql(clazz, "SELECT * FROM " + tableName(clazz));
    }

    public static WhereSql delete(Class<?> clazz) {
        return new WhereSql(clazz, "DELETE FROM " + tableName(clazz));
    }

    /**
     * Each column becomes "name=?" in order, and values become the first binds, ahead of any WHERE
     * binds, so values must line up with columns by index. For example, columns {"a","b"} give
     * "UPDATE t SET a=?, b=?" with values[0] and values[1] bound to them.
     */
    public static WhereSql update(Class<?> clazz, String[] columns, Object[] values) {
        StringBuilder sb = new StringBuilder("UPDATE ").append(tableName(clazz)).append(" SET ");
        for (int i = 0; i < columns.length; i++) {
            sb.append(i == 0 ? "" : ", ").append(columns[i]).append("=?");
        }
        return new WhereSql(clazz, sb.toString(), values);
    }

    public static Sql makeSql(Class<?> clazz, String sql, Object... bindValues) {
        return new Sql(clazz, sql, bindValues);
    }

    /** CREATE TABLE IF NOT EXISTS for the table model. */
    public static String createTable(Table table) {
        StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                .append(table.getTableName()).append(" (");
        boolean first = true;
        for (Column column : table.getColumns().values()) {
            sb.append(first ? "" : ", ").append(column.getName()).append(' ');
            first = false;
            // An auto-increment id is written as SQLite's rowid alias and skips the converter's
            // type and every other constraint of that column.
            if (column.isId() && column.isAutoIncrement()) {
                sb.append("INTEGER PRIMARY KEY AUTOINCREMENT");
                continue;
            }
            sb.append(column.getDBType().name());
            if (column.isId()) {
                sb.append(" PRIMARY KEY");
            }
            if (column.isNotNull()) {
                sb.append(" NOT NULL");
            }
            if (column.isUnique()) {
                sb.append(" UNIQUE");
            }
            if (column.getCheck() != null) {
                sb.append(" CHECK(").append(column.getCheck()).append(')');
            }
            if (column.getDefaultValue() != null) {
                // The default is emitted as a quoted string literal with single quotes doubled, so
                // O'Neil becomes 'O''Neil'.
                sb.append(" DEFAULT '").append(column.getDefaultValue().replace("'", "''")).append('\'');
            }
        }
        return sb.append(')').toString();
    }
}
