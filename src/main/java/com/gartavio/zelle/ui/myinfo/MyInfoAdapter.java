/*
 * RecyclerView adapter that renders each token as a label and value row. Phone numbers are
 * formatted for the device locale and are read-only. Emails are labelled primary or secondary and
 * show a status line while pending. Email rows open the email screen through the owning activity
 * with request code 226, so results return to that activity's onActivityResult. The three label
 * strings are filled from resources when onCreateViewHolder binds the adapter.
 */
package com.gartavio.zelle.ui.myinfo;

import android.app.Activity;
import android.content.Intent;
import android.telephony.PhoneNumberUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.cts.zellepay.zelle.R;

import app.analytics.mixpanel.MixPanelHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MyInfoAdapter extends RecyclerView.Adapter<MyInfoAdapter.MyInfoViewHolder> {

    /**
     * Used to start the email screen, so its result is delivered to this activity.
     */
    private final Activity activity;

    /**
     * Starts empty. setItems swaps in the caller's list without copying it.
     */
    private List<TokenInfoItem> items = new ArrayList<>();

    /**
     * Filled from resources when onCreateViewHolder binds the adapter, and null before the first
     * row is created.
     */
    @BindString(R.string.my_info_primary_email_label)
    String primaryEmailLabelString;
    @BindString(R.string.my_info_secondary_email_label)
    String secondaryEmailLabelString;
    @BindString(R.string.my_info_phone_label)
    String phoneNumberLabelString;

    public static class MyInfoViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.label)
        TextView label;

        @BindView(R.id.value)
        TextView value;

        @BindView(R.id.my_info_icon)
        ImageView arrowIcon;

        @BindView(R.id.status)
        TextView statusText;

        public MyInfoViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public MyInfoAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Shows the label and the value; the value is hidden when it is null.
     */
    private void bindLabelAndValue(MyInfoViewHolder holder, String labelString, String valueString) {
        holder.label.setText(labelString);
        holder.value.setText(valueString);
        holder.value.setVisibility(valueString == null ? View.GONE : View.VISIBLE);
    }

    private void onEmailClicked(TokenInfoItem item, View v) {
        // mixpanel tracker
        MixPanelHelper.trackSettingsTab("Email");

        Intent intent = MyInfoEmailActivity.createIntent(activity, item);
        activity.startActivityForResult(intent, 226);
    }

    @Override
    public void onBindViewHolder(MyInfoViewHolder holder, int position) {
        final TokenInfoItem item = items.get(position);

        String labelString = null;
        String value = null;

        switch (item.getTokenType()) {
            case PHONE:
                labelString = phoneNumberLabelString;
                // The first character is dropped before formatting with the default locale's
                // country code. For example, a value "x123" is formatted from "123".
                value = PhoneNumberUtils.formatNumber(item.getValue().substring(1), Locale.getDefault().getCountry());
                holder.statusText.setVisibility(View.GONE);
                holder.arrowIcon.setVisibility(View.GONE);
                // Phone rows are not clickable and show no arrow or status.
                holder.itemView.setClickable(false);
                break;
            case EMAIL:
                labelString = item.getPrimaryToken() ? primaryEmailLabelString : secondaryEmailLabelString;
                value = item.getValue();

                // Both pending statuses show the status text, and every other status hides it.
                switch (item.getTokenStatus()) {
                    case PENDING_REGISTRATION:
                    case PENDING_VERIFICATION:
                        holder.statusText.setVisibility(View.VISIBLE);
                        break;
                    default:
                        holder.statusText.setVisibility(View.GONE);
                }

                // A new listener replaces any earlier one on a recycled row.
                holder.itemView.setOnClickListener((v) -> onEmailClicked(item, v));
                break;
        }

        // Any other token type leaves both strings null, so the label is cleared and the value
        // hidden.
        bindLabelAndValue(holder, labelString, value);
    }

    @Override
    public MyInfoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View view = inflater.inflate(R.layout.item_my_info, parent, false);
        // This bind fills the adapter's label strings from the row's context.
        ButterKnife.bind(this, view);
        return new MyInfoViewHolder(view);
    }

    public void setItems(List<TokenInfoItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
