/*
 * Employee entry stored in the employee table, with code, name and owning site as String columns
 * and an auto-increment _id key.
 */
package com.bralaren.huifeng.entity;

import com.bralaren.huifeng.dbframe.annotations.Id;
import com.bralaren.huifeng.dbframe.annotations.Table;

import java.io.Serializable;

/**
 * 员工 (m8/initEmp.do)
 */
@Table(name = "employee")
public class Employee implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Has no getter or setter; the framework sets it by reflection, and toString is the only code
     * here that reads it.
     */
    @Id(autoIncrement = true)
    private int _id;
    private String employeeCode;
    private String employeeName;
    private String ownerSite;

    public String getEmployeeCode() {
        return employeeCode;
    }

    public void setEmployeeCode(String employeeCode) {
        this.employeeCode = employeeCode;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public void setEmployeeName(String employeeName) {
        this.employeeName = employeeName;
    }

    public String getOwnerSite() {
        return ownerSite;
    }

    public void setOwnerSite(String ownerSite) {
        this.ownerSite = ownerSite;
    }

    @Override
    public String toString() {
        // Lists all four instance fields in declaration order.
        return "Employee [_id=" + _id + ", employeeCode=" + employeeCode + ", employeeName=" + employeeName + ", ownerSite=" + ownerSite + "]";
    }
}
