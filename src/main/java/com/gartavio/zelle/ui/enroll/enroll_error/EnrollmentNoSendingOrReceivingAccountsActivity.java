/*
 * Shows the enrollment-problem screen that uses the shared error layout and offers the user two
 * ways out. onCreate inflates the layout, injects the AppState presenter, binds views and strings,
 * and then fills the screen from the presenter's onboarding state. In two DDA-transition states
 * the body is one plain string. In every other state the body is built from three strings, and the
 * middle one can be tapped to open the bank chooser. The positive button opens the contact URL
 * stored in the presenter's bank info, and Back hands control to the presenter's get-started flow.
 */
package com.gartavio.zelle.ui.enroll.enroll_error;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import javax.inject.Inject;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity;
import com.gartavio.zelle.model.UserProfile;
import com.gartavio.zelle.ui.bank.ChooseBankActivity;

/**
 * Activity that displays an enrollment error with steps to resolve the problem.
 */
public class EnrollmentNoSendingOrReceivingAccountsActivity extends ZelleBaseActivity {
   @BindView(R.id.header) TextView header;
   @BindView(com.gartavio.sdk.R.id.title) TextView title;
   @BindView(R.id.body1) TextView body1;
   @BindView(R.id.body2) TextView body2;
   @BindView(R.id.body3) TextView body3;
   @BindView(R.id.negative_cta) Button   negativeCta;
   @BindView(R.id.positive_cta) Button   positiveCta;

   @BindString(R.string.zelle_enrollment_problem) String enrollmentHeaderStr;
   @BindString(R.string.zelle_login_error) String loginHeaderStr;
   @BindString(R.string.activity_take_over_terminal_enrollment_problem_title) String titleStr;
   @BindString(R.string.activity_take_over_terminal_enrollment_problem_body_d2d) String bodyStr;
   @BindString(R.string.activity_take_over_terminal_enrollment_problem_body_1) String bodyStr1;
   @BindString(R.string.activity_take_over_terminal_enrollment_problem_body_2) String bodyStr2;
   @BindString(R.string.activity_take_over_terminal_enrollment_problem_body_3) String bodyStr3;
   @BindString(R.string.enrollment_oauth_error_contact_fi_cta) String contactPositiveCtaStr;

   @Inject AppState presenter;

   @Override protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_enroll_error);

      // Injection and binding both have to finish before populateViews, which reads the presenter
      // and writes into the bound views; in the other order it would hit null fields.
      getAppComponent().inject(this);
      ButterKnife.bind(this);

      populateViews();
   }

   /**
    * Does not call super, so Back never simply finishes this screen; the presenter decides where
    * to go.
    */
   @Override public void onBackPressed() {
      presenter.showGetStarted();
   }

   @OnClick(R.id.positive_cta) public void contactYourBank() {
      // A generic error shows, and the screen stays, when the presenter holds no bank info with a
      // contact URL or no app can handle the URL.
      if (presenter.getBankInfo() == null || TextUtils.isEmpty(presenter.getBankInfo().getPaymentId())) {
         showGenericError();
         return;
      }
      // A URL with no matching app throws ActivityNotFoundException, which is caught so the screen
      // stays open instead of crashing.
      try {
         startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(presenter.getBankInfo().getPaymentId())));
      } catch (ActivityNotFoundException e) {
         showGenericError();
         return;
      }
      // Reached only after a successful launch, so the error screen closes only when the user
      // really left for the bank.
      finish();
   }

   public void populateViews() {
      // Calling equals on the COMPLETE constant keeps this from failing when the onboarding state
      // is null. A finished onboarding gets the login header and anything else gets the enrollment
      // header.
      if (presenter != null && presenter.getTransaction() != null && UserProfile.OnboardingState.COMPLETE
            .equals(presenter.getTransaction().getOnboardingState())) {
         header.setText(loginHeaderStr);
      } else {
         header.setText(enrollmentHeaderStr);
      }
      title.setText(titleStr);

      // Only the two NEEDS_TRANSITION_TO_DDA states get the single plain body; every other state,
      // including a missing presenter or transaction, gets the composed text with the link.
      if (presenter != null && presenter.getTransaction() != null && (presenter.getTransaction().getOnboardingState() == UserProfile.OnboardingState.NEEDS_TRANSITION_TO_DDA || presenter
            .getTransaction().getOnboardingState() == UserProfile.OnboardingState.NEEDS_TRANSITION_TO_DDA_PROFILE)) {
         body1.setText(bodyStr);

      } else {
         buildBodyText();

      }

      // INVISIBLE hides these two text views but keeps their space, while GONE drops the negative
      // button from the layout altogether.
      body2.setVisibility(View.INVISIBLE);
      body3.setVisibility(View.INVISIBLE);
      negativeCta.setVisibility(View.GONE);
      // Zero width with weight 1 lets the positive button take all the free horizontal space in
      // its LinearLayout row; the margins given to setMargins are in pixels.
      LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
      param.setMargins(18, 0, 18, 18);

      positiveCta.setText(contactPositiveCtaStr);
      positiveCta.setLayoutParams(param);
   }

   /**
    * Builds the text "bodyStr1 bodyStr2 bodyStr3" in which only the middle part is underlined,
    * coloured and tappable. For example, parts "Fix it", "here" and "now" give "Fix it here now",
    * with the spans covering only "here".
    */
   private void buildBodyText() {
      String              body1 = bodyStr1;
      SpannableStringBuilder body2 = new SpannableStringBuilder(bodyStr2);
      body2.setSpan(new UnderlineSpan(), 0, body2.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
      // Tapping the middle part opens the bank chooser and closes this screen.
      body2.setSpan(new ClickableSpan() {
         @Override public void onClick(View widget) {
            startActivity(ChooseBankActivity.createIntent(EnrollmentNoSendingOrReceivingAccountsActivity.this));
            finish();
         }
      }, 0, body2.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
      body2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.zelle_primary)), 0, body2.length(),
            Spanned.SPAN_INCLUSIVE_INCLUSIVE);
      // TextUtils.concat returns a Spanned when any argument carries spans, so these casts hold
      // and the spans on body2 survive the joins.
      Spanned                newDir  = (Spanned) TextUtils.concat(new SpannableStringBuilder(body1), " ", body2);
      Spanned                newBody = (Spanned) TextUtils.concat(new SpannableStringBuilder(newDir), " ", bodyStr3);
      SpannableStringBuilder sb      = new SpannableStringBuilder(newBody);
      this.body1.setText(sb, TextView.BufferType.SPANNABLE);
      // Without LinkMovementMethod the TextView passes no taps to the ClickableSpan, so the link
      // would not react.
      this.body1.setMovementMethod(LinkMovementMethod.getInstance());
   }

   @Override protected int getStatusBarColorRes() {
      return R.color.zelle_primary_dark;
   }
}
