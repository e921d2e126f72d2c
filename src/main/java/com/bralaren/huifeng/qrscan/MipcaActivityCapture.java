/*
 * Runs a camera preview whose decoded codes arrive in handleDecode. onCreate reads the extra and
 * sets up the list, camera manager, inactivity timer and sounds. onResume opens the camera through
 * initCamera when the surface already exists, and otherwise waits for surfaceCreated. initCamera
 * opens the driver and creates the CaptureActivityHandler. In batch mode each code goes through
 * saveZxingToDB, and the notify…Success overrides append a numbered row. onPause stops the handler
 * and closes the driver, and onRestart restarts the preview.
 */
package com.bralaren.huifeng.qrscan;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.bralaren.huifeng.JGConfig;
import com.bralaren.huifeng.R;
import com.bralaren.huifeng.activity.BaseScanActivity;
import com.bralaren.huifeng.activity.ZXingBlankActivity;
import com.bralaren.huifeng.entity.Daojian;
import com.bralaren.huifeng.entity.Fajian;
import com.bralaren.huifeng.entity.Liuche;
import com.bralaren.huifeng.entity.Paijian;
import com.bralaren.huifeng.entity.Xieche;
import com.bralaren.huifeng.entity.Zhuangche;
import com.bralaren.huifeng.entity.ZxingTrans;
import com.bralaren.huifeng.qrscan.camera.CameraManager;
import com.bralaren.huifeng.qrscan.decoding.CaptureActivityHandler;
import com.bralaren.huifeng.qrscan.decoding.InactivityTimer;
import com.bralaren.huifeng.qrscan.view.ViewfinderView;
import com.bralaren.huifeng.utils.JGDateUtils;
import com.bralaren.huifeng.utils.SoundManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Camera scan screen. Each decoded code is saved as a scan record of the kind set by the
 * "zxing_trans" extra, and each saved record is listed as a numbered row. Started without that
 * extra (zxScan), it returns the first decoded code in the result extra "Code".
 */
