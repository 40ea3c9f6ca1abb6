/*
 * Shows the screen that asks a user to link a bank, picking one of several layouts from the link
 * reason in the starting intent and from the bank's max attempts value. onCreate reads and checks
 * the intent extras, configures a LinkBankViewModel, then setupForReason sets the visibility and
 * text of one shared set of bound views. The positive button then either opens the bank's app or
 * starts OAuth authorization. Token refresh and risk treatment start authorization for a result,
 * and onActivityResult turns the OAuth response into result extras before finishing. View and
 * string fields must be bound before any layout method runs.
 */
package com.gartavio.zelle.ui.link_bank;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.client.model.BankResponse;
import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity;
import com.gartavio.zelle.exception.ErrorStateManager;
import com.gartavio.zelle.model.Payment;
import com.gartavio.zelle.model.UserProfile;
import com.gartavio.zelle.ui.add_debit_card.AddDebitCardActivity;
import com.gartavio.zelle.ui.bank.BankAppLauncher;
import com.gartavio.zelle.ui.choose_email.ChooseEmailActivity;
import com.gartavio.zelle.ui.dialog.ZelleDialogFragment;
import com.gartavio.zelle.ui.oauth.OAuthLauncher;
import com.gartavio.zelle.util.ZelleTextUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.analytics.mixpanel.MixPanelHelper;

import java.util.Locale;

import javax.inject.Inject;

import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationResponse;

