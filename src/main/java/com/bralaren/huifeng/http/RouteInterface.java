/*
 * Builds server endpoint URLs by appending fixed paths to a base made from JGConfig.SERVER_IP. The
 * base is recomputed on every call, so a changed SERVER_IP takes effect at once. Most paths are
 * under m8/, picture uploads are under pic/, and qryDestinationMatch points to a separate map
 * service on the same host.
 */
package com.bralaren.huifeng.http;

import android.content.Context;
import android.util.Log;

import com.bralaren.huifeng.JGConfig;

/**
 * <pre>
 *   @ClassName: RouteInterface
 *   @Description:快递接口类
 * </pre>
 */
public class RouteInterface {

    private Context context;

    public RouteInterface(Context context) {
        this.context = context;
    }

    public String getINIT_SITE(){//网点信息
        return getIP() + "m8/initSite.do";
    }

    public String getLOGIN(){//登录
        return getIP() + "m8/login.do";

    }

    public String getUPLOAD_DATA(){//上载数据(到车，装车扫描信息)
        return getIP() + "m8/uploadScanInfo.do";
    }

    public String getPROBLEM_TYPE(){//问题件类型
        return getIP() + "m8/initPType.do";
    }

    public String checkBillSubUsed() {//判断条码是否入库或到达
        return getIP() + "m8/checkBillSubUsed.do";
    }

    public String checkBillSub() {//运单号
        return getIP() + "m8/checkBillSub.do";
    }

    public String getDESTINATION() { //.目的地信息表
        return getIP() + "m8/initDest.do";
    }

    public String getEMPLOYEE() { //.初始化员工表
        return getIP() + "m8/initEmp.do";
    }

    public String getVERSIONCHECK() { //版本
        return getIP() + "m8/checkVersion.do";
    }

    public String getDAZI() { //打字跟踪,查询信息
        return getIP() + "m8/qryDestinationKeyWord.do";
    }

    public String getDuibi() {//日对比
        return getIP() + "m8/countContrast.do";
    }

    public String getDaikuan() {//代款
        return getIP() + "m8/countGoodsPayment.do";
    }


    public String getYundanFollow() { //运单明细跟踪,查询信息
        return getIP() + "m8/searchBill.do";
    }

    public String getYunDanDetail() { //跟踪查询
        return getIP() + "m8/searchBillAuto.do";
    }

    public String getUploadInsert() { //录单
        return getIP() + "m8/insertBill.do";

    }

    public String getIsCanRecorded() { //实时代款
        return getIP() + "m8/qryCurMoney.do";

    }

    public String getRecPIC() {
        // The picture endpoints use the pic/ prefix instead of m8/.
        return getIP() + "pic/uploadRecPic.do";
    }

    public String getPROBLEMPIC() { //问题件图片
        return getIP() + "pic/uploadProPic.do";
    }
    public String getLIUCANGPIC() {
        return getIP() + "pic/uploadOtherPic.do";
    }
    public String getSIGNPIC() {
        return getIP() + "pic/uploadSignPic.do";
    }

    public String getINITCLASSES() {
        return getIP() + "m8/initClass.do";//：班次：
    }

    public String getINITCHANNEL() {
        return getIP() + "m8/initCanal.do";//:客户货源
    }

    public String getSearchLineCar() {
        return getIP() + "m8/searchLineCar.do";
    }

    public String getUpdateEmp() {
        // SettingFragment sends siteCode, empCode and barPassword to this URL to change the
        // password.
        return getIP() + "m8/updateEmp.do";//:修改密码
    }

    public String getSignIsCan() {
        return getIP() + "m8/isDoScanCome.do";
    }


    public String getUploadPrintBill() {
        return getIP() + "m8/uploadPrintBillSubNew.do";//:打印录单
    }

    public String getQryTabBillNew() {
        return getIP() + "m8/qryTabBillNew.do";//:查询运单
    }

    public String getQryBillType() {
        return getIP() + "m8/qryBillType.do";//:界面类型
    }
    /**
     * Static, so it can be called without an instance; it logs the full base on every call.
     */
    public static String getIP() {
        Log.i("RouteInterface","ip地址:"+"http://" + JGConfig.SERVER_IP + "/AndroidServiceHuiFeng/");
        return "http://" + JGConfig.SERVER_IP + "/AndroidServiceHuiFeng/";
    }
    public String qryDestinationMatch(){
        // Builds its own base instead of calling getIP, so it uses a different context path and
        // logs nothing.
        return "http://" + JGConfig.SERVER_IP + "/GaoDeMapInterfaceHuiFeng/map.do";//:目的地匹配
    }
}
