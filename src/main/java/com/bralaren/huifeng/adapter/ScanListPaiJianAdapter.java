/*
 * Shows Paijian scan records in ScanListImgAdapter's rows, which read each record's waybill and
 * upload code by getter name.
 */
package com.bralaren.huifeng.adapter;

import android.content.Context;

import com.bralaren.huifeng.entity.Paijian;

import java.util.List;

public class ScanListPaiJianAdapter extends ScanListImgAdapter<List<Paijian>, Paijian> {

    public ScanListPaiJianAdapter(Context context, List<Paijian> list) {
        super(context, list);
    }
}
