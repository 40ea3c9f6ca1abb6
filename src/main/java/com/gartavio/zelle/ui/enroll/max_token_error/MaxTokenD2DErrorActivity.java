/*
 * onCreate reads the receiving account and the error code from the intent and fills the shared
 * max-token layout with this screen's texts. The positive button links the token by patch or by
 * add, depending on session.needsDdaTransition. On success it stores the new profile as the
 * session's enrollment, marks enrollment complete and ends on the migration summary. The negative
 * button logs out. The loading state stays shown from the button press until the last callback of
 * either chain.
 */
package com.gartavio.zelle.ui.enroll.max_token_error;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import javax.inject.Inject;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.wrapper.EwsSdkException;
import com.gartavio.zelle.common.firebase.CrashlyticsHelper;
import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity;
import com.gartavio.zelle.model.RecipientIdentifier;
import com.gartavio.zelle.model.account.DdaAccount;
import com.gartavio.zelle.model.account.DdaPaymentProfile;
import com.gartavio.zelle.ui.enroll.MigrateEnrollmentCompleteActivity;
import com.gartavio.zelle.ui.risk_treatment.RiskEngineException;
import com.gartavio.zelle.ui.risk_treatment.RiskTreatmentCanceledException;
import com.gartavio.zelle.util.AppLogger;

import app.action.AddPaymentProfileTask;
import app.action.PatchPaymentProfileTask;
import app.action.LogoutAction;
import app.action.UpdateEnrollmentCompleteAction;

import java.io.IOException;

import retrofit2.HttpException;

/**
 * Token-limit screen of the debit-to-DDA migration. The positive button links the phone token to
 * the receiving account again, reassigning it with the error code as reason, and completes the
 * enrollment; the negative button logs out and unenrolls.
 */
public class MaxTokenD2DErrorActivity extends ZelleBaseActivity {
    /**
     * Keys written by newIntent and read back in onCreate.
     */
    private static final String EXTRA_RECEIVING_ACCOUNT = "EXTRA_RECEIVING_ACCOUNT";
    private static final String EXTRA_ERROR_CODE = "EXTRA_ERROR_CODE_ENUM";

    @BindView(R.id.header)
    TextView header;
    /**
     * This view's id comes from the sdk module's R, not from the app's.
     */
    @BindView(com.gartavio.sdk.R.id.title)
    TextView title;
    @BindView(R.id.body1)
    TextView body1;
    @BindView(R.id.body2)
    TextView body2;
    @BindView(R.id.bullet_layout)
    LinearLayout bulletLayout;
    @BindView(R.id.negative_cta)
    Button negativeCta;
    @BindView(R.id.positive_cta)
    Button positiveCta;

    /**
     * Bound by ButterKnife.bind in onCreate and applied to the views there.
     */
    @BindString(R.string.activity_max_token_error_header_1)
    String headerString;
    @BindString(R.string.activity_max_token_d2d_error_title)
    String titleString;
    @BindString(R.string.activity_max_token_d2d_error_body)
    String bodyString;
    @BindString(R.string.activity_max_token_error_retry_cta)
    String retryString;
    @BindString(R.string.activity_max_token_d2d_error_logout_cta)
    String logoutString;

    /*
     * MaxTokenD2DErrorFieldInjector fills these fields by name.
     */
    @Inject
    UpdateEnrollmentCompleteAction updateEnrollmentCompleteAction;
    @Inject
    LogoutAction logoutAction;
    /**
     * Source of the ids, the phone number and the user id used by both buttons' calls.
     */
    @Inject
    AppState session;
    @Inject
    AddPaymentProfileTask addPaymentProfileTask;
    @Inject
    PatchPaymentProfileTask patchPaymentProfileTask;

    /**
     * Stays null when the intent has no extras. retryToken then shows the generic error instead of
     * calling the server.
     */
    private DdaAccount receivingAccount;
    private String errorCode;

