/*
 * Shows the announcement layout and closes the screen when back is pressed.
 */
package com.bralaren.huifeng.activity;

import android.os.Bundle;
import android.view.View;

import com.bralaren.huifeng.R;

/**
 * 公告
 * 
 */
public class GongGaoQueryActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gonggaoquery);
	}

	@Override
	public void back(View v) {
		this.finish();
	}
}
