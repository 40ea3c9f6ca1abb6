/*
 * Adapts a contact list into a RecyclerView with an optional recent-contacts strip, an "all
 * contacts" header row and one row per contact. A ListMode picked from the search query decides
 * the layout: with no query, row 0 holds the recent contacts grid and row 1 the header; with a
 * query, row 0 is the header and the recents row is dropped. The mode maps each adapter position
 * to a view type and a data index, and supplies the item count and the sticky-header letters.
 * updateContacts and setSelection replace state and rebind every row, and each bound contact is
 * flagged on-app through ContactAlerts.
 */
package com.gartavio.zelle.ui.findcontact;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.ui.widget.StickyHeaderDecoration;
import com.gartavio.zelle.util.AccessibilityUtil;
import com.gartavio.zelle.util.TextSpanUtil;
import com.gartavio.zelle.util.ZelleTextUtils;

import app.common.ContactAlerts;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

class ContactsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickyHeaderDecoration.HeaderProvider {

    /**
     * Current data list, replaced as a whole by updateContacts; it is read through
     * ListMode.toDataPosition, never by raw adapter position.
     */
    private List<RecipientContact> contacts;

    /**
     * Fixed for the adapter's lifetime and rendered only in NORMAL mode, where row 0 hosts it.
     */
    private final List<RecipientContact> recentContacts;
    private final ContactAlerts statusProvider;

    private final ContactSelectionListener listener;
    /**
     * Null until updateContacts runs; passed to each contact row so the matching text can be
     * highlighted.
     */
    private String searchQuery;
    /**
     * Selected contact, kept as Object and passed unchanged to the bind call of every row holder.
     */
    private Object selected;

    /**
     * Must stay in step with searchQuery; updateContacts changes both together.
     */
    private ListMode mode;

    /**
     * Starts empty; setSelection stores the caller's set itself rather than a copy.
     */
    private Set<String> selectedNumbers = new HashSet<>();

