/*
 * Butter Knife binding for ZTBActivitySplitAdapter itself. It only copies the initials placeholder
 * color into the adapter, so unbind has nothing to release.
 */
package com.gartavio.zelle.ui.transaction;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;

import com.android.cts.zellepay.zelle.R;

public class ZTBActivitySplitAdapter_ViewBinding implements Unbinder {
  @Deprecated
  public ZTBActivitySplitAdapter_ViewBinding(ZTBActivitySplitAdapter target, View source) {
    // Takes the context from the view and delegates to the context constructor.
    this(target, source.getContext());
  }

  public ZTBActivitySplitAdapter_ViewBinding(ZTBActivitySplitAdapter target, Context context) {
    target.contactPlaceholderColor = ContextCompat.getColor(context, R.color.initials_placeholder_color);
  }

  @Override
  public void unbind() {
  }
}
