/*
 * Looks up MainActivity's views in a root view and stores them in the activity's fields, then
 * clears those fields again on unbind. The one-argument constructor uses the window's decor view
 * as the root, so it must run after the activity's content view is set. Unbind may be called only
 * once for each binding.
 */
package com.bridanex.zonatube.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bridanex.zonatube.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Binds MainActivity's toolbar, filter button, ad container and bottom navigation. Every lookup
 * is required and throws if the id is missing or has another type.
 */
public class MainActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. It is null after unbind, which is how a second unbind is detected.
   */
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // Each lookup fails as soon as an id is missing from the layout or names a view of another
    // class. A layout change therefore shows up here at bind time rather than as a null field
    // later.
    target.ad = Utils.findRequiredViewAsType(source, R.id.relativeLayoutAd, "field 'ad'", RelativeLayout.class);
    target.relativFiltres = Utils.findRequiredViewAsType(source, R.id.relativFiltres, "field 'relativFiltres'", LinearLayout.class);
    target.iconFiltres = Utils.findRequiredViewAsType(source, R.id.imageViewFiltres, "field 'iconFiltres'", ImageView.class);
    target.bottomNavigationView = Utils.findRequiredViewAsType(source, R.id.bottomNavigationView, "field 'bottomNavigationView'", BottomNavigationView.class);
    target.textViewTitle = Utils.findRequiredViewAsType(source, R.id.textViewTitle, "field 'textViewTitle'", TextView.class);
    target.textViewSubTitle = Utils.findRequiredViewAsType(source, R.id.textViewSubtitle, "field 'textViewSubTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // The target field is cleared just below, so a repeated call finds null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields lets go of the views, so they are not held once the activity's
    // view hierarchy is gone.
    target.ad = null;
    target.relativFiltres = null;
    target.iconFiltres = null;
    target.bottomNavigationView = null;
    target.textViewTitle = null;
    target.textViewSubTitle = null;
  }
}
