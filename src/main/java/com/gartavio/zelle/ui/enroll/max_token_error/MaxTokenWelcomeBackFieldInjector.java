/*
 * Static setters that each write one dependency straight into a package-private field of
 * MaxTokenWelcomeBackActivity, one setter for each of its eight @Inject fields. Each call
 * overwrites the field without a null check. Values must be in place before the user taps retry,
 * since the retry chain reads them from then on.
 */
package com.gartavio.zelle.ui.enroll.max_token_error;

import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.model.account.AccountRepository;
import com.gartavio.zelle.service.repository.BioAuthRepository;

import app.action.AddPaymentProfileTask;
import app.action.PatchPaymentProfileTask;
import app.action.PushRegistrationTask;
import app.action.LogoutAction;
import app.action.UpdateEnrollmentCompleteAction;

/**
 * Dependency field injection helpers for {@link MaxTokenWelcomeBackActivity}.
 */
public final class MaxTokenWelcomeBackFieldInjector {

    /**
     * Fills the action whose callbacks drive the final profile reload. The activity continues
     * navigating whether that reload succeeds or fails.
     */
    public static void setPaymentProfilesAction(MaxTokenWelcomeBackActivity target,
                                                UpdateEnrollmentCompleteAction paymentProfilesAction) {
        target.paymentProfilesAction = paymentProfilesAction;
    }

    public static void setEnrollmentService(MaxTokenWelcomeBackActivity target,
                                            LogoutAction enrollmentService) {
        target.enrollmentService = enrollmentService;
    }

    public static void setSessionManager(MaxTokenWelcomeBackActivity target,
                                         AppState sessionManager) {
        // The session state that the activity both reads, for tokens, the user id and onboarding
        // state, and writes, for the enrollment and user type.
        target.sessionManager = sessionManager;
    }

    public static void setAddPaymentProfileAction(MaxTokenWelcomeBackActivity target,
                                                  AddPaymentProfileTask addPaymentProfileAction) {
        target.addPaymentProfileAction = addPaymentProfileAction;
    }

    public static void setPatchTokenAction(MaxTokenWelcomeBackActivity target,
                                           PatchPaymentProfileTask patchTokenAction) {
        target.patchTokenAction = patchTokenAction;
    }

    /**
     * Supplies the task that is told the profile status is COMPLETE just before an
     * enrollment-complete screen opens.
     */
    public static void setProfileStatusUpdater(MaxTokenWelcomeBackActivity target,
                                               PushRegistrationTask profileStatusUpdater) {
        target.profileStatusUpdater = profileStatusUpdater;
    }

    /**
     * Its isSdkReady result decides whether the activity opens biometric setup or goes straight to
     * enrollment completion.
     */
    public static void setBiometricSettings(MaxTokenWelcomeBackActivity target,
                                            BioAuthRepository biometricSettings) {
        target.biometricSettings = biometricSettings;
    }
    /**
     * Receives the phone payment profile after a successful phone-token patch.
     */
    public static void setPaymentProfileStore(MaxTokenWelcomeBackActivity target,
                                                     AccountRepository paymentProfileStore) {
        target.paymentProfileStore = paymentProfileStore;
    }
}
