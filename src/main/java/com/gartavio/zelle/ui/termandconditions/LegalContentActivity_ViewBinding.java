/*
 * Connects LegalContentActivity's annotated fields to its inflated layout and string resources
 * when ButterKnife.bind runs in onCreate. The constructor runs after the base binding, fills the
 * three views by ID, and resolves the six title strings from the source view's resources. unbind
 * clears the view fields once and then lets the base binding clear its own fields.
 */
package com.gartavio.zelle.ui.termandconditions;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity_ViewBinding;

public class LegalContentActivity_ViewBinding extends ZelleBaseActivity_ViewBinding {
  private LegalContentActivity target;

  public LegalContentActivity_ViewBinding(LegalContentActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType fails when the ID is absent or the view has another type, so both
    // activity layouts must provide all three views.
    target.webView = Utils.findRequiredViewAsType(source, R.id.terms_and_conditions_content, "field 'webView'", WebView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.legal_content_title, "field 'titleTextView'", TextView.class);
    target.shareButton = Utils.findRequiredViewAsType(source, R.id.cta_share, "field 'shareButton'", ImageButton.class);

    Context context = source.getContext();
    Resources res = context.getResources();
    target.termsAndConditionsTitle = res.getString(R.string.terms_and_conditions_title);
    target.privacyPolicyTitle = res.getString(R.string.privacy_policy_title);
    target.eSignTitle = res.getString(R.string.e_sign_title);
    target.serviceAgreementTitle = res.getString(R.string.service_agreement_title);
    target.websiteTitle = res.getString(R.string.legal_disclosure_website_title);
    target.justInTimeNoticeTitle = res.getString(R.string.legal_disclosure_just_in_time);
  }

  @Override
  public void unbind() {
    LegalContentActivity target = this.target;
    // A second unbind call throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the view references are cleared; the resolved title strings stay on the activity.
    target.webView = null;
    target.titleTextView = null;
    target.shareButton = null;

    super.unbind();
  }
}
