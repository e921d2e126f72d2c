/*
 * Shows one stored waybill. onCreate inflates the layout, initView binds every widget, then
 * initData loads the billnumber row whose id came in the launching Intent's "id" extra and copies
 * its fields into those widgets. initView must run before initData, because initData writes into
 * the fields that initView assigns.
 */
package com.bralaren.huifeng.activity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.bralaren.huifeng.R;
import com.bralaren.huifeng.dbframe.sql.Sql;
import com.bralaren.huifeng.dbframe.sql.SqlFactory;
import com.bralaren.huifeng.entity.BillNumbel;

import java.util.List;

/**
 * 运单详情界面
 */
public class BillDetail extends BaseActivity{

	/**
	 * Package-private fields, each one filled with a single column of the loaded waybill.
	 */
	EditText etBillCode, etRecMan, etRecPhone, etRecAddress, etDestination, etNumbers, etPayType, etWeight,
			etVolume, etReturnBill, etTopayment, etGoodsPayment, etDispatchMode, etSendCustomer, etSendPhone, etSendMan, etSendAddress;

	/**
	 * Shows the sub-bill codes after a fixed label.
	 */
	private TextView tvBirthBill;
	private TextView tvBusinessType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_billdetail);
		initView();
		initData();
	}

	private void initData() {
		// A missing extra gives a null id, and that null is still passed as the query argument.
		String id=getIntent().getStringExtra("id");
		Sql sql= SqlFactory.makeSql(BillNumbel.class,"select * from billnumber where id = ?",new Object[]{id});
		// The inherited executor maps each row to a BillNumbel. Only the first row is shown. When
		// nothing matches, every widget keeps its layout default.
		List<BillNumbel> billNumbels=mDbExecutor.executeQuery(sql);
		if (billNumbels!=null && !billNumbels.isEmpty()) {
			etBillCode.setText(billNumbels.get(0).getBillCode());
			etSendCustomer.setText(billNumbels.get(0).getSendManCompany());
			etSendPhone.setText(billNumbels.get(0).getSendManPhone());
			etSendMan.setText(billNumbels.get(0).getSendMan());
			etSendAddress.setText(billNumbels.get(0).getSendManAddress());
			etRecMan.setText(billNumbels.get(0).getAcceptMan());
			etRecPhone.setText(billNumbels.get(0).getAcceptManPhone());
			etRecAddress.setText(billNumbels.get(0).getAcceptManAddress());
			etDestination.setText(billNumbels.get(0).getDestination());
			etNumbers.setText(billNumbels.get(0).getPieceNumber());
			etPayType.setText(billNumbels.get(0).getPaymenType());
			etWeight.setText(billNumbels.get(0).getSettlementWeight());
			etVolume.setText(billNumbels.get(0).getVolume());
			etReturnBill.setText(billNumbels.get(0).getrBillcode());
			etTopayment.setText(billNumbels.get(0).getTopayment());
			etGoodsPayment.setText(billNumbels.get(0).getGoodsPayment());
			etDispatchMode.setText(billNumbels.get(0).getDispatchMode());
			tvBusinessType.setText(billNumbels.get(0).getBusinessType());
			// The sub-bill codes come out exactly as stored and are joined to the label prefix as
			// one string.
			tvBirthBill.setText("您生成的子单有:"+billNumbels.get(0).getBillCodeSub());
		}
	}

	private void initView() {
		// Each lookup relies on activity_billdetail already being the content view, which onCreate
		// sets before calling this method.
		etBillCode = (EditText) findViewById(R.id.recBillcode);
		etSendCustomer = (EditText) findViewById(R.id.send_customer);
		etSendPhone = (EditText) findViewById(R.id.send_phone);
		etSendMan = (EditText) findViewById(R.id.send_man);
		etSendAddress = (EditText) findViewById(R.id.send_address);
		etRecMan = (EditText) findViewById(R.id.rec_man);
		etRecPhone = (EditText) findViewById(R.id.rec_phone);
		etRecAddress = (EditText) findViewById(R.id.rec_address);
		etDestination = (EditText) findViewById(R.id.send_dest);
		etNumbers = (EditText) findViewById(R.id.piece);
		etPayType = (EditText) findViewById(R.id.pay_type);
		etWeight = (EditText) findViewById(R.id.weight);
		etVolume = (EditText) findViewById(R.id.volume);
		etReturnBill = (EditText) findViewById(R.id.r_bill_code);
		etTopayment = (EditText) findViewById(R.id.topayment);
		etGoodsPayment = (EditText) findViewById(R.id.goods_payment);
		etDispatchMode = (EditText) findViewById(R.id.dispatch_mode);

		tvBirthBill = (TextView) findViewById(R.id.tv_birth_bill);
		tvBusinessType= (TextView) findViewById(R.id.tvBusinessType);

	}

}
