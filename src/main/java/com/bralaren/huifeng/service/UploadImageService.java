/*
 * Uploads pending photos for four record types kept in the local database, one record at a time,
 * on the IntentService worker thread. onHandleIntent resets the failure counter map, gets the
 * DBExecutor and starts with receive records. Each upload method queries rows with
 * uploadResultCode 1, imgIsUpload false and isRetry 0 or 1. It uploads the first row, stores the
 * outcome and calls itself until the query comes back empty, then passes on to the next type in
 * the order Shoujian, WenTijian, Liucangjian, Qianshoujian. A row stops matching once imgIsUpload
 * true or isRetry 2 is stored for it.
 */
package com.bralaren.huifeng.service;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.bralaren.huifeng.dbframe.DBExecutor;
import com.bralaren.huifeng.dbframe.sql.FindSql;
import com.bralaren.huifeng.dbframe.sql.SqlFactory;
import com.bralaren.huifeng.entity.Liucangjian;
import com.bralaren.huifeng.entity.Qianshoujian;
import com.bralaren.huifeng.entity.Shoujian;
import com.bralaren.huifeng.entity.WenTijian;
import com.bralaren.huifeng.http.JGHttpUpload;
import com.bralaren.huifeng.http.RouteInterface;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 该类做关于收件 问题件的 异步上传
 */
public class UploadImageService extends IntentService {

    private static final String TAG = UploadImageService.class.getSimpleName();
    /**
     * Failure count per record _id, shared by all four passes; an entry is dropped on success or
     * when it reaches 2.
     */
    private Map<Integer, Integer> imgReload;

    public DBExecutor mDbExecutor;
    /**
     * 我们必须为IntentService提供名字，这个名字其实是用在工作线程中的名称
     */
    public UploadImageService() {
        super(TAG);
    }

    /**
     * 注意：这个方法是在工作线程中执行的
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        Log.i(TAG, "照片上传service");
        // A fresh map on each intent, so counts start from 0 in each run; a row whose stored
        // isRetry is already 1 goes to 1 again on its next failure, not 2.
        imgReload = new HashMap<>();
        mDbExecutor = DBExecutor.getInstance(UploadImageService.this);
        uploadShoujianImage();
    }

    /**
     * 处理状态为 1  并且 imgIsUpload为false 并且 isRetry不为2的图片
     *
     */
    private void uploadShoujianImage() {
        FindSql find = SqlFactory.find(Shoujian.class);
        // The placeholders bind uploadResultCode to 1 and imgIsUpload to false, and isRetry 2
        // marks a row that is left out.
        find = find.where("uploadResultCode=? and imgIsUpload=? and (isRetry=1 or isRetry=0)", 1, false);
        //获取数据
        List<Shoujian> shoujians = mDbExecutor.executeQuery(find);
        if (shoujians.size() > 0) {
            Log.i(TAG, "收件照片上传数量:" + shoujians.size());
            Log.i(TAG, "收件照片上传数量@更新:" + shoujians.size());
            // Only the first matching row is handled per call; the recursive call below queries
            // again and so sees the updated row.
            Shoujian shouji = shoujians.get(0);
            Log.i(TAG, "修改前" + shouji.toString());
            RouteInterface ri = new RouteInterface(UploadImageService.this);
            // A true result from the upload to the receive-photo route is treated as success.
            if (JGHttpUpload.uploadFile(shouji.getImagePath(), ri.getRecPIC())) {
                if (imgReload.containsKey(shouji.get_id()))
                    imgReload.remove(shouji.get_id());
                shouji.setImgIsUpload(true);
                Log.i(TAG, "循环内长度:" + shoujians.size());
            } else {
                Log.i(TAG, "id:" + shouji.get_id());
                // Example: the first failure gives i 1, stored as isRetry 1, so the row still
                // matches and is tried again; the second failure gives i 2, stored as isRetry 2,
                // so the next query skips it and its map entry is removed.
                int i = 0;
                if (imgReload.containsKey(shouji.get_id()))
                    i = imgReload.get(shouji.get_id());
                i++;
                imgReload.put(shouji.get_id(), i);
                shouji.setIsRetry(i);
                if (i == 2) {
                    imgReload.remove(shouji.get_id());
                }
            }
            // The recursion ends only once rows stop matching, which depends on this update
            // storing imgIsUpload true or the new isRetry.
            if (mDbExecutor.updateById(shouji)) {
                Log.i(TAG, "更新图片数据:" + shouji.getWaybill());
            } else
                Log.i(TAG, "更新图片数据失败");
            //递归调用
            uploadShoujianImage();
        }else{
            // No receive rows are pending, so the chain moves on to problem records.
            uploadWentiImage();
        }
    }

