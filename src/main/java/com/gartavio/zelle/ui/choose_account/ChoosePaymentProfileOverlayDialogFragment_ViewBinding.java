/*
 * Connects the dialog's content view to ChoosePaymentProfileOverlayDialogFragment. The constructor
 * finds the account list, the bank name, the title and the message views by id and writes them
 * into the fragment's fields. ButterKnife.bind in onCreateDialog runs it before any of these
 * fields is used. unbind, called from onDestroyView, nulls all four fields, and a second call
 * throws.
 */
package com.gartavio.zelle.ui.choose_account;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.cts.zellepay.zelle.R;

public class ChoosePaymentProfileOverlayDialogFragment_ViewBinding implements Unbinder {
	private ChoosePaymentProfileOverlayDialogFragment target;

	public ChoosePaymentProfileOverlayDialogFragment_ViewBinding(ChoosePaymentProfileOverlayDialogFragment target, View source) {
		this.target = target;

		target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_items, "field 'recyclerView'", RecyclerView.class);
		target.bankNameTextView = Utils.findRequiredViewAsType(source, R.id.bank_name, "field 'bankNameTextView'", TextView.class);
		target.titleTextView = Utils.findRequiredViewAsType(source, R.id.overlay_message_title, "field 'titleTextView'", TextView.class);
		target.messageTextView = Utils.findRequiredViewAsType(source, R.id.overlay_message, "field 'messageTextView'", TextView.class);
	}

	@Override
	public void unbind() {
		ChoosePaymentProfileOverlayDialogFragment target = this.target;
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.recyclerView = null;
		target.bankNameTextView = null;
		target.titleTextView = null;
		target.messageTextView = null;
	}
}
