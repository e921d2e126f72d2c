package com.bralaren.huifeng.dbframe.sql;

import java.util.ArrayList;
import java.util.List;

/**
 * A statement with its ? bind values and the entity class whose table it uses (rows of a
 * select are mapped into that class).
 */
public class Sql {

    private final Class<?> clazz;
    protected final StringBuilder sql;
    protected final List<Object> bindValues = new ArrayList<>();

    public Sql(Class<?> clazz, String sql, Object... bindValues) {
        this.clazz = clazz;
        this.sql = new StringBuilder(sql);
        if (bindValues != null) {
            for (Object value : bindValues) {
                this.bindValues.add(value);
            }
        }
    }

    public Class<?> getClazz() {
        return clazz;
    }

    public String getSql() {
        return sql.toString();
    }

    public List<Object> getBindValues() {
        return bindValues;
    }

    @Override
    public String toString() {
        return sql + " " + bindValues;
    }
}
