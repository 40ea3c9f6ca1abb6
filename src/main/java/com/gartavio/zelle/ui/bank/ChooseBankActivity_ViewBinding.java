/*
 * Assigns ChooseBankActivity's four view fields from the inflated layout and clears them again on
 * unbind, in the ButterKnife binding style. The superclass binding runs first in the constructor
 * and last in unbind. Each lookup throws if the id is missing or the view has the wrong type.
 * unbind may be called only once, because the cleared target marks the bindings as gone.
 */
package com.gartavio.zelle.ui.bank;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity_ViewBinding;

public class ChooseBankActivity_ViewBinding extends ZelleBaseActivity_ViewBinding {
    /**
     * Non-null from construction until unbind; null means the bindings were already cleared.
     */
    private ChooseBankActivity target;

    public ChooseBankActivity_ViewBinding(ChooseBankActivity target, View source) {
        super(target, source);

        this.target = target;

        target.recyclerView =
                Utils.findRequiredViewAsType(
                        source,
                        R.id.choose_bank_bank_list,
                        "field 'recyclerView'",
                        RecyclerView.class);
        target.searchView =
                Utils.findRequiredViewAsType(
                        source,
                        R.id.choose_bank_search_view,
                        "field 'searchView'",
                        SearchView.class);
        target.chooseBankParentLayout =
                Utils.findRequiredViewAsType(
                        source,
                        R.id.choose_bank_parent_layout,
                        "field 'chooseBankParentLayout'",
                        LinearLayout.class);
        // The header text view is looked up by the plain header id.
        target.chooseBankHeader =
                Utils.findRequiredViewAsType(source, R.id.header, "field 'chooseBankHeader'", TextView.class);
    }

    @Override
    public void unbind() {
        ChooseBankActivity target = this.target;
        // A second unbind throws instead of clearing fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.searchView = null;
        target.chooseBankParentLayout = null;
        target.chooseBankHeader = null;

        // The superclass is unbound after this class's fields are cleared.
        super.unbind();
    }
}
