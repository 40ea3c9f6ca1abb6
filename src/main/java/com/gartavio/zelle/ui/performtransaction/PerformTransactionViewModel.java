/*
 * Runs one send, request or split payment and turns its outcome into a TransactionInfo, published
 * as LiveData for the screen to observe. The constructor injects dependencies and sets the state
 * to NOT_STARTED. startTransaction stores the draft and amountEditable, moves the state to
 * TRANSACTION_IN_PROGRESS, and subscribes the use case that matches the transfer type. Results
 * return through handleSendPaymentResult, which maps the outcome to success, pending, under review
 * or failure and saves recent contacts. Errors go to showTransactionError, which tests the error
 * type and then its code in a fixed order to pick a title, a body and two PerformTransactionAction
 * buttons.
 */
package com.gartavio.zelle.ui.performtransaction;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.wrapper.EwsSdkException;
import com.gartavio.zelle.client.model.RiskTreatmentRequiredResponse;
import com.gartavio.zelle.client.model.SendPaymentBankFailureResponse;
import com.gartavio.zelle.client.model.SendPaymentErrorResponse;
import com.gartavio.zelle.common.firebase.CrashlyticsHelper;
import com.gartavio.zelle.common.presentation.ZelleApplication;
import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.exception.PaymentPollingException;
import com.gartavio.zelle.exception.ErrorHandler;
import com.gartavio.zelle.exception.ErrorResponse;
import com.gartavio.zelle.model.TransferType;
import com.gartavio.zelle.model.PaymentDraft;
import com.gartavio.zelle.model.PaymentRecord;
import com.gartavio.zelle.service.repository.ContactRepository;
import com.gartavio.zelle.ui.risk_treatment.RiskEngineException;
import com.gartavio.zelle.ui.risk_treatment.RiskTreatmentCanceledException;
import com.gartavio.zelle.ui.split.SplitContact;
import com.gartavio.zelle.util.MappingUtil;
import com.gartavio.zelle.util.StringUtil;
import com.gartavio.zelle.util.ZelleTextUtils;

import app.action.SplitMoneyTask;
import app.action.RequestMoneyAction;
import app.action.SendMoneyAction;

import com.gartavio.zelle.ui.findcontact.RecipientContact;

import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.util.ArrayList;

import javax.inject.Inject;

import retrofit2.HttpException;

import static com.gartavio.zelle.ui.performtransaction.PerformTransactionAction.CALL_FRAUD;
import static com.gartavio.zelle.ui.performtransaction.PerformTransactionAction.CALL_SUPPORT_TIER1;
import static com.gartavio.zelle.ui.performtransaction.PerformTransactionAction.CHANGE_AMOUNT;
import static com.gartavio.zelle.ui.performtransaction.PerformTransactionAction.CHECK_ACTIVITY;
import static com.gartavio.zelle.ui.performtransaction.PerformTransactionAction.GOT_IT;
import static com.gartavio.zelle.ui.performtransaction.PerformTransactionAction.MAYBE_LATER;
import static com.gartavio.zelle.ui.performtransaction.PerformTransactionAction.START_OVER;
import static com.gartavio.zelle.ui.performtransaction.PerformTransactionAction.SUPPORT_FAQ;

public class PerformTransactionViewModel extends AndroidViewModel {

    /**
     * The injected fields are package-private rather than private so PerformTransactionInjector in
     * the same package can assign them. The inject call in the constructor fills all of them.
     */
    @Inject
    AppState session;

    @Inject
    ContactRepository recentContactsRepository;

    @Inject
    SendMoneyAction sendPaymentUseCase;

    @Inject
    RequestMoneyAction requestPaymentUseCase;

    @Inject
    SplitMoneyTask splitPaymentUseCase;

    // Reason code for which a payment failure shows the small-business message
    private String expectedCode = "1200";

