/*
 * Shows Qianshoujian scan records in ScanListImgAdapter's rows, which read each record's waybill
 * and upload code by getter name.
 */
package com.bralaren.huifeng.adapter;

import android.content.Context;

import com.bralaren.huifeng.entity.Qianshoujian;

import java.util.List;

public class ScanListQianShouJianAdapter extends ScanListImgAdapter<List<Qianshoujian>, Qianshoujian> {

    public ScanListQianShouJianAdapter(Context context, List<Qianshoujian> list) {
        super(context, list);
    }
}
