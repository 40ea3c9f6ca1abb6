/*
 * Connects SupportWebViewActivity's annotated fields to its inflated layout and strings when
 * ButterKnife.bind runs in onCreate. The constructor fills the WebView and the title TextView by
 * ID and resolves the four titles from the source view's resources. unbind clears the two view
 * fields once and then defers to the base binding.
 */
package com.gartavio.zelle.ui.termandconditions;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity_ViewBinding;

public class SupportWebViewActivity_ViewBinding extends ZelleBaseActivity_ViewBinding {
  private SupportWebViewActivity target;

  public SupportWebViewActivity_ViewBinding(SupportWebViewActivity target, View source) {
    super(target, source);

    this.target = target;

    // Both IDs are required, so a layout without them makes binding fail before setupPage runs.
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view_content, "field 'webView'", WebView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.web_view_title, "field 'titleTextView'", TextView.class);

    Context context = source.getContext();
    Resources res = context.getResources();
    target.aboutZelleTitle = res.getString(R.string.about_zelle_title);
    target.usingZelleTitle = res.getString(R.string.using_zelle_title);
    target.accountProfileTitle = res.getString(R.string.account_profile_title);
    target.contactSupportTitle = res.getString(R.string.contact_support_title);
  }

  @Override
  public void unbind() {
    SupportWebViewActivity target = this.target;
    // Calling unbind twice throws, and the title strings are left on the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.titleTextView = null;

    super.unbind();
  }
}
