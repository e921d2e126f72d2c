/*
 * Site record annotated for the table "siteinfo", with an id, a code and a name. toString prints
 * all three, and null fields print as the word null: a fresh object gives SiteInfo [_id=0,
 * siteCode=null, siteName=null].
 */
package com.bralaren.huifeng.entity;

import com.bralaren.huifeng.dbframe.annotations.Id;
import com.bralaren.huifeng.dbframe.annotations.Table;

import java.io.Serializable;

/**
 * 站点 (m8/initSite.do)
 */
@Table(name = "siteinfo")
public class SiteInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id(autoIncrement = true)
    private int _id;
    private String siteCode;
    private String siteName;

    public int get_id() {
        return _id;
    }

    public String getSiteName() {
        return siteName;
    }

    @Override
    public String toString() {
        return "SiteInfo [_id=" + _id + ", siteCode=" + siteCode + ", siteName=" + siteName + "]";
    }
}
