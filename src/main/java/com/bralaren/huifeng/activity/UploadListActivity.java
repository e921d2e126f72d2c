/*
 * Shows, per record type, how many local records still wait for upload (uploadResultCode 0) and
 * how many were uploaded today (code 1 with today's todayTime), and sends the waiting ones to the
 * server. The loader callback rebuilds the list from direct database queries. It also shows the
 * pending total, stores it in shared preferences and fills tagNumber, the type-to-pending-count
 * map that drives the upload chain. Pressing the upload button logs in first when the offline flag
 * asks for it, then walks a chain of doUpload methods; each uploads its type until its count reads
 * zero and hands over to the next type. After the last type the screen is refreshed, the image
 * upload service starts and a notice appears, and an EventBus message can also restart the loader.
 */
package com.bralaren.huifeng.activity;

import android.app.AlertDialog;
import android.app.LoaderManager;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.Loader;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bralaren.huifeng.JGConfig;
import com.bralaren.huifeng.R;
import com.bralaren.huifeng.adapter.UploadStatisAdapter;
import com.bralaren.huifeng.async.AbsHttpAsyncTask;
import com.bralaren.huifeng.async.LoginAsyncTask;
import com.bralaren.huifeng.async.UploadStatisLoader;
import com.bralaren.huifeng.dbframe.sql.FindSql;
import com.bralaren.huifeng.dbframe.sql.SqlFactory;
import com.bralaren.huifeng.entity.Daojian;
import com.bralaren.huifeng.entity.Fajian;
import com.bralaren.huifeng.entity.JGFilter;
import com.bralaren.huifeng.entity.Liucangjian;
import com.bralaren.huifeng.entity.Liuche;
import com.bralaren.huifeng.entity.Paijian;
import com.bralaren.huifeng.entity.Qianshoujian;
import com.bralaren.huifeng.entity.Shoujian;
import com.bralaren.huifeng.entity.UploadError;
import com.bralaren.huifeng.entity.UploadStatis;
import com.bralaren.huifeng.entity.User;
import com.bralaren.huifeng.entity.WenTijian;
import com.bralaren.huifeng.entity.Xieche;
import com.bralaren.huifeng.entity.Zhuangche;
import com.bralaren.huifeng.http.AbsHttpCallback;
import com.bralaren.huifeng.service.UploadImageService;
import com.bralaren.huifeng.upload.AbsUploadCallback;
import com.bralaren.huifeng.upload.UploadAsyncTask;
import com.bralaren.huifeng.utils.JGDateUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Lists pending and today's uploaded counts per record type and uploads the pending records one
 * type at a time, in the order 1, 2, 3, 4, 5, 6, 7, 8, 9, 10.
 */
public class UploadListActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<List<UploadStatis>>, View.OnClickListener {
    private static String TAG = UploadListActivity.class.getSimpleName();

