/*
 * Serializable record of one scan entry that the dbframe layer stores in the table named by
 * @Table. It only carries values: each field has a plain getter and setter, with no checks and
 * nothing derived. The int _id is the single field tagged @Id with autoIncrement set. Other code
 * fills in the waybill, the site and user details, the timing and the upload result, and reads
 * them back.
 */
package com.bralaren.huifeng.entity;

import com.bralaren.huifeng.dbframe.annotations.Id;
import com.bralaren.huifeng.dbframe.annotations.Table;

import java.io.Serializable;

/**
 * The persistence layer uses this name as the table name, so renaming it points the class at a
 * different table.
 */
@Table(name = "zhuangche")
public class Zhuangche implements Serializable {

    /**
     * A fixed serial version keeps serialized instances readable as long as the field layout stays
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The only field marked as the key, with auto-increment enabled; as a primitive int it reads 0
     * until set.
     */
    @Id(autoIncrement = true)
    private int _id;
    private String waybill;
    private String channel;
    private String shiftNum;
    private String imagePath;
    private String scanUserCode;
    private String scanUserName;
    /**
     * The epoch-style long and the dateTime string below are stored separately and never derived
     * from each other, so callers must keep the two in step.
     */
    private long timeStamps;
    private String dateTime;
    private int todayTime;
    /**
     * An int rather than a boxed Integer, so an unset result code reads 0, the same as an explicit
     * 0.
     */
    private int uploadResultCode;
    private String uploadMsg;
    /**
     * isRetry, isRepeat and unEffective are int flags rather than booleans; like every primitive
     * field here they default to 0.
     */
    private int isRetry;
    private int isRepeat;
    private int unEffective;
    private int scanType;
    private String loadSite;
    private String scanSite;
    private String scanSiteCode;
    private String nextSite;

    public String getNextSite() {
        return nextSite;
    }

    public void setNextSite(String nextSite) {
        this.nextSite = nextSite;
    }

    public String getLoadSite() {
        return loadSite;
    }

    public void setLoadSite(String loadSite) {
        this.loadSite = loadSite;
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

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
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

    public long getTimeStamps() {
        return timeStamps;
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

    public int getUploadResultCode() {
        return uploadResultCode;
    }

    public void setUploadResultCode(int uploadResultCode) {
        this.uploadResultCode = uploadResultCode;
    }

    public String getUploadMsg() {
        return uploadMsg;
    }

    public void setUploadMsg(String uploadMsg) {
        this.uploadMsg = uploadMsg;
    }

    public int getIsRetry() {
        return isRetry;
    }

    public void setIsRetry(int isRetry) {
        this.isRetry = isRetry;
    }

    public int getIsRepeat() {
        return isRepeat;
    }

    public void setIsRepeat(int isRepeat) {
        this.isRepeat = isRepeat;
    }

    public int getUnEffective() {
        return unEffective;
    }

    public void setUnEffective(int unEffective) {
        this.unEffective = unEffective;
    }

    public int getScanType() {
        return scanType;
    }

    public void setScanType(int scanType) {
        this.scanType = scanType;
    }

    public int getTodayTime() {
        return todayTime;
    }

    public void setTodayTime(int todayTime) {
        this.todayTime = todayTime;
    }

    @Override
    public String toString() {
        // The text covers the fields from _id through scanType in declaration order and starts
        // with the label "Shoujian"; loadSite, scanSite, scanSiteCode and nextSite are not
        // included.
        return "Shoujian [_id=" + _id + ", waybill=" + waybill + ", channel="
                + channel + ", shiftNum=" + shiftNum + ", imagePath=" + imagePath
                + ", scanUserCode=" + scanUserCode + ", scanUserName=" + scanUserName
                + ", timeStamps=" + timeStamps + ", dateTime=" + dateTime
                + ", todayTime=" + todayTime + ", uploadResultCode=" + uploadResultCode
                + ", uploadMsg=" + uploadMsg + ", isRetry=" + isRetry + ", isRepeat="
                + isRepeat + ", unEffective=" + unEffective + ", scanType="
                + scanType + "]";
    }
}