    /**
     * 处理状态为 1  并且 imgIsUpload为false 并且 isRetry不为2的图片
     */
    private void uploadWentiImage() {
        FindSql find = SqlFactory.find(WenTijian.class);
        find = find.where("uploadResultCode=? and imgIsUpload=? and (isRetry=1 or isRetry=0)", 1, false);
        //获取数据
        List<WenTijian> wenTijians = mDbExecutor.executeQuery(find);
        if (wenTijians.size() > 0) {
            Log.i(TAG, "收件照片上传数量:" + wenTijians.size());
            Log.i(TAG, "收件照片上传数量@更新:" + wenTijians.size());
            WenTijian wenti = wenTijians.get(0);
            Log.i(TAG, "修改前" + wenti.toString());
            RouteInterface ri = new RouteInterface(UploadImageService.this);
            // Problem photos go to the problem-picture route together with the record's date time,
            // waybill, problem type, receive site, remark and scan user name.
            if (JGHttpUpload.uploadFile(wenti.getImagePath(), ri.getPROBLEMPIC(), wenti.getDateTime(), wenti.getWaybill(), wenti.getProblemType(), wenti.getReceiveSite(), wenti.getRemark(), wenti.getScanUserName())) {
                if (imgReload.containsKey(wenti.get_id()))
                    imgReload.remove(wenti.get_id());
                wenti.setImgIsUpload(true);
                Log.i(TAG, "循环内长度:" + wenTijians.size());
            } else {
                // The same two-failure counter as for receive records, keyed by this record's _id.
                int i = 0;
                if (imgReload.containsKey(wenti.get_id()))
                    i = imgReload.get(wenti.get_id());
                i++;
                imgReload.put(wenti.get_id(), i);
                wenti.setIsRetry(i);
                if (i == 2)
                    imgReload.remove(wenti.get_id());
            }
            if (mDbExecutor.updateById(wenti)) {
                Log.i(TAG, "更新图片数据:" + wenti.getWaybill());
            } else
                Log.i(TAG, "更新图片数据失败");
            //递归调用
            uploadWentiImage();
        }else{
            // Next in the chain are the Liucangjian records.
            uploadLiucangImage();
        }
    }

    /**
     * 处理状态为 1  并且 imgIsUpload为false 并且 isRetry不为2的图片
     */
    private void uploadLiucangImage() {
        FindSql find = SqlFactory.find(Liucangjian.class);
        find = find.where("uploadResultCode=? and imgIsUpload=? and (isRetry=1 or isRetry=0)", 1, false);
        //获取数据
        List<Liucangjian> liucangjians = mDbExecutor.executeQuery(find);
        if (liucangjians.size() > 0) {
            Log.i(TAG, "收件照片上传数量:" + liucangjians.size());
            Log.i(TAG, "收件照片上传数量@更新:" + liucangjians.size());
            Liucangjian liucang = liucangjians.get(0);
            Log.i(TAG, "修改前" + liucang.toString());
            RouteInterface ri = new RouteInterface(UploadImageService.this);
            // Uses the LIUCANGPIC route; the success and failure handling is the same as for
            // receive records.
            if (JGHttpUpload.uploadFile(liucang.getImagePath(), ri.getLIUCANGPIC())) {
                if (imgReload.containsKey(liucang.get_id()))
                    imgReload.remove(liucang.get_id());
                liucang.setImgIsUpload(true);
                Log.i(TAG, "循环内长度:" + liucangjians.size());
            } else {
                int i = 0;
                if (imgReload.containsKey(liucang.get_id()))
                    i = imgReload.get(liucang.get_id());
                i++;
                imgReload.put(liucang.get_id(), i);
                liucang.setIsRetry(i);
                if (i == 2)
                    imgReload.remove(liucang.get_id());
            }
            if (mDbExecutor.updateById(liucang)) {
                Log.i(TAG, "更新图片数据:" + liucang.getWaybill());
            } else
                Log.i(TAG, "更新图片数据失败");
            //递归调用
            uploadLiucangImage();
        }else {
            // The last hand-off, to signed-for records.
            uploadSignImage();
        }
    }
    /**
     * Final pass of the chain, for Qianshoujian records sent to the SIGNPIC route; once no row
     * matches it returns, and the run started in onHandleIntent ends.
     */
    private void uploadSignImage() {
        FindSql find = SqlFactory.find(Qianshoujian.class);
        find = find.where("uploadResultCode=? and imgIsUpload=? and (isRetry=1 or isRetry=0)", 1, false);
        //获取数据
        List<Qianshoujian> qianshoujians = mDbExecutor.executeQuery(find);
        if (qianshoujians.size() > 0) {
            Log.i(TAG, "收件照片上传数量:" + qianshoujians.size());
            Log.i(TAG, "收件照片上传数量@更新:" + qianshoujians.size());
            Qianshoujian qianshoujian = qianshoujians.get(0);
            Log.i(TAG, "修改前" + qianshoujian.toString());
            RouteInterface ri = new RouteInterface(UploadImageService.this);
            if (JGHttpUpload.uploadFile(qianshoujian.getImagePath(), ri.getSIGNPIC())) {
                if (imgReload.containsKey(qianshoujian.get_id()))
                    imgReload.remove(qianshoujian.get_id());
                qianshoujian.setImgIsUpload(true);
                Log.i(TAG, "循环内长度:" + qianshoujians.size());
            } else {
                int i = 0;
                if (imgReload.containsKey(qianshoujian.get_id()))
                    i = imgReload.get(qianshoujian.get_id());
                i++;
                imgReload.put(qianshoujian.get_id(), i);
                qianshoujian.setIsRetry(i);
                if (i == 2)
                    imgReload.remove(qianshoujian.get_id());
            }
            if (mDbExecutor.updateById(qianshoujian)) {
                Log.i(TAG, "更新图片数据:" + qianshoujian.getWaybill());
            } else
                Log.i(TAG, "更新图片数据失败");
            //递归调用
            uploadSignImage();
        }
    }
}
