/*
 * Lists a user's receiving tokens in a RecyclerView and lets the user delete one after a
 * confirmation dialog. Each row binds a ReceivingAccountItem from accounts, and the dialog's OK
 * button sends the DdaPaymentProfile at the same index in tokenProfiles to
 * DeletePaymentProfileAction. On success the adapter reloads profiles through
 * LoadPaymentProfilesTask and rebuilds both lists from AccountRepository. It then hides the
 * activity's spinner, shows a confirmation screen and finishes the activity. accounts and
 * tokenProfiles are read at the same adapter position, so they must keep the same length and
 * order.
 */
package com.gartavio.zelle.ui.accounts;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.client.model.DeletePaymentProfileResponse;
import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.model.account.AccountRepository;
import com.gartavio.zelle.model.account.DdaPaymentProfile;
import com.gartavio.zelle.ui.confirmation_dialog.ConfirmationDialogActivity;
import com.gartavio.zelle.ui.risk_treatment.RiskTreatmentCanceledException;
import com.gartavio.zelle.util.ZelleTextUtils;

import app.action.DeletePaymentProfileAction;
import app.action.LoadPaymentProfilesTask;
import app.dialog.ZelleAlertDialogBuilder;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class ReceivingAccountsAdapter extends RecyclerView.Adapter<ReceivingAccountsAdapter.MaxTokenViewHolder> {

    private final DeletePaymentProfileAction deletePaymentProfileAction;
    private final LoadPaymentProfilesTask paymentProfilesLoader;
    private final AppState userSession;
    private final AccountRepository profileRepository;
    /**
     * Parallel to tokenProfiles: row i displays accounts[i], and deleting it sends
     * tokenProfiles[i].
     */
    private List<ReceivingAccountItem> accounts;
    private List<DdaPaymentProfile> tokenProfiles;
    private MyReceivingAccountsMaxTokenActivity activity;
    /**
     * Set in deleteProfile and read later in onDeleteComplete for the success screen's text.
     */
    private String deletedMessage;

    public ReceivingAccountsAdapter(List<ReceivingAccountItem> accounts, List<DdaPaymentProfile> tokenProfiles, DeletePaymentProfileAction deletePaymentProfileAction, LoadPaymentProfilesTask paymentProfilesLoader, MyReceivingAccountsMaxTokenActivity activity, AppState userSession, AccountRepository profileRepository) {
        this.accounts = accounts;
        this.tokenProfiles = tokenProfiles;
        this.activity = activity;
        this.deletePaymentProfileAction = deletePaymentProfileAction;
        this.paymentProfilesLoader = paymentProfilesLoader;
        this.userSession = userSession;
        this.profileRepository = profileRepository;
    }

    @Override
    public void onBindViewHolder(MaxTokenViewHolder holder, final int position) {
        // Reads the row through holder.getAdapterPosition(), not the position argument. Rows whose
        // contact is null or empty are not bound here and get no delete listener.
        if (accounts.get(holder.getAdapterPosition()).contact != null) {
            if (!accounts.get(holder.getAdapterPosition()).contact.toString().isEmpty()) {
                // The listener passed to bind only calls notifyDataSetChanged; onDeleteComplete
                // fires it after rebuilding the lists.
                holder.bind(accounts.get(holder.getAdapterPosition()), (v) -> reloadProfiles(v));


                holder.deleteView.setText(R.string.my_account_add_receiving_accounts_max_token_delete_label);
                // The listener captures the holder rather than an index, so the row's position is
                // read again at tap time.
                holder.deleteView.setOnClickListener(v -> showDeleteConfirmation(holder, v));
            }
        }
    }

    @Override
    public MaxTokenViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.overlay_max_token_settings, parent, false);
        return new MaxTokenViewHolder(layoutView);
    }


    public void deleteProfile(MaxTokenViewHolder holder, ReceivingAccountItem contact, DialogInterface dialog) {

        deletedMessage = activity.getString(R.string.user_phone) + " deleted";
        if (ZelleTextUtils.isEmail(tokenProfiles.get(holder.getAdapterPosition()).getToken().toString())) {
            deletedMessage = activity.getString(R.string.user_email) + " deleted";
        }

        paymentProfilesLoader.setOwnerId(userSession.getToken());
        paymentProfilesLoader.setTargetId(userSession.getTokenKey());
        paymentProfilesLoader
                .subscribeWith(
                        () -> onDeleteComplete(holder, dialog),
                        error -> onUpdateError(error)
                );
    }

    @Override
    public int getItemCount() {
        return accounts.size();
    }

    /**
     * Holds the row's text views and the listener set in bind, which onDeleteComplete invokes
     * through holder.clickListener.
     */
    public static class MaxTokenViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView infoView;
        TextView deleteView;

        private Consumer<MaxTokenViewHolder> clickListener;

        public MaxTokenViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.overlay_payment_profile_max_token_info_title);
            infoView = view.findViewById(R.id.overlay_payment_profile_max_token_info);
            deleteView = view.findViewById(R.id.overlay_payment_profile_max_token_delete);
            ImageView dividerLine = view.findViewById(R.id.receiving_accounts_divider_line);
        }

        /**
         * The title gets the phone label when the contact passes isValidPhoneNumber and the email
         * label otherwise. The contact text goes to infoView as is.
         */
        public void bind(ReceivingAccountItem Account, Consumer<MaxTokenViewHolder> clickListener) {
            this.clickListener = clickListener;
            if (ZelleTextUtils.isValidPhoneNumber(Account.contact.toString())) {
                titleView.setText(R.string.my_account_add_receiving_accounts_max_token_type_phone_number_label);
            } else {
                titleView.setText(R.string.my_account_add_receiving_accounts_max_token_type_email_label);
            }
            infoView.setText(Account.contact);
        }
    }

    /**
     * contact is a token's display value and label is its DDA account name, as onDeleteComplete
     * builds them.
     */
    public static class ReceivingAccountItem {
        public CharSequence contact;
        public CharSequence label;

        public ReceivingAccountItem(String contact, String label) {
            this.contact = contact;
            this.label = label;
        }
    }


    /**
     * Rebuilds tokenProfiles from the repository and accounts from it one-to-one, so the two lists
     * stay aligned. It then refreshes the rows, hides loading, dismisses the dialog, opens the
     * success screen and finishes the activity, in that order.
     */
    private void onDeleteComplete(MaxTokenViewHolder holder, DialogInterface dialog) throws Exception {
        tokenProfiles = profileRepository.getPaymentProfiles();
        accounts = new ArrayList<>();
        for (DdaPaymentProfile tokenProfile : tokenProfiles) {
            accounts.add(new ReceivingAccountItem(tokenProfile.getToken().getDisplayValue(),
                    tokenProfile.getDdaAccount().getName()));

        }
        holder.clickListener.accept(holder);
        activity.hideLoading();
        dialog.dismiss();
        activity.startActivity(ConfirmationDialogActivity.createIntent(activity, deletedMessage, ConfirmationDialogActivity.Status.Success));
        activity.finish();

    }

    private void onDeleteSucceeded(MaxTokenViewHolder holder, final DialogInterface dialog, DeletePaymentProfileResponse response) {
        deleteProfile(holder, accounts.get(holder.getAdapterPosition()), dialog);
    }

    /**
     * A cancelled risk treatment only hides the spinner; any other error also shows the generic
     * error.
     */
    private void onDeleteApiError(Throwable throwable) {
        activity.hideLoading();
        if (!(throwable instanceof RiskTreatmentCanceledException)) {
            activity.showGenericError();
        }
    }

    /**
     * Shows the spinner before the call. The profile sent is the one in tokenProfiles at the
     * holder's current position, which relies on that list staying aligned with accounts.
     */
    private void deleteAccount(MaxTokenViewHolder holder, DialogInterface dialog, int which) {
        activity.showLoading();
        deletePaymentProfileAction.setPaymentProfile(tokenProfiles.get(holder.getAdapterPosition()));
        deletePaymentProfileAction
                .subscribeWithCallbacks(
                        (a) -> onDeleteSucceeded(holder, dialog, a),
                        (t) -> onDeleteApiError(t));
    }

    private void showDeleteConfirmation(MaxTokenViewHolder holder, View v) {
        // A tap on a row with no adapter position (list just changed) has no account to show.
        if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
            return;
        }
        SpannableStringBuilder fullText = new SpannableStringBuilder();
        String contact = accounts.get(holder.getAdapterPosition()).contact.toString();
        String phoneNumber = contact;
        // A phone contact has its country code stripped and is then reformatted for display; an
        // email is shown unchanged.
        if (!ZelleTextUtils.isEmail(contact)) {
            phoneNumber = ZelleTextUtils.stripCountryCode(contact);
            phoneNumber = ZelleTextUtils.formatPhoneNumber(phoneNumber);
        }

        String accountsName = accounts.get(holder.getAdapterPosition()).label.toString();
        String message = activity.getString(R.string.my_account_add_receiving_accounts_max_token_alert_dialog_message);
        // The template is filled with three values: the displayed contact, the account name, and
        // either the Zelle email or the Zelle mobile label.
        message = String.format(message, phoneNumber, accountsName,
                ZelleTextUtils.isEmail(contact) ? activity.getString(R.string.zelle_email)
                        : activity.getString(R.string.zelle_mobile));
        Spannable spannable = new SpannableString(message);
        // Bolds phoneNumber.length() characters starting at offset 14, which assumes the formatted
        // message puts the contact at index 14. For a 12-character contact the span covers 14 to
        // 26.
        spannable.setSpan(
                new StyleSpan(Typeface.BOLD),
                14, phoneNumber.length() + 14,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Bolds the first occurrence of the account name in the message, as found by indexOf.
        spannable.setSpan(
                new StyleSpan(Typeface.BOLD),
                spannable.toString().indexOf(accountsName),
                spannable.toString().indexOf(accountsName) + accountsName.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        fullText.append(spannable);

        AlertDialog.Builder alertDialogBuilder = new ZelleAlertDialogBuilder(activity, R.style.SettingsDialogTheme);
        alertDialogBuilder.setTitle(activity.getString(R.string.my_account_add_receiving_accounts_max_token_alert_dialog_title));
        alertDialogBuilder.setMessage(fullText);
        // OK passes this holder to deleteAccount; no negative button is added.
        alertDialogBuilder.setPositiveButton(activity.getString(R.string.zelle_ok), (dialog, which) -> deleteAccount(holder, dialog, which));
        alertDialogBuilder.create().show();
    }

    /**
     * Runs when the profile reload fails after a delete succeeded. It always shows the generic
     * error, with no check for a cancelled risk treatment.
     */
    private void onUpdateError(Throwable value) {
        activity.hideLoading();
        activity.showGenericError();
    }

    /**
     * Redraws every row; the holder argument is not used.
     */
    private void reloadProfiles(MaxTokenViewHolder v) {
        this.notifyDataSetChanged();
    }
}
