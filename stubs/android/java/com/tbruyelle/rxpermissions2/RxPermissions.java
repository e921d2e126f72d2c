// Stand-in for the RxPermissions library (com.tbruyelle.rxpermissions2), which the registry does not
// serve: only the members this app's PermissionUtil calls. Asks Android for the permissions through a
// headless fragment and emits one Permission per name once the user has answered.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class RxPermissions {

    private static final String TAG = "RxPermissionsStandIn";
    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public boolean isGranted(String permission) {
        return Build.VERSION.SDK_INT < 23
                || activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public Observable<Permission> requestEach(final String... permissions) {
        List<Permission> granted = new ArrayList<>();
        List<String> ask = new ArrayList<>();
        for (String p : permissions) {
            if (isGranted(p)) granted.add(new Permission(p, true, false));
            else ask.add(p);
        }
        if (ask.isEmpty()) return Observable.fromIterable(granted);
        FragmentManager fm = activity.getFragmentManager();
        RequestFragment fragment = (RequestFragment) fm.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            fm.beginTransaction().add(fragment, TAG).commit();
            fm.executePendingTransactions();
        }
        PublishSubject<Permission> answers = PublishSubject.create();
        fragment.subject = answers;
        // The system dialog is asked for right away, when requestEach is called. The library waits
        // until the returned Observable is subscribed.
        fragment.requestPermissions(ask.toArray(new String[0]), 42);
        return Observable.fromIterable(granted).concatWith(answers);
    }

    public static class RequestFragment extends Fragment {
        PublishSubject<Permission> subject;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] names, int[] results) {
            PublishSubject<Permission> s = subject;
            if (s == null) return;
            subject = null;
            for (int i = 0; i < names.length; i++) {
                boolean ok = i < results.length && results[i] == PackageManager.PERMISSION_GRANTED;
                s.onNext(new Permission(names[i], ok, !ok && shouldShowRequestPermissionRationale(names[i])));
            }
            s.onComplete();
        }
    }
}
