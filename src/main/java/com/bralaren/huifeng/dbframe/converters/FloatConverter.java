/*
 * Widens a Float to double for a REAL column and narrows any Number back with floatValue, which
 * can round stored doubles.
 */
package com.bralaren.huifeng.dbframe.converters;

class FloatConverter extends BaseConverter {

    @Override
    public Object toSqlValue(final Object value) {
        return ((Number) value).doubleValue();
    }

    @Override
    public Float toJavaValue(final Object value) {
        return ((Number) value).floatValue();
    }

    @Override
    public DBType getDBType() {
        return DBType.REAL;
    }

}
