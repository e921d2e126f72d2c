/*
 * Lets the user pick a saved sender or recipient from the local database and hand it back to the
 * calling screen, or delete one on the server and then locally. The intent extra "extra_type"
 * ("send" or "accept") decides which entity list onCreate loads, which table the search box
 * filters and which branch every click handler takes. Typing re-queries the local table and pushes
 * the new list into the adapter. A tap returns the chosen entity through setResult. A long press
 * asks for confirmation, then runs a server lookup by site and phone; the first GUID found feeds a
 * server delete, and only after that succeeds are the local row and the list entry removed.
 */
package com.bralaren.huifeng.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.bralaren.huifeng.R;
import com.bralaren.huifeng.adapter.CustomerAdapter;
import com.bralaren.huifeng.async.QryAcceptManTask;
import com.bralaren.huifeng.async.QrySendManTask;
import com.bralaren.huifeng.dbframe.sql.FindSql;
import com.bralaren.huifeng.dbframe.sql.Sql;
import com.bralaren.huifeng.dbframe.sql.SqlFactory;
import com.bralaren.huifeng.dbframe.sql.WhereSql;
import com.bralaren.huifeng.entity.AcceptManMessageEntity;
import com.bralaren.huifeng.entity.JGFilter;
import com.bralaren.huifeng.entity.SendManMessageEntity;
import com.bralaren.huifeng.http.AbsHttpCallback;
import com.bralaren.huifeng.utils.CommonAbsHttpAsyncTask;
import com.bralaren.huifeng.utils.GsonTools;
import com.bralaren.huifeng.utils.SQLMethEnum;
import com.bralaren.huifeng.view.ClearEditTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomerActivity extends BaseRedScanActivity implements View.OnClickListener{

    private RecyclerView rv_customer;
    /**
     * Recipient rows for "accept" mode. Each search replaces this reference rather than mutating
     * it, and the click handlers index into it by adapter position.
     */
    private List<AcceptManMessageEntity> customerList;
    private CustomerAdapter customerAdapter;
    private ClearEditTextView clear_et;
    /**
     * Sender rows for "send" mode, handled the same way as customerList.
     */
    private  List<SendManMessageEntity> sendCustomerList;
    private String siteName;
    /**
     * Mode taken from the "extra_type" intent extra. Every branch compares it to "send" or
     * "accept", so any other value matches neither branch.
     */
    private String extraType;
    /**
     * Unfiltered find query used only for the first load; searches build their own FindSql.
     */
    private Sql sql = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer);
        //站点名称
        siteName = getStoredUser().getSiteName();
        //跳转来源
        extraType = getIntent().getStringExtra("extra_type");
        // Only the list for the current mode is loaded, and the other stays null. That is why
        // every later access checks extraType before touching a list.
        if("send".equals(extraType)){
            sql = SqlFactory.find(SendManMessageEntity.class);
            sendCustomerList = mDbExecutor.executeQuery(sql);
        }else if ("accept".equals(extraType)){
            sql = SqlFactory.find(AcceptManMessageEntity.class);
            customerList = mDbExecutor.executeQuery(sql);
        }
        // Must run after the load, because the adapter is built with the list references as they
        // are at this moment.
        initView();
    }

    private void initView(){
        rv_customer = (RecyclerView)findViewById(R.id.rv_customer);
        rv_customer.setLayoutManager(new LinearLayoutManager(this));
        //寄件人添加适配器
        if("send".equals(extraType)){
            // Both lists and the mode are passed, so the adapter receives the null list of the
            // other mode alongside the loaded one.
            customerAdapter = new CustomerAdapter(this,customerList,sendCustomerList,extraType,onItemClickListener);
        }else if ("accept".equals(extraType)){
            customerAdapter = new CustomerAdapter(this,customerList,sendCustomerList,extraType,onItemClickListener);
        }
        rv_customer.setAdapter(customerAdapter);
        clear_et = (ClearEditTextView)findViewById(R.id.clear_et);
        clear_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after every edit, so each keystroke issues a fresh local query.
                if("send".equals(extraType)){
                    String s = clear_et.getText().toString();
                    // Wrapping the text in % gives a substring match. For example, typing "138"
                    // builds "%138%", which matches any sender whose name or phone contains 138.
                    // An emptied box gives "%%", which matches every non-null name or phone.
                    String sendManName = "%"+ s+"%";
                    String sendManPhone = "%"+ s+"%";
                    FindSql sql = SqlFactory.find(SendManMessageEntity.class).where("(SEND_MAN like ? or SEND_MAN_PHONE like ?)",sendManName,sendManPhone);
                    // The field is reassigned so that the click handlers index the same filtered
                    // list the adapter now shows.
                    sendCustomerList = mDbExecutor.executeQuery(sql);
                    customerAdapter.updateDataSend(sendCustomerList);
                }else if ("accept".equals(extraType)){
                    String s = clear_et.getText().toString();
                    String acceptManName = "%"+ s+"%";
                    String acceptManPhone = "%"+ s+"%";
                    FindSql sql = SqlFactory.find(AcceptManMessageEntity.class).where("(ACCEPT_MAN like ? or ACCEPT_MAN_PHONE like ?)",acceptManName,acceptManPhone);
                    customerList = mDbExecutor.executeQuery(sql);
                    customerAdapter.updateData(customerList);
                }
                customerAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Initialised when the activity object is built, before onCreate, so it reads extraType and
     * the lists only when a click actually arrives.
     */
    CustomerAdapter.OnItemClickListener onItemClickListener = new CustomerAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View itemView) {
            int childAdapterPosition;
            if ("send".equals(extraType)) {
                // The size check skips the lookup when the filtered list is empty. Otherwise the
                // tapped view's adapter position indexes the list the adapter was last given.
                if (sendCustomerList.size() > 0) {
                    childAdapterPosition = rv_customer.getChildAdapterPosition(itemView);
                    SendManMessageEntity sendManMessageEntity = sendCustomerList.get(childAdapterPosition);
                    Intent mIntent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("sendManMessageEntity", sendManMessageEntity);
                    mIntent.putExtras(bundle);
                    // The caller receives RESULT_OK with the entity under the key
                    // "sendManMessageEntity" (or "acceptManMessageEntity" below), and this screen
                    // closes.
                    setResult(RESULT_OK, mIntent);
                    CustomerActivity.this.finish();
                }
            }else if ("accept".equals(extraType)){
                if(customerList.size() > 0){
                    childAdapterPosition = rv_customer.getChildAdapterPosition(itemView);
                    AcceptManMessageEntity acceptManMessageEntity = customerList.get(childAdapterPosition);
                    Intent mIntent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("acceptManMessageEntity", acceptManMessageEntity);
                    mIntent.putExtras(bundle);
                    setResult(RESULT_OK, mIntent);
                    CustomerActivity.this.finish();
                }
            }
        }

        @Override
        public void onItemLongClick(final View itemView) {
            if("send".equals(extraType)){
                if(sendCustomerList.size() > 0){

                    AlertDialog.Builder builder = new AlertDialog.Builder(CustomerActivity.this);
                    builder.setMessage("确定要删除该寄件人？");
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                        }
                    });
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // The position is read when the user confirms, not when the long press
                            // happened, so it reflects the view's position at confirm time.
                            int childAdapterPosition = rv_customer.getChildAdapterPosition(itemView);
                            SendManMessageEntity sendManMessageEntity = sendCustomerList.get(childAdapterPosition);
                            deleteSendInfo(sendManMessageEntity,rv_customer.getChildAdapterPosition(itemView));

                        }
                    });
                    builder.show();

                }
            }else if ("accept".equals(extraType)){
                if(customerList.size() > 0){
                    AlertDialog.Builder builder = new AlertDialog.Builder(CustomerActivity.this);
                    builder.setMessage("确定要删除该收件人？");
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                        }
                    });
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            int childAdapterPosition = rv_customer.getChildAdapterPosition(itemView);
                            AcceptManMessageEntity acceptManMessageEntity = customerList.get(childAdapterPosition);
                            //调接口删除
                            deleteRecInfo(acceptManMessageEntity,rv_customer.getChildAdapterPosition(itemView));

                        }
                    });
                    builder.show();
                }

            }

        }
    };

    /**
     * Scanner callbacks required by BaseRedScanActivity; scans are ignored on this screen.
     */
    @Override
    public void scanComplete(String tm) {

    }

    @Override
    public void receiveScanStr(String tm) {

    }

    /**
     * 删除寄件人调接口
     */
    private void deleteSendInfo(final SendManMessageEntity sendManMessageEntity, final int postion){
        // First of two chained server calls: it looks up the server's sender row by site and
        // phone. It is only built here; it runs at the end of the method, after setParms.
        CommonAbsHttpAsyncTask<List<SendManMessageEntity>> mQueryDeleteSendTask = new QrySendManTask<>(new AbsHttpCallback<List<SendManMessageEntity>>(this) {
            @Override
            public void onSuccessDataNull(String str) {
                toast("未找到结果");
            }
            @Override
            public void onSuccess(JGFilter<List<SendManMessageEntity>> databeans) {
                List<SendManMessageEntity> DATABASE = databeans.getDATABASE();
                // If the lookup returns no rows, nothing is deleted, and no message is shown
                // beyond what onSuccessDataNull covers.
                if ((DATABASE != null) && DATABASE.size() > 0) {
                    // Second call: it is created inside the lookup's success callback, so it can
                    // only run after the GUID is known.
                    CommonAbsHttpAsyncTask<List<SendManMessageEntity>> mCommitDeleteSendTask = new QrySendManTask<>(new AbsHttpCallback<List<SendManMessageEntity>>(CustomerActivity.this) {
                        @Override
                        public void onSuccessDataNull(String str) {
                            toast("未找到结果");
                        }
                        @Override
                        public void onSuccess(JGFilter<List<SendManMessageEntity>> databeans) {
                            // The local delete matches on USE_SITE and SEND_MAN_PHONE, so every
                            // local sender row with that pair is removed. The list and the adapter
                            // drop only the single item at postion.
                            WhereSql whereSql = SqlFactory.delete(SendManMessageEntity.class).where("USE_SITE", "=", sendManMessageEntity.getUSE_SITE())
                                    .and("SEND_MAN_PHONE", "=", sendManMessageEntity.getSEND_MAN_PHONE());
                            mDbExecutor.execute(whereSql);
                            toast("删除成功!");
                            // Removing from the list before notifyItemRemoved keeps the adapter's
                            // count in step with the list it renders.
                            sendCustomerList.remove(postion);
                            customerAdapter.notifyItemRemoved(postion);
                        }

                        @Override
                        public void onEndDoNext() {
                            super.onEndDoNext();
                        }
                    });
                    List<Map<String, String>> queryOnePDAlist = new ArrayList<>();
                    Map<String, String> keyStringValueMap = new HashMap<>();
                    // Only the first returned row's GUID is sent; any further server rows with the
                    // same site and phone are left in place.
                    keyStringValueMap.put("GUID", DATABASE.get(0).getGUID());
                    queryOnePDAlist.add(keyStringValueMap);
                    Map<String, List<Map<String, String>>> map = new HashMap<>();
                    // The payload serialises as {"TAB_CUSTOMER_SEND_DEL":[{"GUID":"..."}]} and is
                    // sent with the saveTAB_TABLES method name.
                    map.put("TAB_CUSTOMER_SEND_DEL", queryOnePDAlist);
                    mCommitDeleteSendTask.setParms(GsonTools.getGson()
                                    .toJson(map), String.valueOf(SQLMethEnum.saveTAB_TABLES),
                            CustomerActivity.this);
                    mCommitDeleteSendTask.execute(new HashMap<String, String>());
                }
            }

            @Override
            public void onEndDoNext() {
                super.onEndDoNext();
            }
        });

        // Lookup payload: {"DATABASE_QRY":[{"SQL":"select ..."}]}, sent with the
        // qryDATABASE_INTERFACE method name.
        List<Map<String, String>> queryOnePDAlist = new ArrayList<>();

        Map<String, String> keyStringValueMap = new HashMap<>();
        // single quotes are doubled so the values stay inside the SQL literals
        keyStringValueMap.put("SQL", String.format("select * from TAB_CUSTOMER_SEND cd where cd.use_site = '%s' and cd.send_man_phone='%s'  ",
                String.valueOf(getStoredUser().getSiteName()).replace("'", "''"),
                String.valueOf(sendManMessageEntity.getSEND_MAN_PHONE()).replace("'", "''")));
        queryOnePDAlist.add(keyStringValueMap);
        Map<String, List<Map<String, String>>> map = new HashMap<>();
        map.put("DATABASE_QRY", queryOnePDAlist);

        mQueryDeleteSendTask.setParms(GsonTools.getGson().toJson(map), String.valueOf(SQLMethEnum.qryDATABASE_INTERFACE), CustomerActivity.this);
        // The empty map is passed because the request body comes from setParms.
        mQueryDeleteSendTask.execute(new HashMap<String, String>());
    }

    /**
     * 删除收件人调接口
     */
    private void deleteRecInfo(final AcceptManMessageEntity entity,final int position){
        // Same two-step flow as deleteSendInfo, for recipients: it looks up TAB_CUSTOMER_DISP by
        // site and ACCEPT_MAN_PHONE, deletes the first GUID through TAB_CUSTOMER_DISP_DEL, then
        // removes the local rows and the list item.
        CommonAbsHttpAsyncTask<List<AcceptManMessageEntity>> mQueryDeleteSendTask = new QryAcceptManTask<>(new AbsHttpCallback<List<AcceptManMessageEntity>>(this) {
            @Override
            public void onSuccessDataNull(String str) {
                toast("未找到结果");
            }

            @Override
            public void onSuccess(JGFilter<List<AcceptManMessageEntity>> databeans) {
                List<AcceptManMessageEntity> DATABASE = databeans.getDATABASE();
                if ((DATABASE != null) && DATABASE.size() > 0) {
                    CommonAbsHttpAsyncTask<List<AcceptManMessageEntity>> mCommitDeleteSendTask = new QrySendManTask<>(new AbsHttpCallback<List<AcceptManMessageEntity>>(CustomerActivity.this) {
                        @Override
                        public void onSuccessDataNull(String str) {
                            toast("未找到结果");
                        }

                        @Override
                        public void onSuccess(JGFilter<List<AcceptManMessageEntity>> databeans) {
                            // As with senders, every local recipient row sharing this site and
                            // phone is deleted, while only the entry at position leaves the list.
                            WhereSql whereSql = SqlFactory.delete(AcceptManMessageEntity.class).where("USE_SITE", "=", entity.getUSE_SITE())
                                    .and("ACCEPT_MAN_PHONE", "=", entity.getACCEPT_MAN_PHONE());
                            mDbExecutor.execute(whereSql);
                            toast("删除成功!");
                            customerList.remove(position);
                            customerAdapter.notifyItemRemoved(position);
                        }

                        @Override
                        public void onEndDoNext() {
                            super.onEndDoNext();

                        }
                    });
                    List<Map<String, String>> queryOnePDAlist = new ArrayList<>();
                    Map<String, String> keyStringValueMap = new HashMap<>();
                    keyStringValueMap.put("GUID", DATABASE.get(0).getGUID());
                    queryOnePDAlist.add(keyStringValueMap);
                    Map<String, List<Map<String, String>>> map = new HashMap<>();
                    // Uses the recipient delete key; the payload shape is otherwise identical to
                    // the sender case.
                    map.put("TAB_CUSTOMER_DISP_DEL", queryOnePDAlist);
                    mCommitDeleteSendTask.setParms(GsonTools.getGson()
                                    .toJson(map), String.valueOf(SQLMethEnum.saveTAB_TABLES),
                            CustomerActivity.this);
                    mCommitDeleteSendTask.execute(new HashMap<String, String>());
                }
            }

            @Override
            public void onEndDoNext() {
                super.onEndDoNext();
            }
        });

        List<Map<String, String>> queryOnePDAlist = new ArrayList<>();

        Map<String, String> keyStringValueMap = new HashMap<>();
        // single quotes are doubled so the values stay inside the SQL literals
        keyStringValueMap.put("SQL", String.format("select * from TAB_CUSTOMER_DISP cd where cd.use_site = '%s' and cd.accept_man_phone='%s'  ",
                String.valueOf(getStoredUser().getSiteName()).replace("'", "''"),
                String.valueOf(entity.getACCEPT_MAN_PHONE()).replace("'", "''")));
        queryOnePDAlist.add(keyStringValueMap);
        Map<String, List<Map<String, String>>> map = new HashMap<>();
        map.put("DATABASE_QRY", queryOnePDAlist);

        mQueryDeleteSendTask.setParms(GsonTools.getGson().toJson(map), String.valueOf(SQLMethEnum.qryDATABASE_INTERFACE), CustomerActivity.this);
        mQueryDeleteSendTask.execute(new HashMap<String, String>());
    }

    /**
     * Required by View.OnClickListener; does nothing here.
     */
    @Override
    public void onClick(View view) {

    }

}
