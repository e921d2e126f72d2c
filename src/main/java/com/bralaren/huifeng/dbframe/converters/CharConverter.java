/*
 * Stores a Character as its integer code in an INTEGER column and casts it back, so 'A'
 * round-trips through 65.
 */
package com.bralaren.huifeng.dbframe.converters;

class CharConverter implements IColumnConverter {

    @Override
    public Integer toSqlValue(final Object value) {
        return (int) ((Character) value);
    }

    @Override
    public Character toJavaValue(final Object value) {
        return (char) ((Integer) value).intValue();
    }

    @Override
    public DBType getDBType() {
        return DBType.INTEGER;
    }
}
