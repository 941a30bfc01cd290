// Stand-in for the RxPermissions library (com.tbruyelle.rxpermissions2), written for this app.
// requestEach: 已授予的权限立即发出；其余通过无界面的 RxPermissionsFragment 向系统申请，结果到后逐个发出。
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

public class RxPermissions {
    private static final String TAG = "RxPermissions";
    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    public Observable<Permission> requestEach(final String... permissions) {
        return Observable.defer(() -> {
            List<Permission> granted = new ArrayList<>();
            List<String> toAsk = new ArrayList<>();
            for (String name : permissions) {
                if (ContextCompat.checkSelfPermission(activity, name) == PackageManager.PERMISSION_GRANTED) {
                    granted.add(new Permission(name, true, false));
                } else {
                    toAsk.add(name);
                }
            }
            if (toAsk.isEmpty()) {
                return Observable.fromIterable(granted);
            }
            // Already granted permissions are emitted first and the asked ones after, whereas the
            // library emits results in the order the permissions were passed.
            return Observable.concat(Observable.fromIterable(granted),
                    fragment().request(toAsk.toArray(new String[0])));
        });
    }

    private RxPermissionsFragment fragment() {
        FragmentManager manager = activity.getSupportFragmentManager();
        RxPermissionsFragment fragment = (RxPermissionsFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RxPermissionsFragment();
            manager.beginTransaction().add(fragment, TAG).commitNow();
        }
        return fragment;
    }
}
