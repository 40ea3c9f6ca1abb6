/*
 * Holds the link-bank screen's state: the link mode, the shared app session and a LiveData of
 * error text for the screen to observe. Callers set the mode and an error through the chainable
 * withMode and withErrorFrom. isDdaTransitionPending combines the mode with the session's skip
 * time, attempt count and onboarding state.
 */
package com.gartavio.zelle.ui.link_bank;

import android.app.Application;
import android.text.TextUtils;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.common.presentation.ZelleApplication;
import com.gartavio.zelle.model.Payment;
import com.gartavio.zelle.model.UserProfile;

/**
 * ViewModel backing the link bank screen.
 */
public class LinkBankViewModel extends AndroidViewModel {
    /**
     * Null until withMode is called, and in that case isDdaTransitionPending returns false.
     */
    private LinkBankActivity.LinkBankReason linkMode;

    AppState zelleSession;

    private MutableLiveData<String> errorMessage = new MutableLiveData<>();

    public LinkBankViewModel(Application application) {
        super(application);
        ((ZelleApplication)getApplication()).getAppComponent().inject(this);
    }

    private void postError(String message) {
        errorMessage.postValue(message);
    }

    public LiveData<String> getErrorMessage() {
        return errorMessage;
    }

    public Integer getAttemptCount() {
        return zelleSession.getTransaction().getCount();
    }

    /**
     * Stores the current epoch milliseconds as the skip time that isDdaTransitionPending measures
     * its one-day window from.
     */
    public void recordAttemptTime() {
        zelleSession.setDebitToDdaSkipTime(System.currentTimeMillis());
    }

    /*
     * True only for a D2D migration whose profile still needs the DDA transition,
     * with at least one attempt recorded less than a day ago.
     */
    public boolean isDdaTransitionPending() {
        if (linkMode == LinkBankActivity.LinkBankReason.D2D_MIGRATION) {

            // 24 × 60 × 60 × 1000 = 86,400,000 ms.
            final long DEBIT_HIDDEN_INTERVAL = 24 * 60 * 60 * 1000; // a day

            Long debitSkipTime = zelleSession.getDebitToDdaSkipTime();
            Integer attemptCount = zelleSession.getTransaction().getCount();
            boolean needsTransitionToDda = UserProfile.OnboardingState.NEEDS_TRANSITION_TO_DDA.equals(zelleSession.getTransaction().getOnboardingState());

            // Example: an attempt recorded at time T with a count of 1 and state
            // NEEDS_TRANSITION_TO_DDA returns true until T + 86,400,000 ms. A null skip time or
            // count, or a count of 0, returns false.
            if (debitSkipTime != null
                    && needsTransitionToDda
                    && attemptCount != null && attemptCount > 0
                    && System.currentTimeMillis() - debitSkipTime < DEBIT_HIDDEN_INTERVAL)
                return true;

        }
        return false;
    }

    public LinkBankViewModel withErrorFrom(Payment payment) {
        // Only a non-empty display name is posted. A null or empty one leaves the previous error
        // value in place.
        if (!TextUtils.isEmpty(payment.getDisplayName()))
            postError(payment.getDisplayName());
        return this;
    }
    public LinkBankViewModel withMode(LinkBankActivity.LinkBankReason mode) {
        linkMode = mode;
        return this;
    }
}
