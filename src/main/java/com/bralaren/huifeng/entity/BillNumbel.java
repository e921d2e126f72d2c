/*
 * Local waybill detail stored in the billnumber table, where the framework maps each instance
 * field to a column named exactly like the field. The id is an auto-increment integer key and
 * every other field is a String, so counts, weights and amounts are stored as text. Several fields
 * have only getters, so their values come in by reflection when rows are read rather than through
 * setters.
 */
package com.bralaren.huifeng.entity;

import com.bralaren.huifeng.dbframe.annotations.Id;
import com.bralaren.huifeng.dbframe.annotations.Table;

import java.io.Serializable;

/**
 * 运单 (local bill detail)
 */
@Table(name = "billnumber")
public class BillNumbel implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Has no setter; the framework fills it from the key SQLite assigns.
     */
    @Id(autoIncrement = true)
    private int id;
    private String billCode;
    private String sendManCompany;
    private String sendManPhone;
    private String sendMan;
    private String sendManAddress;
    private String acceptMan;
    private String acceptManPhone;
    private String acceptManAddress;
    private String destination;
    /**
     * Stored as text, so ordering follows string rules: "10" sorts before "9".
     */
    private String pieceNumber;
    private String paymenType;
    private String settlementWeight;
    private String volume;
    /**
     * The column is named rBillcode with its lower-case r, and the getter getrBillcode follows the
     * field name as written.
     */
    private String rBillcode;
    private String topayment;
    private String goodsPayment;
    private String dispatchMode;
    private String businessType;
    private String billCodeSub;

    public int getId() {
        return id;
    }

    public String getBillCode() {
        return billCode;
    }

    public void setBillCode(String billCode) {
        this.billCode = billCode;
    }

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

    public String getSendMan() {
        return sendMan;
    }

    public void setSendMan(String sendMan) {
        this.sendMan = sendMan;
    }

    public String getSendManAddress() {
        return sendManAddress;
    }

    public void setSendManAddress(String sendManAddress) {
        this.sendManAddress = sendManAddress;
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

    public String getAcceptManAddress() {
        return acceptManAddress;
    }

    public void setAcceptManAddress(String acceptManAddress) {
        this.acceptManAddress = acceptManAddress;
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

    public String getPaymenType() {
        return paymenType;
    }

    public void setPaymenType(String paymenType) {
        this.paymenType = paymenType;
    }

    public String getSettlementWeight() {
        return settlementWeight;
    }

    public void setSettlementWeight(String settlementWeight) {
        this.settlementWeight = settlementWeight;
    }

    /**
     * volume, rBillcode, dispatchMode and businessType have getters only, so they get values from
     * a framework read of a stored row.
     */
    public String getVolume() {
        return volume;
    }

    public String getrBillcode() {
        return rBillcode;
    }

    public String getTopayment() {
        return topayment;
    }

    public void setTopayment(String topayment) {
        this.topayment = topayment;
    }

    public String getGoodsPayment() {
        return goodsPayment;
    }

    public void setGoodsPayment(String goodsPayment) {
        this.goodsPayment = goodsPayment;
    }

    public String getDispatchMode() {
        return dispatchMode;
    }

    public String getBusinessType() {
        return businessType;
    }

    public String getBillCodeSub() {
        return billCodeSub;
    }

    public void setBillCodeSub(String billCodeSub) {
        this.billCodeSub = billCodeSub;
    }
}
