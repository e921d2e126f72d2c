/*
 * Stores a Boolean as integer 1 or 0 in an INTEGER column and turns it back into a Boolean on
 * read.
 */
package com.bralaren.huifeng.dbframe.converters;

class BooleanConverter implements IColumnConverter {

    @Override
    public Integer toSqlValue(final Object value) {
        return (Boolean) value ? 1 : 0;
    }

    @Override
    public Boolean toJavaValue(final Object value) {
        // Only exactly 1 reads as true, so a stored 2 reads back as false.
        return (Integer) value == 1;
    }

    @Override
    public DBType getDBType() {
        return DBType.INTEGER;
    }
}
