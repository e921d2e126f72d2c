/*
 * Shift record annotated for the table "shiftclass", holding an id and a shift name that this
 * class only reads. toString prints both: for example, _id 3 and className "A" give ShiftClass
 * [_id=3, className=A].
 */
package com.bralaren.huifeng.entity;

import com.bralaren.huifeng.dbframe.annotations.Id;
import com.bralaren.huifeng.dbframe.annotations.Table;

import java.io.Serializable;

/**
 * 班次 (m8/initClass.do)
 */
@Table(name = "shiftclass")
public class ShiftClass implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id(autoIncrement = true)
    private int _id;
    private String className;//班次

    public int get_id() {
        return _id;
    }

    public String getClassName() {
        return className;
    }

    @Override
    public String toString() {
        return "ShiftClass [_id=" + _id + ", className=" + className + "]";
    }
}
