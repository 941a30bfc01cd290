// Stand-in for the CheckVersionLib library (com.allenliu.versionchecklib), written for this app.
package com.allenliu.versionchecklib.callback;

public interface OnCancelListener {
    void onCancel();
}
