/*
 * Shows a list of receiving accounts, lets the user pick one, and continues enrollment with it.
 * The injected adapter reports radio changes through onAccountSelected, which stores the chosen
 * account and enables or disables the continue button. join then disables the button and asks the
 * presenter to create payment profiles, passing either the transaction's user id or the session
 * token key depending on an intent flag. hideLoading is overridden so that, when called, it leaves
 * this screen: to biometric setup when the SDK is ready, otherwise to an enrollment completion
 * screen chosen from the session state.
 */
package com.gartavio.zelle.ui.choose_account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.client.model.SessionResponse;
import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity;
import com.gartavio.zelle.model.account.DdaAccount;
import com.gartavio.zelle.model.UserProfile.OnboardingState;
import com.gartavio.zelle.service.repository.BioAuthRepository;
import com.gartavio.zelle.ui.enroll.BioAuthentifierSetupActivity;
import com.gartavio.zelle.ui.enroll.DebitEnrollmentCompleteActivity;
import com.gartavio.zelle.ui.enroll.MigrateEnrollmentCompleteActivity;
import com.gartavio.zelle.ui.enroll.NewEnrollmentCompleteActivity;
import com.gartavio.zelle.util.AppLogger;
import com.gartavio.zelle.util.ZelleTextUtils;

import app.analytics.mixpanel.MixPanelHelper;
import app.action.PushRegistrationTask;

import javax.inject.Inject;

/**
 * Serves as both the presenter's view and the adapter's selection callback, so presenter and
 * adapter both call back into this activity.
 */
public class ChooseAccountActivity extends ZelleBaseActivity implements ChooseAccountView, ChooseAccountAdapter.AccountSelectionListener {

    @Inject
    ChooseAccountAdapter adapter;

    @Inject
    AppState sessionManager;

    @Inject
    PushRegistrationTask profileStatusService;

    /**
     * Built in onCreate rather than injected, so it is null before onCreate runs, which is why
     * onDestroy checks it.
     */
    ChooseAccountPresenter presenter;

    @BindView(R.id.accounts_recycler_view)
    RecyclerView chooseAccountsRecyclerView;

    @BindView(R.id.cta_continue)
    Button continueButton;

    @Inject
    BioAuthRepository bioSetupChecker;

    /**
     * Stays null until the adapter first reports a checked row; an uncheck only disables the
     * button and keeps the last account here.
     */
    private DdaAccount selectedAccount;
    /**
     * This flag and the next are read from the intent bundle and stay false when the screen is
     * started with createIntent.
     */
    private boolean isPrimaryPhoneNumberRemoved = false;
    private boolean isCreateEmailPaymentProfile = false;

    public static Intent createIntent(Context context) {
        return new Intent(context, ChooseAccountActivity.class);
    }

    /**
     * Nests both flags in one Bundle stored under a single extra key; onCreate reads the same
     * three key strings, so they must change together.
     */
    public static Intent createIntentWithExtras(Context context,  boolean isPrimaryPhoneNumberRemoved, boolean isCreateEmailPaymentProfile) {
        Intent intent = new Intent(context,  ChooseAccountActivity.class);
        Bundle arguments = new Bundle();
        arguments.putBoolean("existingUserPhoneNumberRemoved", isPrimaryPhoneNumberRemoved);
        arguments.putBoolean("EXTRA_IS_CREATE_EMAIL_PAYMENT_PROFILE", isCreateEmailPaymentProfile);
        intent.putExtra("EXTRA_BOOLEAN_BUNDLE", arguments);
        return intent;
    }

    /**
     * Marks the profile complete and navigates to the matching enrollment completion screen.
     */
    private void navigateToEnrollmentComplete() {
        MixPanelHelper.trackRegistrationComplete();

        profileStatusService.onProfileStatusChanged(SessionResponse.ProfileStatusEnum.COMPLETE);

        if (sessionManager.isDdaUser()) {

            // Either of these two onboarding states sends a DDA user to the migration completion
            // screen; any other state goes to the new-enrollment screen, and a non-DDA user goes
            // to the debit screen.
            if (OnboardingState.NEEDS_TRANSITION_TO_DDA_PROFILE == sessionManager.getTransaction().getOnboardingState()
                    || OnboardingState.NEEDS_TRANSITION_TO_DDA_AND_USER_PROFILE_AFTER_OAUTH == sessionManager.getTransaction().getOnboardingState()) {
                String phoneNumber = sessionManager.getTransaction().getPhoneNumber();
                String userId = sessionManager.getTransaction().getUserId();
                String sessionToken = sessionManager.getTransaction().getSessionId();

                // The user type is switched to DDA before the ids and session id are handed to the
                // migration screen.
                sessionManager.getTransaction().setUserType(SessionResponse.UserTypeEnum.DDA);
                showAccountInfo(phoneNumber, userId, sessionToken);

            } else {
                startActivity(NewEnrollmentCompleteActivity.createIntent(this, null));

            }

        } else {
            startActivity(DebitEnrollmentCompleteActivity.createIntent(this));
        }
        finish();
    }