public class LinkBankActivity extends ZelleBaseActivity
    implements ZelleDialogFragment.ZelleDialogListener {

  /**
   * The enumeration of supported reason link bank is being called.
   */
  public enum LinkBankReason {
    /**
     * setupForReason and linkYourBank both switch over these values; a value missing from either
     * switch gets no layout or no link action there.
     */
    DEBIT_ENROLLMENT,
    ZTB_ENROLLMENT,
    ZTB_TOKEN_REFRESH,
    D2D_MIGRATION,
    RISK_TREATMENT
  }

  @BindView(R.id.link_bank_header)
  TextView linkBankHeaderTextView;

  @BindView(R.id.bank_image_logo)
  ImageView bankImageView;

  @BindView(R.id.link_bank_d2d_days_layout)
  View daysRemainingLayout;

  @BindView(R.id.link_bank_remaining_days)
  TextView remainingDaysTextView;

  @BindView(R.id.link_bank_remaining_days_label)
  TextView remainingDaysLabelTextView;

  @BindView(R.id.bank_name)
  TextView linkBankNameTextView;

  @BindView(R.id.link_bank_title)
  TextView linkBankTitleLabelTextView;

  @BindView(R.id.link_bank_body)
  TextView linkBankBodyTextView;

  @BindView(R.id.link_bank_why_label)
  TextView whyLink;

  @BindView(R.id.link_bank_cta_container)
  LinearLayout linkBankCtaContainer;

  @BindView(R.id.link_bank_positive_cta)
  Button positiveCtaButton;

  @BindView(R.id.link_bank_negative_cta)
  Button negativeCtaButton;

  @BindView(R.id.link_bank_container)
  ScrollView linkBankLayout;

  @BindView(R.id.bias_bank_container)
  View linkBiasBankLayout;

  @BindView(R.id.bias_bank_cta)
  Button biasBankPositiveCtaButton;

  @BindView(R.id.bias_bank_image)
  ImageView biasBankImageView;

  @BindView(R.id.bias_bank_name)
  TextView biasBankNameTextView;

  @BindView(R.id.bias_bank_link)
  TextView continueWithZelle;

  @BindView(R.id.link_bank_header_parent_layout)
  RelativeLayout linkBankParentLayout;

  @Inject
  AppState zelleSession;

  /**
   * Read from the BankToLink extra; onCreate throws when it is null, so later methods use it
   * without checks.
   */
  private Payment linkedBank;
  private LinkBankReason linkReason;
  private LinkBankViewModel viewModel;
  /**
   * Boxed but never null: it starts as false and is only replaced by getBooleanExtra, which
   * returns a primitive; setupForReason unboxes it.
   */
  private Boolean redirectToDda = false;
  private Boolean switchCardMode = false;
  /**
   * Kept so onPrimaryCta can dismiss the why dialog; null until showWhyDialog first runs.
   */
  private ZelleDialogFragment confirmationDialog;

  @BindString(R.string.zelle_great_news)
  String greatNewsLabel;

  @BindString(R.string.link_bank_dda_header)
  String linkBankDDAHeaderLabel;

  @BindString(R.string.zelle_did_you_know)
  String didYouKnowLabel;

  @BindString(R.string.link_bank_title)
  String linkBankTitleLabel;

  @BindString(R.string.link_bank_d2d_title)
  String linkBankD2DTitleForNoDays;

  @BindString(R.string.link_bank_d2d_with_days_title)
  String linkBankD2DTitle;

  @BindString(R.string.link_your_account_msg3)
  String bankMessage3;

  @BindString(R.string.link_bank_expired_info)
  String linkBankExpiredInfo;

  @BindString(R.string.zelle_login)
  String loginLabel;

  @BindString(R.string.cta_use_my_bank)
  String goToBankingAppLabel;

  @BindString(R.string.zelle_skip_for_now)
  String skipLabel;

  @Override
  protected int getStatusBarColorRes() {
    return R.color.zelle_primary_dark;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_link_bank_screen);
    // Binding fills the view and string fields, and injection fills zelleSession; both must come
    // before the checks below, which read zelleSession.
    ButterKnife.bind(this);
    getAppComponent().inject(this);

    Intent intent = getIntent();
    // These keys must match the ones createIntent writes.
    linkedBank = intent.getParcelableExtra("BankToLink");
    redirectToDda = intent.getBooleanExtra("EXTRA_IS_REDIRECT_TO_DDA", false);
    switchCardMode = intent.getBooleanExtra("EXTRA_IS_SWITCH_CARD_MODE", false);
    linkReason = (LinkBankReason) intent.getSerializableExtra("EXTRA_LINK_BANK_REASON");

    // A DDA user also needs a non-empty delivery note, because linkYourBank uses it as the OAuth
    // authorization URL.
    if (linkedBank == null
        || linkReason == null
        || (zelleSession.isDdaUser() && TextUtils.isEmpty(linkedBank.getDeliveryNote()))) {
      throw new IllegalArgumentException(
          "Bank, OAuth URL, and Link Bank Reason required");
    } else {
      // The view model is scoped to this activity and is given the reason and bank before it is
      // queried.
      viewModel =
          ViewModelProviders.of(this).get(LinkBankViewModel.class);

      viewModel.withMode(linkReason);
      viewModel.withErrorFrom(linkedBank);
    }

    // When a transition is pending, the user is sent home and no layout, image or click handler is
    // set up.
    if (viewModel.isDdaTransitionPending()) {
      ZelleTextUtils.goToHome(this);
    } else {
      // A max attempts value of 2 selects the bias-bank layout, so the logo goes into that
      // layout's image view; any other value uses the main bank image view. Without a display
      // name, the default bank logo is shown and nothing is observed.
      if (linkedBank.getMaxAttempts() == 2) {
        if (TextUtils.isEmpty(linkedBank.getDisplayName())) {
          biasBankImageView.setImageDrawable(getDrawable(R.drawable.ic_bank_logo));
        } else {
          // Each string emitted by getErrorMessage is loaded as the image URL, with this activity
          // as the lifecycle owner.
          viewModel.getErrorMessage().observe(this, this::loadBiasBankImage);
        }
      } else if (TextUtils.isEmpty(linkedBank.getDisplayName())) {
        bankImageView.setImageDrawable(getDrawable(R.drawable.ic_bank_logo));
      } else {
        viewModel.getErrorMessage().observe(this, this::loadBankImage);
      }

      setupForReason();
      // The why link is wired on every path that builds a layout, even though some layouts hide
      // it.
      whyLink.setOnClickListener(this::onWhyLinkClick);
    }
  }

  private void onBiasBankClick(View view) {
    biasBankCta();
  }

  /**
   * DDA users stay on this screen and switch to the DDA enrollment layout. Other users move on to
   * debit-card enrollment if the email is verified, or to email choice if it is not.
   */
  private void onContinueWithZelleClick(View view) {
    // The third argument is true when the bank's type equals the DDA bank type.
    MixPanelHelper.trackBankChosen(
        linkedBank.getStatusText(),
        "Use Zelle",
        BankResponse.BankTypeEnum.DDA.equals(linkedBank.getBankType()));
    if (zelleSession.isDdaUser()) {
      showDdaEnrollmentLayout();
    } else {
      if (zelleSession.isEmailVerified()) {
        startActivity(
            AddDebitCardActivity.createIntent(this, AddDebitCardActivity.Mode.ENROLLMENT));
      } else {
        startActivity(ChooseEmailActivity.createIntent(this));
      }
      // The slide transition applies only to the activity started in the non-DDA branch.
      overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }
  }

  private void onWhyLinkClick(View view) {
    showWhyDialog();
  }

  private void showWhyDialog() {
    // Dialog id 0 is not used for routing: onPrimaryCta ignores the id and dismisses the stored
    // dialog.
    confirmationDialog =
        ZelleDialogFragment.newPrimaryOnlyInstance(
            0,
            getString(R.string.why_should_i_do_this_prompt_title),
            getString(R.string.why_should_i_do_this_prompt_body),
            getString(R.string.zelle_got_it));

    confirmationDialog.addToFragmentManager(
        getSupportFragmentManager(), "DIALOG_WHY_SHOULD_I_DO_THIS");
  }

  private void loadBankImage(String bankImageUrl) {
    // fit and centerInside scale the image to the view's bounds without cropping; fit waits until
    // the view has been measured.
    RequestCreator requestCreator = buildImageLoader(bankImageView).load(bankImageUrl);
    requestCreator.fit();
    requestCreator.centerInside();
    requestCreator.into(bankImageView);
  }

  /**
   * Same loading as loadBankImage, but into the bias-bank image view.
   */
  private void loadBiasBankImage(String bankImageUrl) {
    RequestCreator requestCreator = buildImageLoader(biasBankImageView).load(bankImageUrl);
    requestCreator.fit();
    requestCreator.centerInside();
    requestCreator.into(biasBankImageView);
  }

  public static Intent createIntent(
      Context context,
      LinkBankReason reason,
      Payment bank,
      Boolean redirectToDda,
      boolean switchCardMode) {
    // onCreate throws if the reason or bank stored here is null.
    Intent intent = new Intent(context, LinkBankActivity.class);
    intent.putExtra("EXTRA_LINK_BANK_REASON", reason);
    intent.putExtra("BankToLink", bank);
    intent.putExtra("EXTRA_IS_REDIRECT_TO_DDA", redirectToDda);
    intent.putExtra("EXTRA_IS_SWITCH_CARD_MODE", switchCardMode);
    return intent;
  }

  /**
   * Builds a new Picasso instance on each call so the failure listener can capture the given view;
   * on any load failure that view falls back to the default bank logo.
   */
  private Picasso buildImageLoader(ImageView imageView) {
    Picasso.Builder builder = new Picasso.Builder(this);
    builder.listener(
        new Picasso.Listener() {
          @Override
          public void onImageLoadFailed(Picasso picasso, Uri uri, Exception exception) {
            imageView.setImageDrawable(getDrawable(R.drawable.ic_bank_logo));
          }
        });
    return builder.build();
  }

  /**
   * Used for debit enrollment when max attempts is not 2, and for ZTB enrollment when max attempts
   * is 1.
   */
  private void showDebitInfoLayout() {
    linkBankLayout.setVisibility(View.VISIBLE);
    linkBiasBankLayout.setVisibility(View.GONE);
    linkBankHeaderTextView.setText(greatNewsLabel);
    bankImageView.setVisibility(View.VISIBLE);
    linkBankNameTextView.setText(linkedBank.getRecipientName());
    linkBankTitleLabelTextView.setText(R.string.zelle_did_you_know);
    linkBankBodyTextView.setText(getText(R.string.link_bank_debit_info));
    whyLink.setVisibility(View.GONE);
    negativeCtaButton.setVisibility(View.GONE);
    positiveCtaButton.setVisibility(View.VISIBLE);
    positiveCtaButton.setText(goToBankingAppLabel);
    // Replaces the listener the binding attached for linkYourBank, so in this layout the positive
    // button opens the bank app through biasBankCta and does not start linking.
    positiveCtaButton.setOnClickListener(this::onBiasBankClick);
  }

  /**
   * Hides the main container and its buttons, leaving the bias-bank container. Its button opens
   * the bank app, and its link text continues with Zelle.
   */
  private void showBiasBankLayout() {
    linkBankHeaderTextView.setText(greatNewsLabel);
    linkBankLayout.setVisibility(View.GONE);
    linkBiasBankLayout.setVisibility(View.VISIBLE);
    biasBankNameTextView.setText(linkedBank.getRecipientName());
    linkBankCtaContainer.setVisibility(View.GONE);
    continueWithZelle.setOnClickListener(this::onContinueWithZelleClick);
  }

  private void showD2DMigrationLayout(Integer remainingDays) {
    CharSequence msg1 = getText(R.string.link_your_account_migrate_info1);
    CharSequence msg2 = getText(R.string.link_your_account_migrate_info2);
    linkBankHeaderTextView.setText(linkBankDDAHeaderLabel);
    // The short form is used when no days remain or the onboarding state already needs a DDA
    // transition: no countdown, no skip button, and the body is message 2 alone. Otherwise the
    // countdown, the skip button and a combined body are shown; for example, remainingDays 5 shows
    // 5 with the plural label.
    if (remainingDays == null
        || remainingDays == 0
        || UserProfile.OnboardingState.NEEDS_TRANSITION_TO_DDA_PROFILE
            == zelleSession.getTransaction().getOnboardingState()) {
      bankImageView.setVisibility(View.VISIBLE);
      linkBankTitleLabelTextView.setText(linkBankD2DTitleForNoDays);
      daysRemainingLayout.setVisibility(View.GONE);
      negativeCtaButton.setVisibility(View.GONE);
      linkBankNameTextView.setText(linkedBank.getRecipientName());
    } else {
      linkBankTitleLabelTextView.setText(linkBankD2DTitle);
      daysRemainingLayout.setVisibility(View.VISIBLE);
      negativeCtaButton.setVisibility(View.VISIBLE);
      remainingDaysTextView.setText(String.format(Locale.US, "%d", remainingDays));
      remainingDaysLabelTextView.setText(R.string.link_your_account_migrate_DAYS);
      // The body becomes message 1, a blank line, then message 2.
      msg2 = TextUtils.concat(msg1, "\n\n", msg2);
      negativeCtaButton.setVisibility(View.VISIBLE);
      negativeCtaButton.setText(skipLabel);

      linkBankNameTextView.setVisibility(View.GONE);
    }
    // Exactly one day switches to the singular label; for example, remainingDays 1 shows 1 with
    // the DAY label.
    if (remainingDays != null && remainingDays == 1) {
      remainingDaysLabelTextView.setText(R.string.link_your_account_migrate_DAY);
    }
    linkBankBodyTextView.setText(msg2);
    whyLink.setVisibility(View.VISIBLE);
    positiveCtaButton.setVisibility(View.VISIBLE);
    positiveCtaButton.setText(loginLabel);
  }

  /**
   * Used for DDA users continuing with Zelle and for ZTB enrollment redirected to DDA; the body
   * gets a tappable bank message from setupBankMessageSpan.
   */
  private void showDdaEnrollmentLayout() {
    bankImageView.setVisibility(View.VISIBLE);
    linkBankHeaderTextView.setText(linkBankDDAHeaderLabel);
    linkBankNameTextView.setText(linkedBank.getRecipientName());
    linkBankTitleLabelTextView.setText(linkBankTitleLabel);
    linkBankLayout.setVisibility(View.VISIBLE);
    linkBiasBankLayout.setVisibility(View.GONE);
    setupBankMessageSpan();
    whyLink.setVisibility(View.VISIBLE);
    linkBankCtaContainer.setVisibility(View.VISIBLE);
    negativeCtaButton.setVisibility(View.GONE);
    positiveCtaButton.setVisibility(View.VISIBLE);
    positiveCtaButton.setText(loginLabel);
  }

  private void setupDebitEnrollment() {
    if (TextUtils.isEmpty(linkedBank.getDisplayName())) {
      // INVISIBLE hides the logo but keeps its space in the layout.
      bankImageView.setVisibility(View.INVISIBLE);
    } else {
      bankImageView.setVisibility(View.VISIBLE);
    }
    linkBankHeaderTextView.setText(greatNewsLabel);
    // This is the same max attempts test as onCreate, so the chosen layout matches the image view
    // the logo was loaded into.
    if (2 == linkedBank.getMaxAttempts()) {
      showBiasBankLayout();
    } else {
      showDebitInfoLayout();
    }
  }

  private void setupForReason() {
    // The optional views are reset before the switch, so each layout starts with them hidden and
    // turns on only what it needs.
    negativeCtaButton.setVisibility(View.GONE);
    bankImageView.setVisibility(View.GONE);
    daysRemainingLayout.setVisibility(View.GONE);

    switch (linkReason) {
      case DEBIT_ENROLLMENT:
        setupDebitEnrollment();
        break;
      case ZTB_TOKEN_REFRESH:
      case RISK_TREATMENT:
        showExpiredLayout();
        break;
      case ZTB_ENROLLMENT:
        // Max attempts of 1 gives the debit info layout; otherwise redirectToDda chooses between
        // the bias-bank layout and DDA enrollment. The early returns apply the switch card style
        // themselves, so every path ends with it.
        if (linkedBank.getMaxAttempts() == 1) {
          showDebitInfoLayout();
          applySwitchCardStyle();
          return;
        } else {
          if (!redirectToDda) {
            showBiasBankLayout();
            applySwitchCardStyle();
            return;
          } else {
            showDdaEnrollmentLayout();
          }
        }
        break;
      case D2D_MIGRATION:
        // The view model's attempt count is shown as the number of remaining days.
        showD2DMigrationLayout(viewModel.getAttemptCount());
        break;
    }
    applySwitchCardStyle();
  }

  private void applySwitchCardStyle() {
    // Only recolours the header and its parent; without switch card mode, the layout keeps its
    // default colours.
    if (switchCardMode) {
      linkBankHeaderTextView.setTextColor(ContextCompat.getColor(this,
          R.color.zelle_black));
      linkBankHeaderTextView.setBackgroundColor(ContextCompat.getColor(this,
          R.color.zelle_settings_header));
      linkBankParentLayout.setBackgroundColor(ContextCompat.getColor(this,
          R.color.zelle_background));
    }
  }

  /**
   * Used for token refresh and risk treatment; the positive button keeps the binding's
   * linkYourBank handler, which starts authorization for a result.
   */
  private void showExpiredLayout() {
    linkBankHeaderTextView.setText(linkBankDDAHeaderLabel);
    bankImageView.setVisibility(View.VISIBLE);
    linkBankNameTextView.setText(linkedBank.getRecipientName());
    linkBankTitleLabelTextView.setText(linkBankTitleLabel);
    linkBankBodyTextView.setText(linkBankExpiredInfo);
    whyLink.setVisibility(View.GONE);
    negativeCtaButton.setVisibility(View.GONE);
    positiveCtaButton.setVisibility(View.VISIBLE);
    positiveCtaButton.setText(loginLabel);
  }

  /** CTA to open bank app from bias bank flow */
  @OnClick(R.id.bias_bank_cta)
  public void biasBankCta() {
    // Reached from the bias-bank button and, after showDebitInfoLayout, from the positive button.
    MixPanelHelper.trackBankChosen(
        linkedBank.getStatusText(),
        "Use Bank",
        BankResponse.BankTypeEnum.DDA.equals(linkedBank.getBankType()));
    BankAppLauncher.openBank(this, linkedBank);
  }

  /** Dismiss Why dialog. */
  @Override
  public void onPrimaryCta(int dialog) {
    // Guards against a primary callback that arrives before any dialog was shown.
    if (confirmationDialog != null) {
      confirmationDialog.dismissAllowingStateLoss();
    }
  }

  /**
   * The why dialog has only a primary button, so there is nothing to handle here.
   */
  @Override
  public void onSecondaryCta(int id) {
    /* no-op */
  }

  /** CTA method to trigger Click Handlers */
  @OnClick(R.id.link_bank_positive_cta)
  public void linkYourBank() {
    // The session is updated before branching, so onActivityResult can read the bank org id when
    // it builds its result; the memo serves as both the org id and the transaction token.
    zelleSession.setBankInfo(linkedBank);
    zelleSession.setBankOrgId(linkedBank.getMemo());
    zelleSession.getTransaction().setToken(linkedBank.getMemo());
    zelleSession.getTransaction().setBankType(linkedBank.getBankType());
    // The delivery note is the authorization URL; onCreate requires it to be non-empty only for
    // DDA users.
    String authUrl = linkedBank.getDeliveryNote();

    MixPanelHelper.trackDdaBankLinked(linkedBank.getStatusText());

    // The first argument is true only for D2D migration; skip passes true in the last position
    // where this call passes false.
    MixPanelHelper.trackBankLinked(
        linkReason == LinkBankReason.D2D_MIGRATION,
        viewModel.getAttemptCount(),
        false);

    try {
      switch (linkReason) {
        case DEBIT_ENROLLMENT:
          MixPanelHelper.trackBankChosen(
              linkedBank.getStatusText(),
              "Use Bank",
              BankResponse.BankTypeEnum.DDA.equals(linkedBank.getBankType()));
          BankAppLauncher.openBank(this, linkedBank);
          break;
        case ZTB_TOKEN_REFRESH:
        case RISK_TREATMENT:
          // Request code 1 is the only code onActivityResult handles.
          OAuthLauncher.startAuthorizationForResult(this, authUrl, 1);
          break;
        case ZTB_ENROLLMENT:
        case D2D_MIGRATION:
          // A browser launch returns no activity result to this screen.
          OAuthLauncher.launchAuthorizationInBrowser(this, authUrl);
          break;
      }
    } catch (ActivityNotFoundException e) {
      // If any launch in the switch finds no activity to handle it, an error snackbar is shown and
      // the screen stays open.
      getErrorStateManager()
          .showSnackbarState(
              ErrorStateManager.Level.ERROR,
              getString(R.string.enrollment_oauth_missing_browser));
    }
  }

  @OnClick(R.id.link_bank_negative_cta)
  public void skip() {
    // The first argument is fixed to true because the skip button is visible only in the D2D
    // layout with days remaining.
    MixPanelHelper.trackBankLinked(true,
        viewModel.getAttemptCount(),
        true);
    // The attempt time is recorded before the user is sent home.
    viewModel.recordAttemptTime();
    ZelleTextUtils.goToHome(this);
  }

  public void setupBankMessageSpan() {
    CharSequence msg2 = getText(R.string.link_your_account_msg2);
    // The clickable and coloured range is the last bankMessage3.length() characters, which is
    // exactly message 3. For example, with a 10-character message 2 and a 4-character message 3,
    // the text has 15 characters and both spans cover positions 11 to 15.
    CharSequence text = TextUtils.concat(msg2, " ", bankMessage3);
    SpannableString ss = new SpannableString(text);

    ClickableSpan clickableSpan =
        new ClickableSpan() {
          @Override
          public void onClick(View widget) {
            BankAppLauncher.openBank(LinkBankActivity.this, linkedBank);
          }
        };
    ss.setSpan(
        clickableSpan,
        ss.length() - bankMessage3.length(),
        ss.length(),
        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    ss.setSpan(
        new ForegroundColorSpan(
            ContextCompat.getColor(this, R.color.link_your_bank_message1_color)),
        ss.length() - bankMessage3.length(),
        ss.length(),
        Spanned.SPAN_INCLUSIVE_INCLUSIVE);

    // LinkMovementMethod is needed for the clickable span to receive taps.
    linkBankBodyTextView.setMovementMethod(LinkMovementMethod.getInstance());
    linkBankBodyTextView.setText(ss, TextView.BufferType.SPANNABLE);
  }

  // Integration points with OAuth
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Only code 1, from startAuthorizationForResult, is handled; other codes set no result and do
    // not finish.
    if (requestCode == 1) {
      Uri responseUri = data.getData();

      // The same elapsed seconds are reported in both the success and the failure tracking calls.
      Long timeTakenForOauth = OAuthLauncher.getElapsedSeconds();

      AuthorizationResponse response = AuthorizationResponse.fromIntent(data);

      // Success needs a redirect URI, a parsed response and a non-empty authorization code.
      if ((responseUri != null) && (response != null)
          && !TextUtils.isEmpty(response.authorizationCode)) {
        // store the returned auth code, if valid
        String authCode = response.authorizationCode;

        // The extras are added to the returned intent itself, which becomes the result data for
        // the caller.
        data.putExtra("RESULT_EXTRA_AUTH_CODE", authCode);
        data.putExtra(
            "RESULT_EXTRA_AUTHORIZATION2", responseUri.getQueryParameter(
                "authorization2"));
        // linkYourBank stored the bank org id in the session before authorization started.
        data.putExtra("RESULT_EXTRA_BANK_ORG_ID", zelleSession.getBankOrgId());

        data.putExtra(
            "RESULT_EXTRA_REDIRECT_URI",
            ZelleTextUtils.oauthCallbackUrl());

        MixPanelHelper.trackOAuthVerified(true,
            timeTakenForOauth,
            true);

        setResult(Activity.RESULT_OK, data);
      } else {
        AuthorizationException ex = AuthorizationException.fromIntent(data);

        // tracked as not verified only when the error matches the given error code
        MixPanelHelper.trackOAuthVerified(true,
            timeTakenForOauth,
            ex == null || ex.code != AuthorizationException.AuthorizationRequestErrors.STATE_MISMATCH.code);

        // On failure, the same intent is returned without the auth extras.
        setResult(Activity.RESULT_CANCELED, data);
      }

      // Finishes in both outcomes, so the caller receives the result.
      finish();
    }
  }
}
