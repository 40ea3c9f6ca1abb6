/*
 * Links the contact search screen to the contact repository and the recipient-status lookup.
 * Searches run as Rx subscriptions held in one CompositeDisposable. A recipient lookup runs
 * through RecipientStatusTask and calls back into onRecipientStatus or onRecipientError. A
 * successful status is written onto the contact and then checked for eligibility. An eligible send
 * may first pass through a one-time confirmation alert, and the view calls routeRecipient once the
 * user confirms. attachView must come before search or findContact. After detachView, callbacks
 * that still arrive are dropped by the null checks.
 */
package com.gartavio.zelle.ui.findcontact.recipient;

import android.text.TextUtils;

import com.gartavio.zelle.client.model.RecipientErrorResponse;
import com.gartavio.zelle.client.model.RecipientStatusResponse;
import com.gartavio.zelle.common.firebase.CrashlyticsHelper;
import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.exception.ErrorHandler;
import com.gartavio.zelle.exception.ErrorResponse;
import com.gartavio.zelle.model.EligibilityChecker;
import com.gartavio.zelle.model.EligibilityResult;
import com.gartavio.zelle.model.TransferType;
import com.gartavio.zelle.service.repository.ContactRepository;
import com.gartavio.zelle.ui.findcontact.RecipientContact;
import com.gartavio.zelle.ui.findcontact.RegisteredTokenChecker;
import com.gartavio.zelle.util.ConnectivityUtil;
import com.gartavio.zelle.util.ZelleTextUtils;

import app.action.RecipientStatusTask;
import app.common.ContactAlerts;

import io.reactivex.disposables.CompositeDisposable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import retrofit2.HttpException;

/**
 * Searches the device contacts and checks a chosen recipient with the recipient-status service,
 * then tells the view which way the send or request can go.
 */
public class FindContactPresenter {

    private final ContactRepository contactRepository;
    private final RecipientStatusTask recipientStatusTask;
    private final EligibilityChecker eligibilityChecker;
    private final RegisteredTokenChecker registeredTokenChecker;
    private final ContactAlerts contactAlerts;
    private final AppState session;
    /**
     * Holds the search subscriptions only. The recipient lookup is cancelled separately through
     * recipientStatusTask.
     */
    private final CompositeDisposable subscriptions = new CompositeDisposable();

    private FindContactView view;

    @Inject
    public FindContactPresenter(ContactRepository contactRepository,
                                RecipientStatusTask recipientStatusTask,
                                EligibilityChecker eligibilityChecker,
                                RegisteredTokenChecker registeredTokenChecker,
                                ContactAlerts contactAlerts,
                                AppState session) {
        this.contactRepository = contactRepository;
        this.recipientStatusTask = recipientStatusTask;
        this.eligibilityChecker = eligibilityChecker;
        this.registeredTokenChecker = registeredTokenChecker;
        this.contactAlerts = contactAlerts;
        this.session = session;
    }

    public void attachView(FindContactView view) {
        this.view = view;
    }

    /**
     * Drops pending searches and lookups, so no callback reaches a destroyed screen.
     */
    public void detachView() {
        // clear disposes the current subscriptions but keeps the container usable, so a later
        // attachView and search still work.
        subscriptions.clear();
        recipientStatusTask.cancel();
        view = null;
    }

    /**
     * An empty query lists every contact with the recent recipients; any other query lists the
     * matching contacts only.
     */
    public void search(String query) {
        if (TextUtils.isEmpty(query)) {
            // The recent contacts are loaded synchronously, before the contact search is
            // subscribed, and are captured by the callback.
            final List<RecipientContact> recents = contactRepository.loadRecentContacts();
            // A null query asks the repository for all contacts. Search errors are only logged,
            // and the list stays as it was.
            subscriptions.add(contactRepository.searchContacts(null)
                    .subscribe(contacts -> showContacts(contacts, recents, null),
                            CrashlyticsHelper::logException));
        } else {
            subscriptions.add(contactRepository.searchContacts(query)
                    .subscribe(contacts -> showContacts(contacts, new ArrayList<>(), query),
                            CrashlyticsHelper::logException));
        }
    }

    private void showContacts(List<RecipientContact> contacts, List<RecipientContact> recents, String query) {
        // The search result can arrive after detachView, and in that case it is dropped.
        if (view != null) {
            view.showContactList(contacts, recents, query);
        }
    }

    /**
     * The user's own tokens are refused before any lookup; every other token is looked up and
     * its eligibility decides the outcome.
     */
    public void findContact(RecipientContact contact, TransferType transferType) {
        // A view must be attached, because the view is used here without a null check.
        if (registeredTokenChecker.isRegisteredToken(contact.getAlternativeText())) {
            view.showInvalidInput();
            return;
        }
        view.showLoading(contact);
        // The recipient must be set before subscribing, because the task looks up whatever token
        // it holds at that moment.
        recipientStatusTask.setRecipient(contact.getAlternativeText());
        recipientStatusTask.subscribeWithCallbacks(
                status -> onRecipientStatus(contact, transferType, status),
                error -> onRecipientError(contact, error));
    }

