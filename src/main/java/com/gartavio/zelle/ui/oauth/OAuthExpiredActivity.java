/*
 * Drives a bank re-authorization from the state of OAuthViewModel. NOT_STARTED launches the link
 * bank screen for a result, the busy states show loading, and the terminal states close the
 * activity through finishWithResult. onActivityResult feeds the returned authorization data back
 * to the view model, whose next state decides the result code. A customer mismatch waits for the
 * user to confirm a dialog before closing.
 */
package com.gartavio.zelle.ui.oauth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProviders;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity;

import app.dialog.ZelleAlertDialogBuilder;

/**
 * Renews an expired bank authorization: OAuthViewModel looks up the bank, the link bank screen
 * runs the OAuth for a result, and the new authorization code is saved. The activity finishes with
 * RESULT_OK once it is saved and RESULT_CANCELED otherwise.
 */
public class OAuthExpiredActivity extends ZelleBaseActivity {

    /**
     * Passed to startOAuth and checked in onActivityResult; the two must stay equal.
     */
    private static final int LINK_BANK_REQUEST_CODE = 1;

    /**
     * Taken from ViewModelProviders so its state survives recreation of the activity; the observer
     * receives the current state when it is registered.
     */
    private OAuthViewModel viewModel;

    @Override
    protected int getStatusBarColorRes() {
        return R.color.zelle_primary_dark;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oauth_expired);
        getAppComponent().inject(this);

        viewModel = ViewModelProviders.of(this).get(OAuthViewModel.class);
        // A new view model starts at NOT_STARTED, which starts the OAuth.
        viewModel.getState().observe(this, this::onOAuthStateChanged);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == LINK_BANK_REQUEST_CODE) {
            // Anything but RESULT_OK with data is treated as a cancel, so no partial authorization
            // is saved.
            if (resultCode != Activity.RESULT_OK || data == null) {
                viewModel.cancelOAuth();
                return;
            }

            // getStringExtra gives null for a missing extra, and such nulls are passed on
            // unchanged.
            String authCode = data.getStringExtra("RESULT_EXTRA_AUTH_CODE");
            String authorization2 = data.getStringExtra("RESULT_EXTRA_AUTHORIZATION2");
            String bankOrgId = data.getStringExtra("RESULT_EXTRA_BANK_ORG_ID");
            String redirectUri = data.getStringExtra("RESULT_EXTRA_REDIRECT_URI");
            // The outcome arrives as one of the SAVING_AUTHORIZATION_CODE states handled in
            // onOAuthStateChanged.
            viewModel.saveAuthorizationCode(authCode, authorization2, bankOrgId, redirectUri, null);
        }
    }

    private void onOAuthStateChanged(OAuthViewModel.OAuthState state) {
        switch (state) {
            case NOT_STARTED:
                viewModel.startOAuth(this, LINK_BANK_REQUEST_CODE, null);
                break;
            case RETRIEVING_BANK_INFO:
            case OAUTH_IN_PROGRESS:
            case SAVING_AUTHORIZATION_CODE_IN_PROGRESS:
                // All three in-progress states only show loading; the screen stays open until a
                // terminal state arrives.
                showLoading();
                break;
            case SAVING_AUTHORIZATION_CODE_CUSTOMER_ID_MISMATCH:
                hideLoading();
                ZelleAlertDialogBuilder builder = new ZelleAlertDialogBuilder(this, R.style.ZelleDialogTheme);
                // The activity closes, with RESULT_CANCELED, only when the dialog's button is
                // pressed.
                builder.setLoginErrorAlert((dialog, which) -> finishWithResult(Activity.RESULT_CANCELED));
                builder.buildDialog().show();
                break;
            case SAVING_AUTHORIZATION_CODE_SUCCESS:
                finishWithResult(Activity.RESULT_OK);
                break;
            case RETRIEVING_BANK_INFO_GENERIC_EXCEPTION:
            case SAVING_AUTHORIZATION_CODE_GENERIC_EXCEPTION:
            case OAUTH_CANCELED:
                finishWithResult(Activity.RESULT_CANCELED);
                break;
        }
    }

    private void finishWithResult(int resultCode) {
        // Hides loading before finishing, since any of the busy states may have shown it.
        hideLoading();
        setResult(resultCode);
        finish();
    }
}
