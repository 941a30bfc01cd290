// Stand-in for the RxPermissions library (com.tbruyelle.rxpermissions2), written for this app.
// 无界面 Fragment（标签 "RxPermissions"）：向系统申请权限，onRequestPermissionsResult 为每个权限发出一个 Permission。
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class RxPermissionsFragment extends Fragment {
    private static final int REQUEST_CODE = 42;
    private PublishSubject<Permission> pending;

    Observable<Permission> request(String[] permissions) {
        pending = PublishSubject.create();
        requestPermissions(permissions, REQUEST_CODE);
        return pending;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (pending == null) {
            return;
        }
        PublishSubject<Permission> subject = pending;
        pending = null;
        for (int i = 0; i < permissions.length; i++) {
            subject.onNext(new Permission(permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED,
                    shouldShowRequestPermissionRationale(permissions[i])));
        }
        subject.onComplete();
    }
}
