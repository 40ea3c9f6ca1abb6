/*
 * Holds the enter-amount screen's state and turns user actions and network results into
 * EnterAmountEvent values, published through a LiveData that the view observes. validateAmount
 * checks the amount and emits either a limit event or ENTER_MEMO: DDA users are checked against
 * the selected account's send limit and balance, other users against the session transaction's
 * maximum. When a default payment profile or sending account is saved, the matching list is
 * reloaded, and on success the passed-in choose-account view model is refreshed. Each failure path
 * hands the error to CrashlyticsHelper, then clears the loading flag and emits
 * SHOW_ACCOUNT_PICKER. The constructor asks the app component to inject this instance.
 */
package com.gartavio.zelle.ui.enteramount;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.gartavio.zelle.client.model.SaveDefaultPaymentProfileRequest;
import com.gartavio.zelle.client.model.SaveDefaultPaymentProfileResponse;
import com.gartavio.zelle.client.model.SaveDefaultSendingAccountRequest;
import com.gartavio.zelle.client.model.SaveDefaultSendingAccountResponse;
import com.gartavio.zelle.common.firebase.CrashlyticsHelper;
import com.gartavio.zelle.common.presentation.ZelleApplication;
import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.model.TransferType;
import com.gartavio.zelle.model.account.DdaAccount;
import com.gartavio.zelle.model.account.DdaPaymentProfile;
import com.gartavio.zelle.service.repository.BioAuthRepository;
import com.gartavio.zelle.ui.choose_account.PaymentProfileViewModel;
import com.gartavio.zelle.ui.choose_account.SendingAccountViewModel;
import com.gartavio.zelle.ui.findcontact.RecipientContact;
import com.gartavio.zelle.util.AppLogger;
import com.gartavio.zelle.util.ZelleTextUtils;

import app.action.LoadSendingAccountsAction;
import app.action.LoadPaymentProfilesTask;
import app.action.SaveDefaultPaymentProfileAction;
import app.action.SaveDefaultSendingAccountAction;

import java.io.IOException;
import java.math.BigDecimal;

import retrofit2.HttpException;

public class EnterAmountViewModel extends AndroidViewModel {
    /**
     * Source of the DDA flag, device relationship UUID, token key and current transaction used
     * below.
     */
    AppState session;
    SaveDefaultSendingAccountAction sendingAccountService;
    SaveDefaultPaymentProfileAction paymentProfileService;
    LoadSendingAccountsAction sendingProfileService;
    LoadPaymentProfilesTask transferService;
    BioAuthRepository navigator;
    /**
     * Both flags are set only by saveDefaultSendingAccount and read back through
     * isSendingAccountUpdating and isDefaultSendingAccount.
     */
    private boolean sendingAccountUpdating = false;
    private boolean sendingAccountIsDefault = false;

    /**
     * Because events travel through a MutableLiveData, an observer that attaches later immediately
     * receives the last value set.
     */
    public enum EnterAmountEvent {
        SHOW_ACCOUNT_PICKER,
        ENTER_MEMO,
        OVER_SEND_LIMIT,
        OVER_ACCOUNT_BALANCE,
        OVER_DAILY_LIMIT,
        REFRESH_PAYMENT_PROFILES,
        REFRESH_SEND_ACCOUNTS,
        GENERIC_EXCEPTION
    }

    private BigDecimal amount;
    private RecipientContact contact;
    /**
     * Reported by isLoading. requestAccountPicker sets it, and each error path clears it before
     * reopening the picker.
     */
    private boolean accountPickerPending;
    private TransferType action;
    /**
     * Written only with setValue, so every caller and callback that emits must run on the main
     * thread.
     */
    private final MutableLiveData<EnterAmountEvent> events = new MutableLiveData<>();

    private ZelleApplication application;

    public EnterAmountViewModel(Application application) {
        super(application);

        // The cast throws ClassCastException unless the Application is a ZelleApplication.
        this.application = (ZelleApplication) application;
        this.application.getAppComponent().inject(this);
    }

