/*
 * Static setters that assign each request, the session and the account repository to the
 * presenter's package-visible fields, one method per field. Sharing the presenter's package is
 * what lets them write those fields directly. None of them checks for null, and a field that is
 * never set stays null, so the presenter step that uses it would throw a NullPointerException when
 * it runs.
 */
package com.gartavio.zelle.ui.oauth;

import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.model.account.AccountRepository;

import app.action.BankLookupTask;
import app.action.LoadPaymentProfilesTask;
import app.action.UpdateEnrollmentCompleteAction;
import app.action.CustomerInfoAction;
import app.action.UpdatePaymentProfileAction;
import app.action.LoadSendingAccountsAction;
import app.action.PatchPaymentProfileTask;
import app.action.SaveAuthInfoAction;

public final class OAuthEnrollmentPresenterInjector {
    public static void injectBankInfoRequest(OAuthEnrollmentPresenter injectee,
                                             BankLookupTask bankInfoRequest) {
        injectee.bankInfoRequest = bankInfoRequest;
    }

    public static void injectPaymentProfileRequest(OAuthEnrollmentPresenter injectee,
                                                   LoadPaymentProfilesTask paymentProfileRequest) {
        injectee.paymentProfileRequest = paymentProfileRequest;
    }

    public static void injectCustomerInfoRequest(OAuthEnrollmentPresenter injectee,
                                                 CustomerInfoAction customerInfoRequest) {
        injectee.customerInfoRequest = customerInfoRequest;
    }

    public static void injectReceivingAccountsRequest(OAuthEnrollmentPresenter injectee,
                                                      UpdatePaymentProfileAction receivingAccountsRequest) {
        // The UpdatePaymentProfileAction given here is what the presenter subscribes for the
        // receiving-accounts step.
        injectee.receivingAccountsRequest = receivingAccountsRequest;
    }

    public static void injectSendingAccountsRequest(OAuthEnrollmentPresenter injectee,
                                                    LoadSendingAccountsAction sendingAccountsRequest) {
        injectee.sendingAccountsRequest = sendingAccountsRequest;
    }

    public static void injectPatchTokenRequest(OAuthEnrollmentPresenter injectee,
                                               PatchPaymentProfileTask patchTokenRequest) {
        injectee.patchTokenRequest = patchTokenRequest;
    }

    public static void injectSaveAuthInfoRequest(OAuthEnrollmentPresenter injectee,
                                                 SaveAuthInfoAction saveAuthInfoRequest) {
        injectee.saveAuthInfoRequest = saveAuthInfoRequest;
    }

    /**
     * The AppState passed here is read for identifiers and onboarding state, and written with bank
     * info, customer names, user type and device binding.
     */
    public static void injectUserSession(OAuthEnrollmentPresenter injectee,
                                         AppState userSession) {
        injectee.userSession = userSession;
    }

    public static void injectEnrollmentCompleteRequest(OAuthEnrollmentPresenter injectee,
                                                       UpdateEnrollmentCompleteAction enrollmentCompleteRequest) {
        injectee.enrollmentCompleteRequest = enrollmentCompleteRequest;
    }

    /**
     * The repository given here must be the one whose account lists and payment profiles the load
     * requests fill, because routing reads them from it.
     */
    public static void injectProfileData(OAuthEnrollmentPresenter injectee,
                                         AccountRepository profileData) {
        injectee.profileData = profileData;
    }
}