    /**
     * The account travels as a Serializable extra, matching getSerializableExtra in onCreate.
     */
    public static Intent newIntent(Context context, DdaAccount receivingAccount, String errorCode) {
        Intent intent = new Intent(context, MaxTokenD2DErrorActivity.class);
        intent.putExtra(EXTRA_RECEIVING_ACCOUNT, receivingAccount);
        intent.putExtra(EXTRA_ERROR_CODE, errorCode);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_max_token);
        // Injection and binding come before the views and strings are used below.
        getAppComponent().inject(this);
        ButterKnife.bind(this);
        if (getIntent() != null && getIntent().getExtras() != null) {
            receivingAccount = (DdaAccount) getIntent().getSerializableExtra(EXTRA_RECEIVING_ACCOUNT);
            errorCode = getIntent().getExtras().getString(EXTRA_ERROR_CODE);
        }
        // INVISIBLE rather than GONE, so the hidden parts still take up their space in the layout.
        body2.setVisibility(View.INVISIBLE);
        bulletLayout.setVisibility(View.INVISIBLE);
        header.setText(headerString);
        title.setText(titleString);
        body1.setText(bodyString);
        positiveCta.setText(retryString);
        negativeCta.setText(logoutString);
    }

    /**
     * Back is swallowed so the user leaves only through one of the two buttons.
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
     * Profiles moving to DDA patch their phone token; others add a new profile for the token key.
     * Both reassign the token with the error code as reason.
     */
    @OnClick(R.id.positive_cta)
    public void retryToken() {
        if (receivingAccount == null || errorCode == null) {
            showGenericError();
            return;
        }
        // Loading is hidden by whichever error or completion callback ends the chain.
        showLoading();
        if (session.needsDdaTransition()) {
            // The phone number from the session's transaction is the token patched onto the
            // receiving account.
            patchPaymentProfileTask.setToken(session.getTransaction().getPhoneNumber());
            patchPaymentProfileTask.setPaymentInstrument(receivingAccount);
            patchPaymentProfileTask.setSaveDefault(true);
            // Reassignment is turned on, with this screen's error code as the reason.
            patchPaymentProfileTask.setReassignment(true, errorCode);
            patchPaymentProfileTask.subscribeWithCallbacks(
                    paymentProfileId -> onTokenLinked(paymentProfileId, session.getTransaction().getPhoneNumber()),
                    this::onTokenLinkError);
        } else {
            // Here the session's token key serves as both the account id and the token, and
            // session.getToken() as the institution id.
            addPaymentProfileTask.setPaymentInstrument(receivingAccount);
            addPaymentProfileTask.setAccountId(session.getTokenKey());
            addPaymentProfileTask.setToken(session.getTokenKey());
            addPaymentProfileTask.setReassign(true);
            addPaymentProfileTask.setReassignmentReason(errorCode);
            addPaymentProfileTask.setInstitutionId(session.getToken());
            // The token passed on is the token key, the same value that was sent.
            addPaymentProfileTask.subscribeWithCallbacks(
                    response -> onTokenLinked(response.getPaymentProfileId(), session.getTokenKey()),
                    this::onTokenLinkError);
        }
    }

    @OnClick(R.id.negative_cta)
    public void logOut() {
        showLoading();
        // The session token goes in as the user id and the token key as the session token.
        logoutAction.setUserId(session.getToken());
        logoutAction.setSessionToken(session.getTokenKey());
        // Unenrolls whether or not the server session could be deleted.
        logoutAction.subscribeWithCallbacks(result -> onLoggedOut(), error -> {
            CrashlyticsHelper.recordExceptionExcept(error, HttpException.class, IOException.class);
            onLoggedOut();
        });
    }

    /**
     * Both the success and the error path of logout end here. The screen finishes before the
     * session unenrolls.
     */
    private void onLoggedOut() {
        hideLoading();
        finish();
        session.unenroll();
    }

    private void onTokenLinked(String paymentProfileId, String token) {
        // A local profile built from the server's id, the token just linked and this screen's
        // account. It becomes the session's enrollment before completion is sent.
        DdaPaymentProfile paymentProfile = new DdaPaymentProfile(paymentProfileId,
                new RecipientIdentifier(token), receivingAccount, true);
        session.setEnrollment(paymentProfile);
        // Completion is sent only after the token is linked, and its result is not used.
        updateEnrollmentCompleteAction.subscribeWithCallbacks(tokens -> onEnrollmentCompleted(), this::onEnrollmentCompleteError);
    }

    private void onTokenLinkError(Throwable throwable) {
        // SDK, risk, HTTP and I/O failures are left out of the crash report; everything else is
        // recorded.
        CrashlyticsHelper.recordExceptionExcept(throwable, EwsSdkException.class, RiskEngineException.class, RiskTreatmentCanceledException.class, HttpException.class, IOException.class);
        AppLogger.error("MAX TOKEN D2D RETRY ERROR");
        hideLoading();
        // A canceled risk check leaves the screen as it was, so the user can try again.
        if (!(throwable instanceof RiskTreatmentCanceledException)) {
            showGenericError();
        }
    }

    private void onEnrollmentCompleted() {
        hideLoading();
        // The summary shows the transaction's phone number and user id together with the account's
        // name.
        startActivity(MigrateEnrollmentCompleteActivity.createIntent(this,
                session.getTransaction().getPhoneNumber(),
                session.getTransaction().getUserId(),
                receivingAccount.getName()));
        // Finished so that back from the summary does not return to this screen.
        finish();
    }

    private void onEnrollmentCompleteError(Throwable throwable) {
        CrashlyticsHelper.recordExceptionExcept(throwable, HttpException.class, IOException.class);
        AppLogger.error("ENROLLMENT COMPLETE ERROR");
        // The enrollment set in onTokenLinked stays in the session after this failure.
        hideLoading();
        showGenericError();
    }
}
