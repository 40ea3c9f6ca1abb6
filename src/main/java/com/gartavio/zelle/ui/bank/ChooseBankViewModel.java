/*
 * Holds the bank-selection screen's state and bank list as LiveData for ChooseBankActivity. The
 * constructor injects dependencies and starts with an empty list and the UNINITIALIZED state, to
 * which the activity responds by calling loadBanks. selectBank records the choice in the session,
 * then either fetches remote details for a DDA bank or maps max attempts to a transition state.
 * reset takes the not-found path through the same mapping. The injected fields must be set before
 * loadBanks or selectBank is called.
 */
package com.gartavio.zelle.ui.bank;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.analytics.mixpanel.MixPanelHelper;
import app.action.BankLookupTask;

import com.gartavio.zelle.client.model.SessionResponse;
import com.gartavio.zelle.common.firebase.CrashlyticsHelper;
import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.common.presentation.ZelleApplication;
import com.gartavio.zelle.model.Payment;
import com.gartavio.zelle.service.repository.CardRepository;
import com.gartavio.zelle.util.ZelleTextUtils;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.HttpException;

public class ChooseBankViewModel extends AndroidViewModel {

    /**
     * Public so ChooseBankViewModelInjector can assign them; they are filled by the app component
     * injection in the constructor.
     */
    public BankLookupTask bankInfoService;
    public CardRepository bankRepository;
    public AppState sessionManager;

    private final MutableLiveData<BankScreenState> screenState = new MutableLiveData<>();
    private final MutableLiveData<List<Payment>> banks = new MutableLiveData<>();
    /**
     * Null until a bank is picked, and again after reset; replaced by the detailed bank once a DDA
     * lookup succeeds.
     */
    private Payment selectedBank;

    public ChooseBankViewModel(final Application application) {
        super(application);

        ((ZelleApplication) application).getAppComponent().inject(this); // inject app scope dependencies

        // Starting with an empty list gives observers a non-null value, and UNINITIALIZED makes
        // the activity call loadBanks.
        banks.setValue(new ArrayList<>());
        screenState.setValue(BankScreenState.UNINITIALIZED);
    }

    public void reset() {
        this.selectedBank = null;
        // User pressed the member bank Not Found CTA above the footer note
        MixPanelHelper.trackBankNotFound();
        // With selectedBank null, the 0 branch leads to email enrollment or adding a debit card,
        // depending on email verification.
        navigateAfterSelection(0);
    }

    // Live data
    public LiveData<List<Payment>> getBanks() {
        return banks;
    }

    public LiveData<BankScreenState> getScreenState() {
        return screenState;
    }

    public Payment getSelectedBank() {
        return selectedBank;
    }

