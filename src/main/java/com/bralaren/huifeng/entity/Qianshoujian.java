/*
 * Records one scan as a row of the qianshoujian table: the waybill, who scanned it and where,
 * when, the photo path and the result of uploading it. Instances are plain serializable beans, and
 * no method here changes more than one field. Text fields have no initializer and so start null,
 * numbers start at 0, and imgIsUpload starts false.
 */
package com.bralaren.huifeng.entity;

import com.bralaren.huifeng.dbframe.annotations.Id;
import com.bralaren.huifeng.dbframe.annotations.Table;

import java.io.Serializable;

@Table(name = "qianshoujian")
public class Qianshoujian implements Serializable {

    /**
     * Fixed at 1L so serialized instances still read back after fields are added. Added fields
     * then take their Java defaults, as standard serialization does.
     */
    private static final long serialVersionUID = 1L;

    /**
     * _id is 0 in a new object; the annotation marks it as the table's auto-increment key.
     */
    @Id(autoIncrement = true)
    private int _id;
    // 运单号
    private String waybill;
    // 扫描渠道
    private String channel;
    // 排班号
    private String shiftNum;
    // 照片路径
    private String imagePath;
    // 扫描人
    private String scanUserCode;
    // 扫描人姓名
    private String scanUserName;

    // 扫描时间戳
    private long timeStamps;
    // 扫描日期
    private String dateTime;
    /**
     * todayTime is an int kept apart from timeStamps and dateTime. Nothing here derives it from
     * them or keeps the three in step.
     */
    private int todayTime;
    // 上传返回的码值
    private int uploadResultCode;
    // 上传返回的信息
    private String uploadMsg;

    // 是否重试
    private int isRetry;
    // 是不是已经重复扫描的
    private int isRepeat;
    // 是否无效
    private int unEffective;
    // 扫描处理方式
    private int scanType;

    // 图片是否已上传
    private boolean imgIsUpload;

    /**
     * signMan, scanSite, scanSiteCode and distination have no initializer, so they read null until
     * set, unlike the "" defaults used in PrintEntity2.
     */
    private String signMan;//签收人

    private String scanSite;//站点

    private String scanSiteCode;//站点编码

    private String distination;//目的地

    /**
     * payCollction and collecAmount are primitive doubles, so they read 0.0 when unset and can
     * never be null. Neither is computed from the other.
     */
    private double payCollction;//应收金额
    private double collecAmount;//收款



    /**
     * imgIsUpload is separate from uploadResultCode, so a record can hold an upload result while
     * this flag is still false.
     */
    public boolean isImgIsUpload() {
        return imgIsUpload;
    }

    public void setImgIsUpload(boolean imgIsUpload) {
        this.imgIsUpload = imgIsUpload;
    }

    public String getSignMan() {
        return signMan;
    }

    public void setSignMan(String signMan) {
        this.signMan = signMan;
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

    public String getDistination() {
        return distination;
    }

    public void setDistination(String distination) {
        this.distination = distination;
    }

    public double getPayCollction() {
        return payCollction;
    }

    public void setPayCollction(double payCollction) {
        this.payCollction = payCollction;
    }

    public double getCollecAmount() {
        return collecAmount;
    }

    public void setCollecAmount(double collecAmount) {
        this.collecAmount = collecAmount;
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

    /**
     * timeStamps is a long and dateTime a String. Setting one leaves the other untouched, so
     * callers fill both.
     */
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

    /**
     * isRetry, isRepeat and unEffective are int flags, not booleans. Each starts at 0 and its
     * setter accepts any int.
     */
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
        // Lists _id through scanType in declaration order. A new instance prints Shoujian [_id=0,
        // waybill=null, ..., timeStamps=0, ..., scanType=0].
        return "Shoujian [_id=" + _id + ", waybill=" + waybill + ", channel="
                + channel + ", shiftNum=" + shiftNum + ", imagePath="
                + imagePath + ", scanUserCode=" + scanUserCode
                + ", scanUserName=" + scanUserName + ", timeStamps="
                + timeStamps + ", dateTime=" + dateTime + ", todayTime="
                + todayTime + ", uploadResultCode=" + uploadResultCode
                + ", uploadMsg=" + uploadMsg + ", isRetry=" + isRetry
                + ", isRepeat=" + isRepeat + ", unEffective=" + unEffective
                + ", scanType=" + scanType + "]";
    }

}
