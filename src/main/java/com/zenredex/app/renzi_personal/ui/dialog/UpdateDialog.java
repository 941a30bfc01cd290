/*
 * Dialog built with the given theme and filled with the given layout resource.
 */
package com.zenredex.app.renzi_personal.ui.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * 版本更新弹窗：使用传入的布局。
 */
public class UpdateDialog extends Dialog {

    public UpdateDialog(Context context, int themeResId, int layoutResId) {
        super(context, themeResId);
        setContentView(layoutResId);
    }
}
