/*
 * Widens a Short to int for an INTEGER column and narrows any Number back with shortValue, so
 * 40000 reads as -25536.
 */
package com.bralaren.huifeng.dbframe.converters;

class ShortConverter extends BaseConverter {

    @Override
    public Integer toSqlValue(final Object value) {
        return ((Number) value).intValue();
    }

    @Override
    public Short toJavaValue(final Object value) {
        return ((Number) value).shortValue();
    }

    @Override
    public DBType getDBType() {
        return DBType.INTEGER;
    }
}