    /**
     * Stored by startTransaction so handleSendPaymentResult and updateRecentContacts can read it.
     * It stays null until a call gets past the NOT_STARTED guard.
     */
    private PaymentDraft transaction;

    /**
     * Copied from startTransaction. It decides whether limit errors offer CHANGE_AMOUNT or only
     * START_OVER.
     */
    private boolean amountEditable;

    /**
     * The single holder of screen state, always written with setValue. Because setValue must run
     * on the main thread, use-case callbacks have to deliver there.
     */
    private MutableLiveData<TransactionInfo> mutableState;

    public PerformTransactionViewModel(@NonNull Application application) {
        super(application);

        ((ZelleApplication) application).getAppComponent().inject(this);

        mutableState = new MutableLiveData<>();
        // NOT_STARTED is the only status startTransaction accepts, and nothing sets it again. So
        // each instance runs at most one transaction.
        mutableState.setValue(new TransactionInfo(TransactionInfo.TransactionStatus.NOT_STARTED));
    }

    /**
     * These predicates compare the response's error code with an enum constant's name through
     * TextUtils.equals. A null code simply compares false instead of throwing.
     */
    private boolean isSenderInvalid(ErrorResponse errorResponse) {
        return TextUtils.equals(errorResponse.getErrorCode(), SendPaymentErrorResponse.ErrorCodeEnum.SENDER_INVALID.name());
    }

    private boolean isSenderTokenKilled(ErrorResponse errorResponse) {
        return TextUtils.equals(errorResponse.getErrorCode(), SendPaymentErrorResponse.ErrorCodeEnum.SENDER_TOKEN_KILLED.name());
    }

    /**
     * Folds eight inactive codes into one support message: debit network, PAN, BIN and bank, each
     * for either the sender or the recipient.
     */
    private boolean isNetworkOrAccountInactive(String errorCode) {
        return TextUtils.equals(errorCode, SendPaymentErrorResponse.ErrorCodeEnum.RECIPIENT_DEBIT_NETWORK_INACTIVE.name())
                || TextUtils.equals(errorCode, SendPaymentErrorResponse.ErrorCodeEnum.SENDER_DEBIT_NETWORK_INACTIVE.name())
                || TextUtils.equals(errorCode, SendPaymentErrorResponse.ErrorCodeEnum.RECIPIENT_PAN_INACTIVE.name())
                || TextUtils.equals(errorCode, SendPaymentErrorResponse.ErrorCodeEnum.SENDER_PAN_INACTIVE.name())
                || TextUtils.equals(errorCode, SendPaymentErrorResponse.ErrorCodeEnum.RECIPIENT_BIN_INACTIVE.name())
                || TextUtils.equals(errorCode, SendPaymentErrorResponse.ErrorCodeEnum.SENDER_BIN_INACTIVE.name())
                || TextUtils.equals(errorCode, SendPaymentErrorResponse.ErrorCodeEnum.SENDER_BANK_INACTIVE.name())
                || TextUtils.equals(errorCode, SendPaymentErrorResponse.ErrorCodeEnum.RECIPIENT_BANK_INACTIVE.name());
    }

    /**
     * Looks for the socket-timeout or IO exception class names within the error code text instead
     * of comparing against an enum name. A match gets the generic message with START_OVER and
     * SUPPORT_FAQ.
     */
    private boolean isRetryableNetworkError(Throwable error, ErrorResponse errorResponse) {
        return StringUtil.containsText(errorResponse.getErrorCode(),"java.net.SocketTimeoutException") || StringUtil.containsText(errorResponse.getErrorCode(),"java.io.IOException");
    }

    private boolean isUnexpectedError(ErrorResponse errorResponse) {
        return TextUtils.equals(errorResponse.getErrorCode(), SendPaymentErrorResponse.ErrorCodeEnum.UNEXPECTED_ERROR.name());
    }