    private void onRecipientStatus(RecipientContact contact, TransferType transferType,
                                   RecipientStatusResponse response) {
        if (view == null) {
            return;
        }
        RecipientStatusResponse.TokenStatusEnum tokenStatus = response.getTokenStatus();
        // The status is stored on the contact object that was passed in, so the view later
        // receives it with the active flag, the status and the enrolled first name filled in.
        contact.setActive(RecipientStatusResponse.TokenStatusEnum.ACTIVE.equals(tokenStatus));
        contact.setTokenStatus(tokenStatus);
        contact.setCoreFirstName(response.getFirstName());
        boolean isPhoneToken = ZelleTextUtils.isPhoneNumber(contact.getAlternativeText());
        // Eligibility depends on device binding, the kind of token, the transfer type and the
        // returned status. Any result not listed below ends in the generic error.
        EligibilityResult eligibility = eligibilityChecker.evaluateEligibility(
                session.isDeviceBound(), isPhoneToken, transferType, tokenStatus);
        switch (eligibility) {
            case OK:
                routeEligibleRecipient(contact, transferType);
                break;
            case INVITE:
                view.hideLoading();
                view.showInvite(contact, false);
                break;
            case INVITE_OPTED_OUT_USER:
                view.hideLoading();
                // The second argument separates an opted-out recipient (true) from one who has
                // never enrolled (false).
                view.showInvite(contact, true);
                break;
            case BLOCK:
                // A blocked recipient is reported through showFailure with a new, empty exception,
                // since no error object exists here.
                view.showFailure(new Exception(), contact);
                break;
            default:
                view.hideLoading();
                view.showGenericError();
                break;
        }
    }

    /**
     * A send asks once per token for the user's confirmation: about the name for a typed token,
     * about paying only people they know otherwise. Requests go straight on.
     */
    private void routeEligibleRecipient(RecipientContact contact, TransferType transferType) {
        if (transferType == TransferType.SEND) {
            // A typed token from a user who is not a DDA user gets the name alert. A known
            // contact, or any send by a DDA user, gets the safe-user alert instead.
            if (contact.isNonContact() && !session.isDdaUser()) {
                // Each alert is shown only until it is recorded for this token. For example, a
                // second send to the same token skips it and goes straight to routeRecipient.
                if (!contactAlerts.isAlerted(contact.getToken(), ContactAlerts.AlertType.RECIPIENT_NAME_ALERT)) {
                    view.hideLoading();
                    view.showRecipientNameAlert(contact);
                    return;
                }
            } else if (!contactAlerts.isAlerted(contact.getToken(), ContactAlerts.AlertType.SAFE_USER_ALERT)) {
                view.hideLoading();
                view.showSafeUserAlert(contact);
                return;
            }
        }
        // Requests, and sends whose alert has already been recorded, reach this line.
        routeRecipient(contact, transferType);
    }

    private void onRecipientError(RecipientContact contact, Throwable error) {
        // The error is recorded before the view check, so it is logged even after the screen has
        // gone.
        CrashlyticsHelper.recordExceptionExcept(error, HttpException.class, IOException.class);
        if (view == null) {
            return;
        }
        // Connectivity failures are tested before error codes, because they carry no server
        // response to decode.
        if (ConnectivityUtil.isConnectivityError(error)) {
            view.hideLoading();
            view.showOffline();
            return;
        }
        ErrorResponse errorResponse = ErrorHandler.toErrorResponse(error);
        // When the error cannot be turned into an ErrorResponse, code stays null, none of the
        // comparisons match, and showFailure handles it.
        String code = errorResponse != null ? errorResponse.getErrorCode() : null;
        // The codes are compared with the enum names. For example, a response code of
        // BANK_RESTRICTION calls showBankRestriction.
        if (TextUtils.equals(code, RecipientErrorResponse.ErrorCodeEnum.BANK_RESTRICTION.name())) {
            view.showBankRestriction();
        } else if (TextUtils.equals(code, RecipientErrorResponse.ErrorCodeEnum.RECIPIENT_RESTRICTED.name())) {
            view.showRecipientRestricted(contact);
        } else if (TextUtils.equals(code, "BUSINESS_PROFILE_NOT_ELIGIBLE")) {
            view.showBusinessProfileNotEligible(contact);
        } else {
            view.showFailure(error, contact);
        }
    }

    /**
     * Goes on with a recipient the user has confirmed.
     */
    public void routeRecipient(RecipientContact contact, TransferType transferType) {
        // The view can already be detached when a confirmation dialog returns, so the call is
        // ignored then.
        if (view == null) {
            return;
        }
        view.hideLoading();
        view.showRecipient(contact);
    }

    /**
     * Leaving the screen abandons a lookup still in flight.
     */
    public void onBack() {
        // Only the recipient lookup is cancelled. Pending contact searches stay subscribed until
        // detachView.
        recipientStatusTask.cancel();
    }
}
