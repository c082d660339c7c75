/*
 * Binds WebviewActivity's linearLayout field to the view with id linerweb, found under the decor
 * view unless another root is given. unbind() clears the field once and throws
 * IllegalStateException if called again.
 */
package com.bridanex.zonatube.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bridanex.zonatube.R;

public class WebviewActivity_ViewBinding implements Unbinder {
  private WebviewActivity target;

  public WebviewActivity_ViewBinding(WebviewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WebviewActivity_ViewBinding(WebviewActivity target, View source) {
    this.target = target;

    // Throws an exception naming 'linearLayout' if linerweb is missing or is not a LinearLayout.
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linerweb, "field 'linearLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    WebviewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.linearLayout = null;
  }
}
