/*
 * Shows a screen saying the user's email token is already in use, and lets the user either move it
 * to the receiving account or skip. onCreate reads the receiving account and error code from the
 * intent extras and fills the views. The positive button opens a confirm dialog whose OK patches
 * the payment profile with reassignment and then refreshes enrollment through
 * updateEnrollmentCompleteAction. Skipping and a successful takeover both route on the session's
 * onboarding state: the two DDA-transition states lead to biometric setup or enrollment
 * completion, and any other state leads to the migrate-complete screen. Patch failures go to a
 * retry screen or a generic error.
 */
package com.gartavio.zelle.ui.enroll.token_take_over;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.wrapper.EwsSdkException;
import com.gartavio.zelle.client.model.AddPaymentProfileBankFailureErrorResponse;
import com.gartavio.zelle.client.model.SessionResponse;
import com.gartavio.zelle.common.firebase.CrashlyticsHelper;
import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity;
import com.gartavio.zelle.model.UserProfile;
import com.gartavio.zelle.model.account.DdaAccount;
import com.gartavio.zelle.service.repository.BioAuthRepository;
import com.gartavio.zelle.ui.bank.ChooseBankActivity;
import com.gartavio.zelle.ui.enroll.BioAuthentifierSetupActivity;
import com.gartavio.zelle.ui.enroll.DebitEnrollmentCompleteActivity;
import com.gartavio.zelle.ui.enroll.MigrateEnrollmentCompleteActivity;
import com.gartavio.zelle.ui.enroll.NewEnrollmentCompleteActivity;
import com.gartavio.zelle.ui.enroll.max_token_error.MaxTokenErrorActivity;
import com.gartavio.zelle.ui.risk_treatment.RiskEngineException;
import com.gartavio.zelle.ui.risk_treatment.RiskTreatmentCanceledException;
import com.gartavio.zelle.util.AppLogger;

import app.action.AddPaymentProfileTask;
import app.action.PatchPaymentProfileTask;
import app.action.PushRegistrationTask;
import app.action.LogoutAction;
import app.action.UpdateEnrollmentCompleteAction;
import app.analytics.mixpanel.MixPanelHelper;
import app.dialog.ZelleAlertDialogBuilder;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.util.List;

import javax.inject.Inject;

import retrofit2.HttpException;

public class EmailTokenTakeOverD2DActivity extends ZelleBaseActivity {