    private boolean isWeeklyLimitExceeded(ErrorResponse errorResponse) {
        return TextUtils.equals(errorResponse.getErrorCode(), SendPaymentErrorResponse.ErrorCodeEnum.EXCEEDS_SEND_LIMIT_7DAY_STATIC.name());
    }

    private void onTransactionError(PaymentDraft transaction, Throwable error) {
        showTransactionError(error, transaction);
    }

    /**
     * Fills the go_to_activity_content template with a noun and a retry phrase chosen by transfer
     * type. SEND and any other type get the payment wording, and a null type throws
     * NullPointerException from the switch.
     */
    private String getGoToActivityMessage(TransferType type) {
        Context context = getApplication();
        switch (type) {
            case REQUEST: {
                return context.getString(R.string.go_to_activity_content,
                        context.getString(R.string.go_to_activity_request),
                        context.getString(R.string.go_to_activity_request_retry));
            }

            case SPLIT: {
                return context.getString(R.string.go_to_activity_content,
                        context.getString(R.string.go_to_activity_split),
                        context.getString(R.string.go_to_activity_split_retry));
            }

            default: {
                return context.getString(R.string.go_to_activity_content,
                        context.getString(R.string.go_to_activity_payment),
                        context.getString(R.string.go_to_activity_payment_retry));
            }
        }
    }

    /**
     * Starts from the generic RISK_ENGINE_OTHER text and replaces it only for the three codes
     * handled below. Codes in the enum but not handled also keep the generic text. Any failure is
     * logged and the generic text is kept, so a message is always returned. Failures include a bad
     * cast, a null response or code, or valueOf throwing IllegalArgumentException for an unknown
     * name.
     */
    private String getRiskEngineErrorMessage(Throwable error) {
        String errorReasonMessage = getApplication().getString(R.string.RISK_ENGINE_OTHER);
        try {
            RiskTreatmentRequiredResponse.ErrorCodeEnum errorCodeEnum = RiskTreatmentRequiredResponse.ErrorCodeEnum.valueOf(((RiskEngineException) error).getErrorResponse().getErrorCode());
            switch (errorCodeEnum) {
                case RISK_ENGINE_DECLINE: {
                    errorReasonMessage = getApplication().getString(R.string.RISK_ENGINE_DECLINE);
                    break;
                }

                case RISK_ENGINE_TIMED_OUT: {
                    errorReasonMessage = getApplication().getString(R.string.RISK_ENGINE_TIMED_OUT);
                    break;
                }

                case AUTHENTIFY_ERROR: {
                    errorReasonMessage = getApplication().getString(R.string.AUTHENTIFY_ERROR);
                    break;
                }
            }
        } catch (Exception ex) {
            CrashlyticsHelper.logException(ex);
        }

        return errorReasonMessage;
    }

    /**
     * For SEND and REQUEST, the body names whether the restricted token is a mobile number or an
     * email. Example: a plain name whose alternative text is a phone number gives zelle_mobile. A
     * name that is an email gives zelle_email even when the alternative text is a phone number.
     * SPLIT and other types get the split body. SEND and REQUEST need at least one split contact.
     */
    private String getTokenRestrictedMessage(PaymentDraft transaction) {
        switch (transaction.getTransferType()) {
            case SEND:
            case REQUEST: {
                final String paymentType;
                RecipientContact contact = transaction.getSplitContacts().get(0).getContact();

                if (ZelleTextUtils.isPhoneNumber(contact.getName()) || (!ZelleTextUtils.isEmail(contact.getName())
                        && ZelleTextUtils.isPhoneNumber(contact.getAlternativeText()))) {
                    paymentType = getApplication().getString(R.string.zelle_mobile);
                } else {
                    paymentType = getApplication().getString(R.string.zelle_email);
                }

                return getApplication().getString(R.string.token_restricted_transaction_body, paymentType);
            }

            default: {
                return getApplication().getString(R.string.token_restricted_transaction_split_body);
            }
        }
    }

