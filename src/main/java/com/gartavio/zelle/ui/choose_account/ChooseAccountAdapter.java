/*
 * Lists receiving accounts with one radio button per row and tracks which row is selected. Each
 * bind first detaches the radio listener, sets the checked state from selectedPosition, and then
 * reattaches the listener. A user check change goes through onRadioChecked, which records the
 * position, notifies the listener, and rebinds every row so the other rows are unchecked. Tapping
 * a row's name toggles its radio, so that path also ends in onRadioChecked.
 */
package com.gartavio.zelle.ui.choose_account;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.model.account.AccountRepository;
import com.gartavio.zelle.model.account.DdaAccount;

import java.util.ArrayList;
import java.util.List;

public class ChooseAccountAdapter extends RecyclerView.Adapter<ChooseAccountAdapter.ChooseAccountViewHolder> {

    private List<DdaAccount> accounts = new ArrayList<>();

    /**
     * NO_POSITION means no row is checked, so every row binds unchecked until the user picks one.
     */
    private int selectedPosition = RecyclerView.NO_POSITION;

    private AccountSelectionListener listener;

    /**
     * Takes the receiving accounts list once at construction; nothing in the adapter reloads it.
     */
    ChooseAccountAdapter(AccountRepository accountRepository) {
        accounts = accountRepository.getReceivingAccounts();
    }

    void bindAccountName(ChooseAccountViewHolder chooseAccountViewHolder, DdaAccount account) {
        chooseAccountViewHolder.accountsTextView.setText(account.getName());
    }

    public List<DdaAccount> getAccounts() {
        return accounts;
    }

    @Override
    public void onBindViewHolder(ChooseAccountViewHolder holder, int position) {
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(null);

        // Detaching first stops the setChecked calls below from firing onRadioChecked for a
        // recycled holder that still carries an old listener.
        holder.chooseAccountRadio.setOnCheckedChangeListener(null);

        if (selectedPosition == position) {
            holder.chooseAccountRadio.setChecked(true);
        } else {
            holder.chooseAccountRadio.setChecked(false);
        }

        holder.chooseAccountRadio.setOnCheckedChangeListener((buttonView, isChecked) -> onRadioChecked(holder, buttonView, isChecked));

        bindAccountName(holder, getAccounts().get(position));
    }

    private void onRadioChecked(ChooseAccountViewHolder holder, CompoundButton buttonView, boolean isChecked) {
        // Reads the holder's current position instead of capturing the bind-time one, because the
        // holder may be reused; NO_POSITION while the row is being removed or laid out makes the
        // change a no-op.
        int position = holder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // For example, with row 0 checked and the user checking row 2: selectedPosition becomes 2,
        // the listener gets accounts[2], and the full rebind sets row 0 unchecked with its
        // listener detached.
        selectedPosition = position;
        holder.chooseAccountRadio.setChecked(isChecked);
        if (listener != null) {
            listener.onAccountSelected(isChecked, accounts.get(selectedPosition));
        }
        notifyDataSetChanged();
    }

    @Override
    public ChooseAccountAdapter.ChooseAccountViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View childView = inflater.inflate(R.layout.view_holder_choose_accounts, parent, false);
        ButterKnife.bind(this, childView);
        return new ChooseAccountViewHolder(childView);
    }

    public void setSelectionListener(AccountSelectionListener listener){
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return getAccounts().size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the account type's ordinal, but onCreateViewHolder ignores it, so every
        // type uses the same row layout.
        return getAccounts().get(position).getAccountType().ordinal();
    }

    static class ChooseAccountViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.accounts_text_view)
        TextView accountsTextView;

        @BindView(R.id.choose_account_radio)
        RadioButton chooseAccountRadio;

        public ChooseAccountViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
            // Toggling the radio fires its checked-change listener, so a tap on the name behaves
            // like a tap on the radio.
            accountsTextView.setOnClickListener(textView -> toggleSelection(textView));

        }

        private void toggleSelection(View view) {
            chooseAccountRadio.toggle();
        }
    }

    public interface AccountSelectionListener {
        void onAccountSelected(boolean isChecked, DdaAccount accountSelected);
    }

}
