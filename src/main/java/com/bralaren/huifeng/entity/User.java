/*
 * Describes the logged-in employee: site, employee code and name, department, login time and
 * permission flags, stored under the dbframe table name "user" with an auto-increment _id. Every
 * flag is a String code, so callers compare text such as "0" or "1" rather than numbers. It does
 * not implement Serializable, so it cannot be passed where Java serialization is required.
 */
package com.bralaren.huifeng.entity;

import com.bralaren.huifeng.dbframe.annotations.Id;
import com.bralaren.huifeng.dbframe.annotations.Table;

/**
 * 登录人员信息列表
 */
@Table(name = "user")
public class User {
    @Id(autoIncrement = true)
    private int _id;//自增长标识
    private String siteName;//地点名称
    private String empCode;//工号
    private String empName;//人员名称
    private String barPassword;//密码
    private String deptName;//部门名称
    private String systemDate;//系统登录时间
    private String siteType;//地点类型
    /**
     * Being a String, an unset value is null rather than "0", so a check written as
     * "0".equals(employeeType) treats a never-set field as not matching.
     */
    private String employeeType;//登录类型，0为正式员工，1为临时员工
    /**
     * The codes are text, so "2" must be compared with equals; an unset value is null and matches
     * none of the listed codes.
     */
    private String operationFunction;//操作功能，0为采集,1为入证,2为登车扫描
    private String siteCode;//地点CODE
    /**
     * Holds "0" or "1" as text; it is null until set, so the no-permission default has to be
     * applied by whoever reads it.
     */
    private String userFun;// 0是无该权限(默认),1:是有该权限  汽运登车: xxzcODockScan ,汽运入证 : xxzchgBorded
    private String superiorFinanceCenter;//上级货签位置获取接口返回的所属仓code 值查询区域名称(AREA_NAME)

    private String superiorFinanceCenterCode;//默认查询本地货区位置获取接口返回的所属仓code 值
    /**
     * Only siteType2 has an initializer; it starts as "" while every other String field starts as
     * null.
     */
    private String siteType2="";//地点类型2 1树形结构体验发件 2 树形结构体验收件

    public String getSiteType2() {
        return siteType2;
    }

    public void setSiteType2(String siteType2) {
        this.siteType2 = siteType2;
    }

    public String getSuperiorFinanceCenterCode() {
        return superiorFinanceCenterCode;
    }

    public void setSuperiorFinanceCenterCode(String superiorFinanceCenterCode) {
        this.superiorFinanceCenterCode = superiorFinanceCenterCode;
    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getSiteCode() {
        return siteCode;
    }

    public void setSiteCode(String siteCode) {
        this.siteCode = siteCode;
    }

    public String getSiteName() {
        return siteName;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public String getEmpCode() {
        return empCode;
    }

    public void setEmpCode(String empCode) {
        this.empCode = empCode;
    }

    public String getEmpName() {
        return empName;
    }

    public void setEmpName(String empName) {
        this.empName = empName;
    }

    public String getBarPassword() {
        return barPassword;
    }

    public void setBarPassword(String barPassword) {
        this.barPassword = barPassword;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getSiteType() {
        return siteType;
    }

    public void setSiteType(String siteType) {
        this.siteType = siteType;
    }

    public String getSystemDate() {
        return systemDate;
    }

    public void setSystemDate(String systemDate) {
        this.systemDate = systemDate;
    }

    public String getEmployeeType() {
        return employeeType;
    }

    public void setEmployeeType(String employeeType) {
        this.employeeType = employeeType;
    }

    public String getOperationFunction() {
        return operationFunction;
    }

    public void setOperationFunction(String operationFunction) {
        this.operationFunction = operationFunction;
    }

    public String getUserFun() {
        return userFun;
    }

    public void setUserFun(String userFun) {
        this.userFun = userFun;
    }

    public String getSuperiorFinanceCenter() {
        return superiorFinanceCenter;
    }

    public void setSuperiorFinanceCenter(String superiorFinanceCenter) {
        this.superiorFinanceCenter = superiorFinanceCenter;
    }

    /**
     * Prints every field except superiorFinanceCenterCode and siteType2, so these two never appear
     * in its output.
     */
    @Override
    public String toString() {
        return "User [_id=" + _id + ", siteName=" + siteName + ", empCode=" + empCode + ", empName=" + empName + ", barPassword="
                + barPassword + ", deptName=" + deptName + ", systemDate=" + systemDate + ", siteType="
                + siteType + ", employeeType=" + employeeType + ", operationFunction="
                + operationFunction + ", siteCode=" + siteCode + ", userFun=" + userFun
                + ", superiorFinanceCenter=" + superiorFinanceCenter + "]";
    }


}
