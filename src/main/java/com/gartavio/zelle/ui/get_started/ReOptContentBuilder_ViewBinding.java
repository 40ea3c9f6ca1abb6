/*
 * Fills ReOptContentBuilder's five string fields from a context's resources. It binds no views, so
 * there is nothing to release. The View-based constructor just delegates using the view's context.
 */
package com.gartavio.zelle.ui.get_started;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import butterknife.Unbinder;

import com.android.cts.zellepay.zelle.R;

public class ReOptContentBuilder_ViewBinding implements Unbinder {
  /**
   * @deprecated Use {@link #ReOptContentBuilder_ViewBinding(ReOptContentBuilder, Context)}.
   */
  @Deprecated
  public ReOptContentBuilder_ViewBinding(ReOptContentBuilder target, View source) {
    this(target, source.getContext());
  }

  public ReOptContentBuilder_ViewBinding(ReOptContentBuilder target, Context context) {
    Resources res = context.getResources();
    target.viewTheNew = res.getString(R.string.re_opt_view_new);
    target.reOptMultiStart = res.getString(R.string.re_opt_overlay_multi_message_start);
    target.serviceAgreement = res.getString(R.string.re_opt_overlay_multi_service_agreement);
    target.privacyPolicy = res.getString(R.string.re_opt_overlay_multi_privacy_policy);
    target.multiAnd = res.getString(R.string.re_opt_overlay_multi_and);
  }

  /**
   * No views or listeners are held, so there is nothing to clear, and repeated calls do not throw.
   */
  @Override
  public void unbind() {
  }
}
