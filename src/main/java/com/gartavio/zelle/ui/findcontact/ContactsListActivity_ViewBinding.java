/*
 * Binds a ContactsListActivity to its inflated layout. The constructor looks up each required view
 * by id and stores it in the activity's fields. It also gives two buttons debounced click handlers
 * that call the activity's methods, and copies a set of string resources into the activity. unbind
 * undoes the view part: it nulls the view fields, detaches both click listeners and then calls the
 * superclass unbind, so it must follow the constructor and may run only once.
 */
package com.gartavio.zelle.ui.findcontact;

import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity_ViewBinding;

public class ContactsListActivity_ViewBinding extends ZelleBaseActivity_ViewBinding {

    /**
     * Holds the bound activity until unbind; null afterwards, which is how a second unbind is
     * detected.
     */
    private ContactsListActivity target;

    /**
     * The two clickable views are kept here because unbind nulls the activity's own button fields
     * but still has to remove the listeners from these views.
     */
    private View sendToEmptyCtaView;
    private View sendToUnknownCtaView;

    public ContactsListActivity_ViewBinding(final ContactsListActivity target, View source) {
        // The superclass binds its own views from the same source before this class fills in the
        // rest.
        super(target, source);
        this.target = target;

        // findRequiredViewAsType fails if the id is absent from source or the view is not of the
        // given class; the quoted text names the field in that failure message.
        target.placeholderSearch = Utils.findRequiredViewAsType(source, R.id.placeholder_search, "field 'placeholderSearch'", EditText.class);
        target.actionAmountTitle = Utils.findRequiredViewAsType(source, R.id.action_amount_title, "field 'actionAmountTitle'", TextView.class);

        target.contactListView = Utils.findRequiredViewAsType(source, R.id.contact_list, "field 'contactListView'", RecyclerView.class);
        target.contactListSearchLayout = Utils.findRequiredViewAsType(source, R.id.contact_list_search_layout, "field 'contactListSearchLayout'", LinearLayout.class);
        target.emptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
        target.emptyViewText = Utils.findRequiredViewAsType(source, R.id.empty_view_text, "field 'emptyViewText'", TextView.class);
        // The message names both the field and the click method, since a missing view leaves both
        // unbound.
        View view = Utils.findRequiredView(source, R.id.cta_send_to_empty, "field 'sendToEmptyCta' and method 'onSendToEmptyClicked'");
        // The view is found once and then cast, so the same instance serves as the field value and
        // as the listener host kept below.
        target.sendToEmptyCta = Utils.castView(view, R.id.cta_send_to_empty, "field 'sendToEmptyCta'", Button.class);
        sendToEmptyCtaView = view;
        // The debouncing listener keeps rapid repeat taps from calling the handler several times
        // in quick succession.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSendToEmptyClicked();
            }
        });
        target.addUnknownContactNameLayout = Utils.findRequiredViewAsType(source, R.id.contact_list_name_layout, "field 'addUnknownContactNameLayout'", LinearLayout.class);
        target.placeholderForUnknownName = Utils.findRequiredViewAsType(source, R.id.placeholder_for_name, "field 'placeholderForUnknownName'", EditText.class);
        view = Utils.findRequiredView(source, R.id.cta_continue_to_unknown, "field 'sendToUnknownCta' and method 'onSendToUnknownCtaClicked'");
        target.sendToUnknownCta = Utils.castView(view, R.id.cta_continue_to_unknown, "field 'sendToUnknownCta'", Button.class);
        sendToUnknownCtaView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSendToUnknownCtaClicked();
            }
        });
        target.noContactsPermissionMessage = Utils.findRequiredViewAsType(source, R.id.no_contacts_permissions_message, "field 'noContactsPermissionMessage'", TextView.class);
        target.noResultsFound = Utils.findRequiredViewAsType(source, R.id.no_results_found, "field 'noResultsFound'", TextView.class);
        target.contactRecyclerViewListLayout = Utils.findRequiredViewAsType(source, R.id.contact_list_relativelayout, "field 'contactRecyclerViewListLayout'", RelativeLayout.class);
        target.contactRecyclerViewListFrameLayout = Utils.findRequiredViewAsType(source, R.id.contact_list_framelayout, "field 'contactRecyclerViewListFrameLayout'", FrameLayout.class);
        target.noContactsPermissionsLayout = Utils.findRequiredViewAsType(source, R.id.no_contacts_permissions_layout, "field 'noContactsPermissionsLayout'", RelativeLayout.class);
        target.searchIcon = Utils.findRequiredViewAsType(source, R.id.button_settings, "field 'searchIcon'", ImageView.class);
        target.rippleLayout = Utils.findRequiredViewAsType(source, R.id.ripple, "field 'rippleLayout'", FrameLayout.class);

        // Strings are resolved once from the source view's context, so later configuration changes
        // do not update these fields.
        Resources res = source.getContext().getResources();
        target.sendText = res.getString(R.string.send);
        target.requestText = res.getString(R.string.request);
        target.outOfNetworkTitle = res.getString(R.string.out_of_network_overlay_title);
        target.outOfNetworkTitlePhone = res.getString(R.string.out_of_network_overlay_title_phone);
        target.emptyText = res.getString(R.string.no_contacts);
        target.requestEmptyText = res.getString(R.string.request_no_contacts);
        target.sendToEmptyText = res.getString(R.string.send_to_empty);
        target.requestFromEmptyText = res.getString(R.string.request_from_empty);
        target.noContactsMessage1 = res.getString(R.string.send_no_contacts_message1);
        target.noResultsFoundString = res.getString(R.string.send_no_contacts_result_not_found);
    }

    @Override
    public void unbind() {
        ContactsListActivity target = this.target;
        // Calling unbind twice throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first so that any later unbind on this object hits the check above.
        this.target = null;

        target.placeholderSearch = null;
        target.actionAmountTitle = null;

        target.contactListView = null;
        target.contactListSearchLayout = null;
        target.emptyView = null;
        target.emptyViewText = null;
        target.sendToEmptyCta = null;
        target.addUnknownContactNameLayout = null;
        target.placeholderForUnknownName = null;
        target.sendToUnknownCta = null;
        target.noContactsPermissionMessage = null;
        target.noResultsFound = null;
        target.contactRecyclerViewListLayout = null;
        target.contactRecyclerViewListFrameLayout = null;
        target.noContactsPermissionsLayout = null;
        target.searchIcon = null;
        target.rippleLayout = null;

        // Detaching the listeners drops the views' references to the anonymous listeners, which
        // capture the activity; the string fields set in the constructor are left as they are.
        sendToEmptyCtaView.setOnClickListener(null);
        sendToEmptyCtaView = null;
        sendToUnknownCtaView.setOnClickListener(null);
        sendToUnknownCtaView = null;

        // Runs last, so the base bindings are released only after this class has cleared its own.
        super.unbind();
    }
}