    /**
     * Only re-enables continue; onAccountSelected calls it whenever a row becomes checked.
     */
    @Override
    public void showEmptyState() {
        continueButton.setEnabled(true);
    }

    @Override
    public void showAccountInfo(String phoneNumber, String userId, String sessionToken) {
        startActivity(MigrateEnrollmentCompleteActivity.createIntent(this, phoneNumber, userId, sessionToken));
        finish();
    }

    @Override
    public void navigateToHome() {
        // The base hideLoading dismisses the spinner; this class overrides hideLoading to move on.
        super.hideLoading();
        // Calls the base hideLoading directly because this class's hideLoading would start
        // enrollment navigation instead of going home.
        ZelleTextUtils.goToHome(this);
    }

    @OnClick(R.id.cta_continue)
    public void join(){
        // The button then stays disabled until a row is checked again, so a repeat tap cannot
        // start a second request.
        disableContinueButton();
        AppLogger.debug("ChooseAccountActivity#join with isPrimaryPhoneNumberRemoved: " + isPrimaryPhoneNumberRemoved);
        MixPanelHelper.trackReceivingAccountSelection(selectedAccount);
        // With the email-profile flag set, the transaction's user id is sent; otherwise the
        // session token key is sent in its place.
        if (isCreateEmailPaymentProfile) {
            presenter.createPaymentProfiles(selectedAccount, sessionManager.getTransaction().getUserId(), isPrimaryPhoneNumberRemoved);

        } else {
            presenter.createPaymentProfiles(selectedAccount, sessionManager.getTokenKey(), isPrimaryPhoneNumberRemoved);
        }
    }

    public void disableContinueButton(){
        continueButton.setEnabled(false);
    }

    @Override
    public void hideLoading() {
        // For example, when the SDK is ready the user goes to biometric setup and the completion
        // screens are skipped, so the registration-complete tracking and COMPLETE status change in
        // navigateToEnrollmentComplete do not run on that path.
        if(bioSetupChecker.isSdkReady()){
            startActivity(BioAuthentifierSetupActivity.createIntent(this));
            finish();
        } else {
            navigateToEnrollmentComplete();
        }
        // Applies the slide animation to whichever screen was just started by either branch.
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_account);

        // Injection must run before the adapter is used below, and view binding before the
        // recycler view and button are touched.
        getAppComponent().inject(this);
        ButterKnife.bind(this);
        presenter = new ChooseAccountPresenter(this);
        setSecureScreen();

        presenter.setView(this);
        chooseAccountsRecyclerView.setAdapter(adapter);
        chooseAccountsRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        adapter.setSelectionListener(this);

        // When the bundle is absent, both flags keep their false defaults.
        if ((getIntent() != null )&& (getIntent().getBundleExtra("EXTRA_BOOLEAN_BUNDLE") != null)) {
            isPrimaryPhoneNumberRemoved = getIntent().getBundleExtra("EXTRA_BOOLEAN_BUNDLE").getBoolean("existingUserPhoneNumberRemoved");
            isCreateEmailPaymentProfile = getIntent().getBundleExtra("EXTRA_BOOLEAN_BUNDLE").getBoolean("EXTRA_IS_CREATE_EMAIL_PAYMENT_PROFILE");
        }
        // Continue starts disabled because no account is selected yet; this also keeps join from
        // running with a null account.
        disableContinueButton();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (presenter != null){
            presenter.detach();
        }
    }

    @Override
    public void onBackPressed() {
        // Back navigation is disabled on this screen.
    }

    /**
     * The adapter reports every radio change here; only a checked change updates selectedAccount.
     */
    @Override
    public void onAccountSelected(boolean isChecked, DdaAccount accountSelected) {
        if(isChecked){
            showEmptyState();
            this.selectedAccount = accountSelected;
        }else {
            disableContinueButton();
        }
    }

    @Override
    protected int getStatusBarColorRes() {
        return R.color.zelle_primary_dark;
    }
}
