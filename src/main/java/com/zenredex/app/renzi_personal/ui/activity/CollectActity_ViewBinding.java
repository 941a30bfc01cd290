/*
 * ButterKnife binding for CollectActity. The constructor finds the back arrow and title under the
 * given root, the window's decor view by default, and assigns them to the target's fields. It
 * throws if either view is missing or has the wrong type. unbind clears both fields.
 */
package com.zenredex.app.renzi_personal.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenredex.app.renzi_personal.R;

public class CollectActity_ViewBinding implements Unbinder {
  private CollectActity target;

  public CollectActity_ViewBinding(CollectActity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CollectActity_ViewBinding(CollectActity target, View source) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.iv_top_back, "field 'back'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_top_title, "field 'title'", TextView.class);
  }

  @Override
  public void unbind() {
    CollectActity target = this.target;
    // Because target is nulled below, a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.title = null;
  }
}
