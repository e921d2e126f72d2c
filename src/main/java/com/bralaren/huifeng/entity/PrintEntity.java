/*
 * Holds one waybill record for printing: sender and receiver contacts and addresses, sites and
 * their codes, finance centres, fees, weights, piece count and a printed flag. The Table
 * annotation names the table tab_print, and the Id annotation marks _id as an auto-increment key.
 * All state is plain fields reached through getters and setters, and no method validates or
 * computes anything. Several fields have two accessor pairs under different names that read and
 * write the same field, so a value set through one name is returned by the other, and the last
 * call wins.
 */
package com.bralaren.huifeng.entity;

import com.bralaren.huifeng.dbframe.annotations.Id;
import com.bralaren.huifeng.dbframe.annotations.Table;

import java.io.Serializable;
import java.util.Date;

/**
 * 类描述：订单实体类
 */
@Table(name = "tab_print")
public class PrintEntity implements Serializable {
	/**
	 * Deserialization compares this fixed value, so objects serialized earlier still load only
	 * while it stays unchanged; changing it makes them fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 1797082485369026529L;
	/**
	 * A new object starts with 0 here, and autoIncrement marks the key as generated rather than
	 * filled in by callers.
	 */
	@Id(autoIncrement = true)
	private int _id; 			//tab主键
	/**
	 * The String fields from here through registerDate start as "", so a fresh object returns
	 * empty text rather than null. Every setter stores its argument as given, though, so a null
	 * passed in comes back as null.
	 */
	private String billCode = "";		// 运单号
	private String sendManCompany = "";	// 发货人公司
	private String sendMan = "";			// 发货人
	private String sendManPhone = "";		// 发货人电话
	private String sendProvince = "";		// 发货人地址省
	private String sendCity = "";			// 发货人地址市
	private String sendManAddress = "";	// 发货人地址
	private String acceptManCompany = "";	// 到货人公司
	private String acceptMan = "";		// 收货人
	private String acceptManPhone = "";	// 收货人电话
	private String acceptProvince = "";	// 收货人地址省
	private String acceptCity = "";		// 收货人地址市
	private String acceptManAddress = "";	// 收货人地址
	private String sendSite = "";			// 发货部门
	private String destination = "";		// 目的地
	/**
	 * Boxed Long and Double start at 0 and 0.0, but setters accept null. For example, after
	 * setWeight(null), the line double w = getWeight() throws NullPointerException on unboxing.
	 */
	private Long pieceNumber = 0l;		// 件数
	private Double weight = 0.0;			// 重量
	/**
	 * Set when the object is constructed, so a new entity carries its creation time until
	 * setSendDate replaces it. The getter returns this same Date instance, so mutating the
	 * returned object changes the entity.
	 */
	private Date sendDate = new Date();		// 发货时间
	private String billCodeSub = "";		// 运单后段追加
	private String billType = "";			// 运单类型
	/**
	 * goodsPayment is reached both through getFeeDaiShou/setFeeDaiShou and through
	 * getGoodsPayment/setGoodsPayment.
	 */
	private Double goodsPayment = 0.0;		// 代收金额
	/**
	 * topayMent is shared by the FeeDaoFu and TopayMent accessor pairs.
	 */
	private Double topayMent = 0.0;			// 到付金额
	private Double freight = 0.0;			// 运费
	/**
	 * rBillCode is shared by getRecBillCode/setRecBillCode and getrBillCode/setrBillCode.
	 */
	private String rBillCode = "";			// 返单号
	private String registerSite = "";		// 登记部门
	private String dispatchSite = "";		// 派送部门
	private String dispatchSiteCode = "";// 派送部门代码	
	private String sendFinanceCenter = "";// 发货财务中心
	private String dispatchFinanceCenter = "";// 派送财务中心
	private String registerSiteCode = "";// 开单点代码
	/**
	 * Held as text, unlike the Double fee fields, so any arithmetic on it needs a conversion by
	 * the caller.
	 */
	private String declareFee = "";       //保价费	
	private String takePieceEmployee ="";		//取件员
	private String paymentType = "";		//付款方式
	/**
	 * Kept as a String while sendDate is a Date, and nothing here converts between the two.
	 */
	private String registerDate = "";    //开单时间
	/**
	 * A plain int that starts at 0; the setter stores any int unchanged.
	 */
	private int POST_FLAG = 0;			// 发件标识
	/**
	 * Separate from weight; both start at 0.0, and nothing here derives one from the other.
	 */
	private Double billWeight = 0.0;		//标准运费重量
	/**
	 * Fields from here through soonPieceType have no initializer, so on a new object they are
	 * null, including the Double volume, which throws on unboxing until it is set.
	 */
	private String takePieceEmployeeCode;	//取派件员工代码
	private String dispatchMode;  			//配送方式
	private String className;
	private Double volume;            		//体积
	private String customerCode;			//客户编码
	private String customerName;			//客户名称
	private String soonPieceType;          //快件类型
	
	
	
