/*
 * Shows Liucangjian scan records in ScanListImgAdapter's rows, which read each record's waybill
 * and upload code by getter name.
 */
package com.bralaren.huifeng.adapter;

import android.content.Context;

import com.bralaren.huifeng.entity.Liucangjian;

import java.util.List;

public class ScanListLiuCangJianAdapter extends ScanListImgAdapter<List<Liucangjian>, Liucangjian> {

    public ScanListLiuCangJianAdapter(Context context, List<Liucangjian> list) {
        super(context, list);
    }
}
