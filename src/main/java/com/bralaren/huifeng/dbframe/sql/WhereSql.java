package com.bralaren.huifeng.dbframe.sql;

/**
 * A statement that takes a WHERE clause; each call appends to it and returns this.
 */
public class WhereSql extends Sql {

    public WhereSql(Class<?> clazz, String sql, Object... bindValues) {
        super(clazz, sql, bindValues);
    }

    /**
     * Appends " WHERE column op ?". A first argument holding its own ? is a whole clause, with
     * op and value bound to its two placeholders.
     */
    public WhereSql where(String column, String op, Object value) {
        if (column.indexOf('?') >= 0) {
            return where(column, new Object[]{op, value});
        }
        sql.append(" WHERE ").append(column).append(' ').append(op).append(" ?");
        bindValues.add(value);
        return this;
    }

    /** Appends " WHERE " + clause verbatim; args bind its ? placeholders in order. */
    public WhereSql where(String clause, Object... args) {
        sql.append(" WHERE ").append(clause);
        if (args != null) {
            for (Object arg : args) {
                bindValues.add(arg);
            }
        }
        return this;
    }

    /** Appends " AND column op ?". */
    public WhereSql and(String column, String op, Object value) {
        sql.append(" AND ").append(column).append(' ').append(op).append(" ?");
        bindValues.add(value);
        return this;
    }
}
