/*
 * Records one unloading scan: the waybill, previous station and unloading site, who scanned it,
 * where and when, an image path and the upload outcome, under the dbframe table name "xieche" with
 * _id as the auto-increment key. The int flags follow the codes in their field comments, and
 * because ints start at 0, a new record is, by those codes, uploadable, not repeated, valid and of
 * scan type 0.
 */
package com.bralaren.huifeng.entity;

import com.bralaren.huifeng.dbframe.annotations.Id;
import com.bralaren.huifeng.dbframe.annotations.Table;

import java.io.Serializable;

/**
 * 卸车扫描
 */
@Table(name = "xieche")
public class Xieche implements Serializable {
    /**
     * Kept at 1L so serialized Xieche objects stay readable after field changes; fields absent
     * from a stream come back as their defaults.
     */
    private static final long serialVersionUID = 1L;
    @Id(autoIncrement = true)
    private int _id;//自增长标识
    private String waybill;//运单号
    private String channel;//渠道(0PDA,1User)
    private String shiftNum;//班次号
    private String imagePath;//图片存储路径
    private String scanUserCode;//扫描人员工号
    private String scanUserName;//扫描人员名称
    private long timeStamps;//时间戳
    private String dateTime;//时间(格式yyyy-mm-dd hh:mm:ss)
    /**
     * Stored apart from timeStamps and dateTime; setting one of the three does not update the
     * others.
     */
    private int todayTime;//当天日期(yyyyMMdd)
    private String scanSite;
    private String scanSiteCode;
    /**
     * preSite and unloadSite are free strings set by callers; nothing here ties either one to
     * scanSite or scanSiteCode.
     */
    private String preSite;//上站
    private String unloadSite;//卸车站点
    /**
     * uploadResultCode starts at 0 and uploadMsg at null until a result is stored; the meaning of
     * each code is not defined in this class.
     */
    private int         uploadResultCode;//上传结果码
    private String      uploadMsg;       //上传结果描述
    //用于标志此条数据是否能上传  0为能上传，1不能重新上传
    private int         isRetry;
    //是否重复录入 0不是重复录入(默认),1是重复录入
    private int         isRepeat;
    //0有效单号（默认）,1无效单号
    private int     unEffective;
    //扫描类型 0收件,1为三级收件,2发件,3装车
    private int     scanType;
    
    public String getPreSite() {
        return preSite;
    }
    public void setPreSite(String preSite) {
        this.preSite = preSite;
    }
    public String getUnloadSite() {
        return unloadSite;
    }
    public void setUnloadSite(String unloadSite) {
        this.unloadSite = unloadSite;
    }
    public int get_id() {
        return _id;
    }
    public void set_id(int _id) {
        this._id = _id;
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
    /**
     * The parameter is named upDateMsg but is stored in uploadMsg, which getUploadMsg returns.
     */
    public void setUploadMsg(String upDateMsg) {
        this.uploadMsg = upDateMsg;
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
    /**
     * Prints the scan, time, upload and flag fields but leaves out scanSite, scanSiteCode, preSite
     * and unloadSite, so the unloading-site details never appear in its output.
     */
    @Override
    public String toString() {
        return "Shoujian [_id=" + _id + ", waybill=" + waybill + ", channel=" + channel + ", shiftNum=" + shiftNum + ", imagePath="
                + imagePath + ", scanUserCode=" + scanUserCode + ", scanUserName=" + scanUserName + ", timeStamps=" + timeStamps
                + ", dateTime=" + dateTime + ", todayTime=" + todayTime + ", uploadResultCode="
                + uploadResultCode + ", uploadMsg=" + uploadMsg + ", isRetry=" + isRetry
                + ", isRepeat=" + isRepeat + ", unEffective=" + unEffective + ", scanType=" + scanType + "]";
    }

}
