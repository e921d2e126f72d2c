/*
 * Runtime annotation for classes carrying one required table name, readable through reflection at
 * run time.
 */
package com.bralaren.huifeng.dbframe.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Table {
    String name();
}
