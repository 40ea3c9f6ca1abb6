/*
 * Screen with no layout of its own that runs the fingerprint step of risk treatment through
 * FingerprintViewModel. Observing the state starts the check while it is NOT_STARTED and completes
 * without a response on SUCCESS. On EXCEPTION or STEP_UP_TO_PASSWORD it opens
 * RiskTreatmentPasswordActivity with the same risk URL and finishes itself.
 */
package com.gartavio.zelle.ui.risk_treatment.fingerprint;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProviders;

import com.gartavio.zelle.ui.risk_treatment.RiskTreatmentBaseActivity;
import com.gartavio.zelle.ui.risk_treatment.password.RiskTreatmentPasswordActivity;

import app.analytics.mixpanel.MixPanelHelper;

public class RiskTreatmentFingerprintActivity extends RiskTreatmentBaseActivity {

    private FingerprintViewModel viewModel;

    public static Intent createIntent(Context context, String riskUrl) {
        Intent intent = new Intent(context, RiskTreatmentFingerprintActivity.class);
        intent.putExtra("EXTRA_RISK_URL", riskUrl);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = ViewModelProviders.of(this).get(FingerprintViewModel.class);
        // The first delivery is NOT_STARTED, which starts the check. After rotation the retained
        // view model is already past that state, so the check is not restarted.
        viewModel.getState().observe(this, this::onStateChanged);
    }

    private void navigateToPassword() {
        // Finishing after the launch keeps this screen out of the back stack, so back does not
        // return here.
        startActivity(RiskTreatmentPasswordActivity.createIntent(getApplicationContext(), riskUrl));
        finish();
    }

    public void onStateChanged(FingerprintViewModel.FingerprintState newState) {
        // IN_PROGRESS has no case, so nothing happens while the check runs.
        switch(newState) {
            case NOT_STARTED:
                viewModel.startFingerprint(this, riskUrl);
                break;
            case SUCCESS:
                MixPanelHelper.trackFingerprintVerification();
                completeWithoutResponse();
                break;
            case EXCEPTION:
                // falls back to password verification
            case STEP_UP_TO_PASSWORD:
                navigateToPassword();
                break;
        }
    }
}
