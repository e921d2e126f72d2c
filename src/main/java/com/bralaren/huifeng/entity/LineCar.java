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

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getSEND_SITE() {
        return SEND_SITE;
    }

    public void setSEND_SITE(String SEND_SITE) {
        this.SEND_SITE = SEND_SITE;
    }

    public String getDISPATCH_SITE() {
        return DISPATCH_SITE;
    }

    public void setDISPATCH_SITE(String DISPATCH_SITE) {
        this.DISPATCH_SITE = DISPATCH_SITE;
    }
}