    private UploadStatisAdapter adapter;
    /**
     * Rows currently shown, in type order 1 to 10; list positions index into it, so a click at
     * position 1 is the type 2 row.
     */
    private List<UploadStatis> data;
    private ListView mListView;
    private ProgressDialog mProgressDialog;
    private TextView tvToUpload;
    private Button btnUploadData;
    /**
     * Snapshot of pending counts keyed by type number, rebuilt from data by initNumber; the upload
     * chain reads only this map and never queries the database itself, so a count changes only
     * when initNumber runs again.
     */
    private Map<Integer ,Integer> tagNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_list);
        // Registered here and unregistered in onDestroy, so onUpdate receives posts only while
        // this activity exists.
        EventBus.getDefault().register(this);
        initView();
        initData();
    }

    private void initData() {
        // Loader id 1 is the same id every upload callback uses; when a loader with that id
        // already exists, initLoader reuses it instead of creating a new one.
        getLoaderManager().initLoader(1, null, this);
    }

    private void initView() {
        mListView = (ListView) findViewById(R.id.list_upload_statis);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(UploadListActivity.this, UploadDetailActivity.class);
                // Passes a zero-based index, type minus one, matching OPERATOR_TYPE_STR; for
                // example the Daojian row (type 3) sends 2.
                intent.putExtra("type", data.get(position).getType()-1);
                startActivity(intent);
            }
        });
        tvToUpload = (TextView) findViewById(R.id.text_uploadlist_todo);
        btnUploadData = (Button) findViewById(R.id.text_upload_data);
        btnUploadData.setOnClickListener(this);
    }

    @Override
    public Loader<List<UploadStatis>> onCreateLoader(int id, Bundle args) {
        // The id and args are ignored; every call creates a new UploadStatisLoader.
        return new UploadStatisLoader(this);
    }

    @Override
    public void onLoadFinished(Loader<List<UploadStatis>> loader, List<UploadStatis> data) {
        // The rows shown come from fresh queries in getUploadList, not from the loader's result;
        // only the pending total below is summed from the loader's list.
        this.data =getUploadList();
        adapter = new UploadStatisAdapter(this,this.data);
        mListView.setAdapter(adapter);
        int total = countToUpload(data);
        tvToUpload.setText(String.format("待上传总数:%d",total));
        saveTodoUploadNum(total);
        // Must come after this.data is assigned, since initNumber reads that field to refill
        // tagNumber.
        initNumber();
    }

    /**
     * Type numbers go with OPERATOR_TYPE_STR at index type - 1.
     */
    private List<UploadStatis> getUploadList() {
        // Each of the ten types costs two database queries in countUploads, all run on the calling
        // thread.
        List<UploadStatis> datas = new ArrayList<>();
        UploadStatis shou= countUploads(Shoujian.class);
        shou.setType(1);
        shou.setOperaType(JGConfig.OPERATOR_TYPE_STR[0]);
        Log.i(TAG, "收件用户"+shou.toString());
        datas.add(shou);
        UploadStatis fa= countUploads(Fajian.class);
        fa.setType(2);
        fa.setOperaType(JGConfig.OPERATOR_TYPE_STR[1]);
        Log.i(TAG, "发件用户"+fa.toString());
        datas.add(fa);
        UploadStatis dao= countUploads(Daojian.class);
        dao.setType(3);
        dao.setOperaType(JGConfig.OPERATOR_TYPE_STR[2]);
        Log.i(TAG, "到件用户"+dao.toString());
        datas.add(dao);
        UploadStatis pai= countUploads(Paijian.class);
        pai.setType(4);
        pai.setOperaType(JGConfig.OPERATOR_TYPE_STR[3]);
        Log.i(TAG, "派件用户"+pai.toString());
        datas.add(pai);
        UploadStatis wenti= countUploads(WenTijian.class);
        wenti.setType(5);
        wenti.setOperaType(JGConfig.OPERATOR_TYPE_STR[4]);
        Log.i(TAG, "问题件用户"+wenti.toString());
        datas.add(wenti);
        UploadStatis zhuang= countUploads(Zhuangche.class);
        zhuang.setType(6);
        zhuang.setOperaType(JGConfig.OPERATOR_TYPE_STR[5]);
        datas.add(zhuang);
        UploadStatis liucang= countUploads(Liucangjian.class);
        liucang.setType(7);
        liucang.setOperaType(JGConfig.OPERATOR_TYPE_STR[6]);
        Log.i(TAG, "留仓件用户"+liucang.toString());
        datas.add(liucang);
        UploadStatis qianshou= countUploads(Qianshoujian.class);
        qianshou.setType(8);
        qianshou.setOperaType(JGConfig.OPERATOR_TYPE_STR[7]);
        Log.i(TAG, "签收件用户"+qianshou.toString());
        datas.add(qianshou);
        UploadStatis xie= countUploads(Xieche.class);
        xie.setType(9);
        xie.setOperaType(JGConfig.OPERATOR_TYPE_STR[8]);
        datas.add(xie);
        UploadStatis liuche= countUploads(Liuche.class);
        liuche.setType(10);
        liuche.setOperaType(JGConfig.OPERATOR_TYPE_STR[9]);
        datas.add(liuche);
        return datas;
    }

    /**
     * Pending counts every record of clazz whose uploadResultCode is 0, whatever its date; done
     * counts only code 1 records whose todayTime equals the day value JGDateUtils.convertInt gives
     * for the current time, so earlier days' uploads drop out of the done count.
     */
    private UploadStatis countUploads(Class<?> clazz) {
        UploadStatis statis = new UploadStatis();
        //计算当前时间
        long times = System.currentTimeMillis();
        int todaytime = JGDateUtils.convertInt(times);
        FindSql sql = SqlFactory.find(clazz).where("uploadResultCode", "=", 0);
        List<?> data = mDbExecutor.executeQuery(sql);
        statis.setUploadCount(data.size());
        FindSql sql1=SqlFactory.find(clazz).where("uploadResultCode=? and todayTime=?", new Object[] { 1,todaytime });
        List<?> data1=mDbExecutor.executeQuery(sql1);
        statis.setUpDoneCount(data1.size());
        return statis;
    }

    @Override
    public void onLoaderReset(Loader<List<UploadStatis>> loader) {
        Log.i(TAG, "onLoaderReset");
    }

    /**
     * Sums getUploadCount over the list; an empty list gives 0.
     */
    public int countToUpload(List<UploadStatis> data) {
        int total = 0;
        for (int i = 0; i < data.size(); i++) {
            int num = data.get(i).getUploadCount();
            total += num;
        }
        return total;
    }

    public void saveTodoUploadNum(int num) {
        SharedPreferences.Editor editor = getEditor();
        editor.putInt(JGConfig.TODO_UPLOAD_NUM, num);
        editor.commit();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.text_upload_data) {
            // The missing key defaults to true, so a fresh install logs in before uploading. A
            // successful login stores false, so later presses upload directly.
            if (getSP().getBoolean(JGConfig.IS_OFFLINE_LOGIN, true)) {
                doLogin();
            } else {
                doUploadShoujian();
            }
        }
    }

    /**
     * Maps each row's type to its pending count; with the rows from getUploadList every key from 1
     * to 10 is present, which the chain's get calls rely on when they unbox the value.
     */
    private void initNumber(){
        tagNumber=new HashMap<>();
        for(int i=0;i<data.size();i++){
            UploadStatis statis=data.get(i);
            tagNumber.put(statis.getType(),statis.getUploadCount());
            Log.i(TAG, "类型:"+statis.getType()+":"+statis.getUploadCount());
        }
    }

    /**
     * Starts the chain at type 1: while tagNumber shows records for it, it uploads type 1 and
     * calls itself again on success; at zero it moves to doUploadFajian. For example, counts {1:0,
     * 2:0, 3:4} pass straight through types 1 and 2 and start uploading type 3.
     */
    private void doUploadShoujian() {
        if(tagNumber.get(1)>0) {
            new UploadAsyncTask(this, new AbsUploadCallback(this) {
                @Override
                public void onSuccess(JGFilter<List<UploadError>> params) {
                    Log.i(TAG,"onsuccess");
                    // Asks loader 1 for the statistics again so onLoadFinished can refill data,
                    // the total and tagNumber before the next check.
                    getLoaderManager().initLoader(1, null, UploadListActivity.this);
                    doUploadShoujian();
                }
            }) .execute(1);
        }else {
            doUploadFajian();
        }
    }

    /**
     * Sends the site code, employee code and password from shared preferences, each an empty
     * string when unset, to the login URL from router.
     */
    private void doLogin() {
        AbsHttpAsyncTask task = new LoginAsyncTask<>(new AbsHttpCallback<User>(this) {
            @Override
            public void onSuccess(JGFilter<User> params) {
                User user = params.getData();
                Log.i(TAG, user.toString());
                saveUserToDB(user);
                // Clearing the flag makes later button presses skip login and upload directly.
                getEditor().putBoolean(JGConfig.IS_OFFLINE_LOGIN,false).commit();
                // Refills tagNumber from the rows already shown before starting the chain at type
                // 1.
                initNumber();
                doUploadShoujian();
            }

            @Override
            public void onSuccessDataNull(String msg) {

            }
        });
        task.setURL(router.getLOGIN());
        Map<String, String> map = new HashMap<>();
        map.put("siteCode", getSP().getString(JGConfig.LOGIN_SITE_CODE, ""));
        map.put("empCode", getSP().getString(JGConfig.LOGIN_USER_CODE, ""));
        map.put("barPassword", getSP().getString(JGConfig.LOGIN_USER_PASSWORD, ""));
        task.execute(new Map[]{map});
    }

    /**
     * Matches by empCode: with exactly one existing row the user takes that row's _id and is
     * updated in place; with no match or several matches a new row is inserted.
     */
    private void saveUserToDB(User user) {
        int _id = searchUser(user);
        if (_id == -1) {
            mDbExecutor.insert(user);
            Log.i(TAG,"出现这个表示出错了");
            return;
        }
        user.set_id(_id);
        mDbExecutor.updateOrInsertById(user);
    }

    private int searchUser(User user) {
        Log.i(TAG, "user:" + user.getEmpCode());
        FindSql sql = SqlFactory.find(User.class).where("empCode=?", new Object[]{user.getEmpCode()});
        List<User> data = mDbExecutor.executeQuery(sql);
        Log.i(TAG, "查到的user长度:" + data.size());
        // Only a single match counts; two rows with the same empCode also give -1.
        if (data.size() == 1) {
            return data.get(0).get_id();
        }
        return -1;
    }

    /**
     * Same pattern as doUploadShoujian for type 2, handing over to type 3 once its count is zero.
     */
    private void doUploadFajian(){
        if(tagNumber.get(2)>0) {
            new UploadAsyncTask(this, new AbsUploadCallback(this) {
                @Override
                public void onSuccess(JGFilter<List<UploadError>> params) {
                    Log.i(TAG,"onsuccess");
                    getLoaderManager().initLoader(1, null, UploadListActivity.this);
                    doUploadFajian();
                }
            }) .execute(2);
        }else {
            doUploadDaoJian();
        }
    }

    /**
     * Type 3 step; each later step repeats this pattern with its own type number and the next
     * method in the order.
     */
    private void doUploadDaoJian(){
        if(tagNumber.get(3)>0) {
            new UploadAsyncTask(this, new AbsUploadCallback(this) {
                @Override
                public void onSuccess(JGFilter<List<UploadError>> params) {
                    Log.i(TAG,"onsuccess");
                    getLoaderManager().initLoader(1, null, UploadListActivity.this);
                    doUploadDaoJian();
                }
            }) .execute(3);
        }else {
            doUploadPaiJian();
        }
    }

    private void doUploadPaiJian(){
        if(tagNumber.get(4)>0) {
            new UploadAsyncTask(this, new AbsUploadCallback(this) {
                @Override
                public void onSuccess(JGFilter<List<UploadError>> params) {
                    Log.i(TAG,"onsuccess");
                    getLoaderManager().initLoader(1, null, UploadListActivity.this);
                    doUploadPaiJian();
                }
            }) .execute(4);
        }else {
            doUploadWenTiJian();
        }
    }

    private void doUploadWenTiJian(){
        if(tagNumber.get(5)>0) {
            new UploadAsyncTask(this, new AbsUploadCallback(this) {
                @Override
                public void onSuccess(JGFilter<List<UploadError>> params) {
                    Log.i(TAG,"onsuccess");
                    getLoaderManager().initLoader(1, null, UploadListActivity.this);
                    doUploadWenTiJian();
                }
            }) .execute(5);
        }else {
            doUploadZhuangChe();
        }
    }

    private void doUploadZhuangChe(){
        if(tagNumber.get(6)>0) {
            new UploadAsyncTask(this, new AbsUploadCallback(this) {
                @Override
                public void onSuccess(JGFilter<List<UploadError>> params) {
                    Log.i(TAG,"onsuccess");
                    getLoaderManager().initLoader(1, null, UploadListActivity.this);
                    doUploadZhuangChe();
                }
            }) .execute(6);
        }else {
            doUploadLiuCangJian();
        }
    }

    private void doUploadLiuCangJian(){
        if(tagNumber.get(7)>0) {
            new UploadAsyncTask(this, new AbsUploadCallback(this) {
                @Override
                public void onSuccess(JGFilter<List<UploadError>> params) {
                    Log.i(TAG,"onsuccess");
                    getLoaderManager().initLoader(1, null, UploadListActivity.this);
                    doUploadLiuCangJian();
                }
            }) .execute(7);
        }else {
            doUploadQianShou();
        }
    }

    /**
     * Once its count reaches zero, the chain goes on to types 9 and 10 while they have pending
     * records; otherwise the list, total and stored count are refreshed from the database.
     */
    private void doUploadQianShou(){
        if(tagNumber.get(8)>0) {
            new UploadAsyncTask(this, new AbsUploadCallback(this) {
                @Override
                public void onSuccess(JGFilter<List<UploadError>> params) {
                    Log.i(TAG,"onsuccess");
                    getLoaderManager().initLoader(1, null, UploadListActivity.this);
                    doUploadQianShou();
                }
            }) .execute(8);
        }else if(tagNumber.get(9)+tagNumber.get(10)>0) {
            // For example, counts {9:0, 10:2} sum to 2, so this runs and doUploadXieChe passes
            // straight on to doUploadLiuChe.
            doUploadXieChe();
            return;
        }else {
            // Reached only when types 8, 9 and 10 all read zero; the refresh mirrors
            // onLoadFinished but sums the freshly queried rows, then starts UploadImageService and
            // shows the completion notice.
            Toast.makeText(this,"上传成功!",Toast.LENGTH_LONG).show();
            this.data =getUploadList();
            adapter = new UploadStatisAdapter(this,data);
            mListView.setAdapter(adapter);
            int total = countToUpload(data);
            tvToUpload.setText(String.format("待上传总数:%d",total));
            saveTodoUploadNum(total);
            initNumber();
            // Images are uploaded by the service after the records; the dialog below asks the user
            // to keep the network connected.
            startService(new Intent(this,UploadImageService.class));
            showMsg();
        }
    }
    /**
     * Type 9 step, entered from doUploadQianShou only when type 9 or type 10 has pending records.
     */
    private void doUploadXieChe(){
        if(tagNumber.get(9)>0) {
            new UploadAsyncTask(this, new AbsUploadCallback(this) {
                @Override
                public void onSuccess(JGFilter<List<UploadError>> params) {
                    Log.i(TAG,"onsuccess");
                    getLoaderManager().initLoader(1, null, UploadListActivity.this);
                    doUploadXieChe();
                }
            }) .execute(9);
        }else {
            doUploadLiuChe();
        }
    }
    /**
     * Last step, type 10; at zero it ends the chain with the same refresh, service start and
     * notice as doUploadQianShou.
     */
    private void doUploadLiuChe(){
        if(tagNumber.get(10)>0) {
            new UploadAsyncTask(this, new AbsUploadCallback(this) {
                @Override
                public void onSuccess(JGFilter<List<UploadError>> params) {
                    Log.i(TAG,"onsuccess");
                    getLoaderManager().initLoader(1, null, UploadListActivity.this);
                    doUploadLiuChe();
                }
            }) .execute(10);
        }else {
            Toast.makeText(this,"上传成功!",Toast.LENGTH_LONG).show();
            this.data =getUploadList();
            adapter = new UploadStatisAdapter(this,data);
            mListView.setAdapter(adapter);
            int total = countToUpload(data);
            tvToUpload.setText(String.format("待上传总数:%d",total));
            saveTodoUploadNum(total);
            initNumber();
            startService(new Intent(this,UploadImageService.class));
            showMsg();
        }
    }

    /**
     * The single button only dismisses the dialog; the service started before it keeps running.
     */
    private void showMsg() {
        AlertDialog.Builder dialog=new AlertDialog.Builder(this);
        dialog.setTitle("数据上传完成");
        dialog.setMessage("正在后台上传图片资源,请勿断开网络");
        dialog.setPositiveButton("我已知晓", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread; any string other than the exact refresh message is ignored, and a
     * match restarts loader 1 through initData.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdate(String msg){
        if(msg.equals("更新页面")){
            initData();
        }
    }
}
