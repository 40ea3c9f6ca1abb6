/*
 * Handles both ends of the bank OAuth in enrollment. processIntent sorts an incoming intent into
 * one of three cases: an AppAuth redirect, a request to open the bank's page, or a request to go
 * on without it. A successful redirect becomes a SaveAuthInfoApiBankRequest for
 * OAuthEnrollmentPresenter. The presenter answers, both here and after requestSendingAccounts,
 * through the OAuthEnrollmentView methods, each of which hides loading, starts the next screen and
 * finishes. Failed or cancelled redirects go to the retry enrollment screen.
 */
package com.gartavio.zelle.ui.oauth;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.client.model.SaveAuthInfoApiBankRequest;
import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity;
import com.gartavio.zelle.exception.ErrorStateManager;
import com.gartavio.zelle.model.UserProfile;
import com.gartavio.zelle.ui.choose_account.ChooseAccountActivity;
import com.gartavio.zelle.ui.complete_account.CompleteAccountActivity;
import com.gartavio.zelle.ui.enroll.MigrateEnrollmentCompleteActivity;
import com.gartavio.zelle.util.ZelleTextUtils;

import app.analytics.mixpanel.MixPanelHelper;
import app.dialog.ZelleAlertDialogBuilder;

import java.util.List;

import javax.inject.Inject;

import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationResponse;

/**
 * Runs the OAuth part of the bank enrollment. Started by createIntent it either opens the bank's
 * authorization page or goes on with the accounts of a bank already authorized; started by the
 * OAuth redirect it saves the authorization and lets the presenter route the enrollment.
 */
public class OAuthProcessorActivity extends ZelleBaseActivity implements OAuthEnrollmentView {

    /**
     * Boolean extra read in processIntent; a missing extra counts as false, which takes the
     * accounts path.
     */
    private static final String EXTRA_START_OAUTH = "EXTRA_START_OAUTH";

    /**
     * Session state supplying the bank info, the bank org id and the current profile; it is
     * injected in onCreate before processIntent reads it.
     */
    @Inject
    AppState userSession;

    private OAuthEnrollmentPresenter presenter;

    /**
     * startOAuth true opens the bank's authorization page again; false goes on from the accounts
     * step with the authorization the bank already has.
     */
    public static Intent createIntent(Context context, boolean startOAuth) {
        Intent intent = new Intent(context, OAuthProcessorActivity.class);
        intent.putExtra(EXTRA_START_OAUTH, startOAuth);
        return intent;
    }

    @Override
    protected int getStatusBarColorRes() {
        return R.color.zelle_primary_dark;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oauth_processor);
        getAppComponent().inject(this);

        // Created and given its view before processIntent, since the redirect and accounts
        // branches call the presenter right away.
        presenter = new OAuthEnrollmentPresenter(this);
        presenter.setView(this);

