/*
 * Identity converter base: both directions return the value unchanged, so subclasses need only
 * supply getDBType.
 */
package com.bralaren.huifeng.dbframe.converters;

abstract class BaseConverter implements IColumnConverter {

    @Override
    public Object toSqlValue(final Object value) {
        return value;
    }

    @Override
    public Object toJavaValue(final Object value) {
        return value;
    }
}
