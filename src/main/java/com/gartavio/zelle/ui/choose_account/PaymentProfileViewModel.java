/*
 * Holds three LiveData values for observers: the receiving accounts that have profiles, the
 * selected profile, and a display name taken from the session's bank info. The constructor injects
 * the fields and then fills all three values. refreshProfiles can refill them later, and
 * setProfile changes only the selection.
 */
package com.gartavio.zelle.ui.choose_account;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.common.presentation.ZelleApplication;
import com.gartavio.zelle.model.Payment;
import com.gartavio.zelle.model.account.AccountRepository;
import com.gartavio.zelle.model.account.DdaAccount;
import com.gartavio.zelle.model.account.DdaPaymentProfile;

import java.util.List;

import javax.inject.Inject;

/**
 * The receiving accounts with their payment profiles, the profile chosen to be paid into, and the
 * name of the user's bank.
 */
public class PaymentProfileViewModel extends AndroidViewModel {

    @Inject
    AccountRepository accountRepository;

    @Inject
    AppState session;

    private final MutableLiveData<List<DdaAccount>> accounts = new MutableLiveData<>();
    private final MutableLiveData<DdaPaymentProfile> selectedProfile = new MutableLiveData<>();
    private final MutableLiveData<String> displayName = new MutableLiveData<>();

    public PaymentProfileViewModel(@NonNull Application application) {
        super(application);
        ((ZelleApplication) application).getAppComponent().inject(this);
        // Runs after injection, which it depends on, so observers find values as soon as they
        // subscribe.
        refreshProfiles();
    }

    /**
     * Reloads the accounts from the store; the default profile becomes the selection.
     */
    public void refreshProfiles() {
        // setValue must run on the main thread, so refreshProfiles and setProfile must be called
        // there.
        accounts.setValue(accountRepository.getReceivingAccountsWithProfiles());
        // Every refresh resets the selection to the default profile, dropping any profile chosen
        // through setProfile.
        selectedProfile.setValue(accountRepository.getDefaultPaymentProfile());
        Payment bank = session.getBankInfo();
        // Null when the session has no bank info; otherwise the bank's status text.
        displayName.setValue(bank != null ? bank.getStatusText() : null);
    }

    public LiveData<List<DdaAccount>> getAccounts() {
        return accounts;
    }

    public LiveData<String> getDisplayName() {
        return displayName;
    }

    public LiveData<DdaPaymentProfile> getSelectedProfile() {
        return selectedProfile;
    }

    public void setProfile(DdaPaymentProfile profile) {
        selectedProfile.setValue(profile);
    }

    /**
     * Reads the store directly, so the result can differ from getSelectedProfile after setProfile.
     */
    public DdaPaymentProfile getDefaultProfile() {
        return accountRepository.getDefaultPaymentProfile();
    }
}
