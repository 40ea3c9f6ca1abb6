/*
 * Screen opened with a token (a phone number or an email), a receiving account, an error code and
 * a flow, offering either to move that token onto the account or to back out. onCreate reads these
 * values and lays out the screen one way for the SETTINGS flow and another way for ENROLLMENT and
 * LOGIN. Confirming opens a dialog whose OK starts one of two chains. Users with a pending DDA
 * transition go through two payment-profile patches and then enrollment completion. Everyone else
 * goes through an add with reassignment, routed afterwards by flow. Both chains store the
 * resulting payment profile in the shared AppState, and failures go through handleTokenError.
 * Declining outside settings runs the logout action and unenrolls the session.
 */
package com.gartavio.zelle.ui.enroll.token_take_over;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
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
import com.gartavio.zelle.client.model.AddPaymentProfileResponse;
import com.gartavio.zelle.client.model.SessionResponse;
import com.gartavio.zelle.common.firebase.CrashlyticsHelper;
import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity;
import com.gartavio.zelle.model.RecipientIdentifier;
import com.gartavio.zelle.model.UserProfile;
import com.gartavio.zelle.model.account.DdaAccount;
import com.gartavio.zelle.model.account.DdaPaymentProfile;
import com.gartavio.zelle.service.repository.BioAuthRepository;
import com.gartavio.zelle.ui.accounts.MyAddReceivingAccountsActivity;
import com.gartavio.zelle.ui.accounts.MyReceivingAccountsActivity;
import com.gartavio.zelle.ui.accounts.MyReceivingAccountsMaxTokenActivity;
import com.gartavio.zelle.ui.bank.ChooseBankActivity;
import com.gartavio.zelle.ui.confirmation_dialog.ConfirmationDialogActivity;
import com.gartavio.zelle.ui.enroll.BioAuthentifierSetupActivity;
import com.gartavio.zelle.ui.enroll.DebitEnrollmentCompleteActivity;
import com.gartavio.zelle.ui.enroll.MigrateEnrollmentCompleteActivity;
import com.gartavio.zelle.ui.enroll.NewEnrollmentCompleteActivity;
import com.gartavio.zelle.ui.enroll.max_token_error.MaxTokenD2DErrorActivity;
import com.gartavio.zelle.ui.enroll.max_token_error.MaxTokenErrorActivity;
import com.gartavio.zelle.ui.risk_treatment.RiskEngineException;
import com.gartavio.zelle.ui.risk_treatment.RiskTreatmentCanceledException;
import com.gartavio.zelle.util.AppLogger;
import com.gartavio.zelle.util.ZelleTextUtils;

import app.analytics.mixpanel.MixPanelHelper;
import app.action.AddPaymentProfileTask;
import app.action.PatchPaymentProfileTask;
import app.action.PushRegistrationTask;
import app.action.LogoutAction;
import app.action.UpdateEnrollmentCompleteAction;

import app.dialog.ZelleAlertDialogBuilder;

import java.io.IOException;
import java.util.List;
import java.util.Optional;

import javax.inject.Inject;

import retrofit2.HttpException;

/**
 * Each injected task is configured through setters and then started with subscribeWithCallbacks,
 * and its success and failure callbacks below drive the next step. Every failure callback hides
 * the loading indicator that was raised before the chain began.
 */
public class PhoneTokenTakeOverActivity extends ZelleBaseActivity {

    /**
     * Both flows share these layout ids, and bindSettingsViews and bindNumberViews restyle the
     * same views differently.
     */
    @BindView(R.id.body_background)
    RelativeLayout parentLayout;

    @BindView(R.id.header)
    TextView header;

    @BindView(com.gartavio.sdk.R.id.title)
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

    /**
     * Both disclaimers are three-argument format strings filled in bindNumberViews. The first
     * takes the bank status text, the phone label and an another-FI or another-account phrase. The
     * second takes the phone label, the bank status text and the phone label again.
     */
    @BindString(R.string.activity_take_over_disclaimer1)
    String activityNumberTakeOverDisclaimer1;

    @BindString(R.string.activity_take_over_disclaimer2)
    String activityNumberTakeOverDisclaimer2;

    /**
     * alertTitle is formatted with the email or phone label in showConfirmDialog, and alertBody is
     * shown unchanged.
     */
    @BindString(R.string.activity_take_over_alert_confirm_title)
    String alertTitle;

