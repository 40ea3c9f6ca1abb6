/*
 * Draws the receiving accounts from the account store and keeps them in step with the server.
 * onCreate draws the stored copy and then starts a reload. Both the load-done path and the
 * load-error path redraw from the store, so the list shows whatever the store holds when the call
 * ends. Deleting a token runs confirmDelete, then deleteToken, then a reload whose success path
 * shows the confirmation screen. The delete and load tasks are held for the screen's whole life
 * and stopped in onDestroy.
 */
package com.gartavio.zelle.ui.accounts;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.ButterKnife;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.common.firebase.CrashlyticsHelper;
import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity;
import com.gartavio.zelle.model.account.AccountRepository;
import com.gartavio.zelle.model.account.DdaAccount;
import com.gartavio.zelle.model.account.DdaPaymentProfile;
import com.gartavio.zelle.ui.confirmation_dialog.ConfirmationDialogActivity;
import com.gartavio.zelle.ui.risk_treatment.RiskTreatmentCanceledException;
import com.gartavio.zelle.util.ZelleTextUtils;

import app.action.DeletePaymentProfileAction;
import app.action.LoadPaymentProfilesTask;
import app.dialog.ZelleAlertDialogBuilder;

import java.io.IOException;

import javax.inject.Inject;

import retrofit2.HttpException;

/**
 * Lists the receiving accounts with the email and phone tokens (payment profiles) on each. A token
 * can be deleted, and each account offers to add one more.
 */
public class MyReceivingAccountsActivity extends ZelleBaseActivity {

    /**
     * Deletes one payment profile; deleteToken sets the profile on it before subscribing.
     */
    @Inject
    DeletePaymentProfileAction tokenService;

    /**
     * Reloads the payment profiles. Its success callback carries no list, so the screen reads
     * accountsStore again afterwards.
     */
    @Inject
    LoadPaymentProfilesTask accountLoader;

    /**
     * Supplies the two ids the loader is given in loadAccounts.
     */
    @Inject
    AppState session;

    /**
     * Source of every row that showAccounts draws.
     */
    @Inject
    AccountRepository accountsStore;

    /**
     * Holds one inflated row per account. It is set in onCreate before the first showAccounts
     * call, which needs it.
     */
    private LinearLayout accountsList;

    public static Intent createIntent(Context context) {
        return new Intent(context, MyReceivingAccountsActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_receiving_accounts);
        // Injection must come before showAccounts and loadAccounts below, which read the injected
        // store, session and loader.
        getAppComponent().inject(this);
        // Binds the base screen's home button.
        ButterKnife.bind(this);
        accountsList = findViewById(R.id.receiving_accounts_list);

        // The stored accounts show at once; the server copy replaces them when it arrives.
        showAccounts();
        // A null message means no confirmation screen follows this first load.
        loadAccounts(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (tokenService != null) {
            tokenService.cancel();
            accountLoader.dispose();
        }
    }

    /**
     * Reloads the payment profiles. A non-null message is shown as a confirmation once the list is
     * up to date.
     */
    private void loadAccounts(String confirmation) {
        // The owner id comes from session.getToken() and the target id from session.getTokenKey();
        // both are set again on every reload.
        accountLoader.setOwnerId(session.getToken());
        accountLoader.setTargetId(session.getTokenKey());
        accountLoader.subscribeWith(
                () -> onAccountsLoaded(confirmation),
                this::onLoadError);
    }

    /**
     * Clears the loading state and redraws from the store. After a delete it also opens the
     * success screen with the message, for example the user_email string followed by " deleted".
     */
    private void onAccountsLoaded(String confirmation) {
        hideLoading();
        showAccounts();
        if (confirmation != null) {
            startActivity(ConfirmationDialogActivity.createIntent(this, confirmation, ConfirmationDialogActivity.Status.Success));
        }
    }

    private void onLoadError(Throwable throwable) {
        // HTTP and I/O failures are left out of the crash report; other errors are recorded. The
        // stored list is still redrawn, so the user keeps seeing it under the error.
        CrashlyticsHelper.recordExceptionExcept(throwable, HttpException.class, IOException.class);
        hideLoading();
        showAccounts();
        showGenericError();
    }

    private void showAccounts() {
        // Cleared first so that each call rebuilds the list instead of adding rows twice. An empty
        // store leaves the list empty.
        accountsList.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);
        for (DdaAccount account : accountsStore.getReceivingAccounts()) {
            // Inflated without attaching and then added explicitly below, so the row gets layout
            // params from the parent but is added only once.
            View accountView = inflater.inflate(R.layout.item_receiving_account, accountsList, false);
            ((TextView) accountView.findViewById(R.id.receiving_account_name)).setText(account.getName());
            ViewGroup tokens = accountView.findViewById(R.id.receiving_account_tokens);
            for (DdaPaymentProfile profile : account.getPaymentProfiles()) {
                View tokenView = inflater.inflate(R.layout.item_receiving_account_token, tokens, false);
                ((TextView) tokenView.findViewById(R.id.receiving_account_token)).setText(displayToken(profile));
                // Each listener captures the profile of its own loop pass, so a tap deletes the
                // token shown on that row.
                tokenView.findViewById(R.id.receiving_account_token_delete).setOnClickListener(v -> confirmDelete(profile));
                tokens.addView(tokenView);
            }
            accountView.findViewById(R.id.receiving_account_add).setOnClickListener(v -> openAddToken(account));
            accountsList.addView(accountView);
        }
    }