    private void showTransactionError(Throwable error, final PaymentDraft transaction) {
        // Sends errors to crash reporting, except the listed expected types, which are shown to
        // the user instead.
        CrashlyticsHelper.recordExceptionExcept(error, PaymentPollingException.class, EwsSdkException.class, RiskEngineException.class, RiskTreatmentCanceledException.class, HttpException.class, IOException.class);
        // A polling exception shows pending rather than failure and skips all error-code mapping.
        if (isPaymentPollingException(error)) {
            mutableState.setValue(new TransactionInfo(TransactionInfo.TransactionStatus.TRANSACTION_COMPLETE_PENDING));
        } else {
            // The result may be null. The two exception-type branches below do not read it, and
            // the null case is handled right after them.
            ErrorResponse errorResponse = ErrorHandler.toErrorResponse(getApplication(), error);
            String title = null;
            String body;
            PerformTransactionAction positiveCta, negativeCta;
            if (isRiskEngineException(error)) {
                String riskEngineErrorMessage = getRiskEngineErrorMessage(error);
                // Appends the risk reason after a single space only when it is non-empty, giving
                // the generic text, a space, then the reason text.
                body = getApplication().getString(R.string.unable_process_transaction_msg) + (!TextUtils.isEmpty(riskEngineErrorMessage) ? " " + riskEngineErrorMessage : "");
                positiveCta = START_OVER;
                negativeCta = SUPPORT_FAQ;
            } else if (isEwsSdkException(error)) {
                String msg = ZelleTextUtils.formatMonthCode(EwsSdkException.errorCodeOf((EwsSdkException) error));
                body = getApplication().getString(R.string.unable_process_transaction_msg) + (!TextUtils.isEmpty(msg) ? " " + msg : "");
                positiveCta = START_OVER;
                negativeCta = SUPPORT_FAQ;
            } else if (errorResponse == null) {
                body = getApplication().getString(R.string.unable_process_transaction_msg);
                positiveCta = START_OVER;
                negativeCta = SUPPORT_FAQ;
            } else if (isDailyLimitExceeded(errorResponse)) {
                title = getApplication().getString(R.string.send_payment_daily_limit_error_title);
                body = getApplication().getString(R.string.send_payment_daily_limit_error_message);
                // All five limit errors (daily, weekly, per-transaction, monthly, send limit)
                // offer CHANGE_AMOUNT only when the amount can be edited, otherwise START_OVER.
                // None of them has a second button.
                positiveCta = amountEditable ? CHANGE_AMOUNT : START_OVER;
                negativeCta = null;
            } else if (isWeeklyLimitExceeded(errorResponse)) {
                title = getApplication().getString(R.string.send_payment_weekly_limit_error_title);
                body = getApplication().getString(R.string.send_payment_weekly_limit_error_message);
                positiveCta = amountEditable ? PerformTransactionAction.CHANGE_AMOUNT : START_OVER;
                negativeCta = null;
            } else if (isPerTransactionLimitExceeded(errorResponse)) {
                title = getApplication().getString(R.string.send_payment_per_transaction_limit_error_title);
                body = getApplication().getString(R.string.send_payment_per_transaction_limit_error_message);
                positiveCta = amountEditable ? PerformTransactionAction.CHANGE_AMOUNT : START_OVER;
                negativeCta = null;
            } else if (isMonthlyLimitExceeded(errorResponse)) {
                title = getApplication().getString(R.string.send_payment_monthly_limit_error_title);
                body = getApplication().getString(R.string.send_payment_monthly_limit_error_message);
                positiveCta = amountEditable ? PerformTransactionAction.CHANGE_AMOUNT : START_OVER;
                negativeCta = null;
            } else if (isSendLimitExceeded(errorResponse)) {
                // The title names the first split contact, so at least one is required.
                RecipientContact contact = transaction.getSplitContacts().get(0).getContact();
                title = getApplication().getString(R.string.transfer_payment_limit_exceeded_error_title, contact.getName());
                body = getApplication().getString(R.string.transfer_payment_limit_exceeded_error_message);
                positiveCta = amountEditable ? PerformTransactionAction.CHANGE_AMOUNT : START_OVER;
                negativeCta = null;
            } else if (isRetryableNetworkError(error, errorResponse)) {
                body = getApplication().getString(R.string.unable_process_transaction_msg);
                positiveCta = START_OVER;
                negativeCta = SUPPORT_FAQ;
            } else if (isDuplicatePayment(errorResponse)) {
                // The message is filled with the draft amount and the first contact's name. The
                // rerun button later sets the duplicate-payment override on this same draft.
                body = getApplication().getString(R.string.send_payment_duplicate_transaction_message, transaction.getAmount().toString(), transaction.getSplitContacts().get(0).getContact().getName());
                title = getApplication().getString(R.string.send_payment_duplicate_transaction_title);
                positiveCta = PerformTransactionAction.OVERRIDE_DUPLICATE_PAYMENT_WARNING_AND_RERUN;
                negativeCta = PerformTransactionAction.OVERRIDE_DUPLICATE_WARNING_CANCEL_PAYMENT;
            } else if (isDuplicateRecipient(errorResponse)) {
                // Stored on the draft before the dialog is shown, so the draft relaunched by
                // OVERRIDE_DUPLICATE_RECIPIENT_WARNING_AND_RERUN carries it along with the
                // recipient override.
                transaction.setOriginalCallRequestId(errorResponse.getOriginalCallRequestId());
                body = getApplication().getString(R.string.send_payment_duplicate_transaction_message, transaction.getAmount().toString(), transaction.getSplitContacts().get(0).getContact().getName());
                title = getApplication().getString(R.string.send_payment_duplicate_transaction_title);
                positiveCta = PerformTransactionAction.OVERRIDE_DUPLICATE_RECIPIENT_WARNING_AND_RERUN;
                negativeCta = PerformTransactionAction.OVERRIDE_DUPLICATE_WARNING_CANCEL_PAYMENT;
            } else if (isNetworkOrAccountInactive(errorResponse.getErrorCode())) {
                // These inactive codes, and the missing-card code next, show a single START_OVER
                // button with no title.
                body = getApplication().getString(R.string.debit_customer_support_error);
                positiveCta = START_OVER;
                title = null;
                negativeCta = null;
            } else if (isSenderCardMissing(errorResponse.getErrorCode())) {
                body = getApplication().getString(R.string.sender_card_missing_error);
                positiveCta = START_OVER;
                title = null;
                negativeCta = null;
            } else if (isSenderTokenKilled(errorResponse)) {
                String recipientTokenType;
                // The sender token is described as an email only when it is non-empty and passes
                // isEmail. An empty token or any other value is worded as a mobile phone number.
                if (!TextUtils.isEmpty(transaction.getSenderToken()) && ZelleTextUtils.isEmail(transaction.getSenderToken())) {
                    recipientTokenType = "email";
                } else {
                    recipientTokenType = "mobile phone number";
                }

                title = getApplication().getString(R.string.sender_token_killed_overlay_title, recipientTokenType);
                body = getApplication().getString(R.string.sender_token_killed_overlay_message);
                positiveCta = MAYBE_LATER;
                negativeCta = CALL_FRAUD;
            } else if (isPaymentFailure(errorResponse)) {
                // DDA users always get the general payment-failure message. For other users, only
                // a reason code equal to expectedCode switches to the small-business message.
                // Example: a non-DDA user with reason code "1200" gets GOT_IT and no second
                // button. A non-DDA user with "1300" gets START_OVER and CALL_SUPPORT_TIER1.
                if (session.isDdaUser() || !TextUtils.equals(errorResponse.getReasonCode(), expectedCode)) {
                    title = getApplication().getString(R.string.transaction_error_payment_failure_title);
                    body = getApplication().getString(R.string.transaction_error_payment_failure_body);
                    positiveCta = START_OVER;
                    negativeCta = CALL_SUPPORT_TIER1;
                } else {
                    // The first peer token from the split contacts is formatted as phone input.
                    // The request wording is built first and replaced only for SEND, so REQUEST
                    // and SPLIT both keep the request body.
                    String tokenValue =  MappingUtil.getInstance().getFirstPeerToken(transaction.getSplitContacts());
                    title = getApplication().getString(R.string.transaction_error_smb_payment_failure_title);
                    String changeBody = getApplication().getString(R.string.transaction_error_smb_request_payment_failure_body, ZelleTextUtils.formatPhoneInput(tokenValue));
                    if (transaction.getTransferType() == TransferType.SEND) {
                        changeBody = getApplication().getString(R.string.transaction_error_smb_send_payment_failure_body,ZelleTextUtils.formatPhoneInput(tokenValue));
                    }
                    body = changeBody;
                    positiveCta = GOT_IT;

                    negativeCta = null;
                }
            } else if (isRecipientNotEligible(errorResponse)) {
                title = getApplication().getString(R.string.transaction_error_recipient_not_eligible_title);
                body = getApplication().getString(R.string.transaction_error_recipient_not_eligible_body);
                positiveCta = START_OVER;
                negativeCta = CALL_SUPPORT_TIER1;
            } else if (isRecipientRestricted(errorResponse)) {
                title = getApplication().getString(R.string.token_restricted_transaction_title);
                body = getTokenRestrictedMessage(transaction);
                positiveCta = GOT_IT;
                negativeCta = null;
            } else if (isSdCommunicationError(errorResponse)) {
                title = getApplication().getString(R.string.transaction_error_sd_communication_error_title);
                body = getApplication().getString(R.string.transaction_error_sd_communication_error_body);
                positiveCta = START_OVER;
                negativeCta = CALL_SUPPORT_TIER1;
            } else if (isSenderInvalid(errorResponse)) {
                title = getApplication().getString(R.string.transaction_error_sender_invalid_title);
                body = getApplication().getString(R.string.transaction_error_sender_invalid_body);
                positiveCta = START_OVER;
                negativeCta = CALL_SUPPORT_TIER1;
            } else if (isUnexpectedError(errorResponse)) {
                body = getApplication().getString(R.string.transaction_error_unexpected_error_body);
                positiveCta = START_OVER;
                negativeCta = CALL_SUPPORT_TIER1;
            } else {
                body = getApplication().getString(R.string.unable_process_transaction_msg);
                positiveCta = START_OVER;
                negativeCta = SUPPORT_FAQ;
            }

            // Only the non-polling path reaches this line. Every branch above has assigned body
            // and both buttons, with title left null where unset.
            mutableState.setValue(new TransactionInfo(TransactionInfo.TransactionStatus.TRANSACTION_FAILED, title, body, positiveCta, negativeCta));
        }
    }

