/*
 * requestPermission asks RxPermissions about each permission and collects the answers into one
 * list. It splits the refused ones by whether the system would still show a rationale, then calls
 * exactly one of the three callback methods. Stream errors go to errorHandler, for which
 * getRxErrorHandle supplies a logger.
 */
package com.bralaren.huifeng.utils;

import android.content.Context;
import android.util.Log;

import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Consumer;

/**
 * 运行时权限申请: 已全部授予时直接成功, 否则向系统申请其余的权限, 按结果回调成功、拒绝或"不再询问"。
 */
public class PermissionUtil {

    public interface RequestPermission {
        /** 全部权限已授予 */
        void onRequestPermissionSuccess();

        /** 有权限被拒绝(下次还能再问) */
        void onRequestPermissionFailure(List<String> permissions);

        /** 有权限被拒绝并勾选了"不再询问" */
        void onRequestPermissionFailureWithAskNeverAgain(List<String> permissions);
    }

    /** 申请过程中出错时的处理: 记录日志 */
    public static Consumer<Throwable> getRxErrorHandle(final Context context) {
        return new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                Log.e("PermissionUtil", "权限申请出错", throwable);
            }
        };
    }

    public static void requestPermission(final RequestPermission callback, RxPermissions rxPermissions,
                                         Consumer<Throwable> errorHandler, String... permissions) {
        // A null or empty request returns at once and no callback method is called.
        if (permissions == null || permissions.length == 0) {
            return;
        }
        // toList waits for every answer, so the decision below is made once, over the whole set.
        rxPermissions.requestEach(permissions).toList().subscribe(new Consumer<List<Permission>>() {
            @Override
            public void accept(List<Permission> answers) {
                List<String> refused = new ArrayList<>();
                List<String> neverAsk = new ArrayList<>();
                for (Permission p : answers) {
                    if (p.granted) {
                        continue;
                    }
                    // When the rationale flag is true, the permission can be asked again; when it
                    // is false for a refused permission, the user chose "不再询问".
                    if (p.shouldShowRequestPermissionRationale) {
                        refused.add(p.name);
                    } else {
                        neverAsk.add(p.name);
                    }
                }
                // A plain refusal wins over "不再询问": with CAMERA refused and STORAGE blocked, only
                // onRequestPermissionFailure([CAMERA]) is called, and STORAGE is not reported.
                if (!refused.isEmpty()) {
                    callback.onRequestPermissionFailure(refused);
                } else if (!neverAsk.isEmpty()) {
                    callback.onRequestPermissionFailureWithAskNeverAgain(neverAsk);
                } else {
                    // Reached only when every answer was granted.
                    callback.onRequestPermissionSuccess();
                }
            }
        }, errorHandler);
    }
}