        processIntent(getIntent());
    }

    /**
     * The redirect carries an AppAuth response or exception; an intent from createIntent carries
     * neither.
     */
    private void processIntent(Intent intent) {
        AuthorizationResponse response = AuthorizationResponse.fromIntent(intent);
        AuthorizationException exception = AuthorizationException.fromIntent(intent);

        // The redirect is checked first, so an intent carrying an AppAuth result is handled as one
        // whatever its EXTRA_START_OAUTH value.
        if (response != null || exception != null) {
            onAuthorizationResult(intent.getData(), response, exception);
        } else if (intent.getBooleanExtra(EXTRA_START_OAUTH, false)) {
            startAuthorization();
        } else {
            // Loading stays up until the presenter answers through one of the view methods, which
            // hide it.
            showLoading();
            presenter.requestSendingAccounts();
        }
    }

    /**
     * Opens the bank's authorization page from the bank info kept in the session. The redirect
     * starts this activity again, so this one closes.
     */
    private void startAuthorization() {
        try {
            // finish runs only if the launch did not throw; with no browser to open the page, the
            // activity stays open and shows the snackbar.
            OAuthLauncher.launchAuthorizationInBrowser(this, userSession.getBankInfo().getDeliveryNote());
            finish();
        } catch (ActivityNotFoundException e) {
            getErrorStateManager()
                    .showSnackbarState(
                            ErrorStateManager.Level.ERROR,
                            getString(R.string.enrollment_oauth_missing_browser));
        }
    }

    /**
     * Success needs the redirect URI, a parsed response and a non-empty code; anything else,
     * including a cancel, goes to the retry screen.
     */
    private void onAuthorizationResult(Uri responseUri, AuthorizationResponse response,
                                       AuthorizationException exception) {
        // Read before the branch so both the verified and the failed tracking carry the same
        // elapsed time.
        Long timeTakenForOauth = OAuthLauncher.getElapsedSeconds();

        // In the failure branch below, the last tracking argument is false only for a
        // STATE_MISMATCH exception. A null exception, as when the response lacks a code, or any
        // other error code gives true.
        if (responseUri != null && response != null
                && !TextUtils.isEmpty(response.authorizationCode)) {
            MixPanelHelper.trackOAuthVerified(true, timeTakenForOauth, true);

            SaveAuthInfoApiBankRequest request = new SaveAuthInfoApiBankRequest();
            request.setAuthCode(response.authorizationCode);
            // Uri.getQueryParameter yields null when the redirect has no authorization2 parameter,
            // and that null goes into the request.
            request.setAuthorization2(responseUri.getQueryParameter("authorization2"));
            request.setBankOrgId(userSession.getBankOrgId());
            // The redirect URI sent is the app's callback URL rather than the URI received, while
            // the bank org id comes from the session.
            request.setRedirectUri(ZelleTextUtils.oauthCallbackUrl());

            showLoading();
            presenter.saveAuthInfo(request);
        } else {
            // tracked as not verified only when the error is a state mismatch
            MixPanelHelper.trackOAuthVerified(false, timeTakenForOauth,
                    exception == null || exception.code != AuthorizationException.AuthorizationRequestErrors.STATE_MISMATCH.code);
            ZelleTextUtils.openRetryEnrollment(this, true);
        }
    }

    @Override
    public void showTokenSelection() {
        hideLoading();
        startActivity(ChooseAccountActivity.createIntent(this));
        // Each view method finishes after starting the next screen, so back does not return to
        // this processing screen.
        finish();
    }

    /**
     * A user the server still asks for a name and email completes the account first (names,
     * email, password), which goes on to the account choice; the others choose the account now.
     */
    @Override
    public void showAccounts(List<String> enrolledTokens) {
        hideLoading();
        // Only NEEDS_INITIALIZATION and NEEDS_USER_INFO lead to CompleteAccountActivity; every
        // other onboarding state, null included, goes to ChooseAccountActivity.
        UserProfile.OnboardingState state = userSession.getTransaction().getOnboardingState();
        if (state == UserProfile.OnboardingState.NEEDS_INITIALIZATION || state == UserProfile.OnboardingState.NEEDS_USER_INFO) {
            startActivity(CompleteAccountActivity.createIntentWithEmail(this, userSession.getTransaction().getUserId()));
        } else {
            startActivity(ChooseAccountActivity.createIntent(this));
        }
        finish();
    }

    @Override
    public void showEnrollmentComplete(String token, String profileName, String dsplname) {
        hideLoading();
        startActivity(MigrateEnrollmentCompleteActivity.createIntent(this, token, profileName, dsplname));
        finish();
    }

    /**
     * The bank login belongs to another customer; confirming goes back to the retry screen so the
     * user can sign in to the bank again.
     */
    @Override
    public void showBankCustomerMismatch() {
        hideLoading();
        ZelleAlertDialogBuilder builder = new ZelleAlertDialogBuilder(this, R.style.ZelleDialogTheme);
        builder.setLoginErrorAlert((dialog, which) -> ZelleTextUtils.openRetryEnrollment(this, true));
        builder.buildDialog().show();
    }
}