    @BindString(R.string.activity_take_over_alert_body)
    String alertBody;

    /**
     * Runs the decline path outside settings. submitPaymentProfile gives it session.getToken() as
     * the user id and this screen's token as the session token, and either outcome unenrolls the
     * session.
     */
    @Inject
    LogoutAction logoutAction;

    @Inject
    AddPaymentProfileTask addPaymentProfileTask;

    /**
     * Serves both enrollment endings with different callbacks: updateEnrollmentComplete after an
     * add in the ENROLLMENT flow, and completeEnrollment after the patch chain.
     */
    @Inject
    UpdateEnrollmentCompleteAction updateEnrollmentCompleteAction;

    /**
     * Shared by transferNumberToken and patchEmailToken, which run one after the other and each
     * reconfigure every setting before subscribing.
     */
    @Inject
    PatchPaymentProfileTask patchPaymentProfileTask;

    /**
     * Read for bank text, tokens and onboarding state, and written with the new enrollment profile
     * once a transfer or add succeeds.
     */
    @Inject
    AppState session;

    @Inject
    PushRegistrationTask pushRegistrationTask;
	
    @Inject
    BioAuthRepository bioAuthRepository;

    /**
     * Account the token should move to. It is sent as the payment instrument in every add or patch
     * and is used to build the stored DdaPaymentProfile.
     */
    private DdaAccount receivingAccount;
    /**
     * True only for the SETTINGS flow. It decides the layout, the status-bar colour, what the
     * decline button does and where max-token errors lead.
     */
    private boolean settingsFlow;
    /**
     * Phone number or email being taken over. Checking whether it is an email picks email or phone
     * wording in settings and in the confirm dialog.
     */
    private String token;
    /**
     * Error code string from the caller. It is compared with the TOKEN_IS_MAPPED_TO_ANOTHER_FI
     * value to pick wording, and is passed on as the reassignment reason in the add and the email
     * patch.
     */
    private String errorCode;
    /**
     * Picks the route that routeAfterPaymentProfile takes after a successful add.
     */
    private TokenTakeOverFlow takeOverFlow;

    /**
     * Only SETTINGS changes the screen itself. ENROLLMENT and LOGIN look the same and differ only
     * in what happens after a successful add.
     */
    public enum TokenTakeOverFlow { ENROLLMENT, SETTINGS, LOGIN }

    /**
     * Back is swallowed, so the screen is left only through a button, the choose-bank link or a
     * callback that finishes it.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected int getStatusBarColorRes() {
        return settingsFlow ? R.color.zelle_bg_status_bar : R.color.zelle_primary_dark;
    }

    /**
     * The extra keys here must match the ones onCreate reads. The account and the flow are read
     * back there as Serializable values.
     */
    public static Intent createIntent(Context context, String token, DdaAccount account, String errorCode, TokenTakeOverFlow takeOverFlow) {
        Intent intent = new Intent(context, PhoneTokenTakeOverActivity.class);
        intent.putExtra("EXTRA_TOKEN", token);
        intent.putExtra("EXTRA_RECEIVING_ACCOUNT", account);
        intent.putExtra("EXTRA_ERROR_CODE_ENUM", errorCode);
        intent.putExtra("EXTRA_TOKEN_TAKE_OVER_FLOW", takeOverFlow);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The extras are read before super.onCreate, so settingsFlow is already known if the base
        // class asks getStatusBarColorRes for a colour during its own onCreate.
        Bundle extras = getIntent().getExtras();
        receivingAccount = (DdaAccount) getIntent().getSerializableExtra("EXTRA_RECEIVING_ACCOUNT");
        errorCode = extras.getString("EXTRA_ERROR_CODE_ENUM");
        token = extras.getString("EXTRA_TOKEN");
        takeOverFlow = (TokenTakeOverFlow) extras.getSerializable("EXTRA_TOKEN_TAKE_OVER_FLOW");
        // Calling equals on the constant gives false, rather than an exception, when no flow extra
        // was passed.
        settingsFlow = TokenTakeOverFlow.SETTINGS.equals(takeOverFlow);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enroll_error);
        // Injection and view binding must both come before the bind methods below, which read
        // session and write to the bound views.
        getAppComponent().inject(this);
        ButterKnife.bind(this);
        
