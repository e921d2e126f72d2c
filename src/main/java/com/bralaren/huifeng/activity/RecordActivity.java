/*
 * The waybill entry screen. The form is read into a PrintEntity, which is saved through
 * RecPrintBillControler and also inserted directly as a BillNumbel row. The controller's callbacks
 * keep the bill list in step: the list is searched again after a save, an upload opens the print
 * screen, and a delete removes the row. Customer picks fill the sender or receiver fields, and a
 * receiver pick starts destination matching, which also sets dispatchSite. Both server replies are
 * parsed by reply(), and status value 4 is the only one treated as success.
 */
package com.bralaren.huifeng.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.bralaren.huifeng.R;
import com.bralaren.huifeng.adapter.DistanceAutoAdapter;
import com.bralaren.huifeng.async.QueryDestinationAsyncTask;
import com.bralaren.huifeng.async.QueryIsRecordedAsyncTask;
import com.bralaren.huifeng.control.RecPrintBillControler;
import com.bralaren.huifeng.entity.AcceptManMessageEntity;
import com.bralaren.huifeng.entity.BillNumbel;
import com.bralaren.huifeng.entity.PrintEntity;
import com.bralaren.huifeng.entity.SendManMessageEntity;
import com.bralaren.huifeng.entity.User;
import com.bralaren.huifeng.listener.OnTitleClickListener;
import com.bralaren.huifeng.view.tabView.TabView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 录单: a waybill form over PrintEntity. Saves it locally (tab_print), lists the saved bills (tap
 * uploads one, then opens the print screen with its code; a long press deletes it), fills the
 * destination from the receiver's address and shows the site's current goods payment.
 */
