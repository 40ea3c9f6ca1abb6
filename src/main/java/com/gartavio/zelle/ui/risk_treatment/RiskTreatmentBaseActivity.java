/*
 * Base screen for a risk-treatment challenge. It reads the risk URL from the launching intent and
 * ends the challenge by reporting to the injected RiskTreatmentManager under that URL, then
 * closing itself. Completion paths set RESULT_OK and pass an optional session response to the
 * manager. Cancel paths set RESULT_CANCELED, and two of them also ask the presenter for a full or
 * timed lockout. Since back presses do nothing, a subclass must reach one of these paths, or the
 * thread waiting in the manager stays blocked.
 */
package com.gartavio.zelle.ui.risk_treatment;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.client.model.SessionResponse;
import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity;
import com.gartavio.zelle.service.repository.BioAuthRepository;
import com.gartavio.zelle.util.ZelleTextUtils;

public abstract class RiskTreatmentBaseActivity extends ZelleBaseActivity {

    protected RiskTreatmentManager manager;
    protected BioAuthRepository sessionRepository;

    protected String riskUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills manager and sessionRepository. Every completion and cancel path dereferences
        // manager, so none may run before onCreate.
        getAppComponent().injectRiskTreatmentBaseActivity(this);

        // The key the manager tracks this challenge under; it is null if the intent lacks the
        // extra.
        riskUrl = getIntent().getStringExtra("EXTRA_RISK_URL");
    }

    @Override
    protected int getStatusBarColorRes() {
        return R.color.transparent;
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while in risk treatment
    }

    protected void completeWithoutResponse() {
        completeWithResponse(null);
    }

    /**
     * A null response still counts as approved. The manager then retries the original call rather
     * than short-circuiting with a response.
     */
    protected void completeWithResponse(SessionResponse sessionResponse) {
        setResult(RESULT_OK);

        // Notify manager (unblocks waiting service thread)
        manager.completeSession(riskUrl, sessionResponse);

        closeActivity();
    }

    protected void cancelRisk() {
        setResult(RESULT_CANCELED);

        // Notify manager to unblock service thread (which will throw cancellation exception)
        manager.cancelSession(riskUrl);

        closeActivity();
    }

    private void onAlertPositive(DialogInterface dialog, int which) {
        cancelRisk();
    }

    protected void showCancelDialog() {
        app.dialog.ZelleAlertDialogBuilder builder = new app.dialog.ZelleAlertDialogBuilder(this, R.style.ZelleDialogTheme);
        // Only the positive button is wired, and it cancels the whole risk flow.
        builder.setLoginErrorAlert((dialog, which) -> onAlertPositive(dialog, which));
        builder.buildDialog().show();
    }

    protected void cancelAndLogout() {
        setResult(RESULT_CANCELED);

        // Notify manager to unblock the service thread (cancellation exception)
        manager.cancelSession(riskUrl);

        // Proceed to logout
        presenter.showFullLockout();
        closeActivity();
    }

    protected void cancelAndResetPin() {
        setResult(RESULT_CANCELED);

        // Unblock manager
        manager.cancelSession(riskUrl);

        // Reset PIN flow
        presenter.showTimedLockout();
        closeActivity();
    }

    protected void hideKeyboard() {
        View focusedView = getCurrentFocus();
        if (focusedView != null) {
            ZelleTextUtils.hideKeyboard(focusedView, this);
        }
    }

    /**
     * Finishes the activity, hides any open keyboard, and sets the status bar and window
     * background to transparent.
     */
    public void closeActivity() {
        super.finish();
        this.hideKeyboard();
        this.getWindow().setStatusBarColor(getResources().getColor(android.R.color.transparent));
        this.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
        this.finish();
    }
}
