/*
 * Builds a CompleteAccountViewModel's collaborators by hand: each static setter writes one
 * argument into one field of the given view model. The view model keeps these as single shared
 * instances and reconfigures them on every call, so one injected instance serves that view model
 * for its whole life. No setter checks for null or for an earlier value, and a later call
 * overwrites the field.
 */
package com.gartavio.zelle.ui.complete_account;

import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.model.account.AccountRepository;

import app.action.UpdateEnrollmentCompleteAction;
import app.action.UserProfileUpdateTask;
import app.action.CreateAccountAction;
import app.action.SaveDefaultPaymentProfileAction;
import app.action.UpdateEmailAction;
import app.action.PatchPaymentProfileTask;
import app.action.AddPaymentProfileTask;
import app.action.EnrollPasswordTask;

public final class CompleteAccountInjector {

    /**
     * Assigned directly because the field is package-private; the injector sits in the same
     * package.
     */
    public static void setPaymentProfileClient(
        CompleteAccountViewModel vm, AddPaymentProfileTask client) {
      vm.paymentProfileClient = client;
    }

    public static void setDdaAccountCreator(
        CompleteAccountViewModel vm, CreateAccountAction creator) {
      vm.ddaAccountCreator = creator;
    }

    public static void setPasswordClient(
        CompleteAccountViewModel vm, EnrollPasswordTask client) {
      vm.passwordClient = client;
    }

    public static void setPatchTokenClient(
        CompleteAccountViewModel vm, PatchPaymentProfileTask client) {
      vm.patchTokenClient = client;
    }

    public static void setDefaultPaymentProfileClient(
        CompleteAccountViewModel vm, SaveDefaultPaymentProfileAction client) {
      vm.defaultPaymentProfileClient = client;
    }

    /**
     * The session supplies every token and transaction value the view model passes to its tasks,
     * so it must be set before any view-model method runs.
     */
    public static void setSession(
        CompleteAccountViewModel vm, AppState session) {
      vm.session = session;
    }

    public static void setEnrollmentCompleteClient(
        CompleteAccountViewModel vm, UpdateEnrollmentCompleteAction client) {
      vm.enrollmentCompleteClient = client;
    }

    public static void setProfileUpdateClient(
        CompleteAccountViewModel vm, UserProfileUpdateTask client) {
      vm.profileUpdateClient = client;
    }

    public static void setPaymentProfileStore(
        CompleteAccountViewModel vm, AccountRepository store) {
      vm.paymentProfileStore = store;
    }

    public static void setEmailUpdateClient(
        CompleteAccountViewModel vm, UpdateEmailAction client) {
      vm.emailUpdateClient = client;
    }
}
