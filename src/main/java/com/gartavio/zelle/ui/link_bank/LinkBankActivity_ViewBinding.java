/*
 * Binds LinkBankActivity's annotated fields to views and string resources in one constructor pass,
 * and undoes this in unbind. The constructor first lets the base binding run. It then looks up
 * each required view by id, attaches debounced click listeners that call linkYourBank, skip and
 * biasBankCta, and reads the string labels from the source view's resources. unbind clears every
 * field and listener and then releases the base binding; it can run only once, because a second
 * call throws.
 */
package com.gartavio.zelle.ui.link_bank;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity_ViewBinding;

public class LinkBankActivity_ViewBinding extends ZelleBaseActivity_ViewBinding {
  /**
   * Non-null from construction until unbind; a null value marks the binding as cleared.
   */
  private LinkBankActivity target;

  /**
   * Kept only so unbind can remove the click listeners from these views.
   */
  private View positiveCtaView;
  private View negativeCtaView;
  private View biasBankCtaView;

  public LinkBankActivity_ViewBinding(LinkBankActivity target, View source) {
    // The base binding runs first, so its fields are set before this class binds its own.
    super(target, source);

    this.target = target;

    // The quoted description goes into the error thrown when the id is missing or the view has a
    // different type.
    target.linkBankHeaderTextView = Utils.findRequiredViewAsType(source, R.id.link_bank_header,
        "field 'linkBankHeaderTextView'", TextView.class);

    target.bankImageView = Utils.findRequiredViewAsType(source, R.id.bank_image_logo,
        "field 'bankImageView'", ImageView.class);

    target.daysRemainingLayout = Utils.findRequiredView(source, R.id.link_bank_d2d_days_layout,
        "field 'daysRemainingLayout'");

    target.remainingDaysTextView = Utils.findRequiredViewAsType(source, R.id.link_bank_remaining_days,
        "field 'remainingDaysTextView'", TextView.class);

    target.remainingDaysLabelTextView = Utils.findRequiredViewAsType(source, R.id.link_bank_remaining_days_label,
        "field 'remainingDaysLabelTextView'", TextView.class);

    target.linkBankNameTextView = Utils.findRequiredViewAsType(source, R.id.bank_name,
        "field 'linkBankNameTextView'", TextView.class);

    target.linkBankTitleLabelTextView = Utils.findRequiredViewAsType(source, R.id.link_bank_title,
        "field 'linkBankTitleLabelTextView'", TextView.class);

    target.linkBankBodyTextView = Utils.findRequiredViewAsType(source, R.id.link_bank_body,
        "field 'linkBankBodyTextView'", TextView.class);

    target.whyLink = Utils.findRequiredViewAsType(source, R.id.link_bank_why_label, "field 'whyLink'",
        TextView.class);

    target.linkBankCtaContainer = Utils.findRequiredViewAsType(source, R.id.link_bank_cta_container,
        "field 'linkBankCtaContainer'", LinearLayout.class);

    // One lookup serves both the field and the click method, and the description names both for
    // the error message.
    View view =
        Utils.findRequiredView(source, R.id.link_bank_positive_cta,
            "field 'positiveCtaButton' and method 'linkYourBank'");
    target.positiveCtaButton = Utils.castView(view, R.id.link_bank_positive_cta,
        "field 'positiveCtaButton'", Button.class);
    positiveCtaView = view;
    // The debouncing listener ignores rapid repeat clicks, so a double tap does not call
    // linkYourBank twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // LinkBankActivity.showDebitInfoLayout later replaces this listener on the same button.
        target.linkYourBank();
      }
    });

    view =
        Utils.findRequiredView(source, R.id.link_bank_negative_cta, "field 'negativeCtaButton' and method 'skip'");
    target.negativeCtaButton = Utils.castView(view, R.id.link_bank_negative_cta,
        "field 'negativeCtaButton'", Button.class);
    negativeCtaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.skip();
      }
    });

    target.linkBankLayout = Utils.findRequiredViewAsType(source, R.id.link_bank_container,
        "field 'linkBankLayout'", ScrollView.class);

    target.linkBiasBankLayout = Utils.findRequiredView(source, R.id.bias_bank_container,
        "field 'linkBiasBankLayout'");

    view =
        Utils.findRequiredView(source, R.id.bias_bank_cta, "field 'biasBankPositiveCtaButton' and method 'biasBankCta'");
    target.biasBankPositiveCtaButton = Utils.castView(view, R.id.bias_bank_cta,
        "field 'biasBankPositiveCtaButton'", Button.class);
    biasBankCtaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.biasBankCta();
      }
    });

    target.biasBankImageView = Utils.findRequiredViewAsType(source, R.id.bias_bank_image,
        "field 'biasBankImageView'", ImageView.class);

    target.biasBankNameTextView = Utils.findRequiredViewAsType(source, R.id.bias_bank_name,
        "field 'biasBankNameTextView'", TextView.class);

    target.continueWithZelle = Utils.findRequiredViewAsType(source, R.id.bias_bank_link,
        "field 'continueWithZelle'", TextView.class);

    target.linkBankParentLayout = Utils.findRequiredViewAsType(source, R.id.link_bank_header_parent_layout,
        "field 'linkBankParentLayout'", RelativeLayout.class);

    // Strings come from the source view's context resources, so they follow that context's
    // configuration, such as its locale.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.greatNewsLabel = res.getString(R.string.zelle_great_news);
    target.linkBankDDAHeaderLabel = res.getString(R.string.link_bank_dda_header);
    target.didYouKnowLabel = res.getString(R.string.zelle_did_you_know);
    target.linkBankTitleLabel = res.getString(R.string.link_bank_title);
    target.linkBankD2DTitleForNoDays = res.getString(R.string.link_bank_d2d_title);
    target.linkBankD2DTitle = res.getString(R.string.link_bank_d2d_with_days_title);
    target.bankMessage3 = res.getString(R.string.link_your_account_msg3);
    target.linkBankExpiredInfo = res.getString(R.string.link_bank_expired_info);
    target.loginLabel = res.getString(R.string.zelle_login);
    target.goToBankingAppLabel = res.getString(R.string.cta_use_my_bank);
    target.skipLabel = res.getString(R.string.zelle_skip_for_now);
  }

  @Override
  public void unbind() {
    LinkBankActivity target = this.target;
    // Clearing target first makes any second call fail here instead of touching fields that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.linkBankHeaderTextView = null;
    target.bankImageView = null;
    target.daysRemainingLayout = null;
    target.remainingDaysTextView = null;
    target.remainingDaysLabelTextView = null;
    target.linkBankNameTextView = null;
    target.linkBankTitleLabelTextView = null;
    target.linkBankBodyTextView = null;
    target.whyLink = null;
    target.linkBankCtaContainer = null;
    target.positiveCtaButton = null;
    target.negativeCtaButton = null;
    target.linkBankLayout = null;
    target.linkBiasBankLayout = null;
    target.biasBankPositiveCtaButton = null;
    target.biasBankImageView = null;
    target.biasBankNameTextView = null;
    target.continueWithZelle = null;
    target.linkBankParentLayout = null;

    // setOnClickListener(null) also removes a listener the activity set on the positive button
    // after binding.
    positiveCtaView.setOnClickListener(null);
    positiveCtaView = null;
    negativeCtaView.setOnClickListener(null);
    negativeCtaView = null;
    biasBankCtaView.setOnClickListener(null);
    biasBankCtaView = null;

    // The base binding is released last, after this class has cleared its own fields and
    // listeners.
    super.unbind();
  }
}
