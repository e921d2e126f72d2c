/*
 * Runtime field annotation with an optional column name and default value, both empty strings
 * unless given.
 */
package com.bralaren.huifeng.dbframe.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {
    String column() default "";

    String defaultValue() default "";
}
