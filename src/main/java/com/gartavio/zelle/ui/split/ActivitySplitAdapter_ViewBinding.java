/*
 * Sets the adapter's placeholder color from the given context; the View constructor simply uses
 * that view's context. No views are held, so unbind has nothing to clear.
 */
package com.gartavio.zelle.ui.split;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;

import com.android.cts.zellepay.zelle.R;

public class ActivitySplitAdapter_ViewBinding implements Unbinder {
  @Deprecated
  public ActivitySplitAdapter_ViewBinding(ActivitySplitAdapter target, View source) {
    this(target, source.getContext());
  }

  public ActivitySplitAdapter_ViewBinding(ActivitySplitAdapter target, Context context) {
    target.contactPlaceholderColor = ContextCompat.getColor(context, R.color.initials_placeholder_color);
  }

  @Override
  public void unbind() {
  }
}
