/*
 * Shares the activity-scoped SendingAccountViewModel with its host activity. onCreateDialog takes
 * the account list from it, each row reads the selected index from it, and a tap writes the new
 * index back before the rows are redrawn. Because the view model belongs to the activity, the
 * choice outlives the dialog and the activity can read it after dismissal. showOverlay reuses any
 * instance already registered under FRAGMENT_TAG, so it adds at most one overlay.
 */
package com.gartavio.zelle.ui.choose_account;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.common.presentation.dialog.BaseDialogFragment;
import com.gartavio.zelle.model.account.DdaAccount;
import com.gartavio.zelle.util.AppLogger;
import com.gartavio.zelle.util.ZelleTextUtils;

import java.util.List;

/**
 * Dialog that lists the accounts the user can send from with their balance. Tapping one stores it
 * in the activity's SendingAccountViewModel and notifies the listener.
 */
public class ChooseSendingAccountOverlayDialogFragment extends BaseDialogFragment {

    /**
     * Key used to find the shown instance in the support fragment manager.
     */
    public static final String FRAGMENT_TAG = ChooseSendingAccountOverlayDialogFragment.class.getName();

    public interface AccountSelectionListener {
        /**
         * @param isDefaultAccount the chosen account already is the default sending account
         */
        void onAccountSelected(boolean isDefaultAccount);
    }

    /**
     * A plain field that is not saved in the arguments. An instance the fragment manager rebuilds
     * has no listener until showOverlay sets it again, and selectAccount checks for null.
     */
    private AccountSelectionListener listener;
    /**
     * Set in onCreateDialog; the adapter and selectAccount read it afterwards.
     */
    private SendingAccountViewModel viewModel;

    /**
     * The activity must be an AppCompatActivity. Nothing happens while the overlay is already
     * showing.
     */
    public static ChooseSendingAccountOverlayDialogFragment showOverlay(Activity activity, AccountSelectionListener listener) {
        // Throws ClassCastException for an activity that is not an AppCompatActivity.
        AppCompatActivity appCompatActivity = (AppCompatActivity) activity;
        ChooseSendingAccountOverlayDialogFragment shown = (ChooseSendingAccountOverlayDialogFragment)
                appCompatActivity.getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
        if (shown != null) {
            // The overlay already showing stays up but now reports to the newest listener.
            shown.listener = listener;
            return shown;
        }
        ChooseSendingAccountOverlayDialogFragment dialogFragment = new ChooseSendingAccountOverlayDialogFragment();
        dialogFragment.listener = listener;
        // Lets the user dismiss the overlay, for example with back, without choosing an account.
        dialogFragment.setCancelable(true);
        dialogFragment.show(appCompatActivity.getSupportFragmentManager(), FRAGMENT_TAG);
        return dialogFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Scoped to the activity, so this returns the instance the activity uses rather than a new
        // one.
        viewModel = ViewModelProviders.of(requireActivity()).get(SendingAccountViewModel.class);

        // Inflated with no parent, because the dialog does not exist yet.
        View view = LayoutInflater.from(requireActivity()).inflate(R.layout.fragment_choose_sending_account, null, false);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_items);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false));
        // The adapter keeps this list reference. A later refreshAccounts replaces the view model's
        // list but not the list shown here.
        recyclerView.setAdapter(new SendingAccountAdapter(viewModel.getAccounts()));

        Dialog dialog = new Dialog(requireActivity());
        dialog.setContentView(view);
        return dialog;
    }

    /**
     * The index is stored first, so getSelectedAccount returns the tapped account. The position
     * comes from the adapter, so it lies within the list.
     */
    private void selectAccount(int position) {
        viewModel.setSelectedAccountIndex(position);
        DdaAccount account = viewModel.getSelectedAccount();
        AppLogger.info("User select sending account " + account.getName());
        if (listener != null) {
            // Reports whether the tapped account is already the default, for example true when the
            // user picks the default account again.
            listener.onAccountSelected(account.isDefaultAccount());
        }
        // The short delay lets the moved radio show before the dialog goes.
        new Handler().postDelayed(this::dismissAllowingStateLoss, 200);
    }

    /**
     * One row per account: radio, name and available balance; the selected account is checked.
     */
    private class SendingAccountAdapter extends RecyclerView.Adapter<SendingAccountAdapter.AccountViewHolder> {
        private final List<DdaAccount> accounts;

        SendingAccountAdapter(List<DdaAccount> accounts) {
            this.accounts = accounts;
        }

        @Override
        public AccountViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new AccountViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.sending_account_recycler_item, parent, false));
        }

        @Override
        public void onBindViewHolder(AccountViewHolder holder, int position) {
            DdaAccount account = accounts.get(position);
            // Read from the view model on every bind, so rebinding after a tap moves the check. A
            // null value checks nothing, and -1 matches no row.
            Integer selected = viewModel.getSelectedAccountIndex().getValue();
            holder.radioButton.setChecked(selected != null && selected == position);
            holder.nameView.setText(account.getName());
            // A null balance clears the text, so a recycled row does not keep another account's
            // balance.
            holder.balanceView.setText(account.getBalance() != null
                    ? getString(R.string.sending_account_balance, ZelleTextUtils.formatAmount(account.getBalance()))
                    : null);
            // The row and the radio button both go to the same handler, so a tap on either one
            // selects the account.
            holder.itemView.setOnClickListener(v -> onAccountClicked(holder));
            holder.radioButton.setOnClickListener(v -> onAccountClicked(holder));
        }

        private void onAccountClicked(AccountViewHolder holder) {
            // The position is read at tap time, not captured at bind time, so it is still right if
            // rows have moved. NO_POSITION means the row has no current position, and the tap is
            // ignored.
            int position = holder.getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            selectAccount(position);
            // Rebinds every row, so the old selection's radio clears and the new one is checked;
            // both read the updated index.
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return accounts.size();
        }

        /**
         * Looks up the three views once per row instead of on every bind.
         */
        class AccountViewHolder extends RecyclerView.ViewHolder {
            final RadioButton radioButton;
            final TextView nameView;
            final TextView balanceView;

            AccountViewHolder(View itemView) {
                super(itemView);
                radioButton = itemView.findViewById(R.id.account_radio_button);
                nameView = itemView.findViewById(R.id.account_name);
                balanceView = itemView.findViewById(R.id.account_balance);
            }
        }
    }
}
