/*
 * Shows every stored record of one scan type as a plain text list. The type index picks both the
 * title and the entity table. Each row is read through Gson as a JSON tree, so one loop serves all
 * ten record classes. Each line joins the bill number, the time and an uploaded or pending label.
 */
package com.bralaren.huifeng.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bralaren.huifeng.JGConfig;
import com.bralaren.huifeng.R;
import com.bralaren.huifeng.dbframe.sql.SqlFactory;
import com.bralaren.huifeng.entity.Daojian;
import com.bralaren.huifeng.entity.Fajian;
import com.bralaren.huifeng.entity.Liucangjian;
import com.bralaren.huifeng.entity.Liuche;
import com.bralaren.huifeng.entity.Paijian;
import com.bralaren.huifeng.entity.Qianshoujian;
import com.bralaren.huifeng.entity.Shoujian;
import com.bralaren.huifeng.entity.WenTijian;
import com.bralaren.huifeng.entity.Xieche;
import com.bralaren.huifeng.entity.Zhuangche;
import com.bralaren.huifeng.utils.GsonTools;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the local records of one type with their upload state. The int extra "type" is the index
 * into OPERATOR_TYPE_STR (record type - 1), and picks the table below at the same index.
 */
public class UploadDetailActivity extends BaseActivity {

    /**
     * Order must stay aligned with JGConfig.OPERATOR_TYPE_STR; for example, type 5 loads Zhuangche
     * rows under the title at index 5.
     */
    private static final Class<?>[] TABLES = {Shoujian.class, Fajian.class, Daojian.class, Paijian.class,
            WenTijian.class, Zhuangche.class, Liucangjian.class, Qianshoujian.class, Xieche.class, Liuche.class};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_detail);
        // A missing extra yields 0, so the screen falls back to the Shoujian table and the first
        // title.
        int type = getIntent().getIntExtra("type", 0);
        ((TextView) findViewById(R.id.tv_upload_detail_title)).setText(JGConfig.OPERATOR_TYPE_STR[type]);
        List<?> rows = mDbExecutor.executeQuery(SqlFactory.find(TABLES[type]));
        List<String> items = new ArrayList<>();
        for (Object row : rows) {
            // Every record class names these three fields alike.
            JsonObject o = GsonTools.getGson().toJsonTree(row).getAsJsonObject();
            // An uploadResultCode of 1 shows 已上传 and any other value shows 待上传; a row without
            // dateTime gets an empty middle column.
            items.add(o.get("waybill").getAsString() + "    " + (o.has("dateTime") ? o.get("dateTime").getAsString() : "")
                    + "    " + (o.get("uploadResultCode").getAsInt() == 1 ? "已上传" : "待上传"));
        }
        ((ListView) findViewById(R.id.list_upload_detail))
                .setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, items));
    }
}
