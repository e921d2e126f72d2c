/*
 * Shows WenTijian scan records in ScanListImgAdapter's rows, which read each record's waybill and
 * upload code by getter name.
 */
package com.bralaren.huifeng.adapter;

import android.content.Context;

import com.bralaren.huifeng.entity.WenTijian;

import java.util.List;

public class ScanListWentiJianAdapter extends ScanListImgAdapter<List<WenTijian>, WenTijian> {

    public ScanListWentiJianAdapter(Context context, List<WenTijian> list) {
        super(context, list);
    }
}
