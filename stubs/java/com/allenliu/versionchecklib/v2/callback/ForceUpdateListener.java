// Stand-in for the CheckVersionLib library (com.allenliu.versionchecklib), written for this app.
package com.allenliu.versionchecklib.v2.callback;

public interface ForceUpdateListener {
    void onShouldForceUpdate();
}
