/*
 * Backs the recent contacts grid, holding up to maxCount contacts plus the current selection and
 * showing one name cell per contact. The outer list adapter pushes recents and selection in
 * through setRecentContacts and setSelection, and each call rebinds every cell. Taps go to the
 * shared ContactSelectionListener passed to each holder.
 */
package com.gartavio.zelle.ui.findcontact;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.cts.zellepay.zelle.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class RecentContactsAdapter extends RecyclerView.Adapter<RecentContactsAdapter.RecentContactViewHolder> {

    static final class RecentContactViewHolder extends ContactViewHolder {

        private final TextView nameView;

        RecentContactViewHolder(View itemView, ContactSelectionListener listener) {
            super(itemView, listener, R.dimen.contact_icon_size);
            nameView = itemView.findViewById(R.id.contact_name);
        }

        @Override
        void bind(RecipientContact contact, Object selection,
                Set<String> selectedNumbers) {
            super.bind(contact, selection, selectedNumbers);
            nameView.setText(contact.getName());
        }
    }

    private List<RecipientContact> recentContacts = new ArrayList<>();
    private Object selectedData;
    private Set<String> selectedNumbers = new HashSet<>();
    private final ContactSelectionListener listener;
    private final int maxCount;

    RecentContactsAdapter(ContactSelectionListener listener, int maxCount) {
        this.listener = listener;
        this.maxCount = maxCount;
    }

    @Override
    public void onBindViewHolder(RecentContactViewHolder holder, int position) {
        holder.bind(recentContacts.get(position), selectedData, selectedNumbers);
    }

    @Override
    public RecentContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recent_contact, parent, false);
        return new RecentContactViewHolder(view, listener);
    }

    void setRecentContacts(List<RecipientContact> recentContacts) {
        // Truncates longer lists to the first maxCount entries: 9 recents with maxCount 6 keep
        // indexes 0 to 5. subList gives a view backed by the caller's list, not a copy.
        if (recentContacts.size() > maxCount) {
            this.recentContacts = recentContacts.subList(0, maxCount);
        } else {
            this.recentContacts = recentContacts;
        }
        notifyDataSetChanged();
    }

    void setSelection(Object selection, Set<String> selectedNumbers) {
        selectedData = selection;
        this.selectedNumbers = selectedNumbers;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return recentContacts == null ? 0 : recentContacts.size();
    }
}