    /**
     * One callback shared by all three use cases. SUCCESS and IN_PROGRESS save recent contacts,
     * and only SUCCESS increments the session's transaction count. A null outcome, or one not
     * handled here, shows the activity message with a single CHECK_ACTIVITY button. That path
     * reads the stored draft's transfer type.
     */
    private void handleSendPaymentResult(PaymentRecord result) {
        if (result.getOutcome() != null) {
            switch (result.getOutcome()) {
                case SUCCESS: {
                    updateRecentContacts();
                    session.incrementTransactionCount();
                    mutableState.setValue(new TransactionInfo(TransactionInfo.TransactionStatus.TRANSACTION_COMPLETE_SUCCESSFUL));
                    break;
                }

                case FAILED: {
                    mutableState.setValue(new TransactionInfo(TransactionInfo.TransactionStatus.TRANSACTION_FAILED, null, getApplication().getString(R.string.unable_process_transaction_msg), START_OVER, SUPPORT_FAQ));
                    break;
                }

                case IN_PROGRESS: {
                    updateRecentContacts();
                    // Constant-first equals tolerates a null status. Under review passes
                    // result.getDetail() to the screen, and any other in-progress status shows
                    // plain pending.
                    if (PaymentRecord.PaymentStatus.SEND_PAYMENT_UNDER_REVIEW.equals(result.getStatus())) {
                        mutableState.setValue(new TransactionInfo(TransactionInfo.TransactionStatus.TRANSACTION_COMPLETE_UNDER_REVIEW, result.getDetail()));
                    } else {
                        mutableState.setValue(new TransactionInfo(TransactionInfo.TransactionStatus.TRANSACTION_COMPLETE_PENDING));
                    }
                    break;
                }

                default: {
                    mutableState.setValue(new TransactionInfo(TransactionInfo.TransactionStatus.TRANSACTION_FAILED, null, getGoToActivityMessage(transaction.getTransferType()), CHECK_ACTIVITY, null));
                    break;
                }
            }
        } else {
            mutableState.setValue(new TransactionInfo(TransactionInfo.TransactionStatus.TRANSACTION_FAILED, null, getGoToActivityMessage(transaction.getTransferType()), CHECK_ACTIVITY, null));
        }
    }

