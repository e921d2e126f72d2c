/*
 * Shows Daojian scan records in ScanListImgAdapter's rows, which read each record's waybill and
 * upload code by getter name.
 */
package com.bralaren.huifeng.adapter;

import android.content.Context;

import com.bralaren.huifeng.entity.Daojian;

import java.util.List;

public class ScanListDaoJianAdapter extends ScanListImgAdapter<List<Daojian>, Daojian> {

    public ScanListDaoJianAdapter(Context context, List<Daojian> list) {
        super(context, list);
    }
}
