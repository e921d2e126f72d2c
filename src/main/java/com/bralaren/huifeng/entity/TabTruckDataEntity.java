/*
 * Wraps a single truck plate string, empty by default, with a plain getter and setter.
 */
package com.bralaren.huifeng.entity;

public class TabTruckDataEntity {

    private String TRUCK_NUM = "";//车牌号

    public String getTRUCK_NUM() {
        return TRUCK_NUM;
    }

    public void setTRUCK_NUM(String TRUCK_NUM) {
        this.TRUCK_NUM = TRUCK_NUM;
    }
}