    /**
     * The type checks (EwsSdk, polling, risk engine) run in showTransactionError before any
     * code-based check.
     */
    private boolean isEwsSdkException(Throwable error) {
        return error instanceof EwsSdkException;
    }

    private boolean isDailyLimitExceeded(ErrorResponse errorResponse) {
        return TextUtils.equals(errorResponse.getErrorCode(), SendPaymentErrorResponse.ErrorCodeEnum.EXCEEDS_SEND_LIMIT_1DAY_STATIC.name());
    }

    /**
     * Both duplicate checks read codes from the bank-failure enum, unlike the other checks, which
     * use the send-payment error enum.
     */
    private boolean isDuplicatePayment(ErrorResponse errorResponse) {
        return TextUtils.equals(errorResponse.getErrorCode(), SendPaymentBankFailureResponse.ErrorCodeEnum.APPEARS_TO_BE_DUPLICATE.name());
    }

    private boolean isDuplicateRecipient(ErrorResponse errorResponse) {
        return TextUtils.equals(errorResponse.getErrorCode(), SendPaymentBankFailureResponse.ErrorCodeEnum.RECIPIENT_DIFFERENT_FROM_THE_PREVIOUS_PAYMENT_WITH_SAME_TOKEN.name());
    }

    private boolean isMonthlyLimitExceeded(ErrorResponse errorResponse) {
        return TextUtils.equals(errorResponse.getErrorCode(), SendPaymentErrorResponse.ErrorCodeEnum.EXCEEDS_SEND_LIMIT_30DAY_ROLLING.name());
    }

