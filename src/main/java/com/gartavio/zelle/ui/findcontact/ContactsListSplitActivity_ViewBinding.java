/*
 * Connects ContactsListSplitActivity to its inflated layout. The constructor first lets the base
 * binding bind its own fields. It then looks up each required view by id and assigns it to the
 * activity, wires the two action buttons to the activity's handlers, and reads string and integer
 * resources into fields. unbind clears the same view fields and detaches the click listeners
 * before handing over to the base class. The constructor and unbind must pair up, one call each
 * per binding object.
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

/**
 * Butter Knife view binding for ContactsListSplitActivity: the constructor assigns the activity's
 * view, string and integer fields and routes the two buttons to their handlers; unbind() clears
 * them. Each binding object can be unbound only once.
 */
public class ContactsListSplitActivity_ViewBinding extends ZelleBaseActivity_ViewBinding {

    /**
     * Non-null from construction until unbind. Null afterwards marks the binding as cleared.
     */
    private ContactsListSplitActivity target;

    /**
     * The button views are kept so that unbind can remove their listeners even after the
     * activity's fields have been nulled.
     */
    private View calculateSplitView;
    private View sendToUnknownCtaView;

    public ContactsListSplitActivity_ViewBinding(final ContactsListSplitActivity target, View source) {
        super(target, source);
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the layout or has another type.
        // The quoted field description only feeds that error message.
        target.mChipEditView = Utils.findRequiredViewAsType(source, R.id.chip_edit_view, "field 'mChipEditView'", ChipEditView.class);
        target.contactListView = Utils.findRequiredViewAsType(source, R.id.contact_list, "field 'contactListView'", RecyclerView.class);
        View view = Utils.findRequiredView(source, R.id.cta_calculate_split, "field 'calculateSplit' and method 'onCalculateSplitSelected'");
        // A single lookup serves both the field and the click handler. castView checks the type
        // against Button.
        target.calculateSplit = Utils.castView(view, R.id.cta_calculate_split, "field 'calculateSplit'", Button.class);
        calculateSplitView = view;
        // DebouncingOnClickListener drops repeated clicks that arrive in quick succession, so a
        // double tap calls onCalculateSplitSelected only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCalculateSplitSelected();
            }
        });
        target.contactListSearchLayout = Utils.findRequiredViewAsType(source, R.id.contact_list_search_layout, "field 'contactListSearchLayout'", LinearLayout.class);
        target.contactListLayout = Utils.findRequiredViewAsType(source, R.id.contact_list_layout, "field 'contactListLayout'", RelativeLayout.class);
        target.noContactsPermissionMessage = Utils.findRequiredViewAsType(source, R.id.no_contacts_permissions_message, "field 'noContactsPermissionMessage'", TextView.class);
        target.noResultsFound = Utils.findRequiredViewAsType(source, R.id.no_results_found, "field 'noResultsFound'", TextView.class);
        // The search icon comes from the view with id button_settings. The id and the field name
        // differ, and both must stay as they are for the binding to match the layout.
        target.searchIcon = Utils.findRequiredViewAsType(source, R.id.button_settings, "field 'searchIcon'", ImageView.class);
        target.contactRecyclerViewListLayout = Utils.findRequiredViewAsType(source, R.id.contact_list_relativelayout, "field 'contactRecyclerViewListLayout'", RelativeLayout.class);
        target.contactRecyclerViewListFrameLayout = Utils.findRequiredViewAsType(source, R.id.contact_list_framelayout, "field 'contactRecyclerViewListFrameLayout'", FrameLayout.class);
        target.actionAmountTitle = Utils.findRequiredViewAsType(source, R.id.action_amount_title, "field 'actionAmountTitle'", TextView.class);
        // rippleSplit is kept as a plain View, with no type check.
        target.rippleSplit = Utils.findRequiredView(source, R.id.ripple, "field 'rippleSplit'");
        target.addUnknownContactNameLayout = Utils.findRequiredViewAsType(source, R.id.contact_list_name_layout, "field 'addUnknownContactNameLayout'", LinearLayout.class);
        target.placeholderForUnknownName = Utils.findRequiredViewAsType(source, R.id.placeholder_for_name, "field 'placeholderForUnknownName'", EditText.class);
        // The local view variable is reused for the second button so that it can be stored and
        // wired the same way as the first.
        view = Utils.findRequiredView(source, R.id.cta_continue_to_unknown, "field 'sendToUnknownCta' and method 'onSendToUnknownCtaClicked'");
        target.sendToUnknownCta = Utils.castView(view, R.id.cta_continue_to_unknown, "field 'sendToUnknownCta'", Button.class);
        sendToUnknownCtaView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSendToUnknownCtaClicked();
            }
        });

        // Resources are read once at bind time. A later configuration change does not update these
        // fields unless a new binding is made.
        Resources res = source.getContext().getResources();
        target.splitSearchTextSize = res.getInteger(R.integer.split_search_text_size);
        target.actionAmountFormat = res.getString(R.string.action_amount_format);
        target.split = res.getString(R.string.split);
        target.noContactsMessage1 = res.getString(R.string.send_no_contacts_message1);
        target.searchTextString = res.getString(R.string.split_search_hint);
        target.outOfNetworkTitle = res.getString(R.string.out_of_network_overlay_title);
        target.outOfNetworkTitlePhone = res.getString(R.string.out_of_network_overlay_title_phone);
    }

    @Override
    public void unbind() {
        ContactsListSplitActivity target = this.target;
        // A second unbind on the same object throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields so that a repeated call fails at the check above.
        this.target = null;

        target.mChipEditView = null;
        target.contactListView = null;
        target.calculateSplit = null;
        target.contactListSearchLayout = null;
        target.contactListLayout = null;
        target.noContactsPermissionMessage = null;
        target.noResultsFound = null;
        target.searchIcon = null;
        target.contactRecyclerViewListLayout = null;
        target.contactRecyclerViewListFrameLayout = null;
        target.actionAmountTitle = null;
        target.rippleSplit = null;
        target.addUnknownContactNameLayout = null;
        target.placeholderForUnknownName = null;
        target.sendToUnknownCta = null;

        // Removing the listeners drops the anonymous classes that refer to the activity, so the
        // button views no longer hold it.
        calculateSplitView.setOnClickListener(null);
        calculateSplitView = null;
        sendToUnknownCtaView.setOnClickListener(null);
        sendToUnknownCtaView = null;

        // The base binding is cleared last, after this class has released its own fields.
        super.unbind();
    }
}