    /**
     * The response is not inspected; reloading the profile list is what lets the picker show the
     * new default.
     */
    private void onDefaultPaymentProfileSaved(PaymentProfileViewModel paymentProfileViewModel, SaveDefaultPaymentProfileResponse saveDefaultPaymentProfileResponse) {
        loadPaymentProfiles(paymentProfileViewModel);
    }

    private void onDefaultSendingAccountSaved(SendingAccountViewModel sendingAccountViewModel, SaveDefaultSendingAccountResponse saveDefaultSendingAccountResponse) {
        loadSendingAccounts(sendingAccountViewModel);
    }

    /**
     * Passes the throwable to CrashlyticsHelper with HttpException and IOException as the excluded
     * types, then reopens the picker after 250 ms.
     */
    private void onSaveSendingAccountError(Throwable t) {
        CrashlyticsHelper.recordExceptionExcept(t,
                HttpException.class,
                IOException.class);
        // A no-argument Handler binds to the calling thread's Looper, so this callback must run on
        // a Looper thread.
        Handler handler = new Handler();
        handler.postDelayed(this::resetAndShowAccountPickerRetry, 250);

    }

    private void onSavePaymentProfileError(Throwable t) {
        CrashlyticsHelper.recordExceptionExcept(t,
                HttpException.class,
                IOException.class);
        Handler handler = new Handler();
        handler.postDelayed(this::resetAndShowAccountPicker, 250);

    }

    /**
     * Takes both ids from the session at call time. On success, model.refreshProfiles() runs; on
     * failure, the picker is reopened immediately.
     */
    private void loadPaymentProfiles(PaymentProfileViewModel model) {
        transferService.setOwnerId(session.getDeviceRelationshipUuid());
        transferService.setTargetId(session.getTokenKey());
        transferService.subscribeWith(() -> model.refreshProfiles(), this::onLoadPaymentProfilesError);
    }

    /**
     * Unlike the save-error paths, this reopens the picker right away instead of after the 250 ms
     * delay.
     */
    private void onLoadPaymentProfilesError(Throwable t) {
        CrashlyticsHelper.recordExceptionExcept(t,
                HttpException.class,
                IOException.class);
        setLoading(false);
        events.setValue(EnterAmountEvent.SHOW_ACCOUNT_PICKER);
    }

    /**
     * Delayed target used after a failed sending-account save.
     */
    private void resetAndShowAccountPickerRetry() {
        setLoading(false);
        events.setValue(EnterAmountEvent.SHOW_ACCOUNT_PICKER);
    }

    /**
     * Delayed target used after a failed payment-profile save.
     */
    private void resetAndShowAccountPicker() {
        setLoading(false);
        events.setValue(EnterAmountEvent.SHOW_ACCOUNT_PICKER);
    }

    private void onLoadSendingAccountsError(Throwable t) {
        CrashlyticsHelper.recordExceptionExcept(t,
                HttpException.class,
                IOException.class);
        setLoading(false);
        events.setValue(EnterAmountEvent.SHOW_ACCOUNT_PICKER);
    }

    /**
     * Registers the activity as the repository's UI listener; onAddAccountClicked removes it.
     */
    public void openAddAccount(Activity activity) {
        navigator.registerUiListener(activity);
    }


    /**
     * For DDA users, the selected account's available-to-send amount and balance go to
     * checkAmountLimit, and a null result means the amount is within limits, so ENTER_MEMO is
     * emitted.
     */
    public void validateAmount(BigDecimal inputAmount, SendingAccountViewModel sendingAccountViewModel) {
        if (session.isDdaUser()) {

            // The selected account is not null-checked, so an account must already be selected
            // before validating.
            DdaAccount sendingAccount = sendingAccountViewModel.getSelectedAccount();
            AmountLimitError amountLimitError = ZelleTextUtils.checkAmountLimit(inputAmount, sendingAccount.getAmountAvailableToSend(), sendingAccount.getBalance());
            if (amountLimitError != null) {
                switch (amountLimitError) {
                    case OVER_SEND_LIMIT:
                        events.setValue(EnterAmountEvent.OVER_SEND_LIMIT);
                        break;
                    case OVER_ACCOUNT_BALANCE:
                        events.setValue(EnterAmountEvent.OVER_ACCOUNT_BALANCE);
                        break;
                }
            } else {
                events.setValue(EnterAmountEvent.ENTER_MEMO);
            }
        } else if(inputAmount.doubleValue() > session.getTransaction().getAccount().getMaxAmount()) {
                events.setValue(EnterAmountEvent.OVER_DAILY_LIMIT);
        } else {
            events.setValue(EnterAmountEvent.ENTER_MEMO);
        }
    }