        if (settingsFlow) {
            bindSettingsViews();
        } else {
            bindNumberViews();
        }
    }

    /**
     * Restyles the shared layout for settings: gray and white buttons, a white background, and one
     * disclaimer in body1. The other two bodies are invisible but still take their space.
     */
    public void bindSettingsViews() {
        boolean emailToken = ZelleTextUtils.isEmail(token);

        String typeString = getString(emailToken ? R.string.zelle_email : R.string.zelle_phone);
        // errorCode must be non-null, because equals is called on it. When it equals the
        // TOKEN_IS_MAPPED_TO_ANOTHER_FI value, the third slot gets the another-FI phrase, and any
        // other code gets the another-account phrase.
        String disclaimer1String =
                errorCode.equals(AddPaymentProfileBankFailureErrorResponse.ErrorCodeEnum.TOKEN_IS_MAPPED_TO_ANOTHER_FI.getValue()) ?
                String.format(getString(R.string.activity_take_over_settings_disclaimer), session.getBankInfo().getStatusText(), typeString, getString(R.string.activity_take_over_another_fi)):
                String.format(getString(R.string.activity_take_over_settings_disclaimer), session.getBankInfo().getStatusText(), typeString, getString(R.string.activity_take_over_another_account));

        header.setText(getString(R.string.my_account_add_receiving_accounts));
        header.setTextColor(ContextCompat.getColor(this, R.color.link_your_bank_title1_color));
        header.setBackgroundColor(ContextCompat.getColor(this, R.color.my_account_background_color));

        title.setText(getString(emailToken ? R.string.activity_take_over_email_title : R.string.my_account_add_take_over_number_title));
        title.setTextColor(ContextCompat.getColor(this, R.color.link_your_bank_title1_color));

        body1.setText(disclaimer1String);
        body1.setTextColor(ContextCompat.getColor(this, R.color.link_your_bank_title1_color));
        body2.setVisibility(View.INVISIBLE);
        body3.setVisibility(View.INVISIBLE);

        negativeCta.setText(getString(emailToken ? R.string.activity_take_over_cta_change_email : R.string.activity_take_over_transfer_cta_settings_number));
        negativeCta.setTextColor(ContextCompat.getColor(this, R.color.black_to_gray));
        negativeCta.setBackgroundResource(R.drawable.button_gray);
        negativeCta.setBackgroundTintList(ContextCompat.getColorStateList(this, R.color.button_gray));

        positiveCta.setText(getString(emailToken ? R.string.activity_take_over_transfer_cta_email : R.string.activity_take_over_number_transfer_cta));
        positiveCta.setTextColor(ContextCompat.getColor(this, R.color.black_to_gray));
        positiveCta.setBackgroundResource(R.drawable.button_white);
        positiveCta.setBackgroundTintList(ContextCompat.getColorStateList(this, R.color.button_white));

        parentLayout.setBackgroundColor(Color.WHITE);
    }

    /**
     * The non-settings wording always speaks of a phone, whatever the token holds, and puts a
     * choose-bank link in body3. Colours and button styling stay at the layout's defaults.
     */
    public void bindNumberViews() {
        String disclaimer1String = errorCode.equals(AddPaymentProfileBankFailureErrorResponse.ErrorCodeEnum.TOKEN_IS_MAPPED_TO_ANOTHER_FI.getValue()) ?
                String.format(activityNumberTakeOverDisclaimer1, session.getBankInfo().getStatusText(), getString(R.string.zelle_phone), getString(R.string.activity_take_over_another_fi)) :
                String.format(activityNumberTakeOverDisclaimer1, session.getBankInfo().getStatusText(), getString(R.string.zelle_phone), getString(R.string.activity_take_over_another_account));

        header.setText(getString(R.string.activity_take_over_number_in_use_header));
        title.setText(getString(R.string.activity_take_over_number_title1));
        body1.setText(disclaimer1String);
        body2.setVisibility(View.INVISIBLE);
        String disclaimer2String = String.format(activityNumberTakeOverDisclaimer2, getString(R.string.zelle_phone), session.getBankInfo().getStatusText(), getString(R.string.zelle_phone));
        body3.setText(createClickableDisclaimer(disclaimer2String), TextView.BufferType.SPANNABLE);
        // LinkMovementMethod is what lets the ClickableSpan in body3 receive taps.
        body3.setMovementMethod(LinkMovementMethod.getInstance());

        negativeCta.setText(getString(R.string.activity_take_over_number_change_cta));
        positiveCta.setText(getString(R.string.activity_take_over_number_transfer_cta));
    }

    /**
     * Decline: in settings it returns to adding a receiving account; elsewhere it calls
     * submitPaymentProfile, which ends with the session unenrolled.
     */
    @OnClick(R.id.negative_cta)
    public void cancelTokenTakeOver() {
        if (settingsFlow) {
            navigateToAddReceivingAccount();
        } else {
            submitPaymentProfile();
        }
    }

    @OnClick(R.id.positive_cta)
    public void confirmTokenTakeOver() {
        // Across all four calls, the first trackTokenTakeover argument is true outside settings,
        // and the second is true for confirm and false for decline, as in submitPaymentProfile and
        // navigateToAddReceivingAccount.
        if (settingsFlow) {
            MixPanelHelper.trackTokenTakeover(false, true, false);
        } else {
            MixPanelHelper.trackTokenTakeover(true, true, false);
        }

        // Nothing is sent until the user presses OK in the dialog.
        showConfirmDialog();
    }

    // Submit Main Methods:

    private void submitPaymentProfile() {
        MixPanelHelper.trackTokenTakeover(true, false, false);
        showLoading();
        logoutAction.setUserId(session.getToken());
        logoutAction.setSessionToken(token);
        logoutAction.subscribeWithCallbacks(this::onPaymentProfileSubmitted, this::onPaymentProfileSubmitError);
    }

    /**
     * Reassignment path for users without a pending DDA transition. It sends an add with reassign
     * set and the error code as the reason, using the session token key as the account id and the
     * session token as the institution id. Success leads to onPaymentProfileAdded.
     */
    public void submitTokenTransfer() {
        addPaymentProfileTask.setPaymentInstrument(receivingAccount);
        addPaymentProfileTask.setReassign(true);
        addPaymentProfileTask.setAccountId(session.getTokenKey());
        addPaymentProfileTask.setToken(token);
        addPaymentProfileTask.setReassignmentReason(errorCode);
        addPaymentProfileTask.setInstitutionId(session.getToken());
        addPaymentProfileTask.subscribeWithCallbacks(this::onPaymentProfileAdded, this::onAddPaymentProfileError);
    }

    /**
     * Reached only from the ENROLLMENT route, and its callbacks cancel the action after either
     * outcome.
     */
    public void updateEnrollmentComplete() {
        updateEnrollmentCompleteAction.subscribeWithCallbacks(this::onEnrollmentUpdateSuccess, this::onEnrollmentUpdateError);
    }

    // On Complete Methods: 

    private void onPaymentProfileSubmitted(Optional optional) {
        // It finishes before hiding loading and unenrolling, and the error callback runs the same
        // steps, so the session is unenrolled however the logout action ends.
        finish();
        hideLoading();
        session.unenroll();
    }

    private void onPaymentProfileSubmitError(Throwable throwable) {
        // HttpException and IOException are left out of crash recording; any other throwable is
        // recorded.
        CrashlyticsHelper.recordExceptionExcept(throwable, HttpException.class, IOException.class);
        finish();
        hideLoading();
        session.unenroll();
    }

    private void onPaymentProfileAdded(AddPaymentProfileResponse addPaymentProfileResponse) {
        AppLogger.error("  Observation: addPaymentProfileAction successful");
        // The response's payment profile id plus the session token key becomes the stored
        // enrollment. Later steps read it back, for example for the account name in
        // completeNonBioEnrollment.
        DdaPaymentProfile ddaPaymentProfile = new DdaPaymentProfile(addPaymentProfileResponse.getPaymentProfileId(), new RecipientIdentifier(session.getTokenKey()), receivingAccount, false);
        session.setEnrollment(ddaPaymentProfile);
        routeAfterPaymentProfile();
    }

    private void onAddPaymentProfileError(Throwable throwable) {
        // SDK exceptions, risk-engine exceptions and cancelled risk treatment are also left
        // unrecorded on this path.
        CrashlyticsHelper.recordExceptionExcept(throwable, EwsSdkException.class, RiskEngineException.class, RiskTreatmentCanceledException.class, HttpException.class, IOException.class);
        AppLogger.error("  Observation: addPaymentProfileAction failed");
        hideLoading();
        // Depending on the mapped error, handleTokenError may open another screen or show a
        // generic error. For a mapped-token case that the session refuses, it does nothing, so the
        // user stays here.
        handleTokenError(throwable);
    }

    private void onEnrollmentUpdateSuccess(List enrollmentResponseDdaProfils) {
        AppLogger.error("  Observation: updateEnrollmentCompleteAction successful");
        updateEnrollmentCompleteAction.cancel();
        hideLoading();
        proceedAfterEnrollment();
    }

    private void onEnrollmentUpdateError(Throwable throwable) {
        CrashlyticsHelper.recordExceptionExcept(throwable, HttpException.class, IOException.class);
        AppLogger.error("  Observation: updateEnrollmentCompleteAction failed");
        updateEnrollmentCompleteAction.cancel();
        // On failure the user stays on this screen with loading hidden and no message.
        hideLoading();
    }

    private void onTokenTransferred(String string) {
        // The patch response string is used as the payment profile id, and the profile is stored
        // as the enrollment before the second patch starts.
        DdaPaymentProfile ddaPaymentProfile = new DdaPaymentProfile(string, new RecipientIdentifier(session.getTokenKey()), receivingAccount, false);
        session.setEnrollment(ddaPaymentProfile);
        // Second step of the DDA-transition chain: transferNumberToken, then patchEmailToken, then
        // completeEnrollment.
        patchEmailToken();
    }

    private void onTokenTransferError(Throwable throwable) {
        CrashlyticsHelper.recordExceptionExcept(throwable, EwsSdkException.class, RiskEngineException.class, RiskTreatmentCanceledException.class, HttpException.class, IOException.class);
        hideLoading();
        handleTokenError(throwable);
    }

    private void onEnrollmentCompleteSuccess(List enrollmentResponseDdaProfils) {
        hideLoading();
        // If the onboarding state is neither of the two DDA-transition states, the migrate screen
        // opens with the receiving account's name. Otherwise proceedAfterEnrollment chooses
        // between bio-auth setup and the completion screens.
        if (UserProfile.OnboardingState.NEEDS_TRANSITION_TO_DDA_PROFILE != session.getTransaction().getOnboardingState() &&
            UserProfile.OnboardingState.NEEDS_TRANSITION_TO_DDA_AND_USER_PROFILE_AFTER_OAUTH != session.getTransaction().getOnboardingState()) {
            this.startMigrateEnrollment(session.getTransaction().getPhoneNumber(), session.getTransaction().getUserId(), receivingAccount.getName());
        } else {
            this.proceedAfterEnrollment();
        }
    }

    private void onEnrollmentCompleteError(Throwable throwable) {
        CrashlyticsHelper.recordExceptionExcept(throwable, HttpException.class, IOException.class);
        AppLogger.error("ENROLLMENT COMPLETE ERROR");
        hideLoading();
        // A generic error is the only feedback on this failure.
        showGenericError();
    }

    private void onEmailTokenPatched(String string) {
        completeEnrollment();
    }

    private void onPatchEmailTokenError(Throwable throwable) {
        CrashlyticsHelper.recordExceptionExcept(throwable, EwsSdkException.class, RiskEngineException.class, RiskTreatmentCanceledException.class, HttpException.class, IOException.class);
        AppLogger.error("PATCH EMAIL TOKEN ERROR");
        hideLoading();
        handleTokenError(throwable);
    }

    /**
     * Reassigns with the error code as the reason and saveDefault off, using the transaction's
     * user id as the token rather than the phone number used in transferNumberToken.
     */
    private void patchEmailToken() {
        patchPaymentProfileTask.setToken(session.getTransaction().getUserId());
        patchPaymentProfileTask.setPaymentInstrument(receivingAccount);
        patchPaymentProfileTask.setSaveDefault(false);
        patchPaymentProfileTask.setReassignment(true, errorCode);
        patchPaymentProfileTask.subscribeWithCallbacks(this::onEmailTokenPatched, this::onPatchEmailTokenError);
    }

    /**
     * First patch of the DDA-transition chain. It sends the transaction's phone number as the
     * token, with saveDefault on and no reassignment reason.
     */
    private void transferNumberToken() {
        patchPaymentProfileTask.setToken(session.getTransaction().getPhoneNumber());
        patchPaymentProfileTask.setPaymentInstrument(receivingAccount);
        patchPaymentProfileTask.setSaveDefault(true);
        patchPaymentProfileTask.setReassignment(false, null);
        patchPaymentProfileTask.subscribeWithCallbacks(this::onTokenTransferred, this::onTokenTransferError);
    }

    /**
     * Uses the same action as updateEnrollmentComplete, but its callbacks pick the migrate or
     * post-enrollment route instead.
     */
    private void completeEnrollment() {
        updateEnrollmentCompleteAction.subscribeWithCallbacks(this::onEnrollmentCompleteSuccess, this::onEnrollmentCompleteError);
    }

    // start Activities Methods:

    private void navigateToAddReceivingAccount() {
        MixPanelHelper.trackTokenTakeover(false, false, false);
        // Hands the current account and its name to the add screen and finishes, so going back
        // from there does not return to this screen.
        startActivity(MyAddReceivingAccountsActivity.createIntent(PhoneTokenTakeOverActivity.this, receivingAccount.getName(), receivingAccount));
        finish();
    }

    /**
     * Reports registration complete and pushes COMPLETE status before picking the end screen. DDA
     * users with no pending transition see the new-enrollment screen, DDA users with one are
     * switched to the DDA user type and sent to migration, and non-DDA users see the debit screen.
     */
    private void completeNonBioEnrollment() {
        MixPanelHelper.trackRegistrationComplete();
        pushRegistrationTask.onProfileStatusChanged(SessionResponse.ProfileStatusEnum.COMPLETE);
        if (session.isDdaUser()) {
            if(UserProfile.OnboardingState.NEEDS_TRANSITION_TO_DDA_PROFILE != session.getTransaction().getOnboardingState() &&
               UserProfile.OnboardingState.NEEDS_TRANSITION_TO_DDA_AND_USER_PROFILE_AFTER_OAUTH != session.getTransaction().getOnboardingState()) {
                startActivity(NewEnrollmentCompleteActivity.createIntent(PhoneTokenTakeOverActivity.this, null));
            } else {
                String phoneNumber = session.getTransaction().getPhoneNumber();
                String userId = session.getTransaction().getUserId();
                // The account name comes from the enrollment stored by onTokenTransferred or
                // onPaymentProfileAdded.
                String accountName = session.getEnrollment().getDdaAccount().getName();
                session.getTransaction().setUserType(SessionResponse.UserTypeEnum.DDA);
                startMigrateEnrollment(phoneNumber, userId, accountName);
            }
        } else {
            startActivity(DebitEnrollmentCompleteActivity.createIntent(PhoneTokenTakeOverActivity.this));
        }
        // In the migration branch startMigrateEnrollment has already called finish, and calling it
        // again on a finishing activity changes nothing.
        finish();
    }

    private void startMigrateEnrollment(String phoneNumber, String userId, String accountName) {
        startActivity(MigrateEnrollmentCompleteActivity.createIntent(PhoneTokenTakeOverActivity.this, phoneNumber, userId, accountName));
        finish();
    }

    private void proceedAfterEnrollment() {
        // Bio-auth setup opens only when its SDK reports ready. Both branches call
        // overridePendingTransition right after the activity change is requested, which is when it
        // takes effect.
        if (bioAuthRepository.isSdkReady()) {
            startActivity(BioAuthentifierSetupActivity.createIntent(PhoneTokenTakeOverActivity.this));
            finish();
            overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        } else {
            completeNonBioEnrollment();
            overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }
    }

    // Utility Methods

    private void showConfirmDialog() {
        // The email or phone label, chosen from the token, fills the title format. OK goes to
        // onConfirmDialogOk, and the negative button only dismisses the dialog.
        String typeString = getString(ZelleTextUtils.isEmail(token) ? R.string.zelle_email : R.string.zelle_phone);

        AlertDialog.Builder builder = new ZelleAlertDialogBuilder(this, R.style.ZelleDialogTheme);
        builder.setTitle(String.format(alertTitle, typeString));
        builder.setMessage(alertBody);
        builder.setPositiveButton(getString(R.string.zelle_ok).toUpperCase(), (dialog, id) -> onConfirmDialogOk(dialog, id));
        builder.setNegativeButton(getString(R.string.activity_take_over_take_over_negative).toUpperCase(), (dialog, id) -> dialog.dismiss());

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Loading is shown before the chosen submit path starts.
     */
    private void onConfirmDialogOk(DialogInterface dialog, int id) {
        showLoading();
        // Users needing a DDA transition move the phone token; others reassign it with a new payment profile
        if (session.needsDdaTransition()) {
            transferNumberToken();
        } else {
            submitTokenTransfer();
        }
    }

    /**
     * The link text must occur in the disclaimer, because lastIndexOf returns -1 otherwise and
     * setSpan rejects a negative start.
     */
    private SpannableStringBuilder createClickableDisclaimer(String text) {
        SpannableStringBuilder sb = new SpannableStringBuilder(text);
        // The link covers the choose-bank phrase that ends the disclaimer. 18 is
        // SPAN_INCLUSIVE_INCLUSIVE.
        int startIndex = text.lastIndexOf(getString(R.string.activity_take_over_choose_bank_link));
        // For example, in a 60-character disclaimer whose last 12 characters are the link text,
        // startIndex is 48 and all three spans cover 48 to 60. The spans always run to the end of
        // the text, not only to the end of the phrase.
        sb.setSpan(new UnderlineSpan(), startIndex, text.length(), 18);
        sb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                // Tapping the link opens bank selection and closes this screen.
                startActivity(ChooseBankActivity.createIntent(PhoneTokenTakeOverActivity.this));
                finish();
            }
        }, startIndex, text.length(), 18);
        sb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.zelle_primary)),startIndex, text.length(), 18);
        return sb;
    }

    /**
     * Runs after a successful add and branches on takeOverFlow.
     */
    public void routeAfterPaymentProfile() {
        switch (takeOverFlow) {
            case SETTINGS:
                // The message starts as the phone label with the literal "added" appended, and
                // switches to the email label when the token is an email.
                String message = getString(R.string.user_phone) + "added";
                if (ZelleTextUtils.isEmail(token)) {
                    message = getString(R.string.user_email) + "added";
                }
                // Go back to Accounts List, ensuring it's an existing instance 
                PhoneTokenTakeOverActivity.this.startActivity(MyReceivingAccountsActivity.createIntent(PhoneTokenTakeOverActivity.this).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                // Then go to success dialog screen 
                startActivity(ConfirmationDialogActivity.createIntent(PhoneTokenTakeOverActivity.this, message, ConfirmationDialogActivity.Status.Success));
                finish();
                break;
            case LOGIN:
                // LOGIN hands navigation to goToHome without calling finish here.
                ZelleTextUtils.goToHome(PhoneTokenTakeOverActivity.this);
                break;
            case ENROLLMENT:
                // ENROLLMENT keeps loading visible until an enrollment update callback hides it.
                updateEnrollmentComplete();
                break;
        }
    }

    /**
     * Maps the throwable to a take-over error and routes on it. The three mapped or registered
     * cases open the email D2D screen with the error name, but only if the session can enroll with
     * the token. Max tokens opens a screen chosen by flow and by DDA transition, and anything else
     * shows the generic error.
     */
    public void handleTokenError(Throwable throwable) {
        TokenTakeOverErrorMapper.TokenTakeOverError tokenError = TokenTakeOverErrorMapper.mapError(throwable);
        switch (tokenError) {
            case TOKEN_IS_MAPPED_TO_ANOTHER_ACCOUNT:
            case TOKEN_IS_MAPPED_TO_ANOTHER_FI:
            case TOKEN_IS_REGISTERED_BY_ANOTHER_CUSTOMER:
                if (session.canEnrollWith(token)) {
                    Intent intent = EmailTokenTakeOverD2DActivity.newIntent(this, receivingAccount, tokenError.name());
                    startActivity(intent);
                    finish();
                }
                break;
            case MAX_TOKENS_MAPPED:
                if (settingsFlow) {
                    startActivity(MyReceivingAccountsMaxTokenActivity.createIntent(this));
                    finish();
                } else {
                    // The retry intent is built in every non-settings case but is started only
                    // when no DDA transition is pending.
                    Intent maxTokenErrorIntent = MaxTokenErrorActivity.newRetryIntent(this, receivingAccount, tokenError.name(), true);
                    startActivity(session.needsDdaTransition() ? MaxTokenD2DErrorActivity.newIntent(this, receivingAccount, tokenError.name()) : maxTokenErrorIntent);
                    finish();
                }
                break;
            default:
                showGenericError();
                break;
        }
    }
}
