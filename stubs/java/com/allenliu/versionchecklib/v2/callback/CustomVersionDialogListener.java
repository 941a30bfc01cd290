// Stand-in for the CheckVersionLib library (com.allenliu.versionchecklib), written for this app.
package com.allenliu.versionchecklib.v2.callback;

import android.app.Dialog;
import android.content.Context;

import com.allenliu.versionchecklib.v2.builder.UIData;

public interface CustomVersionDialogListener {
    // 对话框须含 @id/versionchecklib_version_dialog_commit，可含 @id/versionchecklib_version_dialog_cancel
    Dialog getCustomVersionDialog(Context context, UIData versionBundle);
}
