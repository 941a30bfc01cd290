/*
 * Reads the running app's version code and name from PackageManager, using the context's own
 * package name.
 */
package com.zenredex.app.renzi_personal.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 读取当前应用的版本信息
 */
public class Config {
    private Context context;

    public Config(Context context) {
        this.context = context;
    }

    public int getVersionCode() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // A missing package gives 0 here, while getVersionName lets the same exception reach
            // its caller.
            return 0;
        }
    }

    public String getVersionName() throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    }
}
