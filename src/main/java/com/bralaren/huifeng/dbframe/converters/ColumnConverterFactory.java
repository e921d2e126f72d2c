/*
 * Maps each supported Java field type to one shared converter instance, filled once by the static
 * initializer and then only read through getConverter. A primitive and its boxed form share the
 * same converter object, and java.sql.Date and java.util.Date share one as well.
 */
package com.bralaren.huifeng.dbframe.converters;

import java.util.HashMap;
import java.util.Map;

/**
 * Public lookup of the package-private converters by field type; null for an unsupported type.
 */
public final class ColumnConverterFactory {

    /**
     * Lookups match the exact Class, so a subclass finds nothing. For example, java.sql.Timestamp
     * extends java.util.Date but has no entry of its own.
     */
    private static final Map<Class<?>, IColumnConverter> CONVERTERS = new HashMap<>();

    static {
        put(new IntegerConverter(), int.class, Integer.class);
        put(new LongConverter(), long.class, Long.class);
        put(new BooleanConverter(), boolean.class, Boolean.class);
        put(new DoubleConverter(), double.class, Double.class);
        put(new FloatConverter(), float.class, Float.class);
        put(new ShortConverter(), short.class, Short.class);
        put(new ByteConverter(), byte.class, Byte.class);
        put(new CharConverter(), char.class, Character.class);
        put(new StringConverter(), String.class);
        put(new ByteArrayConverter(), byte[].class);
        put(new DateConverter(), java.sql.Date.class, java.util.Date.class);
    }

    private ColumnConverterFactory() {
    }

    private static void put(IColumnConverter converter, Class<?>... types) {
        for (Class<?> type : types) {
            CONVERTERS.put(type, converter);
        }
    }

    /**
     * Returns null for an unregistered type, and TableFactory then skips that field instead of
     * failing.
     */
    public static IColumnConverter getConverter(Class<?> fieldType) {
        return CONVERTERS.get(fieldType);
    }
}
