/*
 * Runs the last enrollment step. onCreate shows a fingerprint opt-in dialog, and either button, or
 * back, ends in completeEnrollment(). That method records completion and routes to one of three
 * completion screens. The primary button reaches enableFingerprint() and the secondary reaches
 * disableFingerprint(); each subscribes to a repository Single only for analytics and then
 * finishes. The package-private fields must be set before any of these paths run, because those
 * paths dereference both.
 */
package com.gartavio.zelle.ui.enroll;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.wrapper.EwsSdkException;
import com.gartavio.zelle.client.model.SessionResponse;
import com.gartavio.zelle.common.firebase.CrashlyticsHelper;
import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity;
import com.gartavio.zelle.model.UserProfile;
import com.gartavio.zelle.service.repository.BioAuthRepository;
import com.gartavio.zelle.ui.dialog.ZelleDialogFragment;

import app.analytics.mixpanel.MixPanelHelper;
import app.action.PushRegistrationTask;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

/**
 * The dialog fragment casts its host to ZelleDialogListener and throws in onAttach when the host
 * does not implement it.
 */
public class BioAuthentifierSetupActivity extends ZelleBaseActivity implements ZelleDialogFragment.ZelleDialogListener {

    /*package*/ BioAuthRepository enrollmentRepository;

    /*package*/ PushRegistrationTask profileStatusService;

    private void startMigrationComplete(String phoneNumber, String email, String accountName) {
        startActivity(MigrateEnrollmentCompleteActivity.createIntent(this,
                phoneNumber, email, accountName));

        finish();
    }

    private void finishWithTransition() {
        completeEnrollment();
        // Called after completeEnrollment() has started the next screen and finished, so the slide
        // animation applies to that switch.
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, BioAuthentifierSetupActivity.class);
    }

    /**
     * A non-DDA user goes to DebitEnrollmentCompleteActivity. A DDA user in either transition
     * onboarding state goes to MigrateEnrollmentCompleteActivity. Any other DDA user goes to
     * NewEnrollmentCompleteActivity with null bank details.
     */
    private void completeEnrollment() {
        MixPanelHelper.trackRegistrationComplete();
        profileStatusService.onProfileStatusChanged(SessionResponse.ProfileStatusEnum.COMPLETE);
        if (presenter.isDdaUser()){
            if (UserProfile.OnboardingState.NEEDS_TRANSITION_TO_DDA_PROFILE == presenter.getTransaction().getOnboardingState() ||
                    UserProfile.OnboardingState.NEEDS_TRANSITION_TO_DDA_AND_USER_PROFILE_AFTER_OAUTH == presenter.getTransaction().getOnboardingState()) {
                String phoneNumber = presenter.getTransaction().getPhoneNumber();
                String email = presenter.getTransaction().getUserId();
                String accountName = presenter.getEnrollment().getDdaAccount().getName();
                // The shared transaction is switched to DDA only after its phone number and user
                // ID have been read for the migration screen.
                presenter.getTransaction().setUserType(SessionResponse.UserTypeEnum.DDA);
                startMigrationComplete(phoneNumber, email, accountName);
            } else {
                startActivity(NewEnrollmentCompleteActivity.createIntent(this, null));
            }
        } else {
            startActivity(DebitEnrollmentCompleteActivity.createIntent(this));
        }
        finish();
    }

    // Callback to check whether we should enable fingerprint authentication, depending on the CTA displayed in the dialog
    @Override
    public void onPrimaryCta(int requestCode) {
        enableFingerprint();
    }

    @Override
    public void onSecondaryCta(int requestCode) {
        disableFingerprint();
    }

    public void enableFingerprint() {
        // The Integer result is ignored. On success the toggle is logged as on and enabling is
        // tracked; on error the exception is reported and the toggle is logged as whatever
        // hasPendingChallenge() returns.
        enrollmentRepository.getSdkResult().subscribe(new SingleObserver<Integer>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onSuccess(Integer integer) {
                MixPanelHelper.trackTouchIdToggle(true);
                MixPanelHelper.trackTouchIdEnabled();
            }

            @Override
            public void onError(Throwable e) {
                CrashlyticsHelper.recordExceptionExcept(e, EwsSdkException.class);
                MixPanelHelper.trackTouchIdToggle(enrollmentRepository.hasPendingChallenge());
            }
        });
        // Runs right after subscribing, so navigation does not wait for the Single to succeed or
        // fail.
        finishWithTransition();
    }

    public void disableFingerprint() {
        // Same shape as enableFingerprint(), but over fetchStatus(); success logs the toggle as
        // off.
        enrollmentRepository.fetchStatus().subscribe(new SingleObserver<Integer>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onSuccess(Integer integer) {
                MixPanelHelper.trackTouchIdToggle(false);
            }

            @Override
            public void onError(Throwable e) {
                CrashlyticsHelper.recordExceptionExcept(e, EwsSdkException.class);
                MixPanelHelper.trackTouchIdToggle(enrollmentRepository.hasPendingChallenge());
            }
        });
        finishWithTransition();
    }

    // Overrides

    @Override
    public void onBackPressed() {
        // Back skips the fingerprint choice and routes the same way a button press does. Super is
        // not called, so the default finish does not run on its own.
        completeEnrollment();
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getAppComponent().inject(this);
        getWindow().getDecorView().setBackgroundColor(Color.WHITE);
        // The last argument, true, asks for side-by-side buttons. The dialog ignores back presses,
        // so while it is showing, one of its two buttons ends the flow.
        ZelleDialogFragment fingerprint = ZelleDialogFragment.newInstance(701,
                getString(R.string.zelle_good_news),
                getString(R.string.finger_print_overlay_text_description),
                R.drawable.ic_fingerprint_dialog,
                getString(R.string.finger_print_dialog_positive),
                getString(R.string.finger_print_dialog_negative),
                true);

        fingerprint.addToFragmentManager(getSupportFragmentManager(), "FingerprintDialog");
    }

    @Override
    protected int getStatusBarColorRes() {
        return R.color.zelle_primary_dark;
    }
}
