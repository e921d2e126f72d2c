/*
 * Passes values through unchanged and declares the column type INTEGER.
 */
package com.bralaren.huifeng.dbframe.converters;

class IntegerConverter extends BaseConverter {
    @Override
    public DBType getDBType() {
        return DBType.INTEGER;
    }
}
