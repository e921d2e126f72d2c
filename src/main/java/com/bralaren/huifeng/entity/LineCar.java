/*
 * Line-car record annotated for the table "linecar"; SEND_SITE and DISPATCH_SITE are each a single
 * string of sites joined by commas, so a reader splits on ',' to get the individual sites.
 */
package com.bralaren.huifeng.entity;

import com.bralaren.huifeng.dbframe.annotations.Id;
import com.bralaren.huifeng.dbframe.annotations.Table;

import java.io.Serializable;

/**
 * 车线 (m8/searchLineCar.do)
 */
@Table(name = "linecar")
public class LineCar implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id(autoIncrement = true)
    private int _id;
    private String SEND_SITE;//发车站点, 逗号分隔
    private String DISPATCH_SITE;//到车站点, 逗号分隔

    public String getSEND_SITE() {
        return SEND_SITE;
    }

    public String getDISPATCH_SITE() {
        return DISPATCH_SITE;
    }
}