public class MipcaActivityCapture extends BaseScanActivity implements
		SurfaceHolder.Callback {

	/**
	 * Null means a single scan. Otherwise it is a template whose waybill is replaced on each
	 * decode and whose other fields come unchanged from the extra.
	 */
	private ZxingTrans zt;
	/**
	 * Exists only between a successful initCamera and onPause; null means no decoding is running.
	 */
	private CaptureActivityHandler handler;
	private ViewfinderView viewfinderView;
	/**
	 * Set in surfaceCreated and cleared in surfaceDestroyed; onResume uses it to open the camera
	 * at once or wait for the surface.
	 */
	private boolean hasSurface;
	/**
	 * Reset to null on every resume and passed as they stand to each new CaptureActivityHandler.
	 */
	private Vector<BarcodeFormat> decodeFormats;
	private String characterSet;
	private InactivityTimer inactivityTimer;
	private SoundManager sm;
	private MediaPlayer mediaPlayer;
	private boolean playBeep;
	private boolean vibrate;
	private ListView mListView;
	private List<String> billList;
	private ArrayAdapter<String> adapter;
	/**
	 * Number for the next list row, starting at 1 and incremented after each row is added. Rows
	 * come from the notify callbacks and from request 2313, so all of them share one sequence.
	 */
	private int position = 1;
	private static final String TAG = MipcaActivityCapture.class.getSimpleName();

	private static final long VIBRATE_DURATION = 200L;

	/**
	 * Applied to both left and right channels of the beep player.
	 */
	private static final float BEEP_VOLUME = 0.10f;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		readZxingTrans();
		initView();
		// Must run before any CameraManager.get() call in onResume, initCamera or onPause.
		CameraManager.init(getApplication());
		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		hasSurface = false;
		inactivityTimer = new InactivityTimer(this);
		sm = SoundManager.getInstance(this);
	}

	private void initView() {
		mListView = (ListView)findViewById(R.id.list_zxing_waybill);
		billList = new ArrayList<String>();
		adapter = new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1,billList);
		mListView.setAdapter(adapter);
	}
	
	
	private void readZxingTrans() {
		// Without the extra zt stays null: the single scan of zxScan.
		zt = (ZxingTrans)getIntent().getSerializableExtra("zxing_trans");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();

		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		// A surface that survived the pause lets the camera open now; otherwise surfaceCreated
		// opens it once the surface is ready.
		if (hasSurface) {
			initCamera(surfaceHolder);
		} else {
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		decodeFormats = null;
		characterSet = null;
		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		// A silent or vibrate ringer turns the beep off; initBeepSound then builds no player.
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		initBeepSound();
		vibrate = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The decode handler is stopped before the driver closes, and nulling it makes initCamera
		// create a new one next time.
		if (handler != null) {
			handler.quitSynchronously();
			handler = null;
		}
		CameraManager.get().closeDriver();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The inactivity timer lives for the whole activity and is shut down only here.
		inactivityTimer.shutdown();
	}

	 /**
	 * call-back method
	 * @param rawResult
	 * @param barcode
	 */
	public void handleDecode(Result rawResult, Bitmap barcode) {
		// There are three outcomes. Empty text plays the failure sound and finishes. With no zt,
		// the text is returned under "Code" and the activity finishes. Otherwise the record is
		// saved and the screen stays open for further scans.
		inactivityTimer.onActivity();
		playBeepSoundAndVibrate();
		if (rawResult.getText().equals("")) {
			sm.playFailureSound();
			Toast.makeText(MipcaActivityCapture.this, "Scan failed!", Toast.LENGTH_SHORT).show();
			finish();
		} else if (zt == null) {
			sm.playQrCodeSound();
			setResult(RESULT_OK, new Intent().putExtra("Code", rawResult.getText()));
			finish();
		} else {
			sm.playQrCodeSound();
			Log.i(TAG, "扫描到:" + rawResult);
			// Only the waybill changes between scans, so every record of one session shares the
			// extra's other fields.
			zt.setWaybill(rawResult.getText());
			saveZxingToDB(zt);
		}
	}
	
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// onPause closed the driver, so the camera is reopened here and decoding restarted.
		continuePreview();  
	}
	
	/**
	 * 继续预览
	 */
	private void continuePreview() { 
		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);  
		SurfaceHolder surfaceHolder = surfaceView.getHolder();  
		initCamera(surfaceHolder);  
		// Still null when openDriver failed, because initCamera returned early.
		if(handler != null){
			handler.restartPreviewAndDecode();  
		} 
	}

	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			// Open failures are swallowed; no handler is created, so nothing decodes until the
			// next attempt.
			CameraManager.get().openDriver(surfaceHolder);
		} catch (IOException ioe) {
			return;
		} catch (RuntimeException e) {
			return;
		}
		// An existing handler is kept, so only one handler exists per camera session.
		if (handler == null) {
			handler = new CaptureActivityHandler(MipcaActivityCapture.this,
					decodeFormats, characterSet);
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Opens the camera once per surface lifetime, even if the callback fires again.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;

	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	public Handler getHandler() {
		return handler;
	}

	public void drawViewfinder() {
		viewfinderView.drawViewfinder();

	}

	private void initBeepSound() {
		// The player is built once and reused; an IOException leaves it null, and
		// playBeepSoundAndVibrate then skips the sound.
		if (playBeep && mediaPlayer == null) {
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(beepListener);

			AssetFileDescriptor file = getResources().openRawResourceFd(
					R.raw.beep);
			try {
				mediaPlayer.setDataSource(file.getFileDescriptor(),
						file.getStartOffset(), file.getLength());
				// The descriptor can be closed once setDataSource has it.
				file.close();
				mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
				mediaPlayer.prepare();
			} catch (IOException e) {
				mediaPlayer = null;
			}
		}
	}

	private void playBeepSoundAndVibrate() {
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}
		if (vibrate) {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			vibrator.vibrate(VIBRATE_DURATION);
		}
	}

	private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mediaPlayer) {
			// Rewinds after each play so the next start plays the whole beep.
			mediaPlayer.seekTo(0);
		}
	};

	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data){
		// A result for request 2313 adds a row from its "waybill" extra with the same numbering,
		// for example "4    W" when position is 4.
		if(requestCode == 2313 && resultCode == Activity.RESULT_OK){
			String waybill = data.getStringExtra("waybill");
			String item = position+"    "+waybill;
			position++;
			billList.add(item);
			adapter.notifyDataSetChanged();
		}
	}
	
	private void saveZxingToDB(ZxingTrans zt){
		// Types 1–6 build records with scanType 2, 3, 4, 6, 9 and 10. Each case reads the clock
		// once, so the date string, day value and stored millis all agree. Any other type saves
		// nothing but still opens ZXingBlankActivity.
		switch (zt.getType()) {
		case 1:
			Fajian fj = new Fajian();
			fj.setChannel(zt.getChannel());
			fj.setNextSite(zt.getNextSite());
			long currentTimeMillis = System.currentTimeMillis();
			fj.setDateTime(JGDateUtils.convertString(currentTimeMillis));
			fj.setTodayTime(JGDateUtils.convertInt(currentTimeMillis));
			fj.setScanType(2);
			fj.setShiftNum(zt.getShiftNum());
			fj.setWaybill(zt.getWaybill());
			fj.setTimeStamps(currentTimeMillis);
			fj.setUnEffective(0);
			// User and site values come from shared preferences and default to an empty string.
			// Paijian takes its scan site from zt, and the truck records set none.
			fj.setScanUserCode(getSP().getString(JGConfig.LOGIN_USER_CODE, ""));
			fj.setScanUserName(getSP().getString(JGConfig.LOGIN_USER_NAME, ""));
			fj.setScanSite(getSP().getString(JGConfig.LOGIN_SITE_NAME, ""));
			saveWaybillFajian(fj);
			break;
		case 2:
			Daojian dj = new Daojian();
			dj.setChannel(zt.getChannel());
			dj.setPreSite(zt.getPreSite());
			long currentTimeMillis_2 = System.currentTimeMillis();
			dj.setDateTime(JGDateUtils.convertString(currentTimeMillis_2));
			dj.setTodayTime(JGDateUtils.convertInt(currentTimeMillis_2));
			dj.setScanType(3);
			dj.setShiftNum(zt.getShiftNum());
			dj.setWaybill(zt.getWaybill());
			dj.setTimeStamps(currentTimeMillis_2);
			dj.setUnEffective(0);
			dj.setScanUserCode(getSP().getString(JGConfig.LOGIN_USER_CODE, ""));
			dj.setScanUserName(getSP().getString(JGConfig.LOGIN_USER_NAME, ""));
			dj.setScanSite(getSP().getString(JGConfig.LOGIN_SITE_NAME, ""));
			saveWaybillDaojian(dj);
			break;
		case 3:
			Paijian pj = new Paijian();
			pj.setSalesMan(zt.getSalesMan());
			long currentTimeMillis_3 = System.currentTimeMillis();
			pj.setDateTime(JGDateUtils.convertString(currentTimeMillis_3));
			pj.setTodayTime(JGDateUtils.convertInt(currentTimeMillis_3));
			pj.setScanType(4);
			pj.setScanSite(zt.getScanSite());
			pj.setWaybill(zt.getWaybill());
			pj.setTimeStamps(currentTimeMillis_3);
			pj.setUnEffective(0);
			pj.setScanUserCode(getSP().getString(JGConfig.LOGIN_USER_CODE, ""));
			pj.setScanUserName(getSP().getString(JGConfig.LOGIN_USER_NAME, ""));
			saveWaybillPaijian(pj,0);
			break;
		case 4:
			Zhuangche zc = new Zhuangche();
			zc.setNextSite(zt.getNextSite());
			zc.setLoadSite(zt.getLoadSite());
			zc.setShiftNum(zt.getShiftNum());
			long currentTimeMillis_5 = System.currentTimeMillis();
			zc.setDateTime(JGDateUtils.convertString(currentTimeMillis_5));
			zc.setTodayTime(JGDateUtils.convertInt(currentTimeMillis_5));
			zc.setScanType(6);
			zc.setWaybill(zt.getWaybill());
			zc.setTimeStamps(currentTimeMillis_5);
			zc.setUnEffective(0);
			zc.setScanUserCode(getSP().getString(JGConfig.LOGIN_USER_CODE, ""));
			zc.setScanUserName(getSP().getString(JGConfig.LOGIN_USER_NAME, ""));
			saveWaybillZhuangChejian(zc);
			break;
		case 5:
			Xieche xc = new Xieche();
			xc.setPreSite(zt.getPreSite());
			xc.setUnloadSite(zt.getUnLoadSite());
			xc.setShiftNum(zt.getShiftNum());
			long currentTimeMillis_6 = System.currentTimeMillis();
			xc.setDateTime(JGDateUtils.convertString(currentTimeMillis_6));
			xc.setTodayTime(JGDateUtils.convertInt(currentTimeMillis_6));
			xc.setScanType(9);
			xc.setWaybill(zt.getWaybill());
			xc.setTimeStamps(currentTimeMillis_6);
			xc.setUnEffective(0);
			xc.setScanUserCode(getSP().getString(JGConfig.LOGIN_USER_CODE, ""));
			xc.setScanUserName(getSP().getString(JGConfig.LOGIN_USER_NAME, ""));
			saveWaybillXieChe(xc);
			break;
		case 6:
			Liuche lc = new Liuche();
			lc.setLeaveCar(zt.getLeaveCar());
			lc.setReason(zt.getReason());
			lc.setRemark(zt.getRemark());
			long currentTimeMillis_7 = System.currentTimeMillis();
			lc.setDateTime(JGDateUtils.convertString(currentTimeMillis_7));
			lc.setTodayTime(JGDateUtils.convertInt(currentTimeMillis_7));
			lc.setScanType(10);
			lc.setWaybill(zt.getWaybill());
			lc.setTimeStamps(currentTimeMillis_7);
			lc.setUnEffective(0);
			lc.setScanUserCode(getSP().getString(JGConfig.LOGIN_USER_CODE, ""));
			lc.setScanUserName(getSP().getString(JGConfig.LOGIN_USER_NAME, ""));
			saveWaybillLiuChe(lc);
			break;
		}
		// Started after every decode in batch mode, including types that matched no case.
		Intent intent = new Intent(MipcaActivityCapture.this,ZXingBlankActivity.class);
		startActivity(intent);
	}

	
	@Override
	public void notifyFajianSuccess(Fajian fj) {
		// Rows take the form number, four spaces, waybill; with position 3 and waybill W this
		// gives "3    W".
		String item = position+"    "+fj.getWaybill();
		billList.add(item);
		adapter.notifyDataSetChanged();
		position++;
	}

	@Override
	public void notifyDaojianSuccess(Daojian dj) {
		String item = position+"    "+dj.getWaybill();
		billList.add(item);
		adapter.notifyDataSetChanged();
		position++;
	}

	@Override
	public void notifyPaijianSuccess(Paijian pj) {
		String item = position+"    "+pj.getWaybill();
		billList.add(item);
		adapter.notifyDataSetChanged();
		position++;
	}

	@Override
	public void notifyZhuangChejianSuccess(Zhuangche zhuangche) {
		String item = position+"    "+zhuangche.getWaybill();
		billList.add(item);
		adapter.notifyDataSetChanged();
		position++;
	}

	@Override
	public void notifyXieCheSuccess(Xieche xieche) {
		String item = position+"    "+xieche.getWaybill();
		billList.add(item);
		adapter.notifyDataSetChanged();
		position++;
	}

	@Override
	public void notifyLiuCheSuccess(Liuche liuche) {
		String item = position+"    "+liuche.getWaybill();
		billList.add(item);
		adapter.notifyDataSetChanged();
		position++;
	}

	@Override
	public void scanComplete(String result) {
		
	}
}