    /**
     * Only toggles the picker-pending flag; nothing visible changes here.
     */
    public void setLoading(boolean flag) {
        this.accountPickerPending = flag;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    /**
     * The flag is set before the event so the observer already sees isLoading() as true when it
     * reacts.
     */
    public void requestAccountPicker() {
        setLoading(true);
        events.setValue(EnterAmountEvent.SHOW_ACCOUNT_PICKER);
    }

    public void onAddAccountClicked() {
        navigator.unregisterUiListener();
    }


    /**
     * Returns without a request when the selection already equals the default. The selected
     * profile value must be non-null, because equals is called on it.
     */
    public void saveDefaultPaymentProfile(PaymentProfileViewModel model) {
        DdaPaymentProfile selectedProfile = model.getSelectedProfile().getValue();
        if (selectedProfile.equals(model.getDefaultProfile())) {
            return;
        }
        AppLogger.info("Saving profile with token " + selectedProfile.getToken() + " as default");
        SaveDefaultPaymentProfileRequest request = new SaveDefaultPaymentProfileRequest();
        request.setPaymentProfileId(selectedProfile.getPaymentProfileId());
        paymentProfileService.setRequest(request);
        // On success the profile list is reloaded; on failure the picker reopens after a delay.
        paymentProfileService.subscribeWithCallbacks(response -> onDefaultPaymentProfileSaved(model, response),
                this::onSavePaymentProfileError);
    }

    /**
     * Records the default flag and marks an update in progress, then sends the selected account's
     * id as the new default; the selected account must be non-null.
     */
    public void saveDefaultSendingAccount(boolean sendingAccountIsDefault, SendingAccountViewModel model) {
        sendingAccountUpdating = true;
        this.sendingAccountIsDefault = sendingAccountIsDefault;
        DdaAccount selectedAccount = model.getSelectedAccount();
        SaveDefaultSendingAccountRequest request = new SaveDefaultSendingAccountRequest();
        request.setSendingAccountId(selectedAccount.getAccountId());
        sendingAccountService.setRequest(request);
        sendingAccountService.subscribeWithCallbacks(response -> onDefaultSendingAccountSaved(model, response),
                this::onSaveSendingAccountError);
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public RecipientContact getContact() {
        return contact;
    }

    public LiveData<EnterAmountEvent> getEvents() {
        return events;
    }

    public boolean isLoading() {
        return accountPickerPending;
    }

    /**
     * On success model.refreshAccounts() runs; on failure the picker reopens immediately.
     */
    public void loadSendingAccounts(SendingAccountViewModel model) {
        sendingProfileService.setToken(session.getDeviceRelationshipUuid());
        sendingProfileService.setTicket(session.getTokenKey());
        sendingProfileService.subscribeWith(() -> model.refreshAccounts(), this::onLoadSendingAccountsError);
    }

    public TransferType getAction() {
        return action;
    }

    /**
     * Reads the same extra keys that EnterNoteActivity.createIntent writes; a missing extra leaves
     * the field null.
     */
    public void readIntentExtras(Activity activity) {
        action = (TransferType) activity.getIntent().getSerializableExtra("com.gartavio.zelle.extra.param.action");
        contact = activity.getIntent().getParcelableExtra("com.gartavio.zelle.extra.param.contact");
    }

    public boolean isSendingAccountUpdating() {
        return sendingAccountUpdating;
    }

    public boolean isDefaultSendingAccount() {
        return sendingAccountIsDefault;
    }
}
