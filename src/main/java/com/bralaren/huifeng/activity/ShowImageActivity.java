/*
 * Shows one image file: its path comes in the intent extra named by IMG_FLAG, is decoded once in
 * onCreate, and the decoded bitmap is recycled when the activity is destroyed.
 */
package com.bralaren.huifeng.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import com.bralaren.huifeng.R;

/**
 * 显示图片
 */
public class ShowImageActivity extends BaseActivity{

	public static final String IMG_FLAG = "imgFlag";
	private ImageView ivShow;
	private Bitmap bm = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_image);
		initView();
		initData();
	}

	private void initData() {
		String imgFlag = getIntent().getStringExtra(IMG_FLAG);
		// decodeFile returns null when the file cannot be decoded, leaving bm null, which
		// onDestroy checks before recycling.
		bm = BitmapFactory.decodeFile(imgFlag);
		ivShow.setImageBitmap(bm);
	}

	private void initView() {
		ivShow = (ImageView) findViewById(R.id.iv_show);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(bm != null){
			bm.recycle();
		}
	}
}
