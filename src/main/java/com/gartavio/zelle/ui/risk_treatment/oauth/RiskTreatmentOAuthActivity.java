/*
 * Runs the risk-treatment bank-link step on a transparent screen whose behaviour follows the OAuth
 * view model's state. onCreate reads the event type and JWT from the intent extras and then
 * observes the state. The first state, NOT_STARTED, makes the view model fetch bank info and
 * launch the link screen with request code 1. The link screen's result comes back through
 * onActivityResult and is passed to saveAuthorizationCode. The following states show loading,
 * cancel the risk, open the cancel dialog or complete the flow.
 */
package com.gartavio.zelle.ui.risk_treatment.oauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProviders;

import app.analytics.mixpanel.MixPanelHelper;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.model.MobileOperation;
import com.gartavio.zelle.ui.risk_treatment.RiskTreatmentBaseActivity;

/**
 * Handles the risk treatment OAuth flow.
 * The bank is linked through OAuth and the resulting authorization code is saved.
 * Depending on the outcome, the flow is completed or the risk treatment is cancelled.
 */
public class RiskTreatmentOAuthActivity extends RiskTreatmentBaseActivity {

    private RiskTreatmentOAuthViewModel viewModel;
    private String eventTypeName;
    private String jwtToken;

    /**
     * Builds the launch intent; the three extra keys must match the ones read back in onCreate and
     * by the base activity.
     */
    public static Intent createIntent(Context context, String riskUrl, MobileOperation eventType, String jwtToken) {
        Intent intent = new Intent(context, RiskTreatmentOAuthActivity.class);
        intent.putExtra("EXTRA_RISK_URL", riskUrl);
        intent.putExtra("EXTRA_RISK_EVENT_TYPE", eventType);
        intent.putExtra("EXTRA_JWT_TOKEN", jwtToken);
        return intent;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 is the one passed to retrieveBankInfoAndLink in the NOT_STARTED case, so
        // only the link screen's result is handled here.
        if (requestCode == 1) {

            // Any result other than RESULT_OK, including the user backing out, cancels OAuth,
            // which moves the state to OAUTH_CANCELED and ends the risk.
            if (resultCode != Activity.RESULT_OK) {
                viewModel.cancelOAuth();
                return;
            }

            // The four result extras are passed through unchanged; missing extras arrive as null
            // values in the save request.
            String authCode = data.getStringExtra("RESULT_EXTRA_AUTH_CODE");
            String authorization2 = data.getStringExtra("RESULT_EXTRA_AUTHORIZATION2");
            String bankOrgId = data.getStringExtra("RESULT_EXTRA_BANK_ORG_ID");
            String redirectUri = data.getStringExtra("RESULT_EXTRA_REDIRECT_URI");
            // eventTypeName stays null when the intent carried no event type, and an empty
            // jwtToken is replaced by the session token inside the view model.
            viewModel.saveAuthorizationCode(riskUrl, eventTypeName, authCode, authorization2, bankOrgId, redirectUri, jwtToken);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_risk_treatment_oauth);

        // The window shows no background of its own and opens without a transition, so only the
        // loading indicator and dialogs are visible over the previous screen.
        getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
        overridePendingTransition(0, 0);

        // The event type and token are read before the state is observed, so both fields are
        // already set when NOT_STARTED triggers the bank lookup.
        MobileOperation eventType = (MobileOperation) getIntent().getSerializableExtra("EXTRA_RISK_EVENT_TYPE");
        if (eventType != null) {
            eventTypeName = eventType.getEndpointName();
        }
        jwtToken = getIntent().getStringExtra("EXTRA_JWT_TOKEN");

        viewModel = ViewModelProviders.of(this).get(RiskTreatmentOAuthViewModel.class);
        viewModel.getState().observe(this, this::onOAuthStateChanged);
    }

    /**
     * Updates the UI depending of OAuth state.
     * @param state The OAuth state.
     */
    public void onOAuthStateChanged(RiskTreatmentOAuthViewModel.OAuthState state) {
        // Loading is hidden first for every state; in-progress states then show it, and terminal
        // states leave the screen.
        hideLoading();
        switch (state) {
            case NOT_STARTED:
                viewModel.retrieveBankInfoAndLink(RiskTreatmentOAuthActivity.this,
                        1,
                        jwtToken);
                break;
            case RETRIEVING_BANK_INFO:
                showLoading();
                break;
            case RETRIEVING_BANK_INFO_GENERIC_EXCEPTION:
                cancelRisk();
                break;
            case OAUTH_IN_PROGRESS:
                showLoading();
                break;
            case OAUTH_CANCELED:
                cancelRisk();
                break;
            case SAVING_AUTHORIZATION_CODE_IN_PROGRESS:
                showLoading();
                break;
            // A customer-ID mismatch asks the user through a dialog instead of cancelling the risk
            // straight away as the generic errors do.
            case SAVING_AUTHORIZATION_CODE_CUSTOMER_ID_MISMATCH:
                showCancelDialog();
                break;
            case SAVING_AUTHORIZATION_CODE_GENERIC_EXCEPTION:
                cancelRisk();
                break;
            // Success is tracked before completing, because completing ends this screen.
            case SAVING_AUTHORIZATION_CODE_SUCCESS:
                MixPanelHelper.trackOAuthVerification();
                completeWithoutResponse();
                break;
        }
    }
}
