/*
 * Shows an enrollment error screen whose one button restarts the bank's OAuth authorization in a
 * browser. onCreate inflates the shared error layout, gets the AppState injected, binds views and
 * strings, then calls showContent, which picks the body text from the transaction's onboarding
 * state. For the two DDA transition states a plain debit message is shown; otherwise the body
 * carries an underlined, tappable link to ChooseBankActivity. Back goes to the get-started screen
 * instead of closing the activity, and both the button and the link finish this screen after they
 * start the next one.
 */
package com.gartavio.zelle.ui.enroll.enroll_error;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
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

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity;
import com.gartavio.zelle.exception.ErrorStateManager;
import com.gartavio.zelle.model.UserProfile;
import com.gartavio.zelle.ui.bank.ChooseBankActivity;
import com.gartavio.zelle.ui.oauth.OAuthLauncher;

public class EnrollmentOAuthWelcomeBackRetryActivity extends ZelleBaseActivity {

    public static Intent newIntent(Context context) {
        return new Intent(context, EnrollmentOAuthWelcomeBackRetryActivity.class);
    }

    @BindView(R.id.header)
    TextView header;

    @BindString(R.string.enrollment_flow_terminal_retry_header)
    String headerStr;

    @BindView(com.gartavio.sdk.R.id.title)
    TextView title;

    @BindString(R.string.enrollment_flow_terminal_retry_title)
    String titleStr;

    @BindView(R.id.body1)
    TextView body1;

    @BindView(R.id.body2)
    TextView body2;

    @BindView(R.id.body3)
    TextView body3;

    /**
     * Used alone as the body for the DDA transition states; the three _bank strings are joined
     * into one spanned body in every other case.
     */
    @BindString(R.string.enrollment_flow_terminal_retry_body_debit)
    String bodyStr;

    @BindString(R.string.enrollment_flow_terminal_retry_body1_bank)
    String bodyStr1;

    @BindString(R.string.enrollment_flow_terminal_retry_body2_bank)
    String bodyStr2;

    @BindString(R.string.enrollment_flow_terminal_retry_body3_bank)
    String bodyStr3;

    @BindView(R.id.negative_cta)
    Button negativeCta;

    @BindView(R.id.positive_cta)
    Button positiveCta;

    @BindString(R.string.enrollment_oauth_error_retry_cta)
    String positiveCtaStr;

    /**
     * Set through EnrollmentOAuthWelcomeBackRetryInjector.setController; read by back handling,
     * retry and showContent.
     */
    AppState enrollmentController;

    @Override
    protected int getStatusBarColorRes() {
        return R.color.zelle_primary_dark;
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back never finishes this activity by itself; the
        // controller decides where the user goes.
        enrollmentController.showGetStarted();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: the layout must exist before ButterKnife.bind looks up its views, and
        // injection must come before showContent, which reads enrollmentController.
        setContentView(R.layout.activity_enroll_error);
        getAppComponent().inject(this);
        ButterKnife.bind(this);
        showContent();
    }

    @OnClick(R.id.positive_cta)
    public void retry() {
        try {
            // The OAuth URL comes from the bank info held by the controller; this screen finishes
            // only when the browser launch did not throw.
            OAuthLauncher.launchAuthorizationInBrowser(this, enrollmentController.getBankInfo().getOAuthUrl());
            finish();
        } catch (ActivityNotFoundException activityNotFoundException) {
            // No app can handle the browser intent: stay on this screen and show an error snackbar
            // so the user can try again.
            getErrorStateManager().showSnackbarState(ErrorStateManager.Level.ERROR, getString(R.string.enrollment_oauth_missing_browser));
        }
    }

    public void showContent() {
        header.setText(headerStr);
        title.setText(titleStr);

        // A null controller falls through to the linked bank text; either NEEDS_TRANSITION_TO_DDA
        // or NEEDS_TRANSITION_TO_DDA_PROFILE gets the debit message instead.
        if (enrollmentController != null && (enrollmentController.getTransaction().getOnboardingState()
                == UserProfile.OnboardingState.NEEDS_TRANSITION_TO_DDA
                || enrollmentController.getTransaction().getOnboardingState()
                == UserProfile.OnboardingState.NEEDS_TRANSITION_TO_DDA_PROFILE)) {
            body1.setText(bodyStr);
        } else {
            setupBodyText();
        }
        // INVISIBLE rather than GONE keeps the space of the unused body views in the layout.
        body2.setVisibility(View.INVISIBLE);
        body3.setVisibility(View.INVISIBLE);

        // With the negative button gone, width 0 and weight 1 let the positive button take the
        // free width if its parent is a horizontal LinearLayout; setMargins takes raw pixels, not
        // dp.
        negativeCta.setVisibility(View.GONE);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        layoutParams.setMargins(18, 0, 18, 18);
        positiveCta.setText(positiveCtaStr);
        positiveCta.setLayoutParams(layoutParams);
    }

    /**
     * Builds body1 as bodyStr1 + " " + bodyStr2 + " " + bodyStr3, where only the bodyStr2 piece is
     * underlined, green and clickable.
     */
    private void setupBodyText() {
        SpannableStringBuilder gotoBankTextNoUnderline = new SpannableStringBuilder(bodyStr1);
        SpannableStringBuilder gotoBankTextUnderlined = new SpannableStringBuilder(bodyStr2);

        UnderlineSpan underlineSpan = new UnderlineSpan();
        // Each span covers 0 to the length of bodyStr2 alone, so the styling stays on the middle
        // piece after concatenation.
        gotoBankTextUnderlined.setSpan(underlineSpan, 0, gotoBankTextUnderlined.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Leaves the retry flow for bank selection and removes this screen from the back
                // stack.
                startActivity(ChooseBankActivity.createIntent(EnrollmentOAuthWelcomeBackRetryActivity.this));
                finish();
            }
        };

        gotoBankTextUnderlined.setSpan(clickableSpan, 0, gotoBankTextUnderlined.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        ForegroundColorSpan greenField = new ForegroundColorSpan(getResources().getColor(R.color.zelle_primary));
        gotoBankTextUnderlined.setSpan(greenField, 0, gotoBankTextUnderlined.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        // TextUtils.concat keeps the spans of Spanned inputs and returns a Spanned value here
        // because the pieces include span builders, which is what makes the cast hold.
        Spanned bodyText1 = (Spanned) TextUtils.concat(gotoBankTextNoUnderline, " ", gotoBankTextUnderlined);
        Spanned bodyText2 = (Spanned) TextUtils.concat(new SpannableStringBuilder(bodyText1), " ", bodyStr3);

        SpannableStringBuilder finalBodyText = new SpannableStringBuilder(bodyText2);

        body1.setText(finalBodyText, TextView.BufferType.SPANNABLE);
        // Without LinkMovementMethod the TextView would draw the ClickableSpan but never deliver
        // taps to it.
        body1.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
