/*
 * Links one reflected field to its column name and converter, and carries the constraint flags
 * that TableFactory sets and SqlFactory.createTable reads. getSqlValue and setSqlValue move values
 * between an entity instance and their SQLite form through the converter. The id and constraint
 * setters are package-private, so they are filled from inside this package.
 */
package com.bralaren.huifeng.dbframe.table;

import com.bralaren.huifeng.dbframe.converters.DBType;
import com.bralaren.huifeng.dbframe.converters.IColumnConverter;

import java.lang.reflect.Field;

/**
 * One mapped field of an entity: its column name, converter and constraints.
 */
public class Column {

    private final String name;
    private final Field field;
    private final IColumnConverter converter;
    private boolean id;
    private boolean autoIncrement;
    private boolean notNull;
    private boolean unique;
    private String check;
    private String defaultValue;

    public Column(String name, Field field, IColumnConverter converter) {
        this.name = name;
        this.field = field;
        this.converter = converter;
        // Made accessible once here so the get and set calls below can reach private entity
        // fields.
        field.setAccessible(true);
    }

    public String getName() {
        return name;
    }

    /**
     * The DDL type comes from the converter, not the field, so a float field becomes REAL.
     */
    public DBType getDBType() {
        return converter.getDBType();
    }

    public boolean isId() {
        return id;
    }

    public boolean isAutoIncrement() {
        return autoIncrement;
    }

    public boolean isNotNull() {
        return notNull;
    }

    public boolean isUnique() {
        return unique;
    }

    public String getCheck() {
        return check;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    void setId(boolean id, boolean autoIncrement) {
        this.id = id;
        this.autoIncrement = autoIncrement;
    }

    void setConstraints(boolean notNull, boolean unique, String check, String defaultValue) {
        this.notNull = notNull;
        this.unique = unique;
        this.check = check;
        this.defaultValue = defaultValue;
    }

    /** The field's value as stored in SQLite (null stays null). */
    public Object getSqlValue(Object entity) throws IllegalAccessException {
        // A null field value skips the converter, so converters never receive null on the write
        // path.
        Object value = field.get(entity);
        return value == null ? null : converter.toSqlValue(value);
    }

    /** Sets the field from a value read from SQLite. */
    public void setSqlValue(Object entity, Object sqlValue) throws IllegalAccessException {
        // There is no null check here, unlike getSqlValue, so the converter receives whatever
        // value was read, null included.
        field.set(entity, converter.toJavaValue(sqlValue));
    }
}
