/*
 * Serializable holder for the values that travel with one scanned item: an int type plus string
 * fields for the waybill, sites, vehicle, staff and notes. It has no persistence annotations and
 * no logic, so each value is exactly what a setter last stored, and null until then. Callers
 * decide what type means.
 */
package com.bralaren.huifeng.entity;

import java.io.Serializable;

public class ZxingTrans implements Serializable {

    /**
     * A fixed serial version keeps serialized instances compatible while the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The only primitive field, so an unset type reads 0 rather than null.
     */
    private int type;
    private String waybill;
    private String channel;
    private String shiftNum;
    private String nextSite;
    private String preSite;
    private String remark;//备注
    private String reason;
    private String scanSite;
    private String carNum;//车牌号
    private String leaveCar;

    /**
     * loadSite and unLoadSite are independent strings; nothing here relates them to preSite or
     * nextSite.
     */
    private String loadSite;//装车网点
    private String unLoadSite;//卸车网点

    private String postMan;
    private String salesMan;//业务员

    public String getCarNum() {
        return carNum;
    }

    public void setCarNum(String carNum) {
        this.carNum = carNum;
    }

    public String getScanSite() {
        return scanSite;
    }

    public void setScanSite(String scanSite) {
        this.scanSite = scanSite;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getLeaveCar() {
        return leaveCar;
    }

    public void setLeaveCar(String leaveCar) {
        this.leaveCar = leaveCar;
    }

    public String getUnLoadSite() {
        return unLoadSite;
    }

    public void setUnLoadSite(String unLoadSite) {
        this.unLoadSite = unLoadSite;
    }

    public String getLoadSite() {
        return loadSite;
    }

    public void setLoadSite(String loadSite) {
        this.loadSite = loadSite;
    }

    public String getPostMan() {
        return postMan;
    }

    public void setPostMan(String postMan) {
        this.postMan = postMan;
    }

    public String getSalesMan() {
        return salesMan;
    }

    public void setSalesMan(String salesMan) {
        this.salesMan = salesMan;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getShiftNum() {
        return shiftNum;
    }

    public void setShiftNum(String shiftNum) {
        this.shiftNum = shiftNum;
    }

    public String getNextSite() {
        return nextSite;
    }

    public void setNextSite(String nextSite) {
        this.nextSite = nextSite;
    }

    public String getPreSite() {
        return preSite;
    }

    public void setPreSite(String preSite) {
        this.preSite = preSite;
    }

    public String getWaybill() {
        return waybill;
    }

    public void setWaybill(String waybill) {
        this.waybill = waybill;
    }

    @Override
    public String toString() {
        // Only type, waybill, channel, shiftNum, nextSite and preSite appear in the text; the
        // remaining fields are left out.
        return "ZxingTrans [type=" + type + ", waybill=" + waybill + ", channel="
                + channel + ", shiftNum=" + shiftNum + ", nextSite=" + nextSite
                + ", preSite=" + preSite + "]";
    }
}
