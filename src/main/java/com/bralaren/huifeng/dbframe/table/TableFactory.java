/*
 * Builds a Table by walking the fields in the order getDeclaredFields returns them. It drops
 * static, transient, synthetic and @Transient fields, and any field whose type has no converter.
 * Each remaining field becomes a Column named from @Column or the field name, with @Id, @NotNull,
 * @Unique, @Check and @Column's default copied onto it. Only declared fields are read, so
 * inherited fields get no column, and each call repeats the reflection.
 */
package com.bralaren.huifeng.dbframe.table;

import com.bralaren.huifeng.dbframe.annotations.Check;
import com.bralaren.huifeng.dbframe.annotations.Id;
import com.bralaren.huifeng.dbframe.annotations.NotNull;
import com.bralaren.huifeng.dbframe.annotations.Transient;
import com.bralaren.huifeng.dbframe.annotations.Unique;
import com.bralaren.huifeng.dbframe.converters.ColumnConverterFactory;
import com.bralaren.huifeng.dbframe.converters.IColumnConverter;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads the table model of an entity class from its annotations: @Table names the table, every
 * non-static, non-transient field with a converter is a column.
 */
public final class TableFactory {

    private TableFactory() {
    }

    public static Table createTable(Class<?> clazz) {
        com.bralaren.huifeng.dbframe.annotations.Table t =
                clazz.getAnnotation(com.bralaren.huifeng.dbframe.annotations.Table.class);
        // Without @Table the simple class name is used, so BillNumbel with @Table(name =
        // "billnumber") maps to billnumber.
        String tableName = t != null ? t.name() : clazz.getSimpleName();
        Map<String, Column> columns = new LinkedHashMap<>();
        Column idColumn = null;
        for (Field field : clazz.getDeclaredFields()) {
            int mod = field.getModifiers();
            if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
                    || field.isAnnotationPresent(Transient.class)) {
                continue;
            }
            // A field of an unsupported type is dropped silently and never gets a column.
            IColumnConverter converter = ColumnConverterFactory.getConverter(field.getType());
            if (converter == null) {
                continue;
            }
            com.bralaren.huifeng.dbframe.annotations.Column c =
                    field.getAnnotation(com.bralaren.huifeng.dbframe.annotations.Column.class);
            // An empty column attribute falls back to the field name.
            String name = c != null && c.column().length() > 0 ? c.column() : field.getName();
            Column column = new Column(name, field, converter);
            Id id = field.getAnnotation(Id.class);
            // Only the first @Id field becomes the id; any later @Id field is stored as a plain
            // column.
            if (id != null && idColumn == null) {
                column.setId(true, id.autoIncrement());
                idColumn = column;
            }
            Check check = field.getAnnotation(Check.class);
            column.setConstraints(field.isAnnotationPresent(NotNull.class),
                    field.isAnnotationPresent(Unique.class), check != null ? check.value() : null,
                    c != null && c.defaultValue().length() > 0 ? c.defaultValue() : null);
            // A later field with the same column name replaces the earlier Column, while
            // LinkedHashMap keeps that key's first position.
            columns.put(name, column);
        }
        // The map is wrapped read-only, and idColumn stays null when no field has @Id.
        return new Table(tableName, Collections.unmodifiableMap(columns), idColumn);
    }
}
