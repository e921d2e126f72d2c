/*
 * Holds one waybill's details for send, arrival and weight supplementary entry, as a serializable
 * bean whose fields are public. Three accessor pairs use names other than their fields: the
 * fee-weight pair uses weight, the dispatch-date pair uses scanDate, and the piece-number pair
 * uses number. Code may read or write a field directly or through its accessor, and both routes
 * reach the same value.
 */
package com.bralaren.huifeng.entity;

import java.io.Serializable;

/**
 * 运单详情,发件补录、到件补录、重量补录使用
 */
public class YundanDetail implements Serializable {

    /**
     * 运单字段<br>
     * 结算重量(feeWeight)<br>
     * 派件站点(dispSite)<br>
     * 登记日期(registerDate)<br>
     * 配送日期(dispatchDate)<br>
     * 货款(goodsPayment)<br>
     * 寄件站点(sendSite)<br>
     * 运单号(billCode)<br>
     * 件数(pieceNumber)<br>
     * 目的地(destination)<br>
     * 到付款(topayment)<br>
     */

    public double weight;//结算重量
    public String dispSite;//配送站点
    public String registerDate;//揽件日期
    /**
     * scanDate is the field the dispatch-date accessors read and write; there is no getScanDate.
     */
    public String scanDate;//配送日期
    public double goodsPayment;//货款
    public String sendSite;//寄件站点
    public String billCode;//运单号
    /**
     * number is the piece count behind getPieceNumber and setPieceNumber; a count that is never
     * set reads 0.
     */
    public int number;//件数
    public String destination;//目的地
    public double topayment;//到付款

    public double getFeeWeight() {
        return weight;
    }

    public void setFeeWeight(double feeWeight) {
        this.weight = feeWeight;
    }

    public String getDispSite() {
        return dispSite;
    }

    public void setDispSite(String dispSite) {
        this.dispSite = dispSite;
    }

    public String getRegisterDate() {
        return registerDate;
    }

    public void setRegisterDate(String registerDate) {
        this.registerDate = registerDate;
    }

    public String getDispatchDate() {
        return scanDate;
    }

    public void setDispatchDate(String dispatchDate) {
        this.scanDate = dispatchDate;
    }

    public double getGoodsPayment() {
        return goodsPayment;
    }

    public void setGoodsPayment(double goodsPayment) {
        this.goodsPayment = goodsPayment;
    }

    public String getSendSite() {
        return sendSite;
    }

    public void setSendSite(String sendSite) {
        this.sendSite = sendSite;
    }

    public String getBillCode() {
        return billCode;
    }

    public void setBillCode(String billCode) {
        this.billCode = billCode;
    }

    public int getPieceNumber() {
        return number;
    }

    public void setPieceNumber(int pieceNumber) {
        this.number = pieceNumber;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public double getTopayment() {
        return topayment;
    }

    public void setTopayment(double topayment) {
        this.topayment = topayment;
    }

    /**
     * Labels values with the accessor names rather than the field names, so weight prints as
     * feeWeight=, scanDate as dispatchDate= and number as pieceNumber=, matching the getters.
     */
    @Override
    public String toString() {
        return "YundanDetail [feeWeight=" + weight + ", dispSite=" + dispSite + ", registerDate=" + registerDate + ", dispatchDate=" + scanDate
                + ", goodsPayment=" + goodsPayment + ", sendSite=" + sendSite + ", billCode="
                + billCode + ", pieceNumber=" + number + ", destination=" + destination + ", topayment="
                + topayment + "]";
    }

}
