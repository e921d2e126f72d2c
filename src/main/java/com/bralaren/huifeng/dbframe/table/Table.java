package com.bralaren.huifeng.dbframe.table;

import java.util.Map;

/**
 * The table an entity class maps to; columns are keyed by column name in field order.
 */
public class Table {

    private final String tableName;
    private final Map<String, Column> columns;
    private final Column id;

    public Table(String tableName, Map<String, Column> columns, Column id) {
        this.tableName = tableName;
        this.columns = columns;
        this.id = id;
    }

    public String getTableName() {
        return tableName;
    }

    public Map<String, Column> getColumns() {
        return columns;
    }

    /** The @Id column, or null when the class has none. */
    public Column getId() {
        return id;
    }
}
