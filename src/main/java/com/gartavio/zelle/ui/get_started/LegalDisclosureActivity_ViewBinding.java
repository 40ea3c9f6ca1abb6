/*
 * Binds a LegalDisclosureActivity's views and string resources from an inflated view hierarchy,
 * and undoes the view part on unbind. The constructor first lets the superclass bind its own
 * share. It then looks up each required view by id and casts it to its field type. The primary
 * button is wired to acceptLegalDisclosure through a debouncing click listener, and the strings
 * are read once from the source view's resources and assigned straight to the target. unbind
 * clears the view fields and the button listener, then hands off to the superclass, and a second
 * call throws IllegalStateException.
 */
package com.gartavio.zelle.ui.get_started;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity_ViewBinding;

public class LegalDisclosureActivity_ViewBinding extends ZelleBaseActivity_ViewBinding {
  private LegalDisclosureActivity target;

  /**
   * Kept so unbind can still reach the button to detach its listener after the target's field has
   * been nulled.
   */
  private View primaryCtaView;

  public LegalDisclosureActivity_ViewBinding(final LegalDisclosureActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.legalTermsCheckbox = Utils.findRequiredViewAsType(source, R.id.legal_disclosure_legal_checkbox, "field 'legalTermsCheckbox'", AppCompatCheckBox.class);
    target.legalTermsText = Utils.findRequiredViewAsType(source, R.id.legal_disclosure_legal_text, "field 'legalTermsText'", TextView.class);
    // One lookup serves both the field and the click handler, and the description names both so a
    // missing view's error mentions each use.
    view = Utils.findRequiredView(source, R.id.legal_disclosure_primary_cta, "field 'legalDisclosurePrimaryCta' and method 'acceptLegalDisclosure'");
    target.legalDisclosurePrimaryCta = Utils.castView(view, R.id.legal_disclosure_primary_cta, "field 'legalDisclosurePrimaryCta'", Button.class);
    primaryCtaView = view;
    // The debouncing listener suppresses rapid repeated clicks, so one tap does not run
    // acceptLegalDisclosure twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.acceptLegalDisclosure(clickedView);
      }
    });
    target.legalDisclosureText = Utils.findRequiredViewAsType(source, R.id.privacy_disclosure_answer3, "field 'legalDisclosureText'", TextView.class);
    target.securityDisclosureText = Utils.findRequiredViewAsType(source, R.id.security_disclosure_answer, "field 'securityDisclosureText'", TextView.class);

    // Strings come from the source view's context, so they follow that context's configuration,
    // such as its locale.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.legalTerms = res.getString(R.string.add_debit_card_legal_terms);
    target.eSign = res.getString(R.string.add_debit_card_esign);
    target.privacyPolicy = res.getString(R.string.add_debit_card_privacy_policy);
    target.serviceAgreement = res.getString(R.string.add_debit_card_service_agreement);
    target.justInTimeNotice = res.getString(R.string.legal_disclosure_just_in_time);
    target.website = res.getString(R.string.legal_disclosure_website);
    target.privacyDisclosure = res.getString(R.string.activity_privacy_disclosure_answer3);
    target.securityDisclosure = res.getString(R.string.activity_security_disclosure_answer);
  }

  @Override
  public void unbind() {
    LegalDisclosureActivity target = this.target;
    // The target reference doubles as the bound flag, and nulling it before anything else makes a
    // repeated unbind fail instead of touching cleared state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.legalTermsCheckbox = null;
    target.legalTermsText = null;
    target.legalDisclosurePrimaryCta = null;
    target.legalDisclosureText = null;
    target.securityDisclosureText = null;

    // Uses the reference kept here, because target.legalDisclosurePrimaryCta was nulled just
    // above.
    primaryCtaView.setOnClickListener(null);
    primaryCtaView = null;

    // Base-class bindings are released only after this class has cleared its own.
    super.unbind();
  }
}
