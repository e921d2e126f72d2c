/*
 * Records one scanned waybill as a persisted Serializable row, gathering the operator, site,
 * timing, upload outcome and image state. An auto-increment int key identifies the row, and the
 * other fields are filled through plain setters that store values without checks. The image state
 * is tracked by imgIsUpload, and the returned result by uploadResultCode with uploadMsg. isRetry
 * counts failed image uploads.
 */
package com.bralaren.huifeng.entity;

import com.bralaren.huifeng.dbframe.annotations.Id;
import com.bralaren.huifeng.dbframe.annotations.Table;

import java.io.Serializable;

@Table(name = "shoujian")
public class Shoujian implements Serializable {
	private static final long serialVersionUID = 1L;
	
	/**
	 * A new instance holds 0 until set_id or the table layer supplies a value; nothing in this
	 * class ties it to the waybill.
	 */
	@Id(autoIncrement=true)
	private int _id;//自增的
	
	private String waybill;//运单

	private String channel;//渠道
	
	private String shiftNum;//区别码
	
	private String imagePath;//图片保存路径
	
	private String scanUserCode;//当前操作人员工号
	
	private String scanUserName;//当前操作人员名字

	/** 扫描站点 */
	private String scanSite;

	/** 扫描站点编码 */
	private String scanSiteCode;

	/** 扫描时间戳 */
	private long timeStamps;
	
	/** 修改时间 */
	private String dateTime;
	
	/** 当天日期(yyyyMMdd) */
	private int todayTime;
	
	/** 返回结果 */
	private int uploadResultCode;
	
	/** 返回结果说明 */
    private String uploadMsg;
    

    
    /**
     * 是否图片已经上传
     */
    private boolean imgIsUpload=false;

    /**
     * Nothing here enforces the cap in the comment; setIsRetry stores any int, so the stop-at-2
     * rule depends on whoever increments this count.
     */
    private int isRetry;//图片上传失败次数, 到2不再重传
    
    /**
     * Kept as an int rather than a boolean, so values other than 0 and 1 are accepted and stored
     * unchanged.
     */
    private int isRepeat;//是否重复 0：否 1：是
    
    private int unEffective;//是否无效 0：否 1：是

    /**
     * 扫描类型
     */
    private int scanType;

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

	/**
	 * Reads false for every new instance because of the explicit initializer, so an image counts
	 * as not uploaded until setImgIsUpload(true) is called.
	 */
	public boolean isImgIsUpload() {
		return imgIsUpload;
	}

	public void setImgIsUpload(boolean imgIsUpload) {
		this.imgIsUpload = imgIsUpload;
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

	/**
	 * An eight-digit yyyyMMdd value tops out at 99991231, well under the int limit of 2147483647,
	 * so it fits; the setter does not check its format.
	 */
	public void setTodayTime(int todayTime) {
		this.todayTime = todayTime;
	}

	/**
	 * Leaves out scanSite, scanSiteCode and imgIsUpload, so the logged output does not show the
	 * site or the image state.
	 */
	@Override
	public String toString() {
		return "Shoujian [_id=" + _id + ", waybill=" + waybill + ", channel="
				+ channel + ", shiftNum=" + shiftNum + ", imagePath="
				+ imagePath
				+ ", scanUserCode=" + scanUserCode + ", scanUserName="
				+ scanUserName 
				+ ", timeStamps=" + timeStamps 
				+ ", dateTime=" + dateTime 
				+ ", todayTime=" + todayTime
				+ ", uploadResultCode=" + uploadResultCode 
				+ ", uploadMsg=" + uploadMsg
				+ ", isRetry=" + isRetry + ", isRepeat=" + isRepeat
				+ ", unEffective=" + unEffective + ", scanType=" + scanType
				+ "]";
	}
	

}
