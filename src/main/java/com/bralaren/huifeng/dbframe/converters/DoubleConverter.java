/*
 * Passes values through unchanged and declares the column type REAL.
 */
package com.bralaren.huifeng.dbframe.converters;

class DoubleConverter extends BaseConverter {
    @Override
    public DBType getDBType() {
        return DBType.REAL;
    }
}
