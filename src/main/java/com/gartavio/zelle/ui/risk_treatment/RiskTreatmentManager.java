package com.gartavio.zelle.ui.risk_treatment;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.NetworkOnMainThreadException;
import android.text.TextUtils;

import com.gartavio.zelle.client.model.SessionResponse;
import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.exception.ErrorHandler;
import com.gartavio.zelle.exception.ErrorResponse;
import com.gartavio.zelle.model.MobileOperation;
import com.gartavio.zelle.ui.risk_treatment.cvv.RiskTreatmentCvvActivity;
import com.gartavio.zelle.ui.risk_treatment.fingerprint.RiskTreatmentFingerprintActivity;
import com.gartavio.zelle.ui.risk_treatment.full_card.RiskTreatmentFullCardActivity;
import com.gartavio.zelle.ui.risk_treatment.oauth.RiskTreatmentOAuthActivity;
import com.gartavio.zelle.ui.risk_treatment.otp.RiskTreatmentOtpSmsActivity;
import com.gartavio.zelle.ui.risk_treatment.password.RiskTreatmentPasswordActivity;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

import retrofit2.HttpException;

/**
 * Runs API calls and, when the server answers HTTP 428, launches a challenge screen. The
 * background thread then blocks until that screen reports its result.
 */
public class RiskTreatmentManager {

    public enum VerificationMode {
        STANDARD,
        SHORT_CIRCUIT_SESSION_RESPONSE
    }

    // Tracks pending risk challenges by risk URL, each with its own CountDownLatch
    private final Map<String, PendingSession> activeSessions = new ConcurrentHashMap<>();
    private final Context appContext;
    private final AppState userSession;

    public RiskTreatmentManager(Context context, AppState userSession) {
        this.appContext = context.getApplicationContext();
        this.userSession = userSession;
    }

