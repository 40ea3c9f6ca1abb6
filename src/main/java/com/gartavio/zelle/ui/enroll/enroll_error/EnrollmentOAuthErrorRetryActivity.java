/*
 * Shows the OAuth retry error screen, and its button retries in one of two ways chosen by a
 * boolean intent extra. When the flag is set, the bank's OAuth URL is opened again in the browser.
 * When it is not set, the OAuth processor screen is started again. Both ways need bank info with a
 * non-empty OAuth URL in the shared presenter. If the presenter has no bank info yet when the
 * views are filled, a remote bank lookup is started, and a successful result is stored back into
 * the presenter.
 */
package com.gartavio.zelle.ui.enroll.enroll_error;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import javax.inject.Inject;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.common.firebase.CrashlyticsHelper;
import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity;
import com.gartavio.zelle.model.Payment;
import com.gartavio.zelle.model.UserProfile;
import com.gartavio.zelle.ui.oauth.OAuthLauncher;
import com.gartavio.zelle.ui.oauth.OAuthProcessorActivity;
import com.gartavio.zelle.util.AppLogger;

import app.action.BankLookupTask;

import java.io.IOException;

import retrofit2.HttpException;

/**
 * Activity that displays an error with steps to resolve the problem on an OAuth error.
 */
public class EnrollmentOAuthErrorRetryActivity extends ZelleBaseActivity {

   @BindView(R.id.header) TextView header;
   @BindView(com.gartavio.sdk.R.id.title) TextView title;
   @BindView(R.id.body1) TextView body1;
   @BindView(R.id.body2) TextView body2;
   @BindView(R.id.body3) TextView body3;
   @BindView(R.id.negative_cta) Button   negativeCta;
   @BindView(R.id.positive_cta) Button   positiveCta;

   @BindString(R.string.zelle_enrollment_problem) String enrollmentHeaderStr;
   @BindString(R.string.zelle_login_error) String loginHeaderStr;
   @BindString(R.string.enrollment_oauth_error_retry_title) String titleStr;
   @BindString(R.string.enrollment_oauth_error_retry_body) String bodyStr;
   @BindString(R.string.enrollment_oauth_error_retry_cta) String positiveCtaStr;

   @Inject AppState presenter;
   @Inject BankLookupTask bankInfoLoader;

   /**
    * Read once in onCreate from the intent and never changed afterwards.
    */
   private boolean isSaveOAuthFailure;

   /**
    * The extra key must match the one read in onCreate; an intent built without it reads as false
    * and takes the restart-OAuth path.
    */
   public static Intent createIntent(Context context, boolean oAuth) {
      Intent launchIntent = new Intent(context, EnrollmentOAuthErrorRetryActivity.class);
      launchIntent.putExtra("EXTRA_IS_SAVE_OAUTH_FAILURE", oAuth);
      return launchIntent;
   }

   @Override protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_enroll_error);

      getAppComponent().inject(this);
      ButterKnife.bind(this);

      // Read before populateViews, although only retry uses it.
      isSaveOAuthFailure = getIntent().getBooleanExtra("EXTRA_IS_SAVE_OAUTH_FAILURE", false);

      populateViews();
   }

   @Override public void onBackPressed() {
      presenter.showGetStarted();
   }

   @OnClick(R.id.positive_cta) public void retry() {
      // The bank lookup started by populateViews may not have finished when the user taps, and in
      // that case this check fails and a generic error shows.
      if (presenter.getBankInfo() != null && !TextUtils.isEmpty(presenter.getBankInfo().getOAuthUrl())) {
         if (isSaveOAuthFailure) {
            //re-save oauth
            try {
               // Any exception while opening the browser is logged and shown as a generic error,
               // and the return keeps this screen open.
               OAuthLauncher.launchAuthorizationInBrowser(this, presenter.getBankInfo().getOAuthUrl());
            } catch (Exception e) {
               CrashlyticsHelper.logException(e);
               showGenericError();
               return;
            }
         } else {
            //Go back to start oauth
            startActivity(OAuthProcessorActivity.createIntent(this, true));
         }
         // Runs after either successful branch; the slide animation replaces the default finish
         // transition.
         finish();
         overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
      } else {
         showGenericError();
      }
   }

   private void fetchBankInfo() {
      // The lookup uses the presenter's bank organisation id and asks for remote data.
      bankInfoLoader.setBankIdentifier(presenter.getBankOrgId());
      bankInfoLoader.setUseRemote(true);
      bankInfoLoader.subscribeWithCallbacks(bankData -> applyBankInfo(bankData), throwable -> {
         // HTTP and IO failures are left out of crash reporting but are still written to the app
         // log.
         CrashlyticsHelper.recordExceptionExcept(throwable, HttpException.class, IOException.class);
         AppLogger.errorThrowable("Error in getting Bank Info", throwable);
      });
   }

   private void applyBankInfo(Payment bankInfo) {
      // Storing the result in the shared presenter is what lets a later retry tap find the OAuth
      // URL.
      presenter.setBankInfo(bankInfo);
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
      body2.setVisibility(View.INVISIBLE);
      body3.setVisibility(View.INVISIBLE);
      negativeCta.setVisibility(View.GONE);
      // Unlike the two contact screens, this one keeps the button's layout parameters from the
      // layout.
      positiveCta.setText(positiveCtaStr);

      //Load the bank info here if it is not available yet
      if (presenter.getBankInfo() == null) {
         // Runs only when the presenter has no bank info yet, so bank info that is already loaded
         // is not fetched again.
         fetchBankInfo();
      }
   }

   @Override protected int getStatusBarColorRes() {
      return R.color.zelle_primary_dark;
   }

}
