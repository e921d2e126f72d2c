/*
 * Destination entry stored in the destination table under an auto-increment _id. destCenterCode
 * has no getter or setter, but as an instance String it still becomes a column, and toString shows
 * it.
 */
package com.bralaren.huifeng.entity;

import com.bralaren.huifeng.dbframe.annotations.Id;
import com.bralaren.huifeng.dbframe.annotations.Table;

import java.io.Serializable;

/**
 * 目的地 (m8/initDest.do)
 */
@Table(name = "destination")
public class Destination implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id(autoIncrement = true)
    private int _id;
    private String siteCode;
    private String destinationName;
    private String destCenterCode;

    public String getSiteCode() {
        return siteCode;
    }

    public void setSiteCode(String siteCode) {
        this.siteCode = siteCode;
    }

    public String getDestinationName() {
        return destinationName;
    }

    public void setDestinationName(String destinationName) {
        this.destinationName = destinationName;
    }

    @Override
    public String toString() {
        // Prints every field, including _id and destCenterCode, which have no accessors.
        return "Destination [_id=" + _id + ", siteCode=" + siteCode + ", destinationName=" + destinationName + ", destCenterCode=" + destCenterCode + "]";
    }
}
