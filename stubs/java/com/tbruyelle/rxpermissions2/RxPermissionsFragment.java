// Stand-in for the RxPermissions library (com.tbruyelle.rxpermissions2), written for this app.
// 无界面 Fragment（标签 "RxPermissions"）：向系统申请权限，onRequestPermissionsResult 为每个权限发出一个 Permission。
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import java.util.Arrays;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class RxPermissionsFragment extends Fragment {
    private static final int REQUEST_CODE = 42;
    private PublishSubject<Permission> pending;
    private String[] asked;

    Observable<Permission> request(String[] permissions) {
        // Only one request is tracked, so a new call replaces the pending subject, whereas the
        // library keeps a separate subject for each permission.
        pending = PublishSubject.create();
        asked = permissions;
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
        // 按申请的顺序发出（系统回传的顺序可能不同）
        List<String> answered = Arrays.asList(permissions);
        for (String name : asked) {
            int i = answered.indexOf(name);
            subject.onNext(new Permission(name, i >= 0 && grantResults[i] == PackageManager.PERMISSION_GRANTED,
                    shouldShowRequestPermissionRationale(name)));
        }
        subject.onComplete();
    }
}
