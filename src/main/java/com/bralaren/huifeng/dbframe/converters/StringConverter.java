/*
 * Passes values through unchanged and declares the column type TEXT.
 */
package com.bralaren.huifeng.dbframe.converters;

class StringConverter extends BaseConverter {
    @Override
    public DBType getDBType() {
        return DBType.TEXT;
    }
}
