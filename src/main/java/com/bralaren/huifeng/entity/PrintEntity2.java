/*
 * Holds every value needed to print one waybill label, as a mutable bean: callers fill it through
 * setters, read it back through getters, and can dump it with toString. Strings start as "" and
 * Double amounts as 0.0, so a newly built instance can be printed without null checks until a
 * setter passes null. The child list, print state and case count sit beside the waybill fields.
 * Nothing in the class ties one field to another, so keeping them consistent is up to callers.
 */
package com.bralaren.huifeng.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 打印实体<br>
 * 添加打印的必要信息
 */
public class PrintEntity2 {

	/* 运单号 */
	private String billCode = "";

	/* 发件网点 */
	private String sendSite = "";

	/* 发件日期 */
	private String sendDate = "";

	/* 目的地 */
	private String destination = "";
	/**
	 * Defaults to "" like the other text fields. It is kept apart from acceptProvince and
	 * acceptCity, and nothing in this class joins them.
	 */
	private String acceptManAddress = "";
	/**
	 * 结算重量
	 */
	private Double settlementWeight = 0.0;
	/**
	 * provinceName and cityName are separate from sendProvince/sendCity and
	 * acceptProvince/acceptCity. The class copies nothing between these pairs, so each must be set
	 * on its own.
	 */
	private String provinceName = "";
	private String cityName = "";
	/* 件数 */
	private String pieceNumber = "";

	/* 子单号 */
	private String billCodeSub = "";

	/**
	 * Primitive boolean, so it is false until setFlag(true). Because of its capitalized name, the
	 * setter assigns Flag without this., since the parameter flag differs only in case.
	 */
	private boolean Flag;

	/* 上游单据类型 */
	private String upBillType = "";

	/* 发件公司 */
	private String sendManCompany = "";

	/* 发件人 */
	private String sendMan = "";

	/* 发件人联系方式 */
	private String sendManPhone = "";

	/* 发件省 */
	private String sendProvince = "";

	/* 发件市 */
	private String sendCity = "";

	/* 发件详细地址 */
	private String sendManAddress = "";

	/* 收货公司 */
	private String acceptManCompany = "";

	/* 收件人 */
	private String acceptMan = "";

	/* 收件人联系方式 */
	private String acceptManPhone = "";

	/* 收货省 */
	private String acceptProvince = "";

	/* 收货市 */
	private String acceptCity = "";

	/* 重量 */
	private Double weight = 0.0;

	/* 单据类型 */
	private String billType = "";

	/* 代收货款金额 */
	private Double goodsPayment = 0.0;

	/* 到付款 */
	private Double topayMent = 0.0;

	/* 运费金额 */
	private Double freight = 0.0;

	/* 新单号 */
	private String rBillCode = "";

	/* 揽件网点 */
	private String registerSite = "";

	/* 派件网点 */
	private String dispatchSite = "";

	/* 始发财务中心 */
	private String sendFinanceCenter = "";

	/* 目的地财务中心 */
	private String dispatchFinanceCenter = "";

	/* 保价费 */
	private String declareFee = "";

	/* 揽件员 */
	private String takePieceEmployee = "";

	/* 付款方式 */
	private String paymentType = "";

	/* 保价额 */
	private String realValue = "";

	/**
	 * customsMan, like the other customs fields, is plain text that defaults to "". No parsing or
	 * validation happens here.
	 */
	private String customsMan = "";

	/* 物品名称 */
	private String goodsName2 = "";

	/* 托寄物明细类型 */
	private String goodsType2 = "";

	/* 包装种类 */
	private String packType = "";

	/* 物品数量 */
	private String goodsCount = "";

	/* 托寄物内件品名分类类型 */
	private String classType = "";

	/* 保险币种 */
	private String insureCurrency = "";

	/* 保价说明 */
	private String insureRemark = "";

	/* 货物保险 */
	private String geInsurance = "";

	/**
	 * hkFlag is a String that defaults to "", unlike the bl markers that start at "0". Code that
	 * tests it must treat the empty value as its own case.
	 */
	private String hkFlag = "";

	/* 内件名称 */
	private String goodsNames = "";

	/* 运单号（条码） */
	private String barCode = "";

	/**
	 * customsPrice is held as text rather than a number, so any arithmetic on it needs parsing by
	 * the caller. An unset price reads as "".
	 */
	private String customsPrice = "";

	/* 保价金额 */
	private String customsValue = "";

