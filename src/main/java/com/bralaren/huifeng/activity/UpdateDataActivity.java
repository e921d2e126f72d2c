/*
 * Lets the user refresh local lookup tables from the server, either one table or all of them in a
 * chain, chosen from a fixed list. Each init method builds an HTTP async task with a callback. On
 * success, the callback clears the matching local table when rows arrived, inserts the new rows
 * through mDbExecutor and clears the NEED_INIT_DATA preference. The shared bUpdateAll flag links
 * the downloads: while it is true, each callback's onEndDoNext starts the next download, and
 * otherwise it dismisses the shared progress dialog. The full chain runs sites, problem types,
 * destinations, employees, shifts, receiving customers and then sending customers, and ends with a
 * completion dialog.
 */
package com.bralaren.huifeng.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bralaren.huifeng.JGConfig;
import com.bralaren.huifeng.R;
import com.bralaren.huifeng.async.AbsHttpAsyncTask;
import com.bralaren.huifeng.async.DestinationAsyncTask;
import com.bralaren.huifeng.async.EmployeeAsyncTask;
import com.bralaren.huifeng.async.ProblemTypeAsyncTask;
import com.bralaren.huifeng.async.QryAcceptManTask;
import com.bralaren.huifeng.async.QrySendManTask;
import com.bralaren.huifeng.async.ShiftClassAsyncTask;
import com.bralaren.huifeng.async.SiteAsyncTask;
import com.bralaren.huifeng.dbframe.sql.Sql;
import com.bralaren.huifeng.dbframe.sql.SqlFactory;
import com.bralaren.huifeng.entity.AcceptManMessageEntity;
import com.bralaren.huifeng.entity.Destination;
import com.bralaren.huifeng.entity.Employee;
import com.bralaren.huifeng.entity.JGFilter;
import com.bralaren.huifeng.entity.ProblemType;
import com.bralaren.huifeng.entity.SendManMessageEntity;
import com.bralaren.huifeng.entity.ShiftClass;
import com.bralaren.huifeng.entity.SiteInfo;
import com.bralaren.huifeng.http.AbsHttpCallback;
import com.bralaren.huifeng.utils.CommonAbsHttpAsyncTask;
import com.bralaren.huifeng.utils.GsonTools;
import com.bralaren.huifeng.utils.SQLMethEnum;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 数据更新
 */
