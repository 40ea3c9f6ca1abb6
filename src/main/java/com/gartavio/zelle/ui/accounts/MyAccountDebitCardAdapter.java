/*
 * Shows one row per email or phone token, taken from the activity's TokenRegistrationViewModel,
 * and turns a flipped switch into a register or unregister call. A new token list replaces the
 * adapter's items wholesale. A single updated item redraws only its own row, and that rebind is
 * when the switch and spinner take on the item's current state.
 */
package com.gartavio.zelle.ui.accounts;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.ui.myinfo.TokenInfoItem;
import com.gartavio.zelle.util.ZelleTextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the user's email and phone tokens on the debit card screen. Each row has a switch that
 * registers the token to receive payments on this card, or unregisters it; while the call runs the
 * row shows a spinner and the switch is locked.
 */
public class MyAccountDebitCardAdapter extends RecyclerView.Adapter<MyAccountDebitCardAdapter.TokenViewHolder> {

    private final TokenRegistrationViewModel viewModel;
    /**
     * Replaced, never merged, on every list update. It starts empty, so the count is zero before
     * the first load.
     */
    private List<TokenItem> items = new ArrayList<>();

    public MyAccountDebitCardAdapter(MyAccountDebitCardActivity activity) {
        // The activity's own view model, so its error event reaches the activity.
        viewModel = ViewModelProviders.of(activity).get(TokenRegistrationViewModel.class);
        // Both observers are tied to the activity's lifecycle, so updates stop reaching the
        // adapter once the activity is destroyed.
        viewModel.getTokenItems().observe(activity, this::setItems);
        viewModel.getUpdatedItem().observe(activity, this::onItemUpdated);
        // The first load is requested only after both observers are attached.
        viewModel.refreshTokenList();
    }

    private void setItems(List<TokenItem> tokenItems) {
        // A null list becomes an empty one, so getItemCount and binding never see null.
        items = tokenItems == null ? new ArrayList<>() : tokenItems;
        notifyDataSetChanged();
    }

    private void onItemUpdated(TokenItem item) {
        // indexOf relies on TokenItem.equals. An item that is no longer in the list gives -1, and
        // no row is redrawn.
        int position = items.indexOf(item);
        if (position >= 0) {
            notifyItemChanged(position);
        }
    }

    private void onSwitchChanged(TokenItem item, CompoundButton button, boolean checked) {
        // Only a change the user made counts; a row being bound sets the switch with no listener.
        if (checked == item.getTokenInfo().isRegistered()) {
            return;
        }
        // On registers the token and off unregisters it. The switch is not reset here, so it keeps
        // the flipped position until the row is rebound.
        if (checked) {
            viewModel.registerToken(item);
        } else {
            viewModel.unregisterToken(item);
        }
    }

    @Override
    public TokenViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_debit_card_token, parent, false);
        return new TokenViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TokenViewHolder holder, int position) {
        TokenItem item = items.get(position);
        TokenInfoItem token = item.getTokenInfo();
        // A null loading flag counts as not loading.
        boolean loading = Boolean.TRUE.equals(item.getLoading());

        holder.typeView.setText(token.getTokenTypeName());
        // An email is shown as stored. A phone token has its country code stripped before it is
        // formatted.
        holder.valueView.setText(token.isEmail() ? token.getToken()
                : ZelleTextUtils.formatPhoneNumber(ZelleTextUtils.stripCountryCode(token.getToken())));

        // Clearing the listener first stops setChecked from firing onSwitchChanged with the
        // previous item when a recycled holder is rebound.
        holder.registeredSwitch.setOnCheckedChangeListener(null);
        holder.registeredSwitch.setChecked(token.isRegistered());
        // The switch is locked while a call for this token is running, so a second flip cannot
        // start an overlapping call.
        holder.registeredSwitch.setEnabled(!loading);
        // The new listener captures this position's item, so a later flip acts on the right token.
        holder.registeredSwitch.setOnCheckedChangeListener((button, checked) -> onSwitchChanged(item, button, checked));
        holder.progressView.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class TokenViewHolder extends RecyclerView.ViewHolder {
        final TextView typeView;
        final TextView valueView;
        final SwitchCompat registeredSwitch;
        final ProgressBar progressView;

        TokenViewHolder(View view) {
            super(view);
            typeView = view.findViewById(R.id.debit_card_token_type);
            valueView = view.findViewById(R.id.debit_card_token_value);
            registeredSwitch = view.findViewById(R.id.debit_card_token_switch);
            progressView = view.findViewById(R.id.debit_card_token_progress);
        }
    }
}