    private boolean isPaymentFailure(ErrorResponse errorResponse) {
        return TextUtils.equals(errorResponse.getErrorCode(), SendPaymentErrorResponse.ErrorCodeEnum.PAYMENT_FAILURE.name());
    }

    private boolean isPaymentPollingException(Throwable error) {
        return error instanceof PaymentPollingException;
    }

    private boolean isRecipientNotEligible(ErrorResponse errorResponse) {
        return TextUtils.equals(errorResponse.getErrorCode(), SendPaymentErrorResponse.ErrorCodeEnum.RECIPIENT_NOT_ELIGIBLE.name());
    }

    private boolean isRecipientRestricted(ErrorResponse errorResponse) {
        return TextUtils.equals(errorResponse.getErrorCode(), SendPaymentErrorResponse.ErrorCodeEnum.RECIPIENT_RESTRICTED.name());
    }

    private boolean isRiskEngineException(Throwable error) {
        return error instanceof RiskEngineException;
    }

    private boolean isSdCommunicationError(ErrorResponse errorResponse) {
        return TextUtils.equals(errorResponse.getErrorCode(), SendPaymentErrorResponse.ErrorCodeEnum.SD_COMMUNICATION_ERROR.name());
    }

    private boolean isSendLimitExceeded(ErrorResponse errorResponse) {
        return TextUtils.equals(errorResponse.getErrorCode(), SendPaymentErrorResponse.ErrorCodeEnum.SEND_LIMIT_EXCEEDED.name());
    }

