/*
 * Shows the OAuth error screen that points the user to their bank, using the shared error layout
 * with one visible button. onCreate injects the presenter, binds views, and then sets the header
 * from the onboarding state along with a fixed title and body. The button needs a non-empty
 * contact URL in the presenter's bank info; with one, it leaves behind a retry screen and then
 * opens the URL. Without one, it shows a generic error and the screen stays. Back goes to the
 * presenter's get-started flow.
 */
package com.gartavio.zelle.ui.enroll.enroll_error;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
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

/**
 * Activity that displays an error with steps to resolve the problem on an OAuth error.
 */
public class EnrollmentOAuthErrorContactYourBankActivity extends ZelleBaseActivity {
   @BindView(R.id.header) TextView header;
   @BindView(com.gartavio.sdk.R.id.title) TextView title;
   @BindView(R.id.body1) TextView body1;
   @BindView(R.id.body2) TextView body2;
   @BindView(R.id.body3) TextView body3;
   @BindView(R.id.negative_cta) Button   negativeCta;
   @BindView(R.id.positive_cta) Button   positiveCta;

   @BindString(R.string.zelle_enrollment_problem) String enrollmentHeaderStr;
   @BindString(R.string.zelle_login_error) String loginHeaderStr;
   @BindString(R.string.activity_enrollment_oauth_error_contact_fi_title) String titleStr;
   @BindString(R.string.activity_enrollment_oauth_error_contact_fi_body) String bodyStr;
   @BindString(R.string.enrollment_oauth_error_contact_fi_cta) String contactPositiveCtaStr;

   @Inject AppState presenter;

   /**
    * Needs no extras, since everything shown comes from the injected presenter.
    */
   public static Intent createIntent(Context context) {
      return new Intent(context, EnrollmentOAuthErrorContactYourBankActivity.class);
   }

   @Override protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_enroll_error);

      getAppComponent().inject(this);
      ButterKnife.bind(this);

      populateViews();
   }

   @Override public void onBackPressed() {
      presenter.showGetStarted();
   }

   @OnClick(R.id.positive_cta) public void contactYourBank() {
      // A missing bank info and an empty URL both end in the same generic error, and the screen
      // stays open in either case.
      if (presenter.getBankInfo() != null) {
         String url = presenter.getBankInfo().getPaymentId();
         if (!TextUtils.isEmpty(url)) {
            // The retry screen starts before the URL view, so the URL opens on top of it and the
            // user returns to the retry screen afterwards.
            startActivity(EnrollmentOAuthWelcomeBackRetryActivity.newIntent(this));
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            // Removes this error screen so it is not found underneath the retry screen later.
            finish();
         } else {
            showGenericError();
         }
      } else {
         showGenericError();
      }
   }

   public void populateViews() {
      if (presenter != null && presenter.getTransaction() != null && UserProfile.OnboardingState.COMPLETE
            .equals(presenter.getTransaction().getOnboardingState())) {
         header.setText(loginHeaderStr);
      } else {
         header.setText(enrollmentHeaderStr);
      }
      title.setText(titleStr);
      body1.setText(bodyStr);
      // Only body1 holds text here; the other two text views stay invisible but keep their space,
      // and the negative button is removed from the layout.
      body2.setVisibility(View.INVISIBLE);
      body3.setVisibility(View.INVISIBLE);
      negativeCta.setVisibility(View.GONE);
      // Zero width with weight 1 makes the positive button fill its LinearLayout row; the margin
      // values are in pixels.
      LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
      param.setMargins(18, 0, 18, 18);

      positiveCta.setText(contactPositiveCtaStr);
      positiveCta.setLayoutParams(param);
   }

   @Override protected int getStatusBarColorRes() {
      return R.color.zelle_primary_dark;
   }

}