	/**
	 * Starts at 0 on a new object, and setHasPrinted accepts any int without a range check.
	 */
	private int hasPrinted;		//标识本地单据是否已经打印
	/**
	 * Has no initializer, so it is null until setOrderBillCode is called.
	 */
	private String orderBillCode;	//订单单号
	
	
	public String getDeclareFee() {
		return declareFee;
	}
	public void setDeclareFee(String declareFee) {
		this.declareFee = declareFee;
	}
	
	public String getTakePieceEmployee() {
		return takePieceEmployee;
	}
	public void setTakePieceEmployee(String takePieceEmployee) {
		this.takePieceEmployee = takePieceEmployee;
	}
	
   public String getPaymentType() {
	return paymentType;
   }
   public void setPaymentType(String paymentType) {
	this.paymentType = paymentType;
   }
	
	public String getRegisterSite() {
		return registerSite;
	}
	public void setRegisterSite(String registerSite) {
		this.registerSite = registerSite;
	}
	public String getDispatchSite() {
		return dispatchSite;
	}
	public void setDispatchSite(String dispatchSite) {
		this.dispatchSite = dispatchSite;
	}
	public String getSendFinanceCenter() {
		return sendFinanceCenter;
	}
	public void setSendFinanceCenter(String sendFinanceCenter) {
		this.sendFinanceCenter = sendFinanceCenter;
	}
	public String getDispatchFinanceCenter() {
		return dispatchFinanceCenter;
	}
	public void setDispatchFinanceCenter(String dispatchFinanceCenter) {
		this.dispatchFinanceCenter = dispatchFinanceCenter;
	}
	public String getBillCode() {
		return billCode;
	}
	public void setBillCode(String billCode) {
		this.billCode = billCode;
	}
	/**
	 * Reads sendManCompany, the same field as getSendManCompany, so the two names always agree.
	 */
	public String getSendCompany() {
		return sendManCompany;
	}
	public void setSendCompany(String sendManCompany) {
		this.sendManCompany = sendManCompany;
	}
	public String getSendMan() {
		return sendMan;
	}
	public void setSendMan(String sendMan) {
		this.sendMan = sendMan;
	}
	/**
	 * Shares sendManPhone with getSendManPhone/setSendManPhone.
	 */
	public String getSendPhone() {
		return sendManPhone;
	}
	public void setSendPhone(String sendManPhone) {
		this.sendManPhone = sendManPhone;
	}
	public String getSendProvince() {
		return sendProvince;
	}
	public void setSendProvince(String sendProvince) {
		this.sendProvince = sendProvince;
	}
	public String getSendCity() {
		return sendCity;
	}
	public void setSendCity(String sendCity) {
		this.sendCity = sendCity;
	}
	/**
	 * Shares sendManAddress with getSendManAddress/setSendManAddress.
	 */
	public String getSendAddress() {
		return sendManAddress;
	}
	public void setSendAddress(String sendManAddress) {
		this.sendManAddress = sendManAddress;
	}
	/**
	 * The Rec accessors from here through setRecAddress alias the accept fields. For example,
	 * setRecMan("x") makes getAcceptMan() return "x".
	 */
	public String getRecCompany() {
		return acceptManCompany;
	}
	public void setRecCompany(String acceptManCompany) {
		this.acceptManCompany = acceptManCompany;
	}
	public String getRecMan() {
		return acceptMan;
	}
	public void setRecMan(String acceptMan) {
		this.acceptMan = acceptMan;
	}
	public String getRecPhone() {
		return acceptManPhone;
	}
	public void setRecPhone(String acceptManPhone) {
		this.acceptManPhone = acceptManPhone;
	}
	public String getRecProvince() {
		return acceptProvince;
	}
	public void setRecProvince(String acceptProvince) {
		this.acceptProvince = acceptProvince;
	}
	public String getRecCity() {
		return acceptCity;
	}
	public void setRecCity(String acceptCity) {
		this.acceptCity = acceptCity;
	}
	public String getRecAddress() {
		return acceptManAddress;
	}
	public void setRecAddress(String acceptManAddress) {
		this.acceptManAddress = acceptManAddress;
	}
	public String getSendSite() {
		return sendSite;
	}
	public void setSendSite(String sendSite) {
		this.sendSite = sendSite;
	}
	public String getDestination() {
		return destination;
	}
	public void setDestination(String destination) {
		this.destination = destination;
	}
	/**
	 * Returns the boxed value, which may be null if a caller stored null.
	 */
	public Long getPieceNumber() {
		return pieceNumber;
	}
	public void setPieceNumber(Long pieceNumber) {
		this.pieceNumber = pieceNumber;
	}
	public Double getWeight() {
		return weight;
	}
	public void setWeight(Double weight) {
		this.weight = weight;
	}
	/**
	 * Hands back the stored Date without copying it.
	 */
	public Date getSendDate() {
		return sendDate;
	}
	public void setSendDate(Date sendDate) {
		this.sendDate = sendDate;
	}
	public String getBillCodeSub() {
		return billCodeSub;
	}
	public void setBillCodeSub(String billCodeSub) {
		this.billCodeSub = billCodeSub;
	}
	public String getBillType() {
		return billType;
	}
	public void setBillType(String billType) {
		this.billType = billType;
	}
	/**
	 * Another name for goodsPayment; setFeeDaiShou and setGoodsPayment overwrite each other.
	 */
	public Double getFeeDaiShou() {
		return goodsPayment;
	}
	public void setFeeDaiShou(Double goodsPayment) {
		this.goodsPayment = goodsPayment;
	}
	/**
	 * Another name for topayMent; setFeeDaoFu and setTopayMent overwrite each other.
	 */
	public Double getFeeDaoFu() {
		return topayMent;
	}
	public void setFeeDaoFu(Double topayMent) {
		this.topayMent = topayMent;
	}
	public Double getFreight() {
		return freight;
	}
	public void setFreight(Double freight) {
		this.freight = freight;
	}
	/**
	 * Same field as getrBillCode.
	 */
	public String getRecBillCode() {
		return rBillCode;
	}
	public void setRecBillCode(String rBillCode) {
		this.rBillCode = rBillCode;
	}
	public int getPOST_FLAG() {
		return POST_FLAG;
	}
	/**
	 * Assigns without this because the parameter name pOST_FLAG differs from the field POST_FLAG
	 * in case, so there is no shadowing.
	 */
	public void setPOST_FLAG(int pOST_FLAG) {
		POST_FLAG = pOST_FLAG;
	}
	public String getRegisterDate() {
		return registerDate;
	}
	public void setRegisterDate(String registerDate) {
		this.registerDate = registerDate;
	}
	/**
	 * Returns 0 for an object whose key has not been set.
	 */
	public int get_id() {
		return _id;
	}
	public void set_id(int _id) {
		this._id = _id;
	}
	/**
	 * Second pair over sendManCompany, alongside getSendCompany/setSendCompany.
	 */
	public String getSendManCompany() {
		return sendManCompany;
	}
	public void setSendManCompany(String sendManCompany) {
		this.sendManCompany = sendManCompany;
	}
	public String getSendManPhone() {
		return sendManPhone;
	}
	public void setSendManPhone(String sendManPhone) {
		this.sendManPhone = sendManPhone;
	}
	public String getSendManAddress() {
		return sendManAddress;
	}
	public void setSendManAddress(String sendManAddress) {
		this.sendManAddress = sendManAddress;
	}
	/**
	 * The Accept accessors from here through setAcceptManAddress share fields with the Rec pairs
	 * above.
	 */
	public String getAcceptManCompany() {
		return acceptManCompany;
	}
	public void setAcceptManCompany(String acceptManCompany) {
		this.acceptManCompany = acceptManCompany;
	}
	public String getAcceptMan() {
		return acceptMan;
	}
	public void setAcceptMan(String acceptMan) {
		this.acceptMan = acceptMan;
	}
	public String getAcceptManPhone() {
		return acceptManPhone;
	}
	public void setAcceptManPhone(String acceptManPhone) {
		this.acceptManPhone = acceptManPhone;
	}
	public String getAcceptProvince() {
		return acceptProvince;
	}
	public void setAcceptProvince(String acceptProvince) {
		this.acceptProvince = acceptProvince;
	}
	public String getAcceptCity() {
		return acceptCity;
	}
	public void setAcceptCity(String acceptCity) {
		this.acceptCity = acceptCity;
	}
	public String getAcceptManAddress() {
		return acceptManAddress;
	}
	public void setAcceptManAddress(String acceptManAddress) {
		this.acceptManAddress = acceptManAddress;
	}
	/**
	 * Same field as getFeeDaiShou.
	 */
	public Double getGoodsPayment() {
		return goodsPayment;
	}
	public void setGoodsPayment(Double goodsPayment) {
		this.goodsPayment = goodsPayment;
	}
	/**
	 * Same field as getFeeDaoFu.
	 */
	public Double getTopayMent() {
		return topayMent;
	}
	public void setTopayMent(Double topayMent) {
		this.topayMent = topayMent;
	}
	
	
	/**
	 * The lowercase r after get matches the field name rBillCode; this returns the same value as
	 * getRecBillCode.
	 */
	public String getrBillCode() {
		return rBillCode;
	}
	public void setrBillCode(String rBillCode) {
		this.rBillCode = rBillCode;
	}
	
