/*
 * Plain bean for one dispatch scan, annotated for the table "fajian": it holds the waybill
 * scanned, who scanned it, where and when, the next site, and the upload state. Callers fill it
 * through the setters and read it back through the getters, and no method checks or converts a
 * value. Only part of the fields have getters here; timeStamps, todayTime, isRepeat, unEffective
 * and scanType are only set.
 */
package com.bralaren.huifeng.entity;

import com.bralaren.huifeng.dbframe.annotations.Id;
import com.bralaren.huifeng.dbframe.annotations.Table;

import java.io.Serializable;

/**
 * 发件扫描记录; channel holds the car number.
 */
@Table(name = "fajian")
public class Fajian implements Serializable {

    /**
     * The fixed version id keeps Java serialization of this Serializable record stable; changing
     * it makes previously serialized copies fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    @Id(autoIncrement = true)
    private int _id;//自增长标识
    private String waybill;//运单号
    private String channel;//渠道
    private String shiftNum;//班次号
    private String scanUserCode;//扫描人员工号
    private String scanUserName;//扫描人员名称
    /**
     * timeStamps, dateTime and todayTime each hold the scan moment in a different form, and
     * nothing in this class keeps them in step, so a caller must fill all three from the same
     * instant.
     */
    private long timeStamps;//时间戳
    private String dateTime;//时间(格式yyyy-MM-dd HH:mm:ss)
    /**
     * yyyyMMdd fits in an int because eight digits stay below Integer.MAX_VALUE (2147483647); even
     * 99991231 fits.
     */
    private int todayTime;//当天日期(yyyyMMdd)
    private String scanSite;//扫描站点
    private String scanSiteCode;//扫描站点编码
    private String nextSite;//下一站
    /**
     * A new object starts at 0, which the field's own comment defines as not uploaded.
     */
    private int uploadResultCode;//上传结果码 0未上传 1已上传
    /**
     * These three ints have no documented values here, and a new object holds 0 in each.
     */
    private int isRepeat;
    private int unEffective;
    private int scanType;

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getWaybill() {
        return waybill;
    }

    public void setWaybill(String waybill) {
        this.waybill = waybill;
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

    public String getScanUserCode() {
        return scanUserCode;
    }

    public void setScanUserCode(String scanUserCode) {
        this.scanUserCode = scanUserCode;
    }

    public String getScanUserName() {
        return scanUserName;
    }

    public void setScanUserName(String scanUserName) {
        this.scanUserName = scanUserName;
    }

    public void setTimeStamps(long timeStamps) {
        this.timeStamps = timeStamps;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public void setTodayTime(int todayTime) {
        this.todayTime = todayTime;
    }

    public String getScanSite() {
        return scanSite;
    }

    public void setScanSite(String scanSite) {
        this.scanSite = scanSite;
    }

    public String getScanSiteCode() {
        return scanSiteCode;
    }

    public void setScanSiteCode(String scanSiteCode) {
        this.scanSiteCode = scanSiteCode;
    }

    public String getNextSite() {
        return nextSite;
    }

    public void setNextSite(String nextSite) {
        this.nextSite = nextSite;
    }

    public int getUploadResultCode() {
        return uploadResultCode;
    }

    public void setUploadResultCode(int uploadResultCode) {
        this.uploadResultCode = uploadResultCode;
    }

    public void setIsRepeat(int isRepeat) {
        this.isRepeat = isRepeat;
    }

    public void setUnEffective(int unEffective) {
        this.unEffective = unEffective;
    }

    public void setScanType(int scanType) {
        this.scanType = scanType;
    }
}
