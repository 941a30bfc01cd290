/*
 * Lazily created single instance holding open activities in a stack; AppExit pops each one and
 * calls finish until the stack is empty.
 */
package com.zenredex.app.renzi_personal.utils;

import android.app.Activity;
import android.content.Context;

import java.util.Stack;

/**
 * 打开中的 Activity 栈：BaseActivity 在 onCreate 时加入、onDestroy 时移除，退出应用时全部关闭。
 */
public class AppManager {
    private static AppManager instance;
    private final Stack<Activity> activityStack = new Stack<>();

    private AppManager() {
    }

    public static AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        // Removes only the first matching entry, so an activity added twice stays once.
        activityStack.remove(activity);
    }

    /*退出应用*/
    public void AppExit(Context context) {
        while (!activityStack.isEmpty()) {
            activityStack.pop().finish();
        }
    }
}