	public int getHasPrinted() {
		return hasPrinted;
	}
	public void setHasPrinted(int hasPrinted) {
		this.hasPrinted = hasPrinted;
	}
	public String getOrderBillCode() {
		return orderBillCode;
	}
	public void setOrderBillCode(String orderBillCode) {
		this.orderBillCode = orderBillCode;
	}
	/**
	 * Independent of getWeight; the two can hold different values.
	 */
	public Double getBillWeight() {
		return billWeight;
	}
	public void setBillWeight(Double billWeight) {
		this.billWeight = billWeight;
	}
	public String getTakePieceEmployeeCode() {
		return takePieceEmployeeCode;
	}
	public void setTakePieceEmployeeCode(String takePieceEmployeeCode) {
		this.takePieceEmployeeCode = takePieceEmployeeCode;
	}
	public String getDispatchMode() {
		return dispatchMode;
	}
	public void setDispatchMode(String dispatchMode) {
		this.dispatchMode = dispatchMode;
	}
	public String getClassName() {
		return className;
	}
	public void setClassName(String className) {
		this.className = className;
	}
	/**
	 * Returns null on a new object, because volume has no default, unlike weight.
	 */
	public Double getVolume() {
		return volume;
	}
	public void setVolume(Double volume) {
		this.volume = volume;
	}
	public String getCustomerCode() {
		return customerCode;
	}
	public void setCustomerCode(String customerCode) {
		this.customerCode = customerCode;
	}
	public String getCustomerName() {
		return customerName;
	}
	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}
	public String getDispatchSiteCode() {
		return dispatchSiteCode;
	}
	public void setDispatchSiteCode(String dispatchSiteCode) {
		this.dispatchSiteCode = dispatchSiteCode;
	}
	
	public String getSoonPieceType() {
		return soonPieceType;
	}
	public void setSoonPieceType(String soonPieceType) {
		this.soonPieceType = soonPieceType;
	}
	
	public String getRegisterSiteCode() {
		return registerSiteCode;
	}
	public void setRegisterSiteCode(String registerSiteCode) {
		this.registerSiteCode = registerSiteCode;
	}
	/**
	 * Static, so it returns the same constant for every instance without needing an object.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