    /**
     * Emails are shown as stored. Anything else is treated as a phone number: its country code is
     * stripped and the rest is formatted.
     */
    private String displayToken(DdaPaymentProfile profile) {
        String token = profile.getToken().getDisplayValue();
        return ZelleTextUtils.isEmail(token) ? token : ZelleTextUtils.formatPhoneNumber(ZelleTextUtils.stripCountryCode(token));
    }

    private void openAddToken(DdaAccount account) {
        startActivity(MyAddReceivingAccountsActivity.createIntent(this, account.getName(), account));
    }

    private void confirmDelete(DdaPaymentProfile profile) {
        String token = displayToken(profile);
        // Tokens for which isEmailOrZelleToken is true get the email label, and all others get the
        // mobile label. The label is the message's third argument, after the token and the account
        // name.
        String kind = profile.getToken().isEmailOrZelleToken() ? getString(R.string.zelle_email) : getString(R.string.zelle_mobile);
        AlertDialog.Builder builder = new ZelleAlertDialogBuilder(this, R.style.SettingsDialogTheme);
        builder.setTitle(getString(R.string.my_account_add_receiving_accounts_max_token_alert_dialog_title));
        builder.setMessage(getString(R.string.my_account_add_receiving_accounts_max_token_alert_dialog_message, token, profile.getDdaAccount().getName(), kind));
        // Only OK starts the delete; Cancel just dismisses the dialog.
        builder.setPositiveButton(getString(R.string.zelle_ok), (dialog, which) -> deleteToken(profile, dialog));
        builder.setNegativeButton(getString(R.string.zelle_cancel), (dialog, which) -> dialog.dismiss());
        builder.create().show();
    }

    private void deleteToken(DdaPaymentProfile profile, DialogInterface dialog) {
        dialog.dismiss();
        showLoading();
        // The message is built before the call and carried into the reload, so it appears only
        // once the list is fresh.
        String deletedMessage = getString(profile.getToken().isEmailOrZelleToken() ? R.string.user_email : R.string.user_phone) + " deleted";
        tokenService.setPaymentProfile(profile);
        // On success the whole list reloads rather than the row being removed locally. hideLoading
        // runs in the reload's callbacks.
        tokenService.subscribeWithCallbacks(
                response -> loadAccounts(deletedMessage),
                this::onDeleteError);
    }

    private void onDeleteError(Throwable throwable) {
        hideLoading();
        // A canceled risk check only ends the loading. Any other failure shows the generic error,
        // and the list is not redrawn.
        if (!(throwable instanceof RiskTreatmentCanceledException)) {
            showGenericError();
        }
    }

    @Override
    protected int getStatusBarColorRes() {
        return R.color.my_info_title;
    }

    @Override
    public boolean hasHomeButton() {
        return true;
    }
}
