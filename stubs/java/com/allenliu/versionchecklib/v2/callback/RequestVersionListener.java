// Stand-in for the CheckVersionLib library (com.allenliu.versionchecklib), written for this app.
package com.allenliu.versionchecklib.v2.callback;

import com.allenliu.versionchecklib.v2.builder.UIData;

public interface RequestVersionListener {
    // 返回 null 表示不更新
    UIData onRequestVersionSuccess(String result);

    void onRequestVersionFailure(String message);
}
