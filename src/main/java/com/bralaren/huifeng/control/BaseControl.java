/*
 * Shared base for the screen controllers: it holds the route table, the database executor and the
 * caller's context, and gives subclasses progress dialogs, toasts, the stored user and
 * preferences. Subclasses run async work and call isContextExit before touching the page, so a
 * callback that lands after the Activity ends is dropped. Below API 17 that check depends on
 * isContextExitInLowVersion having been called from onDestroy.
 */
package com.bralaren.huifeng.control;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Build;
import android.widget.Toast;

import com.bralaren.huifeng.JGConfig;
import com.bralaren.huifeng.dbframe.DBExecutor;
import com.bralaren.huifeng.dialog.DbProgressDialog;
import com.bralaren.huifeng.entity.User;
import com.bralaren.huifeng.http.RouteInterface;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseControl {
    RouteInterface routeInterface;
        DBExecutor dbExecutor;
        Context context;
        /**
         * Keys are the dialog hashCode values handed out by showProgressDB; callers keep the key
         * to dismiss the same dialog later.
         */
        Map<Integer, DbProgressDialog> mapPg = new HashMap<>();

        // 退出标记位，在版本低于17，无法判断context是否已死时，在onDestroy()方法中调用，避免页面结束后没有网络请有的页面更新
        boolean isExit =false;
        public BaseControl(Context context) {
        routeInterface = new RouteInterface(context);
        dbExecutor = DBExecutor.getInstance(context);
                this.context = context;
    }
        /**
         * A key that is null or not in the map creates a new cancelable dialog and returns its
         * hashCode; a known key re-shows that dialog and returns the same key.
         */
        public Integer showProgressDB(String str,Integer keyGuid) {
        DbProgressDialog dilog = mapPg.get(keyGuid);
        if (dilog == null) {
            DbProgressDialog dialog = DbProgressDialog
                    .show(context,str,true,
                                  new DialogInterface.OnCancelListener() {
                                      @Override
                                      public void onCancel(DialogInterface dialog) {
                                              // Removal is keyed by the hashCode of the dialog
                                              // passed in here.
                                              mapPg.remove(dialog.hashCode());
                                      }
                                  });
            mapPg.put(dialog.hashCode(), dialog);
            return dialog.hashCode();
        } else {
            dilog.show();
            return keyGuid;
        }

    }

        /**
         * Unknown keys are ignored, so dismissing twice is harmless.
         */
        public void dismissProgressDB(Integer guid) {
        DbProgressDialog dialog = mapPg.get(guid);
        if (dialog != null) {
            mapPg.remove(guid);
            dialog.dismiss();
        }
    }

        public void toast(String str) {
        Toast.makeText(context.getApplicationContext(), str, Toast.LENGTH_SHORT)
                .show();
    }
        /**
         * 获取用户信息
         */
        public User getUser() {
        try {
            List<User> userList = dbExecutor.findAll(User.class);
            // Only the first stored row is returned; an empty table or a query error yields null,
            // so callers must check for it.
            if (userList.size() > 0) {
                return userList.get(0);
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

        public boolean isContextExit(){
        // Non-Activity contexts such as the application context are never treated as ended.
        if(context instanceof Activity) {
            // 当版本不低于17时
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (((Activity) context).isDestroyed() || ((Activity) context).isFinishing()) {
                    return true;
                } else {
                    return false;
                }
                // 当版本低于17时,直接变量判断
            } else {
                return isExit ;
            }
        }else{
            return false;
        }
    }
    /**
     * 在版本低于17，无法判断context是否已死时，在onDestroy()方法中调用
     */
    public void isContextExitInLowVersion(){
        isExit = true;
    }

    public boolean checkMatchMainBill(String mainBill) {
        if(mainBill == null){
            return false;
        }
        return true;
    }

        /**
         * 获取sp句柄
         */
        public SharedPreferences.Editor getEditor() {
        return context.getSharedPreferences(JGConfig.SP_NAME, Context.MODE_PRIVATE)
                .edit();
    }

        public SharedPreferences getSP() {
        return context.getSharedPreferences(JGConfig.SP_NAME, Context.MODE_PRIVATE);
    }
}
