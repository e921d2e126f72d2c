/*
 * Builds upload batches from locally stored scan records of one kind and then writes the upload
 * outcome back to the local database. A caller constructs it with an activity, whose mDbExecutor
 * runs all queries, and a type from 1 to 10 that picks the record kind. getParams selects up to 50
 * rows of that kind whose uploadResultCode is 0, maps each into a DataUpload and returns the list
 * under the "DATA" key. It also keeps the queried rows in a field. After the server answers,
 * notifyDB must be called on the same instance: it marks every kept row as 1, resets the rows the
 * server reported as failed back to 0, and runs all these updates as one array through
 * mDbExecutor, with printSql logging and packing them.
 */
package com.bralaren.huifeng.upload;

import android.util.Log;

import com.bralaren.huifeng.JGConfig;
import com.bralaren.huifeng.activity.BaseActivity;
import com.bralaren.huifeng.dbframe.sql.FindSql;
import com.bralaren.huifeng.dbframe.sql.Sql;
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
import com.bralaren.huifeng.entity.WenTijian;
import com.bralaren.huifeng.entity.Xieche;
import com.bralaren.huifeng.entity.Zhuangche;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UploadManager {
	private static final String TAG = UploadManager.class.getSimpleName();
	/**
	 * Source of mDbExecutor, used both for the batch query and for the status updates.
	 */
	private BaseActivity activity;
	/**
	 * Selects the record kind in both switches; as type - 1 it also indexes
	 * JGConfig.OPERATOR_TYPE, so type 1 reads index 0.
	 */
	private int type;
	

	/**
	 * Batches kept from the last getParams call; only the list for the current type is filled, and
	 * notifyDB reads it back to know which ids were sent.
	 */
	private List<Shoujian> shoujianList;
	private List<Fajian> fajianList;
	private List<Daojian> daojianList;
	private List<Paijian> paijianList;
	private List<WenTijian> wentijianList;
	private List<Zhuangche> zhuangcheList;
	private List<Liucangjian> liucangList;
	private List<Qianshoujian> qianshouList;
	private List<Xieche> xiecheList;
	private List<Liuche> liucheList;
	
	

	/**
	 * Only stores the two values; no query runs until getParams is called.
	 */
	public UploadManager(BaseActivity activity, int type) {
		this.activity = activity;
		this.type = type;
		
	}

	/**
	 * 获取对应业务数据的参数（每次最多50条未上传记录）
	 */
	public Map<String, Object> getParams(){
		// Stays empty when type is outside 1 to 10, because no case matches; the map then has no
		// "DATA" key at all.
		Map<String, Object> params = new HashMap<String, Object>();
		switch (type) {
		case 1:// 收件
			// The LIMIT clause rides inside the where text, so at most 50 rows with
			// uploadResultCode 0 come back, starting at offset 0; rows already marked 1 are not
			// selected, so repeated rounds move through the backlog.
			FindSql shoujianFind = SqlFactory
					.find(Shoujian.class)
					.where("uploadResultCode=? LIMIT 0, 50",
							new Object[] { 0 });
			// Stored in the field rather than a local because notifyDB later marks exactly these
			// rows as uploaded.
			shoujianList = activity.mDbExecutor.executeQuery(shoujianFind);
			
			// Logs each queried id for tracing; the batch itself is unchanged.
			for(int i=0;i<shoujianList.size();i++){
				Log.i("shoujianList", shoujianList.get(i).get_id()+"");
			}
			
			List<DataUpload> s = new ArrayList<DataUpload>();
			for (int i = 0; i < shoujianList.size(); i++) {
				DataUpload upload = new DataUpload();
				Shoujian sj = shoujianList.get(i);
				// The local _id goes out with the record so that error replies can name it and
				// notifyDB can reset that row.
				upload.setID(sj.get_id());
				upload.setMACHINE_CODE("XXXXXX");
				upload.setBILL_CODE(sj.getWaybill());
				// For type 1 this reads OPERATOR_TYPE[0]; every case uses the same type - 1 index
				// rule.
				upload.setSCAN_TYPE(JGConfig.OPERATOR_TYPE[type - 1]);
				upload.setSCAN_DATE(sj.getDateTime());
				upload.setSCAN_MAN(sj.getScanUserName());
				upload.setSCAN_SITE(sj.getScanSite());
				upload.setSCAN_MAN_CODE(sj.getScanUserCode());
				upload.setFILETYPE("jpg");
				upload.setCLASS1(sj.getShiftNum());
				s.add(upload);
			}
			// Clearing the freshly created map has no effect here; "DATA" ends up as the result's
			// single key.
			params.clear();
			params.put("DATA", s);
			
			break;
		case 2:// 发件
			FindSql fajianFind = SqlFactory
					.find(Fajian.class)
					.where("uploadResultCode=? LIMIT 0, 50",
							new Object[] { 0 });
			fajianList = activity.mDbExecutor.executeQuery(fajianFind);
			List<DataUpload> fa = new ArrayList<DataUpload>();
			for (int i = 0; i < fajianList.size(); i++) {
				DataUpload upload = new DataUpload();
				Fajian fj = fajianList.get(i);
				upload.setID(fj.get_id());
				upload.setBILL_CODE(fj.getWaybill());
				upload.setSCAN_TYPE(JGConfig.OPERATOR_TYPE[type - 1]);
				upload.setSCAN_DATE(fj.getDateTime());
				upload.setFILETYPE("jpg");
				upload.setMACHINE_CODE("XXXXXX");
				upload.setSCAN_MAN(fj.getScanUserName());
				upload.setSCAN_SITE(fj.getScanSite());
				upload.setSCAN_MAN_CODE(fj.getScanUserCode());
				// For sending records the next site fills PRE_OR_NEXT_STATION; the arrival case
				// fills the same field with the previous site instead.
				upload.setPRE_OR_NEXT_STATION(fj.getNextSite());
				upload.setCLASS1(fj.getShiftNum());
				// 车牌号最多取前10位
				try {
					// Keeps at most 10 characters: a 12-character channel such as "ABCDEFGHIJKL"
					// is sent as "ABCDEFGHIJ", while 10 or fewer characters pass unchanged.
					if (fj.getChannel().length() > 10) {
						upload.setTRUCK_NUM(fj.getChannel().substring(0, 10));
					} else {
						upload.setTRUCK_NUM(fj.getChannel());
					}
				} catch (Exception e) {
					upload.setTRUCK_NUM(fj.getChannel());
				}
				fa.add(upload);
			}
			params.clear();
			params.put("DATA", fa);
			
			break;
		case 3:// 到件
			FindSql daojianFind = SqlFactory
					.find(Daojian.class)
					.where("uploadResultCode=? LIMIT 0, 50",
							new Object[] { 0 });
			daojianList = activity.mDbExecutor.executeQuery(daojianFind);
			List<DataUpload> dao = new ArrayList<DataUpload>();
			for (int i = 0; i < daojianList.size(); i++) {
				DataUpload dn = new DataUpload();
				Daojian dj = daojianList.get(i);
				dn.setID(dj.get_id());
				dn.setBILL_CODE(dj.getWaybill());
				dn.setSCAN_TYPE(JGConfig.OPERATOR_TYPE[type - 1]);
				dn.setSCAN_DATE(dj.getDateTime());
				dn.setFILETYPE("jpg");
				dn.setMACHINE_CODE("XXXXXX");
				dn.setSCAN_MAN(dj.getScanUserName());
				dn.setSCAN_SITE(dj.getScanSite());
				dn.setSCAN_MAN_CODE(dj.getScanUserCode());
				dn.setPRE_OR_NEXT_STATION(dj.getPreSite());
				dn.setCLASS1(dj.getShiftNum());
				try {
					// Same 10-character cut and null fallback as the sending case.
					if (dj.getChannel().length() > 10) {
						dn.setTRUCK_NUM(dj.getChannel().substring(0, 10));
					} else {
						dn.setTRUCK_NUM(dj.getChannel());
					}
				} catch (Exception e) {
					dn.setTRUCK_NUM(dj.getChannel());
				}
				dao.add(dn);
			}
			params.clear();
			params.put("DATA", dao);
			
			
			break;
		case 4:// 派件
			FindSql paijianFind = SqlFactory
					.find(Paijian.class)
					.where("uploadResultCode=? LIMIT 0, 50",
							new Object[] { 0 });
			paijianList = activity.mDbExecutor.executeQuery(paijianFind);
			List<DataUpload> p = new ArrayList<DataUpload>();
			for (int i = 0; i < paijianList.size(); i++) {
				DataUpload upload = new DataUpload();
				Paijian pj = paijianList.get(i);
				upload.setID(pj.get_id());
				upload.setBILL_CODE(pj.getWaybill());
				upload.setSCAN_TYPE(JGConfig.OPERATOR_TYPE[type - 1]);
				upload.setSCAN_DATE(pj.getDateTime());
				upload.setFILETYPE("jpg");
				upload.setMACHINE_CODE("XXXXXX");
				upload.setSCAN_MAN(pj.getScanUserName());
				upload.setSCAN_SITE(pj.getScanSite());
				upload.setSCAN_MAN_CODE(pj.getScanUserCode());
				// Dispatch records carry the sales man as DISPATCH_MAN and, unlike the cases
				// above, set no CLASS1 shift number or truck number.
				upload.setDISPATCH_MAN(pj.getSalesMan());
				p.add(upload);
			}
			params.clear();
			params.put("DATA", p);
			
			break;
		case 5:// 问题件
			FindSql wentijianFind = SqlFactory
					.find(WenTijian.class)
					.where("uploadResultCode=? LIMIT 0, 50",
							new Object[] { 0 });
			wentijianList = activity.mDbExecutor.executeQuery(wentijianFind);
			List<DataUpload> w = new ArrayList<DataUpload>();
			for (int i = 0; i < wentijianList.size(); i++) {
				DataUpload upload = new DataUpload();
				WenTijian wen = wentijianList.get(i);
				upload.setID(wen.get_id());
				upload.setBILL_CODE(wen.getWaybill());
				upload.setSCAN_TYPE(JGConfig.OPERATOR_TYPE[type - 1]);
				upload.setSCAN_DATE(wen.getDateTime());
				upload.setFILETYPE("jpg");
				upload.setMACHINE_CODE("XXXXXX");
				// The registration date is filled from the same scan time that feeds SCAN_DATE.
				upload.setREGISTER_DATE(wen.getDateTime());
				upload.setSCAN_MAN(wen.getScanUserName());
				upload.setSCAN_SITE(wen.getScanSite());
				upload.setSCAN_MAN_CODE(wen.getScanUserCode());
				// Problem records add problem type, receiving site and remark on top of the common
				// scan fields.
				upload.setTYPE(wen.getProblemType());
				upload.setREC_SITE(wen.getReceiveSite());
				upload.setREMARK(wen.getRemark());
				w.add(upload);
			}
			params.clear();
			params.put("DATA", w);
			
			break;
		case 6:// 装车
			FindSql zhuangcheFind = SqlFactory
					.find(Zhuangche.class)
					.where("uploadResultCode=? LIMIT 0, 50",
							new Object[] { 0 });
			zhuangcheList = activity.mDbExecutor.executeQuery(zhuangcheFind);
			List<DataUpload> z = new ArrayList<DataUpload>();
			for (int i = 0; i < zhuangcheList.size(); i++) {
				DataUpload upload = new DataUpload();
				Zhuangche zhuang = zhuangcheList.get(i);
				upload.setID(zhuang.get_id());
				upload.setBILL_CODE(zhuang.getWaybill());
				upload.setSCAN_TYPE(JGConfig.OPERATOR_TYPE[type - 1]);
				upload.setSCAN_DATE(zhuang.getDateTime());
				upload.setFILETYPE("jpg");
				upload.setMACHINE_CODE("XXXXXX");
				upload.setSCAN_MAN(zhuang.getScanUserName());
				// Loading records report the load site as SCAN_SITE, and the shift number fills
				// both CLASS1 and SHIPPING_TYPE.
				upload.setSCAN_SITE(zhuang.getLoadSite());
				upload.setSCAN_MAN_CODE(zhuang.getScanUserCode());
				upload.setPRE_OR_NEXT_STATION(zhuang.getNextSite());
				upload.setCLASS1(zhuang.getShiftNum());
				upload.setSHIPPING_TYPE(zhuang.getShiftNum());
				z.add(upload);
			}
			params.clear();
			params.put("DATA", z);
			
			break;
		case 7:// 滞留件
			FindSql liucangFind = SqlFactory
					.find(Liucangjian.class)
					.where("uploadResultCode=? LIMIT 0, 50",
							new Object[] { 0 });
			liucangList = activity.mDbExecutor.executeQuery(liucangFind);
			List<DataUpload> l = new ArrayList<DataUpload>();
			for (int i = 0; i < liucangList.size(); i++) {
				DataUpload upload = new DataUpload();
				Liucangjian liucang = liucangList.get(i);
				upload.setID(liucang.get_id());
				upload.setBILL_CODE(liucang.getWaybill());
				upload.setSCAN_TYPE(JGConfig.OPERATOR_TYPE[type - 1]);
				upload.setSCAN_DATE(liucang.getDateTime());
				upload.setFILETYPE("jpg");
				upload.setMACHINE_CODE("XXXXXX");
				upload.setSCAN_MAN(liucang.getScanUserName());
				upload.setSCAN_SITE(liucang.getScanSite());
				upload.setSCAN_MAN_CODE(liucang.getScanUserCode());
				// The single reason value feeds both LEAVE_REASON and LC_TYPE.
				upload.setLEAVE_REASON(liucang.getReason());
				upload.setLC_TYPE(liucang.getReason());
				upload.setREMARK(liucang.getRemark());
				l.add(upload);
			}
			params.clear();
			params.put("DATA", l);
			
			break;
		case 8:// 签收件
			FindSql qianshouFind = SqlFactory
					.find(Qianshoujian.class)
					.where("uploadResultCode=? LIMIT 0, 50",
							new Object[] { 0 });
			qianshouList = activity.mDbExecutor.executeQuery(qianshouFind);
			List<DataUpload> q = new ArrayList<DataUpload>();
			for (int i = 0; i < qianshouList.size(); i++) {
				DataUpload upload = new DataUpload();
				Qianshoujian qian = qianshouList.get(i);
				upload.setID(qian.get_id());
				upload.setBILL_CODE(qian.getWaybill());
				upload.setSCAN_TYPE(JGConfig.OPERATOR_TYPE[type - 1]);
				upload.setSCAN_DATE(qian.getDateTime());
				upload.setFILETYPE("jpg");
				upload.setMACHINE_CODE("XXXXXX");
				upload.setSCAN_MAN(qian.getScanUserName());
				upload.setSCAN_SITE(qian.getScanSite());
				upload.setSCAN_MAN_CODE(qian.getScanUserCode());
				// Sign-off records add signer, destination and the two payment amounts to the
				// common fields.
				upload.setSIGN_NAME(qian.getSignMan());
				upload.setDESTINATION(qian.getDistination());
				upload.setGOODS_PAYMENT(qian.getPayCollction());
				upload.setTOPAYMENT(qian.getCollecAmount());
				q.add(upload);
			}
			params.clear();
			params.put("DATA", q);
			
			break;
		case 9:// 卸车
			FindSql xiecheFind = SqlFactory
					.find(Xieche.class)
					.where("uploadResultCode=? LIMIT 0, 50",
							new Object[] { 0 });
			xiecheList = activity.mDbExecutor.executeQuery(xiecheFind);
			List<DataUpload> x = new ArrayList<DataUpload>();
			for (int i = 0; i < xiecheList.size(); i++) {
				DataUpload upload = new DataUpload();
				Xieche xie = xiecheList.get(i);
				upload.setID(xie.get_id());
				upload.setBILL_CODE(xie.getWaybill());
				upload.setSCAN_TYPE(JGConfig.OPERATOR_TYPE[type - 1]);
				upload.setSCAN_DATE(xie.getDateTime());
				upload.setFILETYPE("jpg");
				upload.setMACHINE_CODE("XXXXXX");
				upload.setSCAN_MAN(xie.getScanUserName());
				// Unloading uses the unload site as SCAN_SITE and the previous site as the
				// station.
				upload.setSCAN_SITE(xie.getUnloadSite());
				upload.setSCAN_MAN_CODE(xie.getScanUserCode());
				upload.setPRE_OR_NEXT_STATION(xie.getPreSite());
				upload.setCLASS1(xie.getShiftNum());
				x.add(upload);
			}
			params.clear();
			params.put("DATA", x);
			
			break;
		case 10:// 留车
			FindSql liucheFind = SqlFactory
					.find(Liuche.class)
					.where("uploadResultCode=? LIMIT 0, 50",
							new Object[] { 0 });
			liucheList = activity.mDbExecutor.executeQuery(liucheFind);
			List<DataUpload> li = new ArrayList<DataUpload>();
			for (int i = 0; i < liucheList.size(); i++) {
				DataUpload upload = new DataUpload();
				Liuche liu = liucheList.get(i);
				upload.setID(liu.get_id());
				upload.setBILL_CODE(liu.getWaybill());
				upload.setSCAN_TYPE(JGConfig.OPERATOR_TYPE[type - 1]);
				upload.setSCAN_DATE(liu.getDateTime());
				upload.setFILETYPE("jpg");
				upload.setMACHINE_CODE("XXXXXX");
				upload.setSCAN_MAN(liu.getScanUserName());
				upload.setSCAN_SITE(liu.getScanSite());
				upload.setSCAN_MAN_CODE(liu.getScanUserCode());
				// In this case the reason is sent as AGENT, together with the remark.
				upload.setAGENT(liu.getReason());
				upload.setREMARK(liu.getRemark());
				li.add(upload);
			}
			params.clear();
			params.put("DATA", li);
			
			break;
		}

		// Returned even when the query found nothing; "DATA" then holds an empty list.
		return params;
	}

	/**
	 * Requires a prior getParams call on this instance, because each case walks the list field
	 * that call filled; jf.getData() supplies the records the server rejected. Returns the
	 * executor's result for the combined update, or true when type matches no case.
	 */
	public boolean notifyDB(JGFilter<List<UploadError>> jf) {
		// Starts as true, so a type outside 1 to 10 reports success with nothing executed.
		boolean flag = true;
		List<UploadError> errorList = jf.getData();
		
		/**
		 * 1.将本次上传的记录标记为已上传(1)，
		 * 2.将服务器返回的出错记录重置为未上传(0)，并编译成sql语句统一执行
		 */
		switch (type) {
		case 1:// 收件
			// 定义修改我们库中数据的sql语句
			List<Sql> shoujianUpdates = new ArrayList<Sql>();
			// One update per sent row sets uploadResultCode to 1, so the next getParams, which
			// only selects 0, leaves it out.
			for(int i=0;i<shoujianList.size();i++){
				Shoujian sj=shoujianList.get(i);
				Log.i("sj.id", sj.get_id()+"");
				Sql makeSql = SqlFactory.makeSql(Shoujian.class, "update shoujian set uploadResultCode = 1 where _id = ?",new Object[]{sj.get_id()});
				shoujianUpdates.add(makeSql);
			}
			
			// Resets are appended after the marks, so a row that was both sent and rejected ends
			// at 0 when the array runs in order, and a later batch picks it up again. Example:
			// sent ids 4, 5, 6 with error id 5 give four statements, and row 5 goes to 1 and then
			// back to 0.
			for (int i = 0; i < errorList.size(); i++) {
				Sql msql = SqlFactory.makeSql(Shoujian.class,
						"update shoujian set uploadResultCode = 0 where _id = ?",
						new Object[] { errorList.get(i).get_id() });
				shoujianUpdates.add(msql);
			}
			
			// Marks and resets together go through a single execute call rather than one call per
			// row.
			Sql[] shoujianUpdateArray = printSql(shoujianUpdates);
			// 仓库管理器修改操作
			if (activity.mDbExecutor.execute(shoujianUpdateArray) == true) {
				flag = true;
			} else {
				flag = false;
			}
			
			break;
		case 2:// 发件
			List<Sql> fajianUpdates = new ArrayList<Sql>();
			for(int i=0;i<fajianList.size();i++){
				Sql msql = SqlFactory.makeSql(Fajian.class,
						"update Fajian set uploadResultCode = 1 where _id = ?",
						new Object[] { fajianList.get(i).get_id() });
				fajianUpdates.add(msql);
			}
			
			// Error ids are used as given; an id that was not in this batch is still set to 0.
			for (int i = 0; i < errorList.size(); i++) {
				Sql msql = SqlFactory.makeSql(Fajian.class,
						"update Fajian set uploadResultCode = 0 where _id = ?",
						new Object[] { errorList.get(i).get_id() });
				fajianUpdates.add(msql);
			}
			
			Sql[] fajianUpdateArray = printSql(fajianUpdates);
			// 仓库管理器修改操作
			if (activity.mDbExecutor.execute(fajianUpdateArray) == true) {
				flag = true;
			} else {
				flag = false;
			}
			
			break;
		case 3:// 到件
			List<Sql> daojianUpdates = new ArrayList<Sql>();
			for(int i=0;i<daojianList.size();i++){
				Sql msql = SqlFactory.makeSql(Daojian.class,
						"update Daojian set uploadResultCode = 1 where _id = ?",
						new Object[] { daojianList.get(i).get_id() });
				daojianUpdates.add(msql);
			}
			
			// With an empty error list only the mark statements remain, so every sent row ends as
			// uploaded.
			for (int i = 0; i < errorList.size(); i++) {
				Sql msql = SqlFactory.makeSql(Daojian.class,
						"update Daojian set uploadResultCode = 0 where _id = ?",
						new Object[] { errorList.get(i).get_id() });
				daojianUpdates.add(msql);
			}
			
			Sql[] daojianUpdateArray = printSql(daojianUpdates);
			// 仓库管理器修改操作
			if (activity.mDbExecutor.execute(daojianUpdateArray) == true) {
				flag = true;
			} else {
				flag = false;
			}
			
			break;
		case 4:// 派件
			List<Sql> paijianUpdates = new ArrayList<Sql>();
			for(int i=0;i<paijianList.size();i++){
				Sql msql = SqlFactory.makeSql(Paijian.class,
						"update Paijian set uploadResultCode = 1 where _id = ?",
						new Object[] { paijianList.get(i).get_id() });
				paijianUpdates.add(msql);
			}
			
			for (int i = 0; i < errorList.size(); i++) {
				Sql msql = SqlFactory.makeSql(Paijian.class,
						"update Paijian set uploadResultCode = 0 where _id = ?",
						new Object[] { errorList.get(i).get_id() });
				paijianUpdates.add(msql);
			}
			
			Sql[] paijianUpdateArray = printSql(paijianUpdates);
			// 仓库管理器修改操作
			if (activity.mDbExecutor.execute(paijianUpdateArray) == true) {
				flag = true;
			} else {
				flag = false;
			}
			
			break;
		case 5:// 问题件
			List<Sql> wentijianUpdates = new ArrayList<Sql>();
			for(int i=0;i<wentijianList.size();i++){
				Sql msql = SqlFactory.makeSql(WenTijian.class,
						"update WenTijian set uploadResultCode = 1 where _id = ?",
						new Object[] { wentijianList.get(i).get_id() });
				wentijianUpdates.add(msql);
			}
			
			for (int i = 0; i < errorList.size(); i++) {
				Sql msql = SqlFactory.makeSql(WenTijian.class,
						"update WenTijian set uploadResultCode = 0 where _id = ?",
						new Object[] { errorList.get(i).get_id() });
				wentijianUpdates.add(msql);
			}
			
			Sql[] wentijianUpdateArray = printSql(wentijianUpdates);
			// 仓库管理器修改操作
			if (activity.mDbExecutor.execute(wentijianUpdateArray) == true) {
				flag = true;
			} else {
				flag = false;
			}
			
			break;
		case 6:// 装车
			List<Sql> zhuangcheUpdates = new ArrayList<Sql>();
			for(int i=0;i<zhuangcheList.size();i++){
				Sql msql = SqlFactory.makeSql(Zhuangche.class,
						"update Zhuangche set uploadResultCode = 1 where _id = ?",
						new Object[] { zhuangcheList.get(i).get_id() });
				zhuangcheUpdates.add(msql);
			}
			
			for (int i = 0; i < errorList.size(); i++) {
				Sql msql = SqlFactory.makeSql(Zhuangche.class,
						"update Zhuangche set uploadResultCode = 0 where _id = ?",
						new Object[] { errorList.get(i).get_id() });
				zhuangcheUpdates.add(msql);
			}
			
			Sql[] zhuangcheUpdateArray = printSql(zhuangcheUpdates);
			// 仓库管理器修改操作
			if (activity.mDbExecutor.execute(zhuangcheUpdateArray) == true) {
				flag = true;
			} else {
				flag = false;
			}
			
			break;
		case 7:// 滞留件
			List<Sql> liucangUpdates = new ArrayList<Sql>();
			// Same two-step pattern as above, here against the Liucangjian table for the
			// detained-record kind.
			for(int i=0;i<liucangList.size();i++){
				Sql msql = SqlFactory.makeSql(Liucangjian.class,
						"update Liucangjian set uploadResultCode = 1 where _id = ?",
						new Object[] { liucangList.get(i).get_id() });
				liucangUpdates.add(msql);
			}
			
			for (int i = 0; i < errorList.size(); i++) {
				Sql msql = SqlFactory.makeSql(Liucangjian.class,
						"update Liucangjian set uploadResultCode = 0 where _id = ?",
						new Object[] { errorList.get(i).get_id() });
				liucangUpdates.add(msql);
			}
			
			Sql[] liucangUpdateArray = printSql(liucangUpdates);
			// 仓库管理器修改操作
			if (activity.mDbExecutor.execute(liucangUpdateArray) == true) {
				flag = true;
			} else {
				flag = false;
			}
			
			break;
		case 8:// 签收件
			List<Sql> qianshouUpdates = new ArrayList<Sql>();
			for(int i=0;i<qianshouList.size();i++){
				Sql msql = SqlFactory.makeSql(Qianshoujian.class,
						"update Qianshoujian set uploadResultCode = 1 where _id = ?",
						new Object[] { qianshouList.get(i).get_id() });
				qianshouUpdates.add(msql);
			}
			
			for (int i = 0; i < errorList.size(); i++) {
				Sql msql = SqlFactory.makeSql(Qianshoujian.class,
						"update Qianshoujian set uploadResultCode = 0 where _id = ?",
						new Object[] { errorList.get(i).get_id() });
				qianshouUpdates.add(msql);
			}
			
			Sql[] qianshouUpdateArray = printSql(qianshouUpdates);
			// 仓库管理器修改操作
			if (activity.mDbExecutor.execute(qianshouUpdateArray) == true) {
				flag = true;
			} else {
				flag = false;
			}
			
			break;
		case 9:// 卸车
			List<Sql> xiecheUpdates = new ArrayList<Sql>();
			for(int i=0;i<xiecheList.size();i++){
				Sql msql = SqlFactory.makeSql(Xieche.class,
						"update Xieche set uploadResultCode = 1 where _id = ?",
						new Object[] { xiecheList.get(i).get_id() });
				xiecheUpdates.add(msql);
			}
			
			for (int i = 0; i < errorList.size(); i++) {
				Sql msql = SqlFactory.makeSql(Xieche.class,
						"update Xieche set uploadResultCode = 0 where _id = ?",
						new Object[] { errorList.get(i).get_id() });
				xiecheUpdates.add(msql);
			}
			
			Sql[] xiecheUpdateArray = printSql(xiecheUpdates);
			// 仓库管理器修改操作
			if (activity.mDbExecutor.execute(xiecheUpdateArray) == true) {
				flag = true;
			} else {
				flag = false;
			}
			
			break;
		// Last kind: the same marks-then-resets sequence applied to the Liuche table.
		case 10:// 留车
			List<Sql> liucheUpdates = new ArrayList<Sql>();
			for(int i=0;i<liucheList.size();i++){
				Sql msql = SqlFactory.makeSql(Liuche.class,
						"update Liuche set uploadResultCode = 1 where _id = ?",
						new Object[] { liucheList.get(i).get_id() });
				liucheUpdates.add(msql);
			}
			
			for (int i = 0; i < errorList.size(); i++) {
				Sql msql = SqlFactory.makeSql(Liuche.class,
						"update Liuche set uploadResultCode = 0 where _id = ?",
						new Object[] { errorList.get(i).get_id() });
				liucheUpdates.add(msql);
			}
			
			Sql[] liucheUpdateArray = printSql(liucheUpdates);
			// 仓库管理器修改操作
			if (activity.mDbExecutor.execute(liucheUpdateArray) == true) {
				flag = true;
			} else {
				flag = false;
			}
			
			break;
		}
		
		return flag;
	}

	/**
	 * 将sql语句列表逐条打印并封装成sql数组
	 */
	private Sql[] printSql(List<Sql> dataList) {
		// The array length equals the list size, so an empty list gives an empty array; list order
		// is kept, which keeps the resets after the marks.
		Sql[] p = new Sql[dataList.size()];
		for (int i = 0; i < dataList.size(); i++) {
			// Each statement is logged under TAG through its toString before being copied into the
			// array.
			Log.i(TAG, dataList.get(i).toString());
			p[i] = dataList.get(i);
		}
		return p;
	}
}