    /**
     * Ensures risk flows are not run on main thread.
     */
    private static void failIfOnMainThread() {
        // Blocking the main thread on the latch would freeze the UI that has to release it. A
        // main-thread call therefore throws NetworkOnMainThreadException.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            throw new NetworkOnMainThreadException();
        }
    }

    /**
     * API call to engage the risk flow. Auto-blocks calling backgroundthread until complete -
     * do not use in UI/Main thread!
     *
     * @param riUrl       The risk URL
     * @param operation   The operation
     * @param apiCallable The network call to attempt
     * @param <T>         Expected success return value from network call
     * @return The success return value from network call
     */
    public <T> T runWithRiskCheck(String riUrl, MobileOperation operation, Callable<T> apiCallable) throws Exception {
        return runWithRiskCheckMode(riUrl, operation, apiCallable, VerificationMode.STANDARD);
    }

    /**
     * API call to engage the risk flow. Auto-blocks calling backgroundthread until complete -
     * do not use in UI/Main thread!
     *
     * @param riUrl       The risk URL
     * @param operation   The operation
     * @param apiCallable The network call to attempt
     * @param mode        short circuit if existing session response is valid
     * @param <T>         Expected success return value from network call
     * @return The success return value from network call
     */
    public <T> T runWithRiskCheckMode(String riUrl, MobileOperation operation, Callable<T> apiCallable, VerificationMode mode) throws Exception {
        failIfOnMainThread();

        try {
            return apiCallable.call();

        } catch (Exception e) {

            // Check for risk treatment type, handle as applicable
            if (e instanceof HttpException && ((HttpException) e).code() == 428) {
                final ErrorResponse errorResponse = ErrorHandler.toErrorResponse(e);
                if (errorResponse == null || errorResponse.getErrorCode() == null) {
                    throw e;
                }

                Intent intent = null;
                String errorCode = errorResponse.getErrorCode();
                switch (errorCode) {
                    case "VERIFY_PASSWORD": {
                        intent = RiskTreatmentPasswordActivity.createIntent(appContext, riUrl);
                        break;
                    }
                    case "VERIFY_OAUTH":
                        intent = RiskTreatmentOAuthActivity.createIntent(appContext, riUrl, operation, errorResponse.getP2pToken());
                        break;
                    case "VERIFY_CVV":
                        intent = RiskTreatmentCvvActivity.createIntent(appContext, riUrl, errorResponse.getP2pToken(), errorResponse.getLastFourDigits());
                        break;
                    case "VERIFY_CARD":
                        intent = RiskTreatmentFullCardActivity.createIntent(appContext, riUrl, errorResponse.getP2pToken(), errorResponse.getLastFourDigits());
                        break;
                    case "VERIFY_OTP_SMS": {
                        final boolean showChooserRow = !TextUtils.isEmpty(userSession.getSecondaryToken());
                        intent = RiskTreatmentOtpSmsActivity.createIntent(appContext, riUrl, showChooserRow, errorResponse.getOtpDestinations());
                        break;
                    }
                    case "VERIFY_FINGER_PRINT":
                        intent = RiskTreatmentFingerprintActivity.createIntent(appContext, riUrl);
                        break;
                    // Lockout codes change the session state and then throw without launching a
                    // screen.
                    case "LOCKOUT_FULL":
                        userSession.showFullLockout();

                        // clear risk session
                        activeSessions.remove(riUrl);

                        // throw risk exception with error response info
                        throw new RiskEngineException(errorResponse);
                    case "LOCKOUT_TIMED":
                        // reset PIN
                        userSession.showTimedLockout();

                        // clear risk session
                        activeSessions.remove(riUrl);

                        // throw risk exception with error response info
                        throw new RiskEngineException(errorResponse);
                    case "LOCKOUT_RESET_ACCOUNT":
                        // reset account
                        userSession.showResetPrompt();

                        // clear risk session
                        activeSessions.remove(riUrl);

                        // throw risk exception with error response info
                        throw new RiskEngineException(errorResponse);
                    default:
                        // clear risk session
                        activeSessions.remove(riUrl);

                        // unknown risk code: throw risk exception with error response info
                        throw new RiskEngineException(errorResponse);
                }

                // Launch the activity to perform risk flow

                // Session object to track completion within RI flow
                // (to be destructively retrieved and used when activity sends result)
                final PendingSession newSession = new PendingSession();

                // Store pending session object for future access, or join one already pending
                final PendingSession existingSession = activeSessions.putIfAbsent(riUrl, newSession);
                final PendingSession pendingSession = existingSession != null ? existingSession : newSession;

                // Start RI activity
                if (existingSession == null) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    appContext.startActivity(intent);
                }

                // Block waiting for RI process to complete
                pendingSession.awaitResult();

                // Short circuit if session response is valid
                if (VerificationMode.SHORT_CIRCUIT_SESSION_RESPONSE == mode && pendingSession.isApproved() && pendingSession.hasResponse()) {
                    // In short-circuit mode, an approved result that carries a response is
                    // returned instead of retrying the call. This cast is unchecked.
                    return (T) pendingSession.getResponse();
                }

                // Result must have been approved or canceled/denied
                if (!pendingSession.isApproved()) {
                    throw new RiskTreatmentCanceledException();
                }

                // make a new network call to retry and exit normally if successful
                // if retry fails, the exception passes through to caller
                return runWithRiskCheckMode(riUrl, operation, apiCallable, mode);
            }

            // Not an expected error - rethrow
            throw e;
        }
    }

    /**
     * Cancels all active risk session requests
     */
    public void cancelAll() {
        // The keys are copied so that cancelSession can remove entries while this loop runs.
        ArrayList<String> sessionIds = new ArrayList<>(activeSessions.keySet());
        for (String id : sessionIds) {
            cancelSession(id);
        }
    }

    /**
     * Cancels the active risk session request for the given risk URL
     */
    public void cancelSession(String riSessionId) {
        // remove makes each session complete at most once, even if cancel and complete race.
        final PendingSession pending = activeSessions.remove(riSessionId);
        if (pending != null) {
            pending.complete(false, null);
        }
    }

    /**
     * Called by activity that is driving the risk treatment
     */
    public void completeSession(String riUrl, SessionResponse response) {
        final PendingSession pending = activeSessions.remove(riUrl);
        if (pending != null) {
            pending.complete(true, response);
        }
    }

    /**
     * A one-shot latch for a single challenge. The fields are written before countDown, so the
     * waiter sees them after await returns.
     */
    private static class PendingSession {

        private final CountDownLatch latch = new CountDownLatch(1);

        private boolean approved;
        private SessionResponse response;

        void complete(boolean approved, SessionResponse response) {
            this.approved = approved;
            this.response = response;
            latch.countDown();
        }

        SessionResponse getResponse() {
            return response;
        }

        boolean hasResponse() {
            return response != null;
        }

        boolean isApproved() {
            return approved;
        }

        void awaitResult() throws InterruptedException {
            latch.await();
        }

    }
}
