/*
 * Copies the three views of LawActivity's layout into its fields, and clears them again on unbind.
 * Each lookup is required, so a missing view or one of the wrong type fails at binding time.
 */
package com.zenredex.app.renzi_personal.ui.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenredex.app.renzi_personal.R;

public class LawActivity_ViewBinding implements Unbinder {
    private LawActivity target;

    public LawActivity_ViewBinding(LawActivity target) {
        // Binds against the window's whole decor view, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public LawActivity_ViewBinding(LawActivity target, View source) {
        this.target = target;

        target.back = Utils.findRequiredViewAsType(source, R.id.iv_top_back, "field 'back'", ImageView.class);
        target.topTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_title, "field 'topTitle'", TextView.class);
        target.webview = Utils.findRequiredViewAsType(source, R.id.wv_service, "field 'webview'", WebView.class);
    }

    @Override
    public void unbind() {
        LawActivity target = this.target;
        // A second unbind throws rather than clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.back = null;
        target.topTitle = null;
        target.webview = null;
    }
}
