/*
 * Shows Fajian scan records in ScanListImgAdapter's rows, which read each record's waybill and
 * upload code by getter name.
 */
package com.bralaren.huifeng.adapter;

import android.content.Context;

import com.bralaren.huifeng.entity.Fajian;

import java.util.List;

public class ScanListFaJianAdapter extends ScanListImgAdapter<List<Fajian>, Fajian> {

    public ScanListFaJianAdapter(Context context, List<Fajian> list) {
        super(context, list);
    }
}
