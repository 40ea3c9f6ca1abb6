/*
 * Wires the got-it button on the permissions screen to PermissionsActivity.requestPermissions
 * through a listener that ignores rapid repeat clicks, and undoes that wiring in unbind.
 */
package com.gartavio.zelle.ui.splash;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity_ViewBinding;

public class PermissionsActivity_ViewBinding extends ZelleBaseActivity_ViewBinding {
  private PermissionsActivity target;

  private View gotItButton;

  public PermissionsActivity_ViewBinding(final PermissionsActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.permissions_got_it_button, "method 'requestPermissions'");
    gotItButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.requestPermissions(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws, since the first one clears the target. The listener is removed
    // before the base class unbinds.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    gotItButton.setOnClickListener(null);
    gotItButton = null;

    super.unbind();
  }
}
