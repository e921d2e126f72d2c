/*
 * Holds one truck's plate number and owner as a serializable record; the dbframe annotations name
 * its table "TruckInfoBean" and mark _id as the auto-increment key, which reads 0 on a new object
 * until set.
 */
package com.bralaren.huifeng.entity;

import com.bralaren.huifeng.dbframe.annotations.Id;
import com.bralaren.huifeng.dbframe.annotations.Table;

import java.io.Serializable;

@Table(name = "TruckInfoBean")
public class TruckInfoBean implements Serializable {
    private static final long serialVersionUID = 1L;
    @Id(autoIncrement = true)
    private int _id;
    /**
     * Both strings start as "" rather than null, so a getter on a fresh object never returns null
     * unless a setter stored one.
     */
    private String TRUCK_NUM = "";//车牌号
    private String TRUCK_OWER = "";//车主

    public String getTRUCK_OWER() {
        return TRUCK_OWER;
    }

    public void setTRUCK_OWER(String TRUCK_OWER) {
        this.TRUCK_OWER = TRUCK_OWER;
    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getTRUCK_NUM() {
        return TRUCK_NUM;
    }

    public void setTRUCK_NUM(String TRUCK_NUM) {
        this.TRUCK_NUM = TRUCK_NUM;
    }


}
