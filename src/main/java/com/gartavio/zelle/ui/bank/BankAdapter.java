/*
 * Backs the bank search list by keeping every loaded bank, deriving a filtered list from a
 * normalized search query, and showing the filtered banks followed by one footer row. setBanks and
 * setSearchQuery both end in updateBanks, which swaps in the new filtered list and dispatches
 * DiffUtil changes keyed by memo. It then refreshes the footer through a payload. The footer shows
 * a not-found notice only when no bank matches, and its button, like each bank row tap, reports to
 * the BankSelectionListener. getHeader supplies the first letter of each row to the sticky header
 * decoration.
 */
package com.gartavio.zelle.ui.bank;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.model.Payment;
import com.gartavio.zelle.ui.widget.StickyHeaderDecoration;

import java.util.ArrayList;
import java.util.List;

public class BankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements StickyHeaderDecoration.HeaderProvider {

    /**
     * Receives row taps and the footer button; ChooseBankActivity passes itself here.
     */
    private final BankSelectionListener listener;
    /**
     * The unfiltered banks from the last setBanks call, refilled in place so the reference stays
     * final.
     */
    private final List<Payment> allBanks = new ArrayList<>();
    /**
     * Used only as a non-empty payload object when notifying the footer, so the payload overload
     * of onBindViewHolder refreshes just the notice.
     */
    private final Object lock = new Object();

    /**
     * Always a separate list from allBanks; it holds a copy of it whenever the query is empty.
     */
    private List<Payment> filteredBanks = new ArrayList<>();

    /**
     * Holds the already-normalized query; null until the first setSearchQuery, and null or empty
     * both mean no filter.
     */
    private String searchQuery = null;

