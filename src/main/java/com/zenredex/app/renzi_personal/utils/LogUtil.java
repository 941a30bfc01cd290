/*
 * Level-specific logging wrappers that each pass a fixed level word to one private dispatcher. The
 * dispatcher writes to android.util.Log only while the application singleton's isPrintLog flag is
 * true.
 */
package com.zenredex.app.renzi_personal.utils;

import android.util.Log;

import com.zenredex.app.renzi_personal.HRManageApplication;

public class LogUtil {
    public static void iPrint(String Tag, String content) {
        print("info", Tag, content);
    }

    public static void dPrint(String Tag, String content) {
        print("debug", Tag, content);
    }

    public static void wPrint(String Tag, String content) {
        print("warn", Tag, content);
    }

    public static void ePrint(String Tag, String content) {
        print("error", Tag, content);
    }

    private static void print(String Type, String Tag, String content) {
        // The flag is read on every call, so changing it at runtime affects later messages.
        if (HRManageApplication.getInstance().isPrintLog) {
            // A Type matching none of the four cases logs nothing; the public methods only pass
            // these four words.
            switch (Type) {
                case "info":
                    Log.i(Tag, content);
                    break;
                case "debug":
                    Log.d(Tag, content);
                    break;
                case "warn":
                    Log.w(Tag, content);
                    break;
                case "error":
                    Log.e(Tag, content);
                    break;
            }
        }
    }
}
