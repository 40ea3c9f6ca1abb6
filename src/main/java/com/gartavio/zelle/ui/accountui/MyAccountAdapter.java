/*
 * Shows the menu list given by MyAccountActivity, one row per AccountMenuItem, in the list's
 * order. onCreateViewHolder inflates a row and binds this adapter's label strings.
 * onBindViewHolder picks the label and view id for the item and stores the item as the row's tag.
 * A click on the primary text reads that tag and reports it to ItemClickListener, which the
 * activity routes to its screens. A null list shows no rows.
 */
package com.gartavio.zelle.ui.accountui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.cts.zellepay.zelle.R;

import java.util.List;

public class MyAccountAdapter extends RecyclerView.Adapter<MyAccountAdapter.MyAccountViewHolder> {
    private final ItemClickListener clickListener;
    /**
     * May be null; getItemCount then reports 0, and onBindViewHolder skips binding.
     */
    private final List<MyAccountActivity.AccountMenuItem> menuItems;

    /**
     * The label strings are filled by MyAccountAdapter_ViewBinding during onCreateViewHolder, so
     * they are set before the first onBindViewHolder.
     */
    @BindString(R.string.my_account_my_info)
    String myInfoLabel;

    @BindString(R.string.my_account_accounts)
    String accountLabel;

    @BindString(R.string.my_account_notifications)
    String notificationsLabel;

    @BindString(R.string.my_account_preferences)
    String preferencesLabel;

    @BindString(R.string.my_account_support)
    String supportLabel;

    @BindString(R.string.my_account_legal)
    String legalLabel;

    @BindString(R.string.my_account_invite_friends_primary)
    String inviteFriendsPrimaryLabel;

    @BindString(R.string.my_account_temp_info_msg)
    String tempInfoMsg;

    @BindString(R.string.my_account_temp_accounts_msg)
    String tempAccountMsg;

    @BindString(R.string.my_account_temp_password_msg)
    String tempPasswordMsg;

    @BindString(R.string.my_account_temp_notifications_msg)
    String tempNotificationMsg;

    @BindString(R.string.my_account_receiving_accounts)
    String receivingAccountsLabel;

    public MyAccountAdapter(Context context, ItemClickListener listener, List<MyAccountActivity.AccountMenuItem> menuItems) {
        this.clickListener = listener;
        this.menuItems = menuItems;
    }

    @Override
    public void onBindViewHolder(MyAccountViewHolder holder, int position) {
        if (this.menuItems != null) {
            MyAccountActivity.AccountMenuItem item = this.menuItems.get(position);
            // The tag is what a click reports, so a recycled holder always reports the item it
            // currently shows.
            holder.itemView.setTag(item);

            switch (item) {
                case MY_INFO:
                    // Each item kind gets a fixed view id, which bind then copies onto the primary
                    // text.
                    holder.itemView.setId(R.id.my_info_id);
                    holder.bind(myInfoLabel, clickListener);
                    break;

                case ACCOUNT:
                    holder.itemView.setId(R.id.accounts_id);
                    holder.bind(accountLabel, clickListener);
                    break;

                case RECEIVING_ACCOUNTS:
                    holder.itemView.setId(R.id.receiving_accounts_id);
                    // Only this label is shown in upper case.
                    holder.bind(receivingAccountsLabel.toUpperCase(), clickListener);
                    break;

                case NOTIFICATIONS:
                    holder.itemView.setId(R.id.notifications_id);
                    holder.bind(notificationsLabel, clickListener);
                    break;

                case PREFERENCES:
                    holder.itemView.setId(R.id.preferences_id);
                    holder.bind(preferencesLabel, clickListener);
                    break;

                case SUPPORT:
                    holder.itemView.setId(R.id.support_id);
                    holder.bind(supportLabel, clickListener);
                    break;

                case LEGAL:
                    holder.itemView.setId(R.id.legal_id);
                    holder.bind(legalLabel, clickListener);
                    break;

                case INVITE_FRIENDS:
                    holder.itemView.setId(R.id.invite_friends_id);
                    holder.bind(inviteFriendsPrimaryLabel, clickListener);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public MyAccountViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_my_account, parent, false);
        // Binds this adapter, not the holder, to read the label strings from the parent's context.
        // It runs for every new holder, reloading the same values.
        ButterKnife.bind(this, view);
        return new MyAccountViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null list, so onBindViewHolder is never called with a null list.
        return this.menuItems != null ? this.menuItems.size() : 0;
    }

    public static class MyAccountViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.my_account_item_primary_text)
        TextView primaryTV;

        @BindView(R.id.my_account_item_secondary_text)
        TextView secondaryTV;

        public MyAccountViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        private void notifyItemClicked(ItemClickListener listener, View view) {
            if (listener != null) {
                // The item is read from the tag at click time rather than captured when bound, so
                // it matches the row's latest binding.
                listener.onMenuItemSelected((MyAccountActivity.AccountMenuItem) itemView.getTag());
            }
        }

        /**
         * Sets only the primary text. The primary text takes the row's id, and a new click
         * listener replaces the previous one on each rebind.
         */
        public void bind(String primaryData, ItemClickListener listener) {
            primaryTV.setText(primaryData);
            primaryTV.setId(itemView.getId());
            primaryTV.setOnClickListener(view -> notifyItemClicked(listener, view));
        }
    }

    /**
     * Implemented by MyAccountActivity.createItemClickListener, which forwards to
     * onMenuItemClicked.
     */
    public interface ItemClickListener {
        void onMenuItemSelected(MyAccountActivity.AccountMenuItem item);
    }
}