    public void loadBanks() {
        // Set synchronously, before the fetch, so the activity shows loading at once.
        screenState.setValue(BankScreenState.RETRIEVING_BANK_LIST);
        bankRepository.fetchBanksAsync().subscribe(new SingleObserver<List<Payment>>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                CrashlyticsHelper.recordExceptionExcept(new Throwable(), HttpException.class, IOException.class);
            }

            @Override
            public void onSuccess(List<Payment> ts) {
                // Sorts the fetched list in place by recipient name with
                // compareNullableIgnoreCase.
                Collections.sort(ts, (o1, o2) -> ZelleTextUtils.compareNullableIgnoreCase(o1.getRecipientName(), o2.getRecipientName()));
                // postValue delivers the list later on the main thread, while setValue below
                // changes state at once, so the state observer can run before the adapter has the
                // list.
                banks.postValue(ts);
                screenState.setValue(BankScreenState.WAITING_FOR_USER_BANK_SELECTION);
            }

            @Override
            public void onError(Throwable e) {
                CrashlyticsHelper.recordExceptionExcept(e, HttpException.class, IOException.class);
                // Moves the activity to its retry or back dialog.
                screenState.setValue(BankScreenState.RETRIEVING_BANK_LIST_ERROR);
            }
        });
    }

    public void showBankSelection() {
        screenState.setValue(BankScreenState.WAITING_FOR_USER_BANK_SELECTION);
    }

    /**
     * The session is updated only when both the session manager and its transaction exist. The
     * memo serves as both org id and token. UserTypeEnum.valueOf throws IllegalArgumentException
     * if the bank type's name has no matching constant.
     */
    public void selectBank(Payment bank) {
        // Track value in selected state
        this.selectedBank = bank;
        // On Selection, set the bank to the session object
        if (sessionManager != null && sessionManager.getTransaction() != null) {
            sessionManager.setBankOrgId(bank.getMemo());
            sessionManager.getTransaction().setToken(bank.getMemo());
            sessionManager.getTransaction().setBankType(bank.getBankType());
            sessionManager.getTransaction().setUserType(SessionResponse.UserTypeEnum.valueOf(bank.getBankType().name()));
        }
        // Track bank selected event
        if (ZelleTextUtils.isDemandDepositAccount(bank)) {
            MixPanelHelper.trackBankChosen(bank.getStatusText(), null, true);
            screenState.setValue(BankScreenState.RETRIEVING_DETAILED_BANK_INFORMATION);
            retrieveBankDetails(selectedBank.getMemo());
        } else {
            navigateAfterSelection(selectedBank.getMaxAttempts());
        }
    }

    /**
     * 0 leads to email enrollment, or to adding a debit card when the email is verified; 1 and 2
     * lead to debit linking; 3 is unsupported; any other value leaves the state unchanged.
     */
    private void navigateAfterSelection(int maxAttempts) {

        // Computed up front but used only by case 0.
        BankScreenState nextState = sessionManager.isEmailVerified()
                ? BankScreenState.TRANSITION_TO_ADD_DEBIT_CARD
                : BankScreenState.TRANSITION_TO_EMAIL_ENROLLMENT;

        // For example, 2 sets TRANSITION_TO_DEBIT_BANK, while 5 matches no case and leaves the
        // current state as it is.
        switch (maxAttempts) {
            case 0:
                // If selectedBank is null, then the user selected "The bank you're looking for isn't on the list"
                if (selectedBank == null) {
                    MixPanelHelper.trackBankNotFound();
                } else {
                    MixPanelHelper.trackBankChosen(selectedBank.getStatusText(), "Use Zelle", false);
                }
                screenState.setValue(nextState);
                break;

            case 1:  // Drop through
            case 2:
                screenState.setValue(BankScreenState.TRANSITION_TO_DEBIT_BANK);
                break;

            case 3:
                screenState.setValue(BankScreenState.SELECTED_BANK_NOT_SUPPORTED_ERROR);
        }
    }

    private void retrieveBankDetails(final String bankIdentifier) {
        bankInfoService.setBankIdentifier(bankIdentifier);
        bankInfoService.setUseRemote(true);
        // The task is configured before subscribing; success replaces selectedBank, and failure
        // sets the error state.
        bankInfoService.subscribeWithCallbacks(this::onBankDetailsRetrieved, this::onBankDetailsError);
    }

    private void onBankDetailsRetrieved(final Payment bank) {
        this.selectedBank = bank;
        // The detailed bank replaces the tapped one, so the activity passes it to the link screen.
        screenState.setValue(BankScreenState.TRANSITION_TO_LINK_YOUR_BANK);
    }

    private void onBankDetailsError(final Throwable error) {
        // The activity shows a generic error and then returns to WAITING_FOR_USER_BANK_SELECTION.
        CrashlyticsHelper.recordExceptionExcept(error, HttpException.class, IOException.class);
        screenState.setValue(BankScreenState.RETRIEVING_DETAILED_BANK_INFORMATION_ERROR);
    }

    /**
     * Each value drives a case in ChooseBankActivity.onStateChanged;
     * WAITING_FOR_USER_BANK_SELECTION has no case there and only clears loading.
     */
    public enum BankScreenState {
        UNINITIALIZED,
        RETRIEVING_BANK_LIST, RETRIEVING_BANK_LIST_ERROR,
        WAITING_FOR_USER_BANK_SELECTION,
        RETRIEVING_DETAILED_BANK_INFORMATION, RETRIEVING_DETAILED_BANK_INFORMATION_ERROR,
        SELECTED_BANK_NOT_SUPPORTED_ERROR,
        TRANSITION_TO_LINK_YOUR_BANK,
        TRANSITION_TO_DEBIT_BANK,
        TRANSITION_TO_EMAIL_ENROLLMENT,
        TRANSITION_TO_ADD_DEBIT_CARD
    }
}
