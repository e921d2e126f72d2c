/*
 * Runs the login screen, which checks a user code and password either against a server or against
 * the user row stored on the device. The online path is a chain of asynchronous calls: doLogin
 * posts the credentials, checkLogin queries whether the employee may use the app, getMenu fetches
 * the employee's menu names, and saveUserToDB stores the user and opens the next screen. Offline
 * login instead matches the typed credentials against the stored row and rewrites it with the site
 * fields. Both paths fill the scan and search function lists in JGApplication through
 * initUserFunctionFromMenu before navigating. The user field is shared across these steps, and the
 * version check and status-bar lock run only after permissions are granted.
 */
package com.bralaren.huifeng.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.bralaren.huifeng.JGApplication;
import com.bralaren.huifeng.JGConfig;
import com.bralaren.huifeng.R;
import com.bralaren.huifeng.async.AbsHttpAsyncTask;
import com.bralaren.huifeng.async.LoginAsyncTask;
import com.bralaren.huifeng.async.QryRuleTask;
import com.bralaren.huifeng.dbframe.sql.FindSql;
import com.bralaren.huifeng.dbframe.sql.SqlFactory;
import com.bralaren.huifeng.entity.HomeScan;
import com.bralaren.huifeng.entity.JGFilter;
import com.bralaren.huifeng.entity.ShareEntity;
import com.bralaren.huifeng.entity.User;
import com.bralaren.huifeng.http.AbsHttpCallback;
import com.bralaren.huifeng.service.CheckVersionService;
import com.bralaren.huifeng.utils.Broadcast;
import com.bralaren.huifeng.utils.CommonAbsHttpAsyncTask;
import com.bralaren.huifeng.utils.EquipmentInfo;
import com.bralaren.huifeng.utils.GsonTools;
import com.bralaren.huifeng.utils.Logs;
import com.bralaren.huifeng.utils.PermissionUtil;
import com.bralaren.huifeng.utils.SQLMethEnum;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 登录activity
 */

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = LoginActivity.class.getSimpleName();

    /**
     * 登录按钮
     */
    private Button btnLogin;

    /**
     * 设置按钮
     */
    private Button btnSettings;

    /**
     * 是否是离线登录
     */
    private CheckBox cbOffLogin;

    private TextView textSiteCode;
    private EditText editUserCode;
    private EditText editPassword;
    private TextView tvVersionCode;
    private TextView tvSiteName;
    private TextView tvDeviceId;
    /**
     * Container for the editable site code and name fields, shown only while the offline-login box
     * is checked.
     */
    private LinearLayout ll_site;
    private EditText edit_sitecode;
    private EditText edit_sitename;

    /**
     * Current login candidate: checkParams creates it, doLogin's success replaces it with the
     * server's copy, and AutoLogin loads it from storage; every later step reads its employee code
     * and password.
     */
    private User user;
    /**
     * Runtime permissions requested in one batch on create; a refusal closes this screen (see
     * getPermission).
     */
    String[] permissions = new String[]{
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.BLUETOOTH_ADMIN",
            "android.permission.CAMERA",
            "android.permission.BLUETOOTH",
            "android.permission.READ_PHONE_STATE",
            "android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.ACCESS_FINE_LOCATION"

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before getPermission runs, because its success path may touch the UI
        // and onResume reads the site labels.
        setContentView(R.layout.activity_login);
        initView();
        getPermission();
        Log.i("zs", "Build.BRAND=" + Build.BRAND);

    }

    /**
     * Asks for all permissions in the permissions array and reacts to the outcome through the
     * three callbacks below.
     */
    private void getPermission() {
        PermissionUtil.requestPermission(new PermissionUtil.RequestPermission() {
            @Override
            public void onRequestPermissionSuccess() {
                // Version receiver registration, the version-check service and the status-bar lock
                // all run only when every permission is granted.
                registerVersionBroad();
                checkVersion();
                lockStatusBar();
            }

            @Override
            public void onRequestPermissionFailure(List<String> permissions) {
                // Any refused permission ends the activity, so the app cannot be used without
                // them.
                finish();
            }

            // When a permission is refused with "never ask again" nothing happens here, so the
            // screen stays open.
            @Override
            public void onRequestPermissionFailureWithAskNeverAgain(
                    List<String> permissions) {

            }
        }, new RxPermissions(this), PermissionUtil.getRxErrorHandle(this), permissions);

    }


    /**
     * 检测版本更新
     */
    private void checkVersion() {
        // Starts CheckVersionService with the version-check URL from router and fromSource set to
        // 0.
        Intent versionIntent = new Intent(this, CheckVersionService.class);
        versionIntent.putExtra("url", router.getVERSIONCHECK());
        versionIntent.putExtra("fromSource", 0);
        startService(versionIntent);
    }

    /**
     * 初始化视图和其他内容
     */
    private void initView() {
        btnLogin = (Button) findViewById(R.id.btn_login);
        btnSettings = (Button) findViewById(R.id.btn_settings);
        cbOffLogin = (CheckBox) findViewById(R.id.cbox_offline_login);
        btnLogin.setOnClickListener(this);
        btnSettings.setOnClickListener(this);
        textSiteCode = (TextView) findViewById(R.id.text_login_sitecode);
        editUserCode = (EditText) findViewById(R.id.edit_usercode);
        editPassword = (EditText) findViewById(R.id.edit_password);
        tvVersionCode = (TextView) findViewById(R.id.tv_verSionCode);
        tvVersionCode.setText("版本号:" + EquipmentInfo.getVersionName(this));

        tvDeviceId = (TextView) findViewById(R.id.tv_devicedId);
        // Device label shows the manufacturer and, on a second line, the IMEI as returned by
        // EquipmentInfo.
        tvDeviceId.setText("设备:" + Build.MANUFACTURER + "\r\n" + "设备编号:" + EquipmentInfo.getIMEI(this));
        Log.i(TAG, Build.MODEL);
        Log.i("==", "设备:" + Build.MANUFACTURER + "\r\n" + "设备编号:" + EquipmentInfo.getIMEI(this));
        tvSiteName = (TextView) findViewById(R.id.text_login_siteName);
        ll_site = (LinearLayout) findViewById(R.id.ll_site);
        edit_sitecode = (EditText) findViewById(R.id.edit_sitecode);
        edit_sitename = (EditText) findViewById(R.id.edit_sitename);
        // Toggling offline login shows the site fields filled from shared preferences (empty
        // string when nothing is stored) or hides and clears them.
        cbOffLogin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ll_site.setVisibility(View.VISIBLE);
                    SharedPreferences preferences = getSharedPreferences(JGConfig.SP_NAME, Context.MODE_PRIVATE);
                    String sitecode = preferences.getString(JGConfig.LOGIN_SITE_CODE, "");
                    String sitename = preferences.getString(JGConfig.LOGIN_SITE_NAME, "");
                    edit_sitecode.setText(sitecode);
                    edit_sitename.setText(sitename);

                } else {
                    ll_site.setVisibility(View.GONE);
                    edit_sitecode.setText("");
                    edit_sitename.setText("");

                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Site code, site name and the last user code are re-read from preferences each time the
        // screen resumes, so the labels match whatever is stored at that moment.
        textSiteCode.setText(getSP().getString(JGConfig.LOGIN_SITE_CODE, ""));
        tvSiteName.setText(getSP().getString(JGConfig.LOGIN_SITE_NAME, ""));
        // Pairs with onPause, which writes userCodeShow, so the typed user code survives leaving
        // and returning to the screen.
        editUserCode.setText(getSP().getString("userCodeShow", ""));

    }

    /**
     * 锁定状态栏
     */
    private void lockStatusBar() {
        Log.e("ZS", "锁定");
        Broadcast getbroadcast = Broadcast.getInstance(this);
        getbroadcast.setPdaStatusbar("off");
        getbroadcast.setHome("off");
    }


    @Override
    protected void onPause() {
        super.onPause();
        // commit writes synchronously, so the typed user code is stored before the activity can be
        // stopped.
        getSP().edit().putString("userCodeShow", editUserCode.getText().toString()).commit();

    }

    /**
     * Dispatches the two buttons; a login attempt is first gated by checkParams, then routed by
     * the offline checkbox state at click time.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                if (!checkParams()) {
                    return;
                }

                if (cbOffLogin.isChecked()) {//离线登陆
                    offLineLogin();
                } else {//在线登陆
                    doLogin();
                }

                break;
            case R.id.btn_settings:
                Intent intent = new Intent(this, SettingsActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Site code taken from the read-only site label by checkParams, not from the editable offline
     * site fields.
     */
    String sitecode;

    /**
     * 检查参数
     */
    private boolean checkParams() {
        sitecode = textSiteCode.getText().toString().trim();

        String ucode = editUserCode.getText().toString().trim();
        String pass = editPassword.getText().toString().trim();

        if (TextUtils.isEmpty(ucode)) {
            toast("用户编码没有填写");
            return false;
        }
        if (TextUtils.isEmpty(pass)) {
            toast("密码没有填写");
            return false;
        }
        user = new User();

        user.setSiteCode(sitecode);
        user.setEmpCode(ucode);
        user.setBarPassword(pass);
        return true;
    }


    /**
     * 登录方法
     */
    private void doLogin() {


        // Online login request; on success the server's User replaces the local one and checkLogin
        // continues the chain.
        AbsHttpAsyncTask<User> task = new LoginAsyncTask<User>(new AbsHttpCallback<User>(this) {

            @Override
            public void onEndDoNext() {

            }

            @Override
            public void onSuccessDataNull(String message) {
            }

            @Override
            public void onSuccess(JGFilter<User> data) {
                user = data.getData();
                Log.i(TAG, user.toString());


                checkLogin();
            }

            // Errors are handled only by the base callback, which receives the code and message
            // unchanged.
            @Override
            public void onException(int code, String message) {
                super.onException(code, message);

            }

        });

        // The login URL comes from router, so it follows whatever server is configured there.
        task.setURL(router.getLOGIN());
        Log.i("登陆的iP:", "RouteInterface.LOGIN:" + router.getLOGIN());

        // Only empCode and barPassword are sent; the site code collected by checkParams is not
        // part of this request.
        Map<String, String> map = new HashMap<String, String>();
        map.put("empCode", user.getEmpCode());
        map.put("barPassword", user.getBarPassword());

        task.execute(map);
    }

    /**
     * 转义SQL字符串中的单引号
     */
    private static String escapeSql(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * 查询查询人员APP启用状态
     * 如果为1为正常
     * 不为1不能登录
     */
    private void checkLogin() {
        CommonAbsHttpAsyncTask task = new QryRuleTask<List<ShareEntity>>(new AbsHttpCallback<List<ShareEntity>>(this) {


            @Override
            public void onSuccess(JGFilter<List<ShareEntity>> data) {
                List<ShareEntity> list = data.getDATABASE();
                // No rows means the employee code was not found and triggers the account-error
                // toast; a first row whose value is not 1 triggers the not-enabled toast, and in
                // both cases the chain stops here.
                if (list != null && list.size() > 0) {
                    //1表示启用
                    if (list.get(0).getBL_OPEN_APP() == 1) {
                        // Clearing QuitLogin here allows overrideAutoLogin to log in automatically
                        // again later.
                        QuitLogin = false;
                        getMenu();
                    } else {
                        toast("该账号未启用，请检查");
                    }
                } else {
                    toast("该账号有误，请检查");
                }
            }

            @Override
            public void onEndDoNext() {
                super.onEndDoNext();
            }

            @Override
            public void onSuccessDataNull(String message) {

            }
        });

        // Request body has the shape {"DATABASE_QRY":[{"SQL":"..."}]}: a list holding one map with
        // the query under the key SQL.
        List<Map<String, String>> listMap = new ArrayList<Map<String, String>>();
        Map<String, String> mapSQL = new HashMap<String, String>();
        String param = "select t.BL_OPEN_APP from tab_employee t where t.employee_code='"
                + escapeSql(user.getEmpCode()) + "'";
        mapSQL.put("SQL", param);

        listMap.add(mapSQL);
        Map<String, List<Map<String, String>>> map = new HashMap<String, List<Map<String, String>>>();
        map.put("DATABASE_QRY", listMap);
        String json = GsonTools.getGson().toJson(map);

        // The JSON body and the interface name from SQLMethEnum travel through setParms; execute
        // below gets a single empty map only to satisfy its parameter type.
        task.setParms(json, String.valueOf(SQLMethEnum.qryDATABASE_INTERFACE), LoginActivity.this);
        task.execute(new Map[]{new HashMap<String, String>()});

    }

    /**
     * 查询人员菜单权限
     */
    private void getMenu() {
        CommonAbsHttpAsyncTask task = new QryRuleTask<List<ShareEntity>>(new AbsHttpCallback<List<ShareEntity>>(this) {


            @Override
            public void onSuccess(JGFilter<List<ShareEntity>> data) {
                List<ShareEntity> list = data.getDATABASE();
                // Menu names are copied in row order, so two rows, 发件 and 收件, give roles
                // {"发件","收件"}; a null or empty list passes null, which grants the full default
                // function set.
                if (list != null && list.size() > 0) {
                    String[] roles = new String[list.size()];
                    for (int i = 0; i < list.size(); i++) {
                        roles[i] = list.get(i).getMENU_NAME();
                    }
                    initUserFunctionFromMenu(roles);

                } else {
                    initUserFunctionFromMenu(null);
                }
                // Runs after either branch, so a successful query always ends in saving the user
                // and navigating.
                saveUserToDB();

            }

            @Override
            public void onEndDoNext() {
                super.onEndDoNext();
            }

            @Override
            public void onSuccessDataNull(String message) {

            }
        });

        List<Map<String, String>> listMap = new ArrayList<Map<String, String>>();
        Map<String, String> mapSQL = new HashMap<String, String>();
        // Sub-select finds the employee's role codes in tab_app_user_role, and the join maps each
        // role's menu codes to menu names.
        String param = "select m.menu_name\n" +
                "  from tab_app_role_menu rm\n" +
                "  LEFT JOIN tab_app_menus m\n" +
                "    on rm.menu_code = m.menu_code\n" +
                " where rm.role_code in\n" +
                "       (select ur.role_code\n" +
                "          from tab_app_user_role ur\n" +
                "         where ur.employee_code = '" + escapeSql(user.getEmpCode()) + "')";
        mapSQL.put("SQL", param);

        listMap.add(mapSQL);
        Map<String, List<Map<String, String>>> map = new HashMap<String, List<Map<String, String>>>();
        map.put("DATABASE_QRY", listMap);
        String json = GsonTools.getGson().toJson(map);

        task.setParms(json, String.valueOf(SQLMethEnum.qryDATABASE_INTERFACE), LoginActivity.this);
        task.execute(new Map[]{new HashMap<String, String>()});

    }

    /**
     * Persists the logged-in user, marks the session as online and opens the next screen. The User
     * table is cleared first, so afterwards it holds only this user, which is the row offLineLogin
     * later checks against.
     */
    private void saveUserToDB() {
        mDbExecutor.deleteAll(User.class);


        int _id = searchUser(user);
        if (_id == -1) {
            // 字段没有查询到数据，保存一条新的
            mDbExecutor.insert(user);

        } else {
            user.set_id(_id);
            mDbExecutor.updateOrInsertById(user);
        }
        Log.i(TAG, user.toString());
        // Current login user and the IS_OFFLINE_LOGIN flag are both written before the next
        // activity starts.
        saveCurrentLoginUser(user);
        getEditor().putBoolean(JGConfig.IS_OFFLINE_LOGIN, false).commit();
        // NEED_INIT_DATA defaults to true, so on a device where the flag was never written the
        // data download screen opens instead of the home screen. Unlike offLineLogin, this path
        // does not finish the login screen.
        if (getSP().getBoolean(JGConfig.NEED_INIT_DATA, true)) {
            startActivity(new Intent(this, DownloadDataActivity.class));
        } else {
            startActivity(new Intent(this, HomeActivity.class));
        }
    }

    /**
     * Returns the _id of the stored user with the same employee code only when exactly one row
     * matches; zero or several matches give -1, which callers treat as insert rather than update.
     */
    private int searchUser(User user) {

        FindSql findSql = SqlFactory.find(User.class)
                .where("empCode=?", new Object[]{user.getEmpCode()});

        List<User> users = (List<User>) mDbExecutor.executeQuery(findSql);
        // users.size() is called without a null check, so executeQuery is relied on to return a
        // list here.
        Log.i(TAG, "查到的user长度:" + users.size());
        if (users.size() == 1) {
            // 存在数据
            return users.get(0).get_id();
        } else {
            return -1;
        }
    }

    /**
     * 离线登陆方法
     */
    private void offLineLogin() {
        //只认本机保存的用户(在线登录时保存)及其密码
        FindSql findSql = SqlFactory.find(User.class)
                .where("empCode=? and barPassword=?", new Object[]{user.getEmpCode(), user.getBarPassword()});
        // Both employee code and password must match a stored row; with an empty User table any
        // attempt fails with the wrong-credentials toast.
        if (mDbExecutor.executeQuery(findSql).isEmpty()) {
            toast("员工码或密码错误");
            return;
        }
        // After verification the table is cleared and the user is stored again with the site code
        // and name typed in the offline fields, replacing the site values checkParams set.
        mDbExecutor.deleteAll(User.class);

        int _id = searchUser(user);
        if (_id == -1) {
            //字段没有查询到，保存一条新的
            user.setSiteCode(edit_sitecode.getText().toString().trim());
            user.setSiteName(edit_sitename.getText().toString().trim());

            mDbExecutor.insert(user);

        } else {
            user.set_id(_id);
            user.setSiteCode(edit_sitecode.getText().toString().trim());
            user.setSiteName(edit_sitename.getText().toString().trim());
            mDbExecutor.updateOrInsertById(user);
        }
        // Offline there is no menu query, so null is passed and the full default function set is
        // granted.
        initUserFunctionFromMenu(null);

        saveCurrentLoginUser(user);

        // Marks the session as offline so the rest of the app can read IS_OFFLINE_LOGIN.
        getEditor().putBoolean(JGConfig.IS_OFFLINE_LOGIN, true).commit();


        startActivity(new Intent(this, HomeActivity.class));
        // Finishing here removes the login screen from the back stack once home is open.
        this.finish();
    }


    /**
     * Unregisters the version receiver when the screen stops; Android throws
     * IllegalArgumentException for a receiver that is not registered, which happens when
     * permissions were refused and registerVersionBroad never ran, so that exception is swallowed.
     */
    @Override
    protected void onStop() {
        super.onStop();
        try {
            unregisterReceiver(versionReceiver);
        } catch (IllegalArgumentException e) {

        }
    }

    /**
     * 初始化用户功能权限
     *
     * @param user
     */
    private String initUserFunction(User user) {

        List<HomeScan> funs = new ArrayList<HomeScan>();
        String scanFunParam = "";
        int[] scanFunParams = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

        for (int sParam : scanFunParams) {
            sParam = 0;
        }

        user.setOperationFunction("");
        String licence = user.getOperationFunction();
        String[] array = licence.split(";");
        for (String str : array) {
            Logs.i("funs", str);
        }
        String[] funTypes = {"收件", "发件", "到件", "派件", "签收", "留仓件", "打印", "问题件"};
        for (int i = 0; i < funTypes.length; i++) {
            if (funTypes[i].equals("收件")) {
                scanFunParams[0] = 1;
                HomeScan jgfun = new HomeScan();
                jgfun.setIcon(R.drawable.icon_shoujian);
                jgfun.setTitle("收件");
                jgfun.setType(1);
                jgfun.setTypeStr("收件");
                funs.add(jgfun);
            } else if (funTypes[i].equals("发件")) {
                scanFunParams[1] = 1;
                HomeScan jgfun = new HomeScan();
                jgfun.setIcon(R.drawable.icon_fajian);
                jgfun.setTitle("发件");
                jgfun.setType(2);
                jgfun.setTypeStr("发件");
                funs.add(jgfun);
            } else if (funTypes[i].equals("到件")) {
                scanFunParams[2] = 1;
                HomeScan jgfun = new HomeScan();
                jgfun.setIcon(R.drawable.icon_daojian);
                jgfun.setTitle("到件");
                jgfun.setType(3);
                jgfun.setTypeStr("到件");
                funs.add(jgfun);
            } else if (funTypes[i].equals("派件")) {
                scanFunParams[3] = 1;
                HomeScan jgfun = new HomeScan();
                jgfun.setIcon(R.drawable.icon_paijian);
                jgfun.setTitle("派件");
                jgfun.setType(4);
                jgfun.setTypeStr("派件");
                funs.add(jgfun);
            } else if (funTypes[i].equals("问题件")) {
                scanFunParams[4] = 1;
                HomeScan jgfun = new HomeScan();
                jgfun.setIcon(R.drawable.icon_wentijian);
                jgfun.setTitle("问题件");
                jgfun.setType(5);
                jgfun.setTypeStr("问题件");
                funs.add(jgfun);
            } else if (funTypes[i].equals("装车")) {
                scanFunParams[5] = 1;
                HomeScan jgfun = new HomeScan();
                jgfun.setIcon(R.drawable.icon_zhuangche);
                jgfun.setTitle("装车");
                jgfun.setType(6);
                jgfun.setTypeStr("装货上车");
                funs.add(jgfun);
            } else if (funTypes[i].equals("留仓件")) {
                scanFunParams[6] = 1;
                HomeScan jgfun = new HomeScan();
                jgfun.setIcon(R.drawable.icon_liucang);
                jgfun.setTitle("留仓件");
                jgfun.setType(7);
                jgfun.setTypeStr("留仓件");
                funs.add(jgfun);
            } else if (funTypes[i].equals("签收")) {
                scanFunParams[7] = 1;
                HomeScan jgfun = new HomeScan();
                jgfun.setIcon(R.drawable.icon_qianshou);
                jgfun.setTitle("签收");
                jgfun.setType(8);
                jgfun.setTypeStr("签收");
                funs.add(jgfun);
            } else if (funTypes[i].equals("卸车")) {
                scanFunParams[8] = 1;
                HomeScan jgfun = new HomeScan();
                jgfun.setIcon(R.drawable.icon_zhuangche);
                jgfun.setTitle("卸车");
                jgfun.setType(9);
                jgfun.setTypeStr("卸货下车");
                funs.add(jgfun);
            } else if (funTypes[i].equals("留车")) {
                scanFunParams[9] = 1;
                HomeScan jgfun = new HomeScan();
                jgfun.setIcon(R.drawable.icon_shoujian);
                jgfun.setTitle("留车");
                jgfun.setType(10);
                jgfun.setTypeStr("留在车上");
                funs.add(jgfun);
            } else if (funTypes[i].equals("打印")) {
                scanFunParams[10] = 1;
                HomeScan jgfun = new HomeScan();
                jgfun.setIcon(R.drawable.icon_shoujian);
                jgfun.setTitle("打印");
                jgfun.setType(12);
                jgfun.setTypeStr("运单打印");
                funs.add(jgfun);
            }
        }

        // Sorting by type puts the entries in the order 1, 2, 3, 4, 5, 7, 8, 12 regardless of
        // their order in funTypes.
        Collections.sort(funs, new ScanFunComparator());
        //将有权限的进入操作的功能放在这个里面
        JGApplication.scanFunction = null;
        JGApplication.scanFunction = funs;
        scanFunParam = "";
        // Joins the flags with commas and no trailing comma, for example {1,0,1} gives "1,0,1".
        for (int i = 0; i < scanFunParams.length; i++) {
            if (i != scanFunParams.length - 1) {
                scanFunParam += scanFunParams[i] + ",";
            } else {
                scanFunParam += scanFunParams[i];
            }
        }
        return scanFunParam;
    }

    /**
     * 根据返回的menu初始化功能权限
     */
    private String initUserFunctionFromMenu(String[] roles) {
        //没有返回菜单时使用全部功能
        if (roles == null) {
            // Default set of nineteen names: twelve scan entries and seven query entries. 装车, 卸车
            // and 留车 are absent, so those entries appear only when the server returns them.
            roles = new String[]{"收件", "发件", "到件", "派件", "签收", "留仓件", "打印", "问题件"
                    , "录单", "到派扫描", "充值", "回单签收", "大字查询", "快件跟踪查询", "运单查询","应到预查询","我的寄件","我的派件","余额查询"
            };
        }
        List<HomeScan> funs = new ArrayList<HomeScan>();
        List<HomeScan> searchFunction = new ArrayList<HomeScan>();
        // Scan types used are 1 to 13, 20 and 21, and query types 0 to 6, so the two lists are
        // ordered independently by their own type numbers.
        for (int i = 0; i < roles.length; i++) {
            if (roles[i].equals("收件")) {
                HomeScan jgfun = new HomeScan();
                jgfun.setIcon(R.drawable.icon_shoujian);
                jgfun.setTitle("收件");
                jgfun.setType(1);
                jgfun.setTypeStr("扫描模块");
                funs.add(jgfun);
            } else if (roles[i].equals("发件")) {
                HomeScan jgfun = new HomeScan();
                jgfun.setIcon(R.drawable.icon_fajian);
                jgfun.setTitle("发件");
                jgfun.setType(2);
                jgfun.setTypeStr("扫描模块");
                funs.add(jgfun);
            } else if (roles[i].equals("到件")) {

                HomeScan jgfun = new HomeScan();
                jgfun.setIcon(R.drawable.icon_daojian);
                jgfun.setTitle("到件");
                jgfun.setType(3);
                jgfun.setTypeStr("扫描模块");
                funs.add(jgfun);

            } else if (roles[i].equals("派件")) {
                HomeScan jgfun = new HomeScan();
                jgfun.setIcon(R.drawable.icon_paijian);
                jgfun.setTitle("派件");
                jgfun.setType(4);
                jgfun.setTypeStr("扫描模块");
                funs.add(jgfun);
            } else if (roles[i].equals("问题件")) {
                HomeScan jgfun = new HomeScan();
                jgfun.setIcon(R.drawable.icon_wentijian);
                jgfun.setTitle("问题件");
                jgfun.setType(5);
                jgfun.setTypeStr("扫描模块");
                funs.add(jgfun);
            } else if (roles[i].equals("装车")) {
                HomeScan jgfun = new HomeScan();
                jgfun.setIcon(R.drawable.icon_zhuangche);
                jgfun.setTitle("装车");
                jgfun.setType(6);
                jgfun.setTypeStr("扫描模块");
                funs.add(jgfun);
            } else if (roles[i].equals("留仓件")) {
                HomeScan jgfun = new HomeScan();
                jgfun.setIcon(R.drawable.icon_liucang);
                jgfun.setTitle("留仓件");
                jgfun.setType(7);
                jgfun.setTypeStr("扫描模块");
                funs.add(jgfun);
            } else if (roles[i].equals("签收")) {
                HomeScan jgfun = new HomeScan();
                jgfun.setIcon(R.drawable.icon_qianshou);
                jgfun.setTitle("签收");
                jgfun.setType(8);
                jgfun.setTypeStr("扫描模块");
                funs.add(jgfun);
            } else if (roles[i].equals("卸车")) {
                HomeScan jgfun = new HomeScan();
                jgfun.setIcon(R.drawable.icon_zhuangche);
                jgfun.setTitle("卸车");
                jgfun.setType(9);
                jgfun.setTypeStr("扫描模块");
                funs.add(jgfun);
            } else if (roles[i].equals("留车")) {
                HomeScan jgfun = new HomeScan();
                jgfun.setIcon(R.drawable.icon_shoujian);
                jgfun.setTitle("留车");
                jgfun.setType(10);
                jgfun.setTypeStr("扫描模块");
                funs.add(jgfun);
            } else if (roles[i].equals("打印")) {
                HomeScan jgfun = new HomeScan();
                jgfun.setIcon(R.drawable.icon_shoujian);
                jgfun.setTitle("打印");
                jgfun.setType(12);
                jgfun.setTypeStr("扫描模块");
                funs.add(jgfun);
            } else if (roles[i].equals("录单")) {
                HomeScan jgfun = new HomeScan();
                jgfun.setIcon(R.drawable.icon_shoujian);
                jgfun.setTitle("录单");
                jgfun.setType(11);
                jgfun.setTypeStr("扫描模块");
                funs.add(jgfun);
            }  else if (roles[i].equals("到派扫描")) {
                HomeScan jgfun = new HomeScan();
                jgfun.setIcon(R.drawable.icon_daojian);
                jgfun.setTitle("到派扫描");
                jgfun.setType(13);
                jgfun.setTypeStr("扫描模块");
                funs.add(jgfun);
            } else if (roles[i].equals("充值")) {
                HomeScan jgfun = new HomeScan();
                jgfun.setIcon(R.drawable.icon_huokuancha);
                jgfun.setTitle("充值");
                jgfun.setType(20);
                jgfun.setTypeStr("扫描模块");
                funs.add(jgfun);
            } else if (roles[i].equals("回单签收")) {
                HomeScan jgfun = new HomeScan();
                jgfun.setIcon(R.drawable.icon_qianshou);
                jgfun.setTitle("回单签收");
                jgfun.setType(21);
                jgfun.setTypeStr("扫描模块");
                funs.add(jgfun);
            }  else if (roles[i].equals("大字查询")) {
                HomeScan jgfun = new HomeScan();
                jgfun.setIcon(R.drawable.icon_dazichaxun);
                jgfun.setTitle("大字查询");
                jgfun.setType(0);
                jgfun.setTypeStr("查询模块");
                searchFunction.add(jgfun);
            } else if (roles[i].equals("快件跟踪查询")) {
                HomeScan jgfun = new HomeScan();
                jgfun.setIcon(R.drawable.icon_yundanxinxi);
                jgfun.setTitle("快件跟踪查询");
                jgfun.setType(1);
                jgfun.setTypeStr("查询模块");
                searchFunction.add(jgfun);
            } else if (roles[i].equals("运单查询")) {
                HomeScan jgfun = new HomeScan();
                jgfun.setIcon(R.drawable.icon_duibicha);
                jgfun.setTitle("运单查询");
                jgfun.setType(2);
                jgfun.setTypeStr("查询模块");
                searchFunction.add(jgfun);
            } else if (roles[i].equals("应到预查询")) {
                HomeScan jgfun = new HomeScan();
                jgfun.setIcon(R.drawable.icon_qianshou);
                jgfun.setTitle("应到预查询");
                jgfun.setType(3);
                jgfun.setTypeStr("查询模块");
                searchFunction.add(jgfun);
            } else if (roles[i].equals("我的寄件")) {
                HomeScan jgfun = new HomeScan();
                jgfun.setIcon(R.drawable.icon_my_send);
                jgfun.setTitle("我的寄件");
                jgfun.setType(4);
                jgfun.setTypeStr("查询模块");
                searchFunction.add(jgfun);
            } else if (roles[i].equals("我的派件")) {
                HomeScan jgfun = new HomeScan();
                jgfun.setIcon(R.drawable.icon_my_disp);
                jgfun.setTitle("我的派件");
                jgfun.setType(5);
                jgfun.setTypeStr("查询模块");
                searchFunction.add(jgfun);
            } else if (roles[i].equals("余额查询")) {
                HomeScan jgfun = new HomeScan();
                jgfun.setIcon(R.drawable.icon_huokuancha);
                jgfun.setTitle("余额查询");
                jgfun.setType(6);
                jgfun.setTypeStr("查询模块");
                searchFunction.add(jgfun);
            }
        }

        // The visible scan entries are ordered by type, so 收件 (1) always comes before 打印 (12)
        // whatever order the server sent.
        Collections.sort(funs, new ScanFunComparator());
        /*
         * 	这里就是可见的操作扫描了
		 *	将有权限的进入操作的功能放在这个里面
		 */
        JGApplication.scanFunction = null;
        JGApplication.scanFunction = funs;

        // Query entries are sorted the same way and replace the previous
        // JGApplication.searchFunction.
        Collections.sort(searchFunction, new ScanFunComparator());
        //查询权限
        JGApplication.searchFunction = null;
        JGApplication.searchFunction = searchFunction;

        String scanFunParam = "";
        // Returns the roles exactly as received, joined by commas, not the recognized subset.
        for (int i = 0; i < roles.length; i++) {
            if (i != roles.length - 1) {
                scanFunParam += roles[i] + ",";
            } else {
                scanFunParam += roles[i];
            }
        }
        return scanFunParam;

    }

    /**
     * Orders entries by ascending type; Integer.compareTo avoids the overflow a subtraction could
     * cause, and Collections.sort is stable, so entries with equal types keep their insertion
     * order.
     */
    class ScanFunComparator implements Comparator<HomeScan> {

        @Override
        public int compare(HomeScan lhs, HomeScan rhs) {
            return Integer.valueOf(lhs.getType()).compareTo(Integer.valueOf(rhs.getType()));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On devices whose IMEI is "550" or whose manufacturer or brand matches the listed values,
        // the back key is consumed so it cannot leave the login screen; other keys and other
        // devices fall through to the default handling.
        if ("550".equals(EquipmentInfo.getIMEI(this)) || "alps".equals(Build.MANUFACTURER) || "kaicom".equals(Build.BRAND) || "alps".equals(Build.BRAND))
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                Log.e("TAG", "进入!");
                return true;// 拦截返回键

            }


        return super.onKeyDown(keyCode, event);
    }

    /**
     * Hook from BaseActivity; after the base behavior, an automatic login runs unless QuitLogin is
     * true.
     */
    @Override
    public void overrideAutoLogin() {
        super.overrideAutoLogin();
        if (!QuitLogin)
            AutoLogin();
    }

    /**
     * Reloads the stored user and repeats the online login with its employee code and password,
     * skipping checkParams and ignoring the offline checkbox; with no stored user nothing happens.
     */
    private void AutoLogin() {
        user = getStoredUser();
        if (null != user) {
            doLogin();
        }

    }

    /**
     * Static, so its value is shared by every LoginActivity instance and survives this screen
     * being recreated; checkLogin resets it to false after an enabled account is confirmed.
     */
    public static boolean QuitLogin = false;
}