	/* 内件品名 */
	private String goodsNameNumber = "";

	/* 最后揽件日期 */
	private String registerDate = "";

	/* 路由代码 */
	private String routeSite = "";

	/* 二单电子面单标记 */
	private String blElectronic = "0";

	/* 二单托寄物标记 */
	private String blDzBillsub = "0";

	/* 派送方式 */
	private String dispatchMode = "";

	/* 上级网点 */
	private String superiorSite = "";

	private String businessType = "";

	/**
	 * Defaults to the string "0", matching blElectronic and blDzBillsub. These markers are stored
	 * as text, so an unset one reads "0", not "" or false.
	 */
	private String blUpstairsFee = "0";

	/**
	 * blCustoms defaults to "" rather than the "0" used by the other bl markers.
	 */
	private String blCustoms = "";

	/* 子单信息 */
	private List<SubCodeEntry> childs = new ArrayList<SubCodeEntry>();

	public String getBusinessType() {
		return businessType;
	}

	public void setBusinessType(String businessType) {
		this.businessType = businessType;
	}

	/**
	 * Returns the live list, not a copy, so adding to or clearing the result changes this entity's
	 * children directly. It starts empty, so callers get [] rather than null unless
	 * setChilds(null) was called.
	 */
	public List<SubCodeEntry> getChilds() {
		return childs;
	}

	/**
	 * Stores the given reference with no copy or null check, so the caller and this entity then
	 * share the same list.
	 */
	public void setChilds(List<SubCodeEntry> childs) {
		this.childs = childs;
	}

	// 当前运单post标记
	private int POST_FLAG = 0;

	// 是否已打印
	private boolean hasPrinted = false;

	// 箱数
	private int numberOfcase = 1;

	// 已用子单号
	private String haveUseSub = "";

	public String getHaveUseSub() {
		return haveUseSub;
	}

	public void setHaveUseSub(String haveUseSub) {
		this.haveUseSub = haveUseSub;
	}

	public String getAcceptManAddress() {
		return acceptManAddress;
	}

	public void setAcceptManAddress(String acceptManAddress) {
		this.acceptManAddress = acceptManAddress;
	}

	/**
	 * Returns the boxed Double, which is 0.0 by default but null if setSettlementWeight(null) ran.
	 * Unboxing a null into a double throws NullPointerException.
	 */
	public Double getSettlementWeight() {
		return settlementWeight;
	}