    private boolean isPerTransactionLimitExceeded(ErrorResponse errorResponse) {
        return TextUtils.equals(errorResponse.getErrorCode(), SendPaymentErrorResponse.ErrorCodeEnum.EXCEEDS_SEND_LIMIT_PER_TRANSACTION.name());
    }

    private boolean isSenderCardMissing(String errorCode) {
        return TextUtils.equals(errorCode, SendPaymentErrorResponse.ErrorCodeEnum.SENDER_CARD_MISSING.name());
    }

    public void startTransaction(final PaymentDraft transaction, boolean amountEditable) {
        // getValue is non-null here because the constructor always sets a value. Any second call
        // logs an IllegalStateException and shows a generic failure instead of running the payment
        // again.
        if (mutableState.getValue().getStatus() != TransactionInfo.TransactionStatus.NOT_STARTED) {
            mutableState.setValue(new TransactionInfo(TransactionInfo.TransactionStatus.TRANSACTION_FAILED, null, getApplication().getString(R.string.unable_process_transaction_msg), START_OVER, SUPPORT_FAQ));
            CrashlyticsHelper.logException(new IllegalStateException("Attempting to run duplicate transaction"));
            return;
        }

        this.transaction = transaction;
        this.amountEditable = amountEditable;
        // The state moves to in progress before subscribing, so the guard above rejects a second
        // call even while the first is still running.
        mutableState.setValue(new TransactionInfo(TransactionInfo.TransactionStatus.TRANSACTION_IN_PROGRESS));

        // Captures the parameter, which is the same draft object just stored in the field.
        Consumer<Throwable> transactionErrorConsumer = error -> onTransactionError(transaction, error);

        // A transfer type outside these three leaves the state at TRANSACTION_IN_PROGRESS with
        // nothing subscribed. A null type throws NullPointerException.
        switch (transaction.getTransferType()) {
            case SEND: {
                // Each use case gets the draft before subscribeWithCallbacks. Results then go to
                // handleSendPaymentResult and errors to onTransactionError.
                sendPaymentUseCase.setTransaction(transaction);
                sendPaymentUseCase.subscribeWithCallbacks(this::handleSendPaymentResult, transactionErrorConsumer);
                break;
            }

            case REQUEST: {
                requestPaymentUseCase.setTransaction(transaction);
                requestPaymentUseCase.subscribeWithCallbacks(this::handleSendPaymentResult, transactionErrorConsumer);
                break;
            }

            case SPLIT: {
                splitPaymentUseCase.setTransaction(transaction);
                splitPaymentUseCase.subscribeWithCallbacks(this::handleSendPaymentResult, transactionErrorConsumer);
                break;
            }
        }
    }

    /**
     * Does nothing when there is no draft or contact list, and skips null contacts. It saves the
     * whole list in one call, which is an empty list when every contact is null.
     */
    void updateRecentContacts() {
        if (transaction != null && transaction.getSplitContacts() != null) {
            ArrayList<RecipientContact> contacts = new ArrayList<>();
            for (SplitContact obj : transaction.getSplitContacts()) {
                RecipientContact contact = obj.getContact();
                if (contact != null) {
                    contacts.add(contact);
                }
            }
            recentContactsRepository.saveRecentContacts(contacts);
        }
    }

    /**
     * Handed out as read-only LiveData, so observers can read the state but cannot set it.
     */
    public LiveData<TransactionInfo> getState() {
        return mutableState;
    }
}