    ContactsListAdapter(List<RecipientContact> contacts,
            List<RecipientContact> recentContacts,
            ContactAlerts statusProvider,
            ContactSelectionListener listener) {
        this.contacts = contacts;
        this.recentContacts = recentContacts;
        this.statusProvider = statusProvider;
        this.listener = listener;
        // searchQuery is still null here, so forQuery returns NORMAL and the list opens with the
        // recents row and the header.
        mode = ListMode.forQuery(searchQuery);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type is the layout resource id, so it can be inflated directly and then matched
        // to its holder.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(viewType, parent, false);
        switch (viewType) {
            case R.layout.recent_contacts:
                return new RecentContactsViewHolder(view, listener);
            case R.layout.contact_list_item:
                return new ContactItemViewHolder(view, listener);
            case R.layout.contact_list_header:
                return new HeaderViewHolder(view);
            default:
                // Only the three layouts returned by ListMode.viewTypeAt can reach here; any other
                // value is a programming error.
                throw new IllegalStateException(
                        "ContactsListAdapter.onCreateViewHolder(): viewType is not supported: "
                                + viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Recomputes the type from the current mode, so binding always follows the latest mode.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case R.layout.contact_list_header:
                break; // nothing to bind for header
            case R.layout.contact_list_item:
                bindContactItem(searchQuery, holder, position);
                break;
            case R.layout.recent_contacts:
                bindRecentContacts(holder, recentContacts);
                break;
            default:
                throw new IllegalStateException(
                        "ContactsListAdapter.onBindViewHolder(): viewType is not supported: "
                                + viewType);
        }
    }

    private void bindContactItem(String query, RecyclerView.ViewHolder holder, int position) {
        RecipientContact contact = prepareContact(position);
        ((ContactItemViewHolder) holder).bindContact(contact, query, selected, selectedNumbers);
    }

    private void bindRecentContacts(RecyclerView.ViewHolder holder, List<RecipientContact> recentContacts) {
        ((RecentContactsViewHolder) holder).bindContacts(recentContacts, selected, selectedNumbers);
    }

    @Override
    public int getItemViewType(int position) {
        return mode.viewTypeAt(position);
    }

    /**
     * Maps an adapter row to its contact and rewrites its flags on every bind: not a non-contact,
     * not recent, and on-app when ContactAlerts reports its alternative text as on the app.
     * Example: in NORMAL mode row 4 reads contacts.get(2).
     */
    private RecipientContact prepareContact(int position) {
        int dataPosition = mode.toDataPosition(position);
        RecipientContact contact = contacts.get(dataPosition);
        contact.setNonContact(false);
        contact.setRecent(false);
        contact.setOnZelle(statusProvider.isOnApp(contact.getAlternativeText()));
        return contact;
    }

    @Override
    public int getItemCount() {
        // Adds the fixed rows for the mode: 10 contacts give 12 rows in NORMAL mode and 11 in
        // SEARCH mode.
        return mode.countItems(contacts);
    }

    @Override
    public String getHeader(int position) {
        // Fixed rows map to negative indexes and get an empty header: in NORMAL mode row 0 maps to
        // -2 and row 1 to -1.
        final int dataPosition = mode.toDataPosition(position);
        return dataPosition < 0 ? "" : sectionLetter(contacts.get(dataPosition).getName());
    }

    /**
     * Treats a null list as empty.
     */
    boolean isEmpty() {
        return contacts == null || contacts.isEmpty();
    }

    /**
     * Upper-cases a leading letter and groups any other first character under "#": "anna" gives
     * "A", "42 Street" gives "#", and a null or empty name gives an empty key. getHeader and the
     * item holders' sectionKey both use it, so headers and dividers agree.
     */
    private static String sectionLetter(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        char first = name.charAt(0);
        if (Character.isLetter(first)) {
            return Character.toString(Character.toUpperCase(first));
        }
        return "#";
    }

    /**
     * The list and the query must be swapped together so the mode matches the rows; a null or
     * empty query switches back to NORMAL.
     */
    public void updateContacts(List<RecipientContact> contacts, String query) {
        this.contacts = contacts;
        searchQuery = query;
        mode = ListMode.forQuery(query);
        // A full refresh is needed because the row count and the layout types can change between
        // modes.
        notifyDataSetChanged();
    }

    /**
     * Stores both references without copying and rebinds every row, including the recents grid,
     * which forwards them to its own adapter.
     */
    public void setSelection(RecipientContact selection, Set<String> selectedNumbers) {
        selected = selection;
        this.selectedNumbers = selectedNumbers;
        notifyDataSetChanged();
    }

    /**
     * In each mode, countItems, viewTypeAt and toDataPosition must agree on how many fixed rows
     * lead the list, or rows would read the wrong contact or run past the end.
     */
    private enum ListMode {
        SEARCH {
            @Override
            int countItems(List<RecipientContact> items) {
                return items.size() + 1;
            }

            @Override
            int viewTypeAt(int position) {
                switch (position) {
                    case 0:
                        return R.layout.contact_list_header;
                    default:
                        return R.layout.contact_list_item;
                }
            }

            @Override
            int toDataPosition(int position) {
                // Skips the header row, so row 1 maps to contact 0.
                return position - 1;
            }
        },
        NORMAL {
            @Override
            int countItems(List<RecipientContact> items) {
                return items.size() + 2;
            }

            @Override
            int viewTypeAt(int position) {
                switch (position) {
                    case 0:
                        return R.layout.recent_contacts;
                    case 1:
                        return R.layout.contact_list_header;
                    default:
                        return R.layout.contact_list_item;
                }
            }

            @Override
            int toDataPosition(int position) {
                // skips the recent contacts row and the header row
                return position - 1 - 1;
            }
        };

        abstract int countItems(List<RecipientContact> items);

        /**
         * Any non-empty query, even a single space, selects SEARCH.
         */
        static ListMode forQuery(String query) {
            boolean searchActive = !TextUtils.isEmpty(query);
            return searchActive ? SEARCH : NORMAL;
        }

        abstract int viewTypeAt(int position);

        abstract int toDataPosition(int position);
    }

    /**
     * Static header row; its text is set once at creation, so binding has nothing to do.
     */
    private static final class HeaderViewHolder extends RecyclerView.ViewHolder
            implements SectionDividerDecoration.SectionedItem {
        public TextView headerTitle;

        HeaderViewHolder(View itemView) {
            super(itemView);
            headerTitle = itemView.findViewById(R.id.header_title);
            headerTitle.setText(R.string.contacts_header_all);
            AccessibilityUtil.setAccessibilityHeading(headerTitle);
        }

        @Override
        public String sectionKey() {
            // SectionTitles gives the same key for every item, so the header and recents rows
            // share one section and no divider separates them.
            return SectionTitles.sectionOf(this);
        }
    }

    private static final class RecentContactsViewHolder extends RecyclerView.ViewHolder
            implements SectionDividerDecoration.SectionedItem {


        private final TextView titleView;
        private final RecentContactsAdapter recentAdapter;
        private final View container;

        RecentContactsViewHolder(View itemView, ContactSelectionListener listener) {
            super(itemView);
            RecyclerView recentContactsGrid = itemView
                    .findViewById(R.id.recent_contacts_view);

            // Three columns with at most six recents give at most two rows.
            recentContactsGrid
                    .setLayoutManager(new GridLayoutManager(itemView.getContext(), 3));
            recentContactsGrid.addItemDecoration(new ItemMarginDecoration(itemView.getContext()));
            // Caps the grid at six contacts; the adapter truncates longer lists.
            recentAdapter = new RecentContactsAdapter(listener, 6);
            recentContactsGrid.setAdapter(recentAdapter);

            titleView = itemView.findViewById(R.id.header_title);
            titleView.setText(R.string.recent_header_text);
            AccessibilityUtil.setAccessibilityHeading(titleView);

            container = itemView.findViewById(R.id.visibility_container);
        }

        void bindContacts(List<RecipientContact> recentContacts, Object selection,
                Set<String> selectedNumbers) {
            recentAdapter.setRecentContacts(recentContacts);
            recentAdapter.setSelection(selection, selectedNumbers);
            // Hides the visibility container when there are no recents, while the row itself still
            // occupies position 0.
            container.setVisibility(recentContacts.isEmpty() ? View.GONE : View.VISIBLE);
        }

        @Override
        public String sectionKey() {
            return SectionTitles.sectionOf(this);
        }
    }

    private static final class ContactItemViewHolder extends ContactViewHolder
            implements SectionDividerDecoration.SectionedItem {

        private final TextView nameView;
        private final TextView secondaryView;
        /**
         * Last bound contact, kept so sectionKey can derive the divider key; null until the first
         * bind.
         */
        private RecipientContact contact2;

        ContactItemViewHolder(View itemView, ContactSelectionListener listener) {
            super(itemView, listener, R.dimen.contact_icon_size);
            nameView = itemView.findViewById(R.id.contact_name);
            secondaryView = itemView.findViewById(R.id.contact_secondary_info);
        }

        void bindContact(RecipientContact contact, String searchQuery, Object selection,
                Set<String> selectedNumbers) {
            super.bind(contact, selection, selectedNumbers);
            contact2 = contact;
            // The display name built here is then highlighted for the active query.
            CharSequence displayName = ZelleTextUtils
                    .setContactText(null, contact.getName(), secondaryView,
                            contact.getAlternativeText());
            nameView.setText(TextSpanUtil
                    .highlightSearchText(itemView.getContext(), displayName, searchQuery));
        }

        @Override
        public String sectionKey() {
            // Uses the same first-letter rule as getHeader, so a divider appears between adjacent
            // visible rows whose letters differ.
            return ContactsListAdapter.sectionLetter(contact2.getName());
        }
    }
}
