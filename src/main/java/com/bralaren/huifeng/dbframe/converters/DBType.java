package com.bralaren.huifeng.dbframe.converters;

/**
 * SQLite column types the converters store into; name() is used as the type in the DDL.
 */
public enum DBType {
    INTEGER, BIGINT, REAL, TEXT, BLOB
}
