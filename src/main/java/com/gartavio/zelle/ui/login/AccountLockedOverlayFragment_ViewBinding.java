/*
 * Fills the fragment's two view fields from the inflated view by id and clears them again on
 * unbind. In both directions the rest of the work is passed to the parent overlay binding.
 */
package com.gartavio.zelle.ui.login;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.ui.dialog.OverlayDialogFragment_ViewBinding;

public class AccountLockedOverlayFragment_ViewBinding extends OverlayDialogFragment_ViewBinding {

    private AccountLockedOverlayFragment target;


    public AccountLockedOverlayFragment_ViewBinding(AccountLockedOverlayFragment target, View source) {
        super(target, source);
        this.target = target;

        // findRequiredViewAsType fails with the quoted field name if the id is missing or the view
        // has another type.
        target.overlayTitleView = Utils.findRequiredViewAsType(source, R.id.overlay_message_title, "field 'overlayTitleView'", TextView.class);
        target.overlayAcceptanceCta = Utils.findRequiredViewAsType(source, R.id.overlay_acceptance_cta, "field 'overlayAcceptanceCta'", Button.class);

    }

    @Override
    public void unbind() {

        AccountLockedOverlayFragment target = this.target;

        // A second unbind throws, because the first one set target to null.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.overlayTitleView = null;
        target.overlayAcceptanceCta = null;

        super.unbind();
    }
}