    @BindView(R.id.header)
    TextView header;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.body1)
    TextView body1;
    @BindView(R.id.body2)
    TextView body2;
    @BindView(R.id.body3)
    TextView body3;
    @BindView(R.id.negative_cta)
    Button negativeCta;
    @BindView(R.id.positive_cta)
    Button positiveCta;
    @Inject
    AddPaymentProfileTask addPaymentProfileTask;
    @Inject
    LogoutAction logoutAction;
    @Inject
    BioAuthRepository bioAuthRepository;
    @Inject
    AppState sessionManager;
    @Inject
    PushRegistrationTask pushRegistrationTask;
    @Inject
    PatchPaymentProfileTask patchPaymentProfileTask;
    @Inject
    UpdateEnrollmentCompleteAction updateEnrollmentCompleteAction;

    @BindString(R.string.activity_take_over_disclaimer1)
    String tokenTakeOverDisclaimer1;
    @BindString(R.string.activity_take_over_another_account)
    String anotherAccountStr;
    @BindString(R.string.activity_take_over_another_fi)
    String anotherFiStr;

    @BindString(R.string.activity_take_over_disclaimer2)
    String activityEmailTakeOverDisclaimer2;

    /**
     * Payment instrument from the extras. It is sent to the patch task and the retry intent, and
     * its name is the account nickname on the migrate-complete screen.
     */
    private DdaAccount receivingAccount;
    /**
     * String value of an error code enum. It picks the body wording and is passed to
     * setReassignment.
     */
    private String errorCode;

    /**
     * The extra keys must match the ones onCreate reads, or the screen gets null values.
     */
    public static Intent newIntent(Context context, DdaAccount uiAccount, String code) {
        Intent intent = new Intent(context, EmailTokenTakeOverD2DActivity.class);
        intent.putExtra("EXTRA_RECEIVING_ACCOUNT", uiAccount);
        intent.putExtra("EXTRA_ERROR_CODE_ENUM", code);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enroll_error);
        // Injection and binding run before populateViews, which reads sessionManager and writes
        // the bound views and strings.
        getAppComponent().inject(this);
        ButterKnife.bind(this);

        Bundle extras = getIntent().getExtras();
        // The account is read straight from the intent and the code from its extras bundle. A
        // launch without extras throws a NullPointerException on the next line, so start this
        // screen through newIntent.
        receivingAccount = (DdaAccount) getIntent().getSerializableExtra("EXTRA_RECEIVING_ACCOUNT");
        errorCode = extras.getString("EXTRA_ERROR_CODE_ENUM");

        populateViews();
    }

    public void populateViews() {

        String body1_strId;
        // Only the exact another-FI code selects the another-FI phrase. Every other code,
        // including the other conflict codes, gets the another-account phrase. A null errorCode
        // throws here.
        if (errorCode.equals(AddPaymentProfileBankFailureErrorResponse.ErrorCodeEnum.TOKEN_IS_MAPPED_TO_ANOTHER_FI.getValue())) {
            // Format arguments in order are the token, the email label and the phrase, filling the
            // disclaimer's placeholders by position.
            body1_strId = String.format(tokenTakeOverDisclaimer1, sessionManager.getEnrollment().getToken(), getString(R.string.zelle_email), anotherFiStr);
        } else {
            body1_strId = String.format(tokenTakeOverDisclaimer1, sessionManager.getEnrollment().getToken(), getString(R.string.zelle_email), anotherAccountStr);
        }
        header.setText(getString(R.string.activity_take_over_email_in_use_header));
        title.setText(getString(R.string.activity_take_over_email_title));
        body1.setText(body1_strId);
        // INVISIBLE keeps body2's space in the layout, so body3 stays where the layout puts it.
        body2.setVisibility(View.INVISIBLE);
        // This disclaimer takes the email label, the token, then the email label again.
        String body3_strId = String.format(activityEmailTakeOverDisclaimer2, getString(R.string.zelle_email), sessionManager.getEnrollment().getToken(), getString(R.string.zelle_email));
        body3.setText(buildDisclaimerSpannable(body3_strId), TextView.BufferType.SPANNABLE);
        // The ClickableSpan from buildDisclaimerSpannable gets taps only with a spannable buffer
        // and LinkMovementMethod together.
        body3.setMovementMethod(LinkMovementMethod.getInstance());
        negativeCta.setText(getString(R.string.zelle_skip_for_now));
        positiveCta.setText(getString(R.string.activity_take_over_transfer_cta_email));
    }

    /**
     * Back is ignored, so the user leaves only through the two buttons or the choose-bank link.
     */
    @Override
    public void onBackPressed() {
        // no-op
    }

    @Override
    protected int getStatusBarColorRes() {
        return R.color.zelle_primary_dark;
    }


    /**
     * Finds the last occurrence of the choose-bank phrase and puts underline, click and color
     * spans from there to the end. For example, an 80-character text whose phrase starts at index
     * 62 is styled over 62 to 80. A tap opens the bank chooser and finishes this screen.
     */
    private SpannableStringBuilder buildDisclaimerSpannable(String text) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);

        // the link runs from the choose-bank phrase that ends the text to the end of the text
        int startIndex = text.lastIndexOf(getString(R.string.activity_take_over_choose_bank_link));
        int endIndex = text.length();

        builder.setSpan(new UnderlineSpan(), startIndex, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                startActivity(ChooseBankActivity.createIntent(EmailTokenTakeOverD2DActivity.this));
                finish();
            }
        }, startIndex, endIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.zelle_primary)), startIndex, endIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return builder;
    }

    /**
     * Builds a styled confirm dialog: the title is bold, 60 px and colored, and the message is 48
     * px and colored. OK leads to the patch flow. The negative button only dismisses the dialog,
     * leaving this screen unchanged.
     */
    @OnClick(R.id.positive_cta)
    public void confirmEmailTokenTakeOver() {
        String title = String.format(getString(R.string.activity_take_over_alert_confirm_title), getString(R.string.zelle_email));
        String message = getString(R.string.activity_take_over_alert_body);
        ForegroundColorSpan titleColor = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.token_takeover_dialog_title_color));

        SpannableStringBuilder builder = new SpannableStringBuilder(title);
        builder.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, title.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(new AbsoluteSizeSpan(60), 0, title.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(titleColor, 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan messageColor = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.token_takeover_dialog_message_color));
        SpannableStringBuilder messageBuilder = new SpannableStringBuilder(message);
        messageBuilder.setSpan(new AbsoluteSizeSpan(48), 0, message.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        messageBuilder.setSpan(messageColor, 0, message.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        AlertDialog.Builder builder3 = new ZelleAlertDialogBuilder(this, R.style.ZelleDialogTheme);
        builder3.setTitle(builder);
        builder3.setMessage(messageBuilder);
        // Button labels are uppercased with the default locale.
        builder3.setPositiveButton(getString(R.string.zelle_ok).toUpperCase(), (dialogInterface, i) -> {
            onConfirmDialogClick(dialogInterface, i);
        });
        builder3.setNegativeButton(getString(R.string.activity_take_over_take_over_negative).toUpperCase(), (dialog, id) -> dialog.dismiss());

        AlertDialog dialog = builder3.create();
        dialog.show();
    }

    /**
     * Skip sends the takeover analytics event with all three flags false, while confirming sends
     * true as the second flag.
     */
    @OnClick(R.id.negative_cta)
    public void skipEmailTokenTakeOver() {
        MixPanelHelper.trackTokenTakeover(false, false, false);
        // The skip route matches onTokenListLoaded except that the migrate screen gets null
        // instead of the user id as its second argument.
        if (UserProfile.OnboardingState.NEEDS_TRANSITION_TO_DDA_PROFILE == sessionManager.getTransaction().getOnboardingState() || UserProfile.OnboardingState.NEEDS_TRANSITION_TO_DDA_AND_USER_PROFILE_AFTER_OAUTH == sessionManager.getTransaction().getOnboardingState()) {
            goToBioOrEnrollComplete();
        } else {
            navigateToMigrateComplete(sessionManager.getTransaction().getPhoneNumber(), null, receivingAccount.getName());
        }
    }

    /**
     * Loading is shown here and hidden again in the callbacks.
     */
    private void onConfirmDialogClick(DialogInterface dialogInterface, int i) {
        showLoading();
        MixPanelHelper.trackTokenTakeover(false, true, false);
        patchEmailToken();
    }

    /**
     * Configures the injected task and then subscribes. The token is the transaction's user id,
     * the instrument is the receiving account, it is not saved as default, and reassignment is on
     * with the screen's error code.
     */
    private void patchEmailToken() {
        patchPaymentProfileTask.setToken(sessionManager.getTransaction().getUserId());
        patchPaymentProfileTask.setPaymentInstrument(receivingAccount);
        patchPaymentProfileTask.setSaveDefault(false);
        patchPaymentProfileTask.setReassignment(true, errorCode);
        patchPaymentProfileTask.subscribe(new SingleObserver<String>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                // no-op
            }

            @Override
            public void onError(Throwable e) {
                // Crash reports skip SDK, risk-engine, risk-cancel, HTTP and IO failures, so only
                // other throwables are recorded.
                CrashlyticsHelper.recordExceptionExcept(e, EwsSdkException.class, RiskEngineException.class, RiskTreatmentCanceledException.class, HttpException.class, IOException.class);
                AppLogger.error("PATCH EMAIL TOKEN ERROR");
                hideLoading();
                handleTokenError(e);
            }

            @Override
            public void onSuccess(String s) {
                // Loading stays visible on success; the callbacks of loadAccounts hide it.
                loadAccounts();
            }
        });
    }

    /**
     * The four conflict types open the max-token retry screen with the type's name and a true
     * flag. This screen is not finished, so it stays on the back stack. Any other mapped type
     * shows the generic error and stays here.
     */
    public void handleTokenError(Throwable throwable) {
        TokenTakeOverErrorMapper.TokenTakeOverError type = TokenTakeOverErrorMapper.mapError(throwable);
        switch(type){
            case TOKEN_IS_MAPPED_TO_ANOTHER_ACCOUNT:
            case TOKEN_IS_MAPPED_TO_ANOTHER_FI:
            case TOKEN_IS_REGISTERED_BY_ANOTHER_CUSTOMER:
            case MAX_TOKENS_MAPPED:
                startActivity(MaxTokenErrorActivity.newRetryIntent(this, receivingAccount, type.name(), true));
                break;
            default:
                showGenericError();
                break;
        }
    }

    /**
     * Finishes this screen after starting the next one.
     */
    private void navigateToMigrateComplete(String rtpNumber, String rtpName, String accountNickname) {
        Intent intent = MigrateEnrollmentCompleteActivity.createIntent(this, rtpNumber, rtpName, accountNickname);
        startActivity(intent);
        finish();
    }

    /**
     * Refreshes enrollment after a successful patch. A result goes to onTokenListLoaded and a
     * failure goes to onEnrollmentError.
     */
    private void loadAccounts() {
        updateEnrollmentCompleteAction.subscribeWithCallbacks(list -> {
            onTokenListLoaded(list);
        }, e -> {
            onEnrollmentError(e);
        });
    }

    /**
     * The same routing as skip, but the migrate screen gets the transaction's user id as its
     * second argument.
     */
    private void onTokenListLoaded(List tokens) {
        hideLoading();
        if (UserProfile.OnboardingState.NEEDS_TRANSITION_TO_DDA_PROFILE == sessionManager.getTransaction().getOnboardingState() || UserProfile.OnboardingState.NEEDS_TRANSITION_TO_DDA_AND_USER_PROFILE_AFTER_OAUTH == sessionManager.getTransaction().getOnboardingState()) {
            hideLoading();
            goToBioOrEnrollComplete();
        } else {
            navigateToMigrateComplete(sessionManager.getTransaction().getPhoneNumber(), sessionManager.getTransaction().getUserId(), receivingAccount.getName());
        }
    }

    /**
     * Crash reports skip HTTP and IO failures. The user stays on this screen with a generic error
     * and can try again.
     */
    private void onEnrollmentError(Throwable e) {
        CrashlyticsHelper.recordExceptionExcept(e, HttpException.class, IOException.class);
        AppLogger.error("ENROLLMENT COMPLETE ERROR");
        hideLoading();
        showGenericError();
    }

    /**
     * If the biometric SDK is ready, biometric setup opens next. Otherwise enrollment is completed
     * here. Both branches set the slide-left transition after finishing.
     */
    private void goToBioOrEnrollComplete() {
        if (bioAuthRepository.isSdkReady()) {
            startActivity(BioAuthentifierSetupActivity.createIntent(this));
            finish();
            overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        } else {
            completeEnrollment();
            overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }
    }

    /**
     * Marks the profile COMPLETE for push registration, then picks the destination. A DDA user
     * outside the two transition states goes to new-enrollment complete. A DDA user inside them
     * goes to migrate complete. A non-DDA user goes to debit complete.
     */
    private void completeEnrollment() {
        MixPanelHelper.trackRegistrationComplete();
        pushRegistrationTask.onProfileStatusChanged(SessionResponse.ProfileStatusEnum.COMPLETE);
        if (sessionManager.isDdaUser()) {
            if (sessionManager.getTransaction().getOnboardingState() != UserProfile.OnboardingState.NEEDS_TRANSITION_TO_DDA_PROFILE && sessionManager.getTransaction().getOnboardingState() != UserProfile.OnboardingState.NEEDS_TRANSITION_TO_DDA_AND_USER_PROFILE_AFTER_OAUTH) {
                startActivity(NewEnrollmentCompleteActivity.createIntent(this, null));
            } else {
                String rtpNumber = sessionManager.getTransaction().getPhoneNumber();
                String userId = sessionManager.getTransaction().getUserId();
                // The nickname comes from the enrollment's DDA account here, not from
                // receivingAccount.
                String accountName = sessionManager.getEnrollment().getDdaAccount().getName();
                // The user type is switched to DDA before leaving for the migrate screen.
                sessionManager.getTransaction().setUserType(SessionResponse.UserTypeEnum.DDA);
                navigateToMigrateComplete(rtpNumber, userId, accountName);
            }
        } else {
            Intent intent = DebitEnrollmentCompleteActivity.createIntent(this);
            startActivity(intent);
        }
        // Runs on every branch, so this screen never stays after completion.
        finish();
    }
}
