/*
 * Stores a java.util.Date as epoch milliseconds in a BIGINT column and wraps the Long in a
 * java.sql.Date on read, a java.util.Date subclass.
 */
package com.bralaren.huifeng.dbframe.converters;

import java.sql.Date;

class DateConverter implements IColumnConverter {

    @Override
    public Long toSqlValue(final Object value) {
        return ((java.util.Date) value).getTime();
    }

    @Override
    public Date toJavaValue(final Object value) {
        return new Date((Long) value);
    }

    @Override
    public DBType getDBType() {
        return DBType.BIGINT;
    }
}
