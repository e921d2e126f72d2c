/*
 * Manages stored PrintEntity bills for a page: rows are listed, deleted and inserted through the
 * inherited database executor, and single bills are uploaded to the server. Listing and deleting
 * run their database work on a new thread with RxJava and deliver results on the main thread,
 * skipping the listener once the page's Activity has ended. Results reach the page only through
 * the OnRecPrintBillControler passed in.
 */
package com.bralaren.huifeng.control;

import android.content.Context;

import com.bralaren.huifeng.async.AbsHttpAsyncTask;
import com.bralaren.huifeng.async.UpLoadRecBillAsyncTask;
import com.bralaren.huifeng.entity.JGFilter;
import com.bralaren.huifeng.entity.PrintEntity;
import com.bralaren.huifeng.http.AbsHttpCallback;
import com.bralaren.huifeng.utils.GsonTools;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecPrintBillControler extends BaseControl {
    OnRecPrintBillControler onRecPrintBillControler;
    public RecPrintBillControler(Context context,OnRecPrintBillControler onRecPrintBillControler) {
        super(context);
        this.onRecPrintBillControler = onRecPrintBillControler;
    }
    public void searchBill(){
        // The empty list only starts the chain; the map step ignores it and reads every
        // PrintEntity row instead.
        Observable.just(new ArrayList<PrintEntity>()).map(new Function<List<PrintEntity>, List<PrintEntity>>() {
            @Override
            public List<PrintEntity> apply(List<PrintEntity> sourceList) throws Exception {
                List<PrintEntity> list1 = dbExecutor.findAll(PrintEntity.class);
                if (list1 != null && list1.size() > 0) {
                    return list1;
                }else{
                    // No rows counts as an error, and onError is empty, so the listener hears
                    // nothing when the table is empty.
                    throw new Exception("list1=null");
                }

            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<PrintEntity>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(List<PrintEntity> list) {
                        // Skipped once the Activity is destroyed or finishing, so a finished page
                        // is not updated.
                        if(!isContextExit()){
                            onRecPrintBillControler.onSearchBill(list);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    public void deleteBill(Integer id){
        // onDeleteBill fires only when deleteById returns true; a failed delete becomes an error
        // whose message onError shows.
        Observable.just(id).map(new Function<Integer, Integer>() {
            @Override
            public Integer apply(Integer id) throws Exception {
                if(dbExecutor.deleteById(PrintEntity.class,id)){
                    return id;
                }else {
                    throw new Exception("删除单号异常");
                }
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Integer id) {
                        if(!isContextExit()){
                            onRecPrintBillControler.onDeleteBill(id);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // For a failed delete this shows the message thrown in apply.
                        toast(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    public void upLoadBill(PrintEntity printEntity){
        AbsHttpAsyncTask task = new UpLoadRecBillAsyncTask<List<PrintEntity>>(new AbsHttpCallback<List<PrintEntity>>(context) {
            @Override
            public void onSuccessDataNull(String e) {
                // The server's note is appended to the message shown to the user.
                toast("服务器返回空"+e);
            }

            @Override
            public void onSuccess(JGFilter<List<PrintEntity>> jgFilter) {
                // Only the first element of the returned list is passed on.
                onRecPrintBillControler.onUpLoadBillSuccess(jgFilter.getData().get(0));

            }

            @Override
            public void onBusiError(int busCode, String errInfo) {

                super.onBusiError(busCode, errInfo);

                // The listener gets back the entity that was sent, not server data, so the caller
                // knows which bill failed.
                onRecPrintBillControler.onUpLoadBillFail(printEntity);

            }
        });
        task.setURL(routeInterface.getUploadPrintBill());
        Map<String, Object> map = new HashMap();
        List<PrintEntity> printEntitList = new ArrayList<>();
        printEntitList.add(printEntity);
        // The bill is wrapped in a one-element list so the "rec" parameter carries a JSON array.
        map.put("rec", GsonTools.getGson().toJson(printEntitList));

        task.execute(new Map[]{map});
    }

    public void saveBill(PrintEntity printEntity){
        // Runs synchronously on the calling thread; when insert returns false nothing is reported.
        if(dbExecutor.insert(printEntity)){
            onRecPrintBillControler.onSaveBill();
        }
    }

    /**
     * searchBill and deleteBill results arrive on the main thread; onSaveBill arrives on whichever
     * thread called saveBill.
     */
    public interface OnRecPrintBillControler{
        void onSearchBill(List<PrintEntity> list);
        void onUpLoadBillSuccess(PrintEntity printEntity);
        void onUpLoadBillFail(PrintEntity printEntity);
        void onSaveBill();
        void onDeleteBill(Integer id);
    }

}
