/*
 * Serves as the main screen, with three bottom tabs (scan, search, settings) that switch fragments
 * inside one container. On creation it also registers the version receiver and starts
 * DelectDataService. It then fetches the six bill rule settings into SharedPreferences and
 * replaces the local truck table with the server's list. Fragments are created lazily and kept
 * after creation. switchContent hides the visible fragment and adds or shows the chosen one, and
 * changeText highlights the matching tab. The field fragment always tracks the visible fragment.
 */
package com.bralaren.huifeng.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bralaren.huifeng.AppManager;
import com.bralaren.huifeng.JGApplication;
import com.bralaren.huifeng.JGConfig;
import com.bralaren.huifeng.R;
import com.bralaren.huifeng.async.QryRuleTask;
import com.bralaren.huifeng.async.QryTruckTask;
import com.bralaren.huifeng.entity.JGFilter;
import com.bralaren.huifeng.entity.ShareEntity;
import com.bralaren.huifeng.entity.TruckInfoBean;
import com.bralaren.huifeng.fragment.ScanHomeFragment;
import com.bralaren.huifeng.fragment.SearchFragment;
import com.bralaren.huifeng.fragment.SettingFragment;
import com.bralaren.huifeng.http.AbsHttpCallback;
import com.bralaren.huifeng.service.DelectDataService;
import com.bralaren.huifeng.utils.CommonAbsHttpAsyncTask;
import com.bralaren.huifeng.utils.GsonTools;
import com.bralaren.huifeng.utils.SQLMethEnum;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvScan, tvSearch, tvSetting;

    /**
     * Holds the fragment currently visible in R.id.fragment_content. It is null only until the
     * first switchContent call.
     */
    private Fragment fragment;
    private ScanHomeFragment scanFragment;
    private SearchFragment searchFragment;
    private SettingFragment settingFragment;
    /**
     * Set in initFragment. switchContent depends on it, so initFragment must run before any tab
     * click can reach switchContent.
     */
    private FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // initView must precede initFragment, because initFragment calls changeText, which uses
        // the tab views.
        initView();
        initFragment();
        // The matching unregister in onDestroy is guarded by a null check on versionReceiver.
        registerVersionBroad();
        startService(new Intent(this, DelectDataService.class));

        getBillRule();


        //查询车辆信息
        getCarNum();

        //挂后台
        JGApplication.backMain.cancel();
        JGApplication.backMain.start();
    }

    private void getCarNum() {
        CommonAbsHttpAsyncTask<List<TruckInfoBean>> task = new QryTruckTask<List<TruckInfoBean>>(new AbsHttpCallback<List<TruckInfoBean>>(this) {
            // Every stored TruckInfoBean row is deleted before the fetched rows are inserted. The
            // local table then mirrors the server's list instead of piling up duplicates on each
            // launch.
            @Override
            public void onSuccess(JGFilter<List<TruckInfoBean>> result) {
                //删除数据库里
                mDbExecutor.deleteAll(TruckInfoBean.class);
                List<TruckInfoBean> database = result.getDATABASE();
                mDbExecutor.insertAll(database);
            }

            @Override
            public void onEndDoNext() {
                super.onEndDoNext();
            }

            @Override
            public void onSuccessDataNull(String msg) {
                HomeActivity.this.toast("车辆信息无");
            }
        });

        List<Map<String, String>> list = new ArrayList<>();
        Map<String, String> mapSQL = new HashMap<>();
        // No filter is applied, so every truck's number and owner is fetched.
        mapSQL.put("SQL", "select t.truck_num,t.truck_ower from  TAB_TRUCK_INFO t");
        list.add(mapSQL);
        Map<String, List<Map<String, String>>> stringListMap = new HashMap<>();
        stringListMap.put("DATABASE_QRY", list);
        task.setParms(GsonTools.getGson().toJson(stringListMap), String.valueOf(SQLMethEnum.qryDATABASE_INTERFACE), this);
        task.execute(new HashMap());
    }


    private void getBillRule() {
        CommonAbsHttpAsyncTask<List<ShareEntity>> task = new QryRuleTask<List<ShareEntity>>(new AbsHttpCallback<List<ShareEntity>>(this) {
            @Override
            public void onSuccess(JGFilter<List<ShareEntity>> result) {
                List<ShareEntity> database = result.getDATABASE();

                // A null or empty result leaves the previously stored rules untouched.
                if (null != database && database.size() > 0) {
                    SharedPreferences.Editor editor = getEditor();
                    // Each row maps its SHARE_NAME to one preference key. For example, a row
                    // ("SubBill", v) stores v under JGConfig.SUBBILL_RULE. Names outside the six
                    // are skipped, and a repeated name keeps the value from the last row.
                    for (int i = 0; i < database.size(); i++) {
                        String share_name = database.get(i).getSHARE_NAME();
                        if (share_name.equals("MainBill")) {
                            editor.putString(JGConfig.MAILBILL_RULE, database.get(i).getSHARE_VALUE());

                        } else if (share_name.equals("SubBill")) {
                            editor.putString(JGConfig.SUBBILL_RULE, database.get(i).getSHARE_VALUE());
                        } else if (share_name.equals("ToPayBill")) {
                            editor.putString(JGConfig.TOPAYBILL_RULE, database.get(i).getSHARE_VALUE());
                        } else if (share_name.equals("ReturnBill")) {
                            editor.putString(JGConfig.RETURNBILL_RULE, database.get(i).getSHARE_VALUE());
                        } else if (share_name.equals("AllBill")) {
                            editor.putString(JGConfig.ALLBILL_RULE, database.get(i).getSHARE_VALUE());
                        } else if (share_name.equals("Phone")) {
                            editor.putString(JGConfig.PHONE_RULE, database.get(i).getSHARE_VALUE());
                        }
                    }
                    // commit writes all collected keys at once, synchronously.
                    editor.commit();
                }

            }

            @Override
            public void onEndDoNext() {
                super.onEndDoNext();
            }

            @Override
            public void onSuccessDataNull(String msg) {
                HomeActivity.this.toast("未找到结果");
            }
        });

        List<Map<String, String>> list = new ArrayList<>();
        Map<String, String> mapSQL = new HashMap<>();
        // The IN list matches the six names the loop handles, so no fetched row is wasted.
        mapSQL.put("SQL", "select T.SHARE_NAME,t.SHARE_VALUE from TAB_SHARE_SET t where T.SHARE_NAME in('MainBill','SubBill','ToPayBill','ReturnBill','AllBill','Phone')");
        list.add(mapSQL);
        Map<String, List<Map<String, String>>> stringListMap = new HashMap<>();
        stringListMap.put("DATABASE_QRY", list);
        task.setParms(GsonTools.getGson().toJson(stringListMap), String.valueOf(SQLMethEnum.qryDATABASE_INTERFACE), this);
        task.execute(new HashMap());

    }

    private void initFragment() {
        fragmentManager = getFragmentManager();
        scanFragment = new ScanHomeFragment();
        // The scan tab is the initial tab. This call sets fragment from null, so the first
        // transaction is a plain add.
        switchContent(scanFragment);
        changeText(0);
    }

    private void initView() {
        tvScan = (TextView) findViewById(R.id.fra_tv_scan);
        tvSearch = (TextView) findViewById(R.id.fra_tv_search);
        tvSetting = (TextView) findViewById(R.id.fra_tv_setting);

        tvScan.setOnClickListener(this);
        tvSearch.setOnClickListener(this);
        tvSetting.setOnClickListener(this);
    }

    /**
     * Example trace: going from scan to search the first time hides scan and adds search. Going
     * back to scan hides search and shows the already added scan. Hidden fragments stay attached,
     * so each tab keeps its state across switches. Selecting the visible fragment does nothing.
     */
    public void switchContent(Fragment to) {
        if (fragment != to) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (!to.isAdded()) {
                if (fragment == null) {
                    transaction.add(R.id.fragment_content, to).commit();
                } else {
                    transaction.hide(fragment).add(R.id.fragment_content, to).commit();// 隐藏当前的fragment，add下一个到Activity中
                }
            } else {
                transaction.hide(fragment).show(to).commit();// 隐藏当前的fragment，显示下一个
            }
            fragment = to;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fra_tv_scan:
                // scanFragment is already created in initFragment. The search and settings
                // fragments are first built on their first tap and reused afterward.
                if (scanFragment == null) {
                    scanFragment = new ScanHomeFragment();
                }
                switchContent(scanFragment);
                changeText(0);
                break;
            case R.id.fra_tv_search:
                if (searchFragment == null) {
                    searchFragment = new SearchFragment();
                }
                switchContent(searchFragment);
                changeText(1);
                break;
            case R.id.fra_tv_setting:
                if (settingFragment == null) {
                    settingFragment = new SettingFragment();
                }
                switchContent(settingFragment);
                changeText(2);
                break;
        }
    }

    /**
     * All three tabs are reset to gray #666666, and then the tab at index num turns blue #208CE7.
     * Index 0 is scan, 1 is search and 2 is settings. Any other value leaves all three gray.
     */
    private void changeText(int num) {
        tvScan.setTextColor(Color.parseColor("#666666"));
        tvSearch.setTextColor(Color.parseColor("#666666"));
        tvSetting.setTextColor(Color.parseColor("#666666"));
        switch (num) {
            case 0:
                tvScan.setTextColor(Color.parseColor("#208CE7"));
                break;
            case 1:
                tvSearch.setTextColor(Color.parseColor("#208CE7"));
                break;
            case 2:
                tvSetting.setTextColor(Color.parseColor("#208CE7"));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The guard skips unregistering when no receiver was set, since unregistering a receiver
        // that was never registered throws.
        if (versionReceiver != null) {
            unregisterReceiver(versionReceiver);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        AppManager.getInstance().toMain();

    }
}
