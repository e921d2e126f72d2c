/*
 * Passes values through unchanged and declares the column type BIGINT.
 */
package com.bralaren.huifeng.dbframe.converters;

class LongConverter extends BaseConverter {
    @Override
    public DBType getDBType() {
        return DBType.BIGINT;
    }
}
