/*
 * Fills the list and the selection in its constructor, after the parent has injected the store.
 * getSelectedAccount maps the index back to an account and returns null for any out-of-range
 * value.
 */
package com.gartavio.zelle.ui.choose_account;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.gartavio.zelle.model.account.DdaAccount;

import java.util.ArrayList;
import java.util.List;

/**
 * The accounts the user can send from, sorted by name, and the one chosen to send from. The index
 * is -1 while no account is chosen.
 */
public class SendingAccountViewModel extends ChooseAccountViewModel {

    private final MutableLiveData<Integer> selectedAccountIndex = new MutableLiveData<>(-1);
    /**
     * Replaced, not changed in place, by refreshAccounts, so anything holding the old list keeps
     * the old contents.
     */
    private List<DdaAccount> accounts = new ArrayList<>();

    public SendingAccountViewModel(@NonNull Application application) {
        super(application);
        refreshAccounts();
    }

    /**
     * Reloads the accounts from the store and selects the default one, if any.
     */
    public void refreshAccounts() {
        accounts = accountRepository.getSortedSendingAccounts();
        // With accounts [A, B] and default B the index is 1. indexOf gives -1 when the default is
        // null or not among the sending accounts.
        selectedAccountIndex.setValue(accounts.indexOf(accountRepository.getDefaultSendingAccount()));
    }

    public List<DdaAccount> getAccounts() {
        return accounts;
    }

    public LiveData<Integer> getSelectedAccountIndex() {
        return selectedAccountIndex;
    }

    /**
     * Not checked here; getSelectedAccount treats any out-of-range index as no choice.
     */
    public void setSelectedAccountIndex(int index) {
        selectedAccountIndex.setValue(index);
    }

    /**
     * Null while no account is chosen.
     */
    public DdaAccount getSelectedAccount() {
        Integer index = selectedAccountIndex.getValue();
        if (index == null || index < 0 || index >= accounts.size()) {
            return null;
        }
        return accounts.get(index);
    }
}
