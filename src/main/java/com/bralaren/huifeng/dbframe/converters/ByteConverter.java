/*
 * Widens a Byte to int for an INTEGER column and narrows any Number back with byteValue, so 300
 * reads as 44.
 */
package com.bralaren.huifeng.dbframe.converters;

class ByteConverter extends BaseConverter {

    @Override
    public Integer toSqlValue(final Object value) {
        return ((Number) value).intValue();
    }

    @Override
    public Byte toJavaValue(final Object value) {
        return ((Number) value).byteValue();
    }

    @Override
    public DBType getDBType() {
        return DBType.INTEGER;
    }
}