    BankAdapter(final BankSelectionListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps banks whose recipient name, with punctuation removed and lowercased, contains the
     * query. For example, "A.B.C. Bank" becomes "abc bank" and matches "abc b". A name made only
     * of punctuation is never kept, even when the query is empty.
     */
    private static List<Payment> filterBanks(final List<Payment> banks, final String query) {
        final List<Payment> filtered = new ArrayList<>();
        for (final Payment bank : banks) {
            final String bankNameNormalized =
                    bank.getRecipientName().replaceAll("[\\p{Punct}]", "");
            if (!TextUtils.isEmpty(bankNameNormalized)
                    && bankNameNormalized.toLowerCase().contains(query)) {
                filtered.add(bank);
            }
        }
        return filtered;
    }

    /**
     * Also the footer's position: with 3 filtered banks, rows 0 to 2 are banks and row 3 is the
     * footer.
     */
    private int getBankCount() {
        return filteredBanks.size();
    }

    private void updateBanks() {
        // Old and new lists must be different objects for the diff to see changes, so an empty
        // query takes a copy of allBanks.
        final List<Payment> oldList = filteredBanks;
        final List<Payment> newList =
                TextUtils.isEmpty(searchQuery)
                        ? new ArrayList<>(allBanks)
                        : filterBanks(allBanks, searchQuery);
        filteredBanks = newList;
        // The diff covers only bank rows, never the footer, so the footer is notified separately
        // with a payload to recompute the not-found notice.
        DiffUtil.calculateDiff(new BankDiffCallback(newList, oldList)).dispatchUpdatesTo(this);
        //Changes in the last item (footer) won't get to adapter.
        notifyItemChanged(getBankCount(), lock);
    }

    /*package*/ void setBanks(final List<Payment> banks) {
        // Copies the caller's list, so later changes to that list do not reach the adapter until
        // setBanks is called again.
        allBanks.clear();
        allBanks.addAll(banks);

        updateBanks();
    }

    public void setSearchQuery(String query) {
        // Normalizes the query the same way bank names are, minus punctuation and lowercased, then
        // trims it. For example, " St. Mary's " becomes "st marys", and a query of only spaces
        // becomes empty and shows all banks.
        query = query.replaceAll("[\\p{Punct}]", "").toLowerCase().trim();
        searchQuery = query;

        updateBanks();
    }

    @Override
    public String getHeader(int position) {
        // The footer and any out-of-range position get an empty header. Otherwise the header is
        // the first letter of the uppercased recipient name, so "acme" gives "A".
        final boolean isFooter = position == getItemCount() - 1;
        if (isFooter) {
            return "";
        }

        if (position < 0 || position > filteredBanks.size() - 1) {
            return "";
        }

        return filteredBanks.get(position).getRecipientName().toUpperCase().substring(0, 1);
    }

    @Override
    public int getItemCount() {
        // One extra row for the footer, so the count is never zero, even with no banks.
        return filteredBanks.size() + 1;
    }

    @Override
    public int getItemViewType(final int position) {
        // The layout resource ids double as view types, which lets onCreateViewHolder inflate
        // viewType directly.
        final boolean isFooter = position == getBankCount();
        if (isFooter) {
            return R.layout.item_bank_footer;
        } else {
            return R.layout.item_choose_bank;
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof BankViewHolder) {
            final Payment bank = filteredBanks.get(position);
            ((BankViewHolder) holder).bind(bank);
        } else if (holder instanceof FooterViewHolder) {
            ((FooterViewHolder) holder).updateVisibility();
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position, final List<Object> payloads) {
        // An empty payload means a full bind, which super routes to the two-argument
        // onBindViewHolder. With a payload, only the footer is refreshed, and bank rows ignore it.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            if (holder instanceof FooterViewHolder) {
                ((FooterViewHolder) holder).updateVisibility();
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final View view =
                LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);

        // Any view type other than the two layout ids returned by getItemViewType throws.
        switch (viewType) {
            case R.layout.item_choose_bank:
                return new BankViewHolder(view);
            case R.layout.item_bank_footer:
                return new FooterViewHolder(view);
            default:
                throw new IllegalStateException(
                        "onCreateViewHolder(): viewType is not supported: " + viewType);
        }
    }

    /*package*/ interface BankSelectionListener {
        void onBankSelected(Payment bank);

        void onNoBankFound();
    }

    /**
     * Matches banks by memo; areContentsTheSame always returns true, so a matched bank row is
     * never rebound by the diff, and only insertions, removals and moves are dispatched.
     */
    private static final class BankDiffCallback extends DiffUtil.Callback {

        private final List<Payment> newList;
        private final List<Payment> oldList;

        /**
         * Note the argument order: the new list comes first, as updateBanks passes it.
         */
        BankDiffCallback(final List<Payment> newList, final List<Payment> oldList) {
            this.newList = newList;
            this.oldList = oldList;
        }

        @Override
        public int getNewListSize() {
            return newList.size();
        }

        @Override
        public int getOldListSize() {
            return oldList.size();
        }

        @Override
        public boolean areContentsTheSame(final int oldItemPosition, final int newItemPosition) {
            return true;
        }

        @Override
        public boolean areItemsTheSame(final int oldItemPosition, final int newItemPosition) {
            final Payment oldBank = oldList.get(oldItemPosition);
            final Payment newBank = newList.get(newItemPosition);
            return TextUtils.equals(oldBank.getMemo(), newBank.getMemo());
        }
    }

    private final class BankViewHolder extends RecyclerView.ViewHolder {

        final TextView bankName;

        /*package*/ BankViewHolder(final View itemView) {
            super(itemView);
            bankName = itemView.findViewById(R.id.bank_name);
        }

        private void onBankClicked(final Payment bank, final View view) {
            listener.onBankSelected(bank);
        }

        /*package*/ void bind(final Payment bank) {
            // The click listener is replaced on each bind so a recycled row reports the bank it
            // currently shows.
            bankName.setText(bank.getRecipientName());
            bankName.setOnClickListener(view -> onBankClicked(bank, view));
        }
    }

    private final class FooterViewHolder extends RecyclerView.ViewHolder {

        final View notice;

        /*package*/ FooterViewHolder(final View itemView) {
            super(itemView);
            notice = itemView.findViewById(R.id.notice_bank_not_found);
            // The button is wired once at creation because its action does not depend on the bound
            // position.
            itemView.findViewById(R.id.cta_bank).setOnClickListener(this::onCtaClicked);
        }

        private void onCtaClicked(final View view) {
            listener.onNoBankFound();
        }

        /*package*/ void updateVisibility() {
            // Reads the adapter's current filtered list, so the notice appears only when nothing
            // matches the query.
            notice.setVisibility(filteredBanks.isEmpty() ? View.VISIBLE : View.GONE);
        }

    }
}
