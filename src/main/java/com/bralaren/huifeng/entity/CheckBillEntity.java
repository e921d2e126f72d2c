/*
 * Carries the single blCustoms value of the qryBillType reply; it has a getter and no setter.
 */
package com.bralaren.huifeng.entity;

import java.io.Serializable;

/**
 * Reply of m8/qryBillType.do.
 */
public class CheckBillEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String blCustoms;

    public String getBlCustoms() {
        return blCustoms;
    }
}