public class UpdateDataActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private static final String TAG = UpdateDataActivity.class.getSimpleName();

    /**
     * Single progress dialog shared by every download; onItemClick shows it and the last callback
     * of the running chain (or the single download) dismisses it.
     */
    ProgressDialog pd;

    private ListView mListView;

    /**
     * List labels; a row's position is its index here, and onItemClick's switch relies on that
     * order, so index 0 is the full download and 1 to 7 are single tables.
     */
    private String[] array = {"全部下载", "站点数据", "问题件", "目的地", "员工表", "班次", "收件客户资料", "寄件客户资料"};

    /**
     * True only while a full download is running; each onEndDoNext reads it to decide whether to
     * start the next download or to dismiss the dialog.
     */
    private boolean bUpdateAll = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_data);
        initView();
        // Created in onCreate so it exists before any click reaches onItemClick, which calls
        // pd.show() without a null check.
        pd = new ProgressDialog(this);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, array);
        mListView.setAdapter(adapter);
    }

    private void initView() {
        mListView = (ListView) findViewById(R.id.list_update_data);
        mListView.setOnItemClickListener(this);
    }

    /**
     * Shows the dialog with a message for the chosen table, then starts that table's download;
     * position 0 starts the chain at initSite.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reset on every click so a single-table download dismisses the dialog instead of
        // chaining; because the flag is shared, this also stops a chain still in flight at its
        // next onEndDoNext.
        bUpdateAll = false;
        switch (position) {
            case 0:
                pd.setMessage("正在更新资料");
                pd.show();
                // Set before initSite starts so that the site callback's onEndDoNext sees true and
                // moves on to initProblemType.
                bUpdateAll = true;
                initSite();
                break;
            case 1:
                pd.setMessage("正在更新站点");
                pd.show();
                initSite();
                break;
            case 2:
                pd.setMessage("正在更新问题件");
                pd.show();
                initProblemType();
                break;
            case 3:
                pd.setMessage("正在更新目的地");
                pd.show();
                initDestination();
                break;
            case 4:
                pd.setMessage("正在更新员工资料");
                pd.show();
                initEmployee();
                break;
            case 5:
                pd.setMessage("正在更新班次");
                pd.show();
                initShift();
                break;
            case 6:
                pd.setMessage("正在更新收件客户资料");
                pd.show();
                initAcceptMan();
                break;
            case 7:
                pd.setMessage("正在更新寄件客户资料");
                pd.show();
                initSendMan();
                break;
            default:
                break;
        }
    }

    /**
     * Downloads site records and replaces the local siteinfo table; this is the first step of the
     * full chain.
     */
    public void initSite() {
        AbsHttpAsyncTask task = new SiteAsyncTask<>(
                new AbsHttpCallback<List<SiteInfo>>(this) {

                    @Override
                    public void onSuccess(JGFilter<List<SiteInfo>> entity) {
                        List<SiteInfo> data = entity.getData();
                        List<SiteInfo> siteInfoList = entity.getData();
                        // Logs every received row before anything is written.
                        for (int i = 0; i < siteInfoList.size(); i++) {
                            SiteInfo siteInfo = siteInfoList.get(i);
                            Log.i(TAG, siteInfo.toString());
                        }
                        // The table is cleared only when the server sent at least one row, so an
                        // empty list keeps the existing rows.
                        if (data.size() > 0) {
                            // 数据表数据删除
                            Sql sql = SqlFactory.makeSql(SiteInfo.class, "delete from siteinfo ");
                            // The delete result is only logged; the insert below runs whether or
                            // not the delete succeeded.
                            if (mDbExecutor.execute(sql)) {
                                Log.i(TAG, "站点表数据清空");
                            }
                        }
                        if (mDbExecutor.insertAll(data)) {
                            toast("站点数据下载成功");
                        } else {
                            toast("保存站点数据异常");
                        }
                        Log.i(TAG, "站点集合插入完毕");
                        // Here the flag is cleared whatever the insert result was, while the other
                        // downloads clear it only after a successful insert.
                        getSP().edit().putBoolean(JGConfig.NEED_INIT_DATA, false).commit();
                    }

                    // Chain step: site leads to problem type when bUpdateAll is set.
                    @Override
                    public void onEndDoNext() {
                        if (bUpdateAll) {
                            initProblemType();
                        } else {
                            pd.dismiss();
                        }
                    }

                    @Override
                    public void onSuccessDataNull(String msg) {

                    }
                }
        );
        // The endpoint comes from the inherited router; the request carries one empty parameter
        // map.
        task.setURL(router.getINIT_SITE());
        Map<String, String> map = new HashMap<>();
        task.execute(new Map[]{map});
    }

    /**
     * 下载问题件类型
     */
    public void initProblemType() {
        // Downloads problem-type records and replaces the problemtype table, using the same
        // clear-then-insert steps as initSite.
        AbsHttpAsyncTask task = new ProblemTypeAsyncTask<>(
                new AbsHttpCallback<List<ProblemType>>(this) {

                    @Override
                    public void onSuccess(JGFilter<List<ProblemType>> entity) {
                        List<ProblemType> problemTypeList = entity.getData();
                        for (int i = 0; i < problemTypeList.size(); i++) {
                            ProblemType problemType = problemTypeList.get(i);
                            Log.i(TAG, problemType.toString());
                        }
                        if (problemTypeList.size() > 0) {
                            // 数据表数据删除
                            Sql sql = SqlFactory.makeSql(ProblemType.class, "delete from problemtype ");
                            if (mDbExecutor.execute(sql)) {
                                Log.i(TAG, "问题类型数据清空");
                            }
                        }
                        if (mDbExecutor.insertAll(problemTypeList)) {
                            toast("问题类型下载成功");
                            // NEED_INIT_DATA is cleared only after the rows were stored.
                            getSP().edit().putBoolean(JGConfig.NEED_INIT_DATA, false).commit();
                        } else {
                            toast("保存问题类型数据异常");
                        }
                        Log.i(TAG, "问题类型插入完毕");
                    }

                    @Override
                    public void onEndDoNext() {
                        // Chain step: problem type leads to destination.
                        if (bUpdateAll) {
                            initDestination();
                        } else {
                            pd.dismiss();
                        }
                    }

                    @Override
                    public void onSuccessDataNull(String msg) {

                    }
                }
        );
        task.setURL(router.getPROBLEM_TYPE());
        Map<String, String> map = new HashMap<>();
        task.execute(new Map[]{map});
    }

    /**
     * 下载目的地
     */
    public void initDestination() {
        // Downloads destination records and replaces the destination table with the same
        // clear-then-insert steps.
        AbsHttpAsyncTask task = new DestinationAsyncTask<>(
                new AbsHttpCallback<List<Destination>>(this) {

                    @Override
                    public void onSuccess(JGFilter<List<Destination>> entity) {
                        List<Destination> destinationList = entity.getData();
                        for (int i = 0; i < destinationList.size(); i++) {
                            Destination destination = destinationList.get(i);
                            Log.i(TAG, destination.toString());
                        }
                        if (destinationList.size() > 0) {
                            // 数据表数据删除
                            Sql sql = SqlFactory.makeSql(Destination.class, "delete from destination ");
                            if (mDbExecutor.execute(sql)) {
                                Log.i(TAG, "目的地数据清空");
                            }
                        }
                        if (mDbExecutor.insertAll(destinationList)) {
                            toast("目的地下载成功");
                            getSP().edit().putBoolean(JGConfig.NEED_INIT_DATA, false).commit();
                        } else {
                            toast("保存目的地数据异常");
                        }
                        Log.i(TAG, "目的地插入完毕");
                    }

                    @Override
                    public void onEndDoNext() {
                        // Chain step: destination leads to employee.
                        if (bUpdateAll) {
                            initEmployee();
                        } else {
                            pd.dismiss();
                        }
                    }

                    @Override
                    public void onSuccessDataNull(String msg) {

                    }
                }
        );
        task.setURL(router.getDESTINATION());
        Map<String, String> map = new HashMap<>();
        task.execute(new Map[]{map});
    }


    /**
     * 下载员工信息
     */
    public void initEmployee() {
        // Downloads employee records and replaces the employee table with the same
        // clear-then-insert steps.
        AbsHttpAsyncTask task = new EmployeeAsyncTask<>(
                new AbsHttpCallback<List<Employee>>(this) {

                    @Override
                    public void onSuccess(JGFilter<List<Employee>> entity) {
                        List<Employee> employeeList = entity.getData();
                        for (int i = 0; i < employeeList.size(); i++) {
                            Employee employee = employeeList.get(i);
                            Log.i(TAG, employee.toString());
                        }
                        if (employeeList.size() > 0) {
                            // 数据表数据删除
                            Sql sql = SqlFactory.makeSql(Employee.class, "delete from employee ");
                            if (mDbExecutor.execute(sql)) {
                                Log.i(TAG, "员工数据清空");
                            }
                        }
                        if (mDbExecutor.insertAll(employeeList)) {
                            toast("员工信息下载成功");
                            getSP().edit().putBoolean(JGConfig.NEED_INIT_DATA, false).commit();
                        } else {
                            toast("保存员工信息数据异常");
                        }
                        Log.i(TAG, "员工信息插入完毕");
                    }

                    @Override
                    public void onEndDoNext() {
                        // Chain step: employee leads to shift.
                        if (bUpdateAll) {
                            initShift();
                        } else {
                            pd.dismiss();
                        }
                    }

                    @Override
                    public void onSuccessDataNull(String msg) {

                    }
                }
        );
        task.setURL(router.getEMPLOYEE());
        Map<String, String> map = new HashMap<>();
        task.execute(new Map[]{map});
    }

    /**
     * 下载班次表信息
     */
    public void initShift() {
        // Downloads shift records and replaces the shiftclass table with the same
        // clear-then-insert steps.
        AbsHttpAsyncTask task = new ShiftClassAsyncTask<>(
                new AbsHttpCallback<List<ShiftClass>>(this) {

                    @Override
                    public void onSuccess(JGFilter<List<ShiftClass>> entity) {
                        List<ShiftClass> shiftClassList = entity.getData();
                        for (int i = 0; i < shiftClassList.size(); i++) {
                            ShiftClass shiftClass = shiftClassList.get(i);
                            Log.i(TAG, shiftClass.toString());
                        }
                        if (shiftClassList.size() > 0) {
                            // 数据表数据删除
                            Sql sql = SqlFactory.makeSql(SiteInfo.class, "delete from shiftclass ");
                            if (mDbExecutor.execute(sql)) {
                                Log.i(TAG, "班次表数据清空");
                            }
                        }
                        if (mDbExecutor.insertAll(shiftClassList)) {
                            toast("班次信息下载成功");
                            getSP().edit().putBoolean(JGConfig.NEED_INIT_DATA, false).commit();
                        } else {
                            toast("保存班次信息数据异常");
                        }
                        Log.i(TAG, "班次插入完毕");
                    }

                    @Override
                    public void onEndDoNext() {
                        // Chain step: shift leads to receiving customers.
                        if (bUpdateAll) {
                            initAcceptMan();
                        } else {
                            pd.dismiss();
                        }
                    }

                    @Override
                    public void onSuccessDataNull(String msg) {

                    }
                }
        );
        task.setURL(router.getINITCLASSES());
        Map<String, String> map = new HashMap<>();
        task.execute(new Map[]{map});
    }

    /**
     * 更新收件客户资料
     */
    private void initAcceptMan() {
        // Fetches receiving-customer rows for the logged-in user's site through the generic query
        // interface and replaces tab_accept_man.
        final CommonAbsHttpAsyncTask task =
                new QryAcceptManTask<>(new AbsHttpCallback<List<AcceptManMessageEntity>>(this) {
                    @Override
                    public void onSuccess(JGFilter<List<AcceptManMessageEntity>> entity) {
                        // This response keeps its rows under getDATABASE() rather than getData(),
                        // and the list may be null.
                        List<AcceptManMessageEntity> entityList = entity.getDATABASE();
                        // A null or empty list skips the delete, the insert and the flag update,
                        // so the local table keeps its old rows.
                        if (entityList != null && entityList.size() > 0) {
                            if (entityList.size() > 0) {
                                // 数据表数据删除
                                Sql sql = SqlFactory.makeSql(AcceptManMessageEntity.class, "delete from tab_accept_man ");
                                if (mDbExecutor.execute(sql)) {
                                    Log.i(TAG, "收件客户清空");

                                }
                            }
                            if (mDbExecutor.insertAll(entityList)) {
                                toast("客户信息下载成功");
                                getSP().edit().putBoolean(JGConfig.NEED_INIT_DATA, false).commit();
                            } else {
                                toast("保存客户信息数据异常");
                            }

                        }
                    }

                    @Override
                    public void onSuccessDataNull(String msg) {
                        // Shows a not-found toast when the server reports no data.
                        toast("未找到结果");
                    }

                    @Override
                    public void onEndDoNext() {
                        // Runs the base callback's end handling first, then continues the chain to
                        // sending customers or dismisses the dialog.
                        super.onEndDoNext();
                        if (bUpdateAll) {
                            initSendMan();
                        } else {
                            pd.dismiss();
                        }
                    }
                });
        List<Map<String, String>> listMap = new ArrayList<>();
        Map<String, String> mapSQL = new HashMap<>();
        // The site name is written into the query text. For example, a site name A'B becomes
        // use_site = 'A''B' after escapeSqlLiteral.
        mapSQL.put("SQL", String.format("select * from TAB_CUSTOMER_DISP cd where cd.use_site = '%s'",
                escapeSqlLiteral(getStoredUser().getSiteName())));
        listMap.add(mapSQL);

        Map<String, List<Map<String, String>>> map = new HashMap<>();
        map.put("DATABASE_QRY", listMap);

        // Serialises to {"DATABASE_QRY":[{"SQL":"select ..."}]}, which is a list so that more
        // queries could be added as extra maps.
        String parms = GsonTools.getGson().toJson(map);
        // Hands the JSON body and the query method name to the task; the activity is passed as the
        // third argument.
        task.setParms(parms, String.valueOf(SQLMethEnum.qryDATABASE_INTERFACE), this);

        // The task gets one empty map, since the query is carried in the parms set above.
        task.execute(new Map[]{new HashMap<String, String>()});
    }

    /**
     * 更新寄件客户资料
     */
    private void initSendMan() {
        // Fetches sending-customer rows for the user's site and replaces tab_send_man; this is the
        // last step of the full chain.
        final CommonAbsHttpAsyncTask task =
                new QrySendManTask<>(new AbsHttpCallback<List<SendManMessageEntity>>(this) {
                    @Override
                    public void onSuccess(JGFilter<List<SendManMessageEntity>> entity) {
                        // As with receiving customers, the rows come from getDATABASE(), and a
                        // null or empty list leaves the table and the flag unchanged.
                        List<SendManMessageEntity> entityList = entity.getDATABASE();
                        if (entityList != null && entityList.size() > 0) {
                            if (entityList.size() > 0) {
                                // 数据表数据删除
                                Sql sql = SqlFactory.makeSql(AcceptManMessageEntity.class, "delete from tab_send_man ");
                                if (mDbExecutor.execute(sql)) {
                                    Log.i(TAG, "寄件客户清空");

                                }
                            }
                            if (mDbExecutor.insertAll(entityList)) {
                                toast("寄件客户信息下载成功");
                                getSP().edit().putBoolean(JGConfig.NEED_INIT_DATA, false).commit();
                            } else {
                                toast("保存寄件客户信息数据异常");
                            }

                        }
                    }

                    @Override
                    public void onSuccessDataNull(String msg) {
                        toast("未找到结果");
                    }

                    @Override
                    public void onEndDoNext() {
                        super.onEndDoNext();
                        // This is the final download, so the dialog is dismissed here in both
                        // modes; only the full chain then shows the completion dialog.
                        pd.dismiss();
                        if (bUpdateAll) {
                            goHome();
                        }
                    }
                });
        List<Map<String, String>> listMap = new ArrayList<>();
        Map<String, String> mapSQL = new HashMap<>();
        // The query is the same as for receiving customers but reads TAB_CUSTOMER_SEND, with the
        // site name escaped the same way.
        mapSQL.put("SQL", String.format("select * from TAB_CUSTOMER_SEND cd where cd.use_site = '%s'"
                , escapeSqlLiteral(getStoredUser().getSiteName())));
        listMap.add(mapSQL);

        Map<String, List<Map<String, String>>> map = new HashMap<>();
        map.put("DATABASE_QRY", listMap);

        String parms = GsonTools.getGson().toJson(map);
        task.setParms(parms, String.valueOf(SQLMethEnum.qryDATABASE_INTERFACE), this);
        task.execute(new Map[]{new HashMap<String, String>()});
    }

    /**
     * 转义单引号，使值能安全放入 SQL 字符串字面量
     */
    private static String escapeSqlLiteral(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Shows a titled dialog whose only button closes this activity; it is reached only at the end
     * of a full download.
     */
    private void goHome() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("资料下载完成");
        builder.setPositiveButton("返回", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                UpdateDataActivity.this.finish();
            }
        });
        builder.show();
    }

}
