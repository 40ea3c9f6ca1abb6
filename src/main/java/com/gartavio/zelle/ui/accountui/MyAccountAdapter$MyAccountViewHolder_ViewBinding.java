/*
 * Fills a MyAccountViewHolder's two TextViews from the row layout by id, and throws if either is
 * missing. unbind clears both fields and throws if called twice, since the first call sets target
 * to null.
 */
package com.gartavio.zelle.ui.accountui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.cts.zellepay.zelle.R;

public class MyAccountAdapter$MyAccountViewHolder_ViewBinding implements Unbinder {
    private MyAccountAdapter.MyAccountViewHolder target;

    public MyAccountAdapter$MyAccountViewHolder_ViewBinding(MyAccountAdapter.MyAccountViewHolder target, View source) {
        this.target = target;

        target.primaryTV = Utils.findRequiredViewAsType(source, R.id.my_account_item_primary_text, "field 'primaryTV'", TextView.class);
        target.secondaryTV = Utils.findRequiredViewAsType(source, R.id.my_account_item_secondary_text, "field 'secondaryTV'", TextView.class);
    }

    @Override
    public void unbind() {
        MyAccountAdapter.MyAccountViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.primaryTV = null;
        target.secondaryTV = null;
    }
}
