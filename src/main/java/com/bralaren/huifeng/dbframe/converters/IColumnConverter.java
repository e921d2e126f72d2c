/*
 * Two-way value conversion between Java field and SQL column, plus column type.
 */
package com.bralaren.huifeng.dbframe.converters;

/**
 * 字段转换器
 */
public interface IColumnConverter {

    Object toSqlValue(Object value);

    Object toJavaValue(Object value);

    DBType getDBType();
}