	public void setSettlementWeight(Double settlementWeight) {
		this.settlementWeight = settlementWeight;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getBillCode() {
		return billCode;
	}

	/**
	 * Accepts any String, including null. With null, toString prints billCode='null' instead of
	 * billCode=''.
	 */
	public void setBillCode(String billCode) {
		this.billCode = billCode;
	}

	public String getSendSite() {
		return sendSite;
	}

	public void setSendSite(String sendSite) {
		this.sendSite = sendSite;
	}

	public String getSendDate() {
		return sendDate;
	}

	public void setSendDate(String sendDate) {
		this.sendDate = sendDate;
	}

	public String getDestination() {
		return destination;
	}

	public void setDestination(String destination) {
		this.destination = destination;
	}

	public String getPieceNumber() {
		return pieceNumber;
	}

	public void setPieceNumber(String pieceNumber) {
		this.pieceNumber = pieceNumber;
	}

	public String getBillCodeSub() {
		return billCodeSub;
	}

	public void setBillCodeSub(String billCodeSub) {
		this.billCodeSub = billCodeSub;
	}

	public String getUpBillType() {
		return upBillType;
	}

	public void setUpBillType(String upBillType) {
		this.upBillType = upBillType;
	}

	/**
	 * Follows the boolean is-prefix convention, so bean tools see the property as flag even though
	 * the field is named Flag.
	 */
	public boolean isFlag() {
		return Flag;
	}

	public void setFlag(boolean flag) {
		Flag = flag;
	}

	public String getSendManCompany() {
		return sendManCompany;
	}

	public void setSendManCompany(String sendManCompany) {
		this.sendManCompany = sendManCompany;
	}

	public String getSendMan() {
		return sendMan;
	}

	public void setSendMan(String sendMan) {
		this.sendMan = sendMan;
	}

	public String getSendProvince() {
		return sendProvince;
	}

	public void setSendProvince(String sendProvince) {
		this.sendProvince = sendProvince;
	}

	public String getSendManPhone() {
		return sendManPhone;
	}

	public void setSendManPhone(String sendManPhone) {
		this.sendManPhone = sendManPhone;
	}

	public String getSendCity() {
		return sendCity;
	}

	public void setSendCity(String sendCity) {
		this.sendCity = sendCity;
	}

	public String getSendManAddress() {
		return sendManAddress;
	}

	public void setSendManAddress(String sendManAddress) {
		this.sendManAddress = sendManAddress;
	}

	public String getAcceptManCompany() {
		return acceptManCompany;
	}

	public void setAcceptManCompany(String acceptManCompany) {
		this.acceptManCompany = acceptManCompany;
	}

	public String getAcceptManPhone() {
		return acceptManPhone;
	}

	public void setAcceptManPhone(String acceptManPhone) {
		this.acceptManPhone = acceptManPhone;
	}

	public String getAcceptMan() {
		return acceptMan;
	}

	public void setAcceptMan(String acceptMan) {
		this.acceptMan = acceptMan;
	}

	/**
	 * weight and settlementWeight are separate Doubles and neither is derived from the other. For
	 * example, setting weight to 2.5 leaves settlementWeight at 0.0.
	 */
	public Double getWeight() {
		return weight;
	}

	public void setWeight(Double weight) {
		this.weight = weight;
	}

	public String getAcceptCity() {
		return acceptCity;
	}

	public void setAcceptCity(String acceptCity) {
		this.acceptCity = acceptCity;
	}

	public String getAcceptProvince() {
		return acceptProvince;
	}

	public void setAcceptProvince(String acceptProvince) {
		this.acceptProvince = acceptProvince;
	}

	/**
	 * goodsPayment, topayMent and freight are boxed Doubles that default to 0.0. toString prints
	 * them unquoted, e.g. goodsPayment=0.0, or as null if a setter stored null.
	 */
	public Double getGoodsPayment() {
		return goodsPayment;
	}

	public void setGoodsPayment(Double goodsPayment) {
		this.goodsPayment = goodsPayment;
	}

	public String getBillType() {
		return billType;
	}

	public void setBillType(String billType) {
		this.billType = billType;
	}

	public Double getTopayMent() {
		return topayMent;
	}

	public void setTopayMent(Double topayMent) {
		this.topayMent = topayMent;
	}

	public Double getFreight() {
		return freight;
	}

	public void setFreight(Double freight) {
		this.freight = freight;
	}

	/**
	 * The accessor keeps the lowercase r of the field name, so callers or mappers looking for
	 * getRBillCode will not find it.
	 */
	public String getrBillCode() {
		return rBillCode;
	}

	public void setrBillCode(String rBillCode) {
		this.rBillCode = rBillCode;
	}

	public String getDispatchSite() {
		return dispatchSite;
	}

	public void setDispatchSite(String dispatchSite) {
		this.dispatchSite = dispatchSite;
	}

	public String getRegisterSite() {
		return registerSite;
	}

	public void setRegisterSite(String registerSite) {
		this.registerSite = registerSite;
	}

	public String getDispatchFinanceCenter() {
		return dispatchFinanceCenter;
	}

	public void setDispatchFinanceCenter(String dispatchFinanceCenter) {
		this.dispatchFinanceCenter = dispatchFinanceCenter;
	}

	public String getSendFinanceCenter() {
		return sendFinanceCenter;
	}

	public void setSendFinanceCenter(String sendFinanceCenter) {
		this.sendFinanceCenter = sendFinanceCenter;
	}

	public String getTakePieceEmployee() {
		return takePieceEmployee;
	}

	public void setTakePieceEmployee(String takePieceEmployee) {
		this.takePieceEmployee = takePieceEmployee;
	}

	/**
	 * declareFee and realValue are Strings, unlike the Double amounts goodsPayment and freight.
	 * They cannot be added without parsing, and they default to "" rather than 0.0.
	 */
	public String getDeclareFee() {
		return declareFee;
	}

	public void setDeclareFee(String declareFee) {
		this.declareFee = declareFee;
	}

	public String getPaymentType() {
		return paymentType;
	}

	public void setPaymentType(String paymentType) {
		this.paymentType = paymentType;
	}

	public String getRealValue() {
		return realValue;
	}

	public void setRealValue(String realValue) {
		this.realValue = realValue;
	}

	public String getCustomsMan() {
		return customsMan;
	}

	public void setCustomsMan(String customsMan) {
		this.customsMan = customsMan;
	}

	public String getGoodsName2() {
		return goodsName2;
	}

	public void setGoodsName2(String goodsName2) {
		this.goodsName2 = goodsName2;
	}

	public String getGoodsType2() {
		return goodsType2;
	}

	public void setGoodsType2(String goodsType2) {
		this.goodsType2 = goodsType2;
	}

	public String getPackType() {
		return packType;
	}

	public void setPackType(String packType) {
		this.packType = packType;
	}

	/**
	 * goodsCount is text, separate from pieceNumber and numberOfcase; none of the three is derived
	 * from another.
	 */
	public String getGoodsCount() {
		return goodsCount;
	}

	public void setGoodsCount(String goodsCount) {
		this.goodsCount = goodsCount;
	}

	public String getClassType() {
		return classType;
	}

	public void setClassType(String classType) {
		this.classType = classType;
	}

	public String getInsureCurrency() {
		return insureCurrency;
	}

	public void setInsureCurrency(String insureCurrency) {
		this.insureCurrency = insureCurrency;
	}

	public String getInsureRemark() {
		return insureRemark;
	}

	public void setInsureRemark(String insureRemark) {
		this.insureRemark = insureRemark;
	}

	public String getGeInsurance() {
		return geInsurance;
	}

	public void setGeInsurance(String geInsurance) {
		this.geInsurance = geInsurance;
	}

	public String getHkFlag() {
		return hkFlag;
	}

	public void setHkFlag(String hkFlag) {
		this.hkFlag = hkFlag;
	}

	public String getGoodsNames() {
		return goodsNames;
	}

	public void setGoodsNames(String goodsNames) {
		this.goodsNames = goodsNames;
	}

	/**
	 * barCode and billCode are independent fields, and setting one never updates the other. Both
	 * must be filled when the label needs them.
	 */
	public String getBarCode() {
		return barCode;
	}

	public void setBarCode(String barCode) {
		this.barCode = barCode;
	}

	public String getCustomsPrice() {
		return customsPrice;
	}

	public void setCustomsPrice(String customsPrice) {
		this.customsPrice = customsPrice;
	}

	public String getCustomsValue() {
		return customsValue;
	}

	public void setCustomsValue(String customsValue) {
		this.customsValue = customsValue;
	}

	public String getGoodsNameNumber() {
		return goodsNameNumber;
	}

	public void setGoodsNameNumber(String goodsNameNumber) {
		this.goodsNameNumber = goodsNameNumber;
	}

	public String getRegisterDate() {
		return registerDate;
	}

	public void setRegisterDate(String registerDate) {
		this.registerDate = registerDate;
	}

	public String getRouteSite() {
		return routeSite;
	}

	public void setRouteSite(String routeSite) {
		this.routeSite = routeSite;
	}

	/**
	 * Returns POST_FLAG, which is 0 by default. The setter accepts any int and no value is checked
	 * here.
	 */
	public int getPOST_FLAG() {
		return POST_FLAG;
	}

	public void setPOST_FLAG(int postFlag) {
		POST_FLAG = postFlag;
	}

	/**
	 * hasPrinted starts false and changes only through setHasPrinted. Neither toString nor any
	 * getter sets it.
	 */
	public boolean isHasPrinted() {
		return hasPrinted;
	}

	public void setHasPrinted(boolean hasPrinted) {
		this.hasPrinted = hasPrinted;
	}

	/**
	 * numberOfcase starts at 1, not 0, so an untouched entity counts as one case. The setter
	 * stores 0 or negative values unchanged.
	 */
	public int getNumberOfcase() {
		return numberOfcase;
	}

	public void setNumberOfcase(int numberOfcase) {
		this.numberOfcase = numberOfcase;
	}

	/**
	 * blElectronic and blDzBillsub start as the string "0", so an entity whose markers were never
	 * set reads "0", not null or "".
	 */
	public String getBlElectronic() {
		return blElectronic;
	}

	public void setBlElectronic(String blElectronic) {
		this.blElectronic = blElectronic;
	}

	public String getBlDzBillsub() {
		return blDzBillsub;
	}

	public void setBlDzBillsub(String blDzBillsub) {
		this.blDzBillsub = blDzBillsub;
	}

	public String getDispatchMode() {
		return dispatchMode;
	}

	public void setDispatchMode(String dispatchMode) {
		this.dispatchMode = dispatchMode;
	}

	public String getSuperiorSite() {
		return superiorSite;
	}

	public void setSuperiorSite(String superiorSite) {
		this.superiorSite = superiorSite;
	}

	public String getBlUpstairsFee() {
		return blUpstairsFee;
	}

	public void setBlUpstairsFee(String blUpstairsFee) {
		this.blUpstairsFee = blUpstairsFee;
	}

	public String getBlCustoms() {
		return blCustoms;
	}

	public void setBlCustoms(String blCustoms) {
		this.blCustoms = blCustoms;
	}

	@Override
	public String toString() {
		// Builds one line with the fields in a fixed order: text in single quotes, and numbers,
		// booleans and childs unquoted. A new instance starts PrintEntity2{billCode='',
		// sendSite='', ... and shows Flag=false, settlementWeight=0.0, childs=[], POST_FLAG=0,
		// numberOfcase=1 and blElectronic='0'.
		return "PrintEntity2{" +
				"billCode='" + billCode + '\'' +
				", sendSite='" + sendSite + '\'' +
				", sendDate='" + sendDate + '\'' +
				", acceptManAddress='" + acceptManAddress + '\'' +
				", destination='" + destination + '\'' +
				", pieceNumber='" + pieceNumber + '\'' +
				", billCodeSub='" + billCodeSub + '\'' +
				", Flag=" + Flag +
				", settlementWeight=" + settlementWeight +
				", upBillType='" + upBillType + '\'' +
				", provinceName='" + provinceName + '\'' +
				", cityName='" + cityName + '\'' +
				", sendManCompany='" + sendManCompany + '\'' +
				", sendMan='" + sendMan + '\'' +
				", sendManPhone='" + sendManPhone + '\'' +
				", sendProvince='" + sendProvince + '\'' +
				", sendCity='" + sendCity + '\'' +
				", sendManAddress='" + sendManAddress + '\'' +
				", acceptManCompany='" + acceptManCompany + '\'' +
				", acceptMan='" + acceptMan + '\'' +
				", acceptManPhone='" + acceptManPhone + '\'' +
				", acceptProvince='" + acceptProvince + '\'' +
				", acceptCity='" + acceptCity + '\'' +
				", weight=" + weight +
				", billType='" + billType + '\'' +
				", goodsPayment=" + goodsPayment +
				", topayMent=" + topayMent +
				", freight=" + freight +
				", rBillCode='" + rBillCode + '\'' +
				", registerSite='" + registerSite + '\'' +
				", dispatchSite='" + dispatchSite + '\'' +
				", sendFinanceCenter='" + sendFinanceCenter + '\'' +
				", dispatchFinanceCenter='" + dispatchFinanceCenter + '\'' +
				", declareFee='" + declareFee + '\'' +
				", takePieceEmployee='" + takePieceEmployee + '\'' +
				", paymentType='" + paymentType + '\'' +
				", realValue='" + realValue + '\'' +
				", customsMan='" + customsMan + '\'' +
				", goodsName2='" + goodsName2 + '\'' +
				", goodsType2='" + goodsType2 + '\'' +
				", packType='" + packType + '\'' +
				", goodsCount='" + goodsCount + '\'' +
				", classType='" + classType + '\'' +
				", insureCurrency='" + insureCurrency + '\'' +
				", insureRemark='" + insureRemark + '\'' +
				", geInsurance='" + geInsurance + '\'' +
				", hkFlag='" + hkFlag + '\'' +
				", goodsNames='" + goodsNames + '\'' +
				", barCode='" + barCode + '\'' +
				", customsPrice='" + customsPrice + '\'' +
				", customsValue='" + customsValue + '\'' +
				", goodsNameNumber='" + goodsNameNumber + '\'' +
				", registerDate='" + registerDate + '\'' +
				", routeSite='" + routeSite + '\'' +
				", childs=" + childs +
				", blUpstairsFee='" + blUpstairsFee + '\'' +
				", POST_FLAG=" + POST_FLAG +
				", hasPrinted=" + hasPrinted +
				", numberOfcase=" + numberOfcase +
				", haveUseSub='" + haveUseSub + '\'' +
				", blElectronic='" + blElectronic + '\'' +
				", blDzBillsub='" + blDzBillsub + '\'' +
				", dispatchMode='" + dispatchMode + '\'' +
				", superiorSite='" + superiorSite + '\'' +
				'}';
	}
}
