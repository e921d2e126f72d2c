/*
 * A SELECT * statement whose where overloads narrow the return type, so a chain started from
 * SqlFactory.find stays a FindSql.
 */
package com.bralaren.huifeng.dbframe.sql;

/**
 * A select of whole rows of the entity's table.
 */
public class FindSql extends WhereSql {

    public FindSql(Class<?> clazz, String sql) {
        super(clazz, sql);
    }

    @Override
    public FindSql where(String column, String op, Object value) {
        super.where(column, op, value);
        return this;
    }

    @Override
    public FindSql where(String clause, Object... args) {
        super.where(clause, args);
        return this;
    }
}