public class RecordActivity extends BaseRedScanActivity implements View.OnClickListener, OnTitleClickListener,
        RecPrintBillControler.OnRecPrintBillControler {
    private static final int REQUEST_SEND_MAN = 1;
    private static final int REQUEST_ACCEPT_MAN = 2;

    private EditText etBillCode, etSendCompany, etSendMan, etSendPhone, etSendAddress;
    private EditText etAcceptCompany, etAcceptMan, etAcceptPhone, etAcceptAddress;
    private EditText etPieceNumber, etWeight, etPaymentType, etFreight, etGoodsPayment, etTopayMent;
    private AutoCompleteTextView actvDestination;
    private TextView tvCurMoney;
    /** The site of the last destination match: the bill's dispatch site. */
    private String dispatchSite = "";
    private RecPrintBillControler recPrintBillControler;
    /**
     * This list is kept parallel to billAdapter, so a list position indexes both.
     */
    private final List<PrintEntity> bills = new ArrayList<PrintEntity>();
    private ArrayAdapter<String> billAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record);
        recPrintBillControler = new RecPrintBillControler(this, this);
        TabView tabView = (TabView) findViewById(R.id.tabView);
        tabView.mTvTitle.setText("录单");
        tabView.setOnTitleClickListener(this);
        etBillCode = (EditText) findViewById(R.id.et_bill_code);
        etSendCompany = (EditText) findViewById(R.id.et_send_company);
        etSendMan = (EditText) findViewById(R.id.et_send_man);
        etSendPhone = (EditText) findViewById(R.id.et_send_phone);
        etSendAddress = (EditText) findViewById(R.id.et_send_address);
        etAcceptCompany = (EditText) findViewById(R.id.et_accept_company);
        etAcceptMan = (EditText) findViewById(R.id.et_accept_man);
        etAcceptPhone = (EditText) findViewById(R.id.et_accept_phone);
        etAcceptAddress = (EditText) findViewById(R.id.et_accept_address);
        etPieceNumber = (EditText) findViewById(R.id.et_piece_number);
        etWeight = (EditText) findViewById(R.id.et_weight);
        etPaymentType = (EditText) findViewById(R.id.et_payment_type);
        etFreight = (EditText) findViewById(R.id.et_freight);
        etGoodsPayment = (EditText) findViewById(R.id.et_goods_payment);
        etTopayMent = (EditText) findViewById(R.id.et_topayment);
        tvCurMoney = (TextView) findViewById(R.id.tv_cur_money);
        actvDestination = (AutoCompleteTextView) findViewById(R.id.actv_destination);
        actvDestination.setAdapter(new DistanceAutoAdapter(this, R.layout.item_destination, null,
                new String[]{"destinationName"}, new int[]{R.id.tv_destination_name}));
        findViewById(R.id.btn_pick_send).setOnClickListener(this);
        findViewById(R.id.btn_pick_accept).setOnClickListener(this);
        findViewById(R.id.btn_match_destination).setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);

        ListView lvRecord = (ListView) findViewById(R.id.lv_record);
        billAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        lvRecord.setAdapter(billAdapter);
        lvRecord.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap uploads the bill. The result arrives in onUpLoadBillSuccess or
                // onUpLoadBillFail.
                recPrintBillControler.upLoadBill(bills.get(position));
            }
        });
        lvRecord.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning true consumes the long press, so it does not also count as a tap and
                // upload the bill.
                recPrintBillControler.deleteBill(bills.get(position).get_id());
                return true;
            }
        });
        recPrintBillControler.searchBill();
        queryCurMoney();
    }

    /** 实时代款: the site's current goods payment, answered to QueryIsRecorded. */
    private void queryCurMoney() {
        User user = getStoredUser();
        Map<String, String> params = new HashMap<String, String>();
        // With no stored user, an empty site name is sent.
        params.put("siteName", user == null ? "" : user.getSiteName());
        QueryIsRecordedAsyncTask task = new QueryIsRecordedAsyncTask();
        task.setURL(router.getIsCanRecorded(), this);
        task.execute(params);
    }

    /** 目的地匹配: the destination whose range names the receiver's address, answered to QueryDestnation. */
    private void matchDestination() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("address", etAcceptAddress.getText().toString().trim());
        QueryDestinationAsyncTask task = new QueryDestinationAsyncTask();
        task.setURL(router.qryDestinationMatch(), this);
        task.execute(params);
    }

    /** The reply's data {siteName, curMoney}; another status shows the server's message. */
    public void QueryIsRecorded(String result) {
        JsonObject reply = reply(result);
        if (reply == null) {
            tvCurMoney.setText("实时代款：查询失败");
        } else if (reply.get("stauts").getAsInt() == 4) {
            tvCurMoney.setText("实时代款：" + reply.getAsJsonObject("data").get("curMoney").getAsString());
        } else {
            tvCurMoney.setText("实时代款：" + reply.get("msg").getAsString());
        }
    }

    /** The reply's data is the matched destination {destinationName, siteName, ...}. */
    public void QueryDestnation(String result) {
        JsonObject reply = reply(result);
        if (reply == null) {
            toast("目的地匹配失败");
        } else if (reply.get("stauts").getAsInt() == 4) {
            actvDestination.setText(reply.getAsJsonObject("data").get("destinationName").getAsString());
            dispatchSite = reply.getAsJsonObject("data").get("siteName").getAsString();
            // setText on the auto-complete field starts its filter, so the drop-down is closed
            // after the match is filled in.
            actvDestination.dismissDropDown();
        } else {
            toast(reply.get("msg").getAsString());
        }
    }

    /** The JGFilter reply as JSON, or null when the request failed (empty result) or is no JSON object. */
    private static JsonObject reply(String result) {
        try {
            // Gson parses "" to JsonNull, and getAsJsonObject then throws, which is how an empty
            // result becomes null.
            return new JsonParser().parse(result).getAsJsonObject();
        } catch (RuntimeException e) {
            return null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_pick_send:
                startActivityForResult(new Intent(this, CustomerActivity.class).putExtra("extra_type", "send"),
                        REQUEST_SEND_MAN);
                break;
            case R.id.btn_pick_accept:
                startActivityForResult(new Intent(this, CustomerActivity.class).putExtra("extra_type", "accept"),
                        REQUEST_ACCEPT_MAN);
                break;
            case R.id.btn_match_destination:
                matchDestination();
                break;
            case R.id.btn_save:
                // Only the bill code is required. Empty numeric fields become 0 through number().
                if (TextUtils.isEmpty(etBillCode.getText().toString().trim())) {
                    toast("请输入运单号");
                } else {
                    PrintEntity pe = readForm();
                    recPrintBillControler.saveBill(pe);
                    // The same PrintEntity feeds the controller's save and the local billnumber
                    // row, so both hold the same field values.
                    mDbExecutor.insert(billNumbel(pe));
                }
                break;
        }
    }

    private PrintEntity readForm() {
        User user = getStoredUser();
        PrintEntity pe = new PrintEntity();
        pe.setBillCode(etBillCode.getText().toString().trim());
        pe.setSendManCompany(text(etSendCompany));
        pe.setSendMan(text(etSendMan));
        pe.setSendManPhone(text(etSendPhone));
        pe.setSendManAddress(text(etSendAddress));
        pe.setAcceptManCompany(text(etAcceptCompany));
        pe.setAcceptMan(text(etAcceptMan));
        pe.setAcceptManPhone(text(etAcceptPhone));
        pe.setAcceptManAddress(text(etAcceptAddress));
        pe.setDestination(text(actvDestination));
        pe.setDispatchSite(dispatchSite);
        // The parsed double is truncated, so "2.7" pieces become 2, and an empty field gives 0
        // pieces.
        pe.setPieceNumber((long) number(etPieceNumber));
        // 运单后段追加: one sub-bill code per piece (the bill code and the piece's 3-digit number). The print
        // screens print one label per sub-bill code of a bill, local or from the server, and none without.
        StringBuilder subCodes = new StringBuilder();
        // For example, bill 123 with 3 pieces gives 123001;123002;123003. With 0 pieces the string
        // is empty, and 1000 pieces gives a 4-digit suffix, 1231000.
        for (int i = 1; i <= pe.getPieceNumber(); i++) {
            subCodes.append(subCodes.length() > 0 ? ";" : "").append(pe.getBillCode()).append(String.format(Locale.CHINA, "%03d", i));
        }
        pe.setBillCodeSub(subCodes.toString());
        pe.setWeight(number(etWeight));
        pe.setPaymentType(text(etPaymentType));
        pe.setFreight(number(etFreight));
        pe.setGoodsPayment(number(etGoodsPayment));
        pe.setTopayMent(number(etTopayMent));
        // Without a stored user, the site and employee fields are left unset.
        if (user != null) {
            pe.setSendSite(user.getSiteName());
            pe.setRegisterSite(user.getSiteName());
            pe.setRegisterSiteCode(user.getSiteCode());
            pe.setTakePieceEmployee(user.getEmpName());
            pe.setTakePieceEmployeeCode(user.getEmpCode());
        }
        // The register date is the moment the form is read, not when the bill is uploaded.
        pe.setRegisterDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        return pe;
    }

    /** The bill as a billnumber row, the one that 运单详情 (BillDetail) shows. */
    private static BillNumbel billNumbel(PrintEntity pe) {
        BillNumbel b = new BillNumbel();
        b.setBillCode(pe.getBillCode());
        b.setSendManCompany(pe.getSendManCompany());
        b.setSendMan(pe.getSendMan());
        b.setSendManPhone(pe.getSendManPhone());
        b.setSendManAddress(pe.getSendManAddress());
        b.setAcceptMan(pe.getAcceptMan());
        b.setAcceptManPhone(pe.getAcceptManPhone());
        b.setAcceptManAddress(pe.getAcceptManAddress());
        b.setDestination(pe.getDestination());
        // Numbers are stored as text, so 3 pieces becomes "3" and a weight of 3 becomes "3.0".
        b.setPieceNumber(String.valueOf(pe.getPieceNumber()));
        b.setPaymenType(pe.getPaymentType());
        b.setSettlementWeight(String.valueOf(pe.getWeight()));
        b.setTopayment(String.valueOf(pe.getTopayMent()));
        b.setGoodsPayment(String.valueOf(pe.getGoodsPayment()));
        b.setBillCodeSub(pe.getBillCodeSub());
        return b;
    }

    private static String text(EditText et) {
        return et.getText().toString().trim();
    }

    private static double number(EditText et) {
        try {
            // Input that is empty or not numeric yields 0 instead of an exception.
            return Double.parseDouble(text(et));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or one with no data leaves the form as it is.
        if (resultCode != RESULT_OK || data == null) return;
        if (requestCode == REQUEST_SEND_MAN) {
            SendManMessageEntity send = (SendManMessageEntity) data.getSerializableExtra("sendManMessageEntity");
            etSendCompany.setText(send.getSEND_MAN_COMPANY());
            etSendMan.setText(send.getSEND_MAN());
            etSendPhone.setText(send.getSEND_MAN_PHONE());
            etSendAddress.setText(send.getSEND_MAN_ADDRESS());
        } else if (requestCode == REQUEST_ACCEPT_MAN) {
            AcceptManMessageEntity accept = (AcceptManMessageEntity) data.getSerializableExtra("acceptManMessageEntity");
            etAcceptCompany.setText(accept.getACCEPT_MAN_COMPANY());
            etAcceptMan.setText(accept.getACCEPT_MAN());
            etAcceptPhone.setText(accept.getACCEPT_MAN_PHONE());
            etAcceptAddress.setText(accept.getACCEPT_MAN_ADDRESS());
            // Picking a receiver starts destination matching at once, using the new address.
            matchDestination();
        }
    }

    @Override
    public void onSearchBill(List<PrintEntity> list) {
        // bills and billAdapter are rebuilt in the same order, which keeps the click and
        // long-press positions valid.
        bills.clear();
        bills.addAll(list);
        billAdapter.clear();
        for (PrintEntity pe : list) {
            billAdapter.add(pe.getBillCode() + "  " + pe.getAcceptMan() + "  " + pe.getDestination()
                    + "  " + pe.getPieceNumber() + "件");
        }
    }

    @Override
    public void onSaveBill() {
        toast("保存成功");
        recPrintBillControler.searchBill();
    }

    @Override
    public void onUpLoadBillSuccess(PrintEntity printEntity) {
        toast("上传成功");
        startActivity(new Intent(this, PrintActivityNew2.class).putExtra("mainBillCode", printEntity.getBillCode()));
    }

    @Override
    public void onUpLoadBillFail(PrintEntity printEntity) {
        toast("上传失败:" + printEntity.getBillCode());
    }

    @Override
    public void onDeleteBill(Integer id) {
        for (int i = 0; i < bills.size(); i++) {
            // The matching index is removed from both lists, so they stay aligned. The loop stops
            // at the first match.
            if (bills.get(i).get_id() == id) {
                bills.remove(i);
                billAdapter.remove(billAdapter.getItem(i));
                break;
            }
        }
    }

    @Override
    public void receiveScanStr(String str) {
        // A scanned code only fills the bill code field. Saving still needs the save button.
        etBillCode.setText(str);
    }

    @Override
    public void scanComplete(String result) {
        etBillCode.setText(result);
    }

    @Override
    public void onLeftButtonClick() {
        finish();
    }

    @Override
    public void onTitleClick() {
    }

    @Override
    public void onRightButtonClick() {
    }
}
