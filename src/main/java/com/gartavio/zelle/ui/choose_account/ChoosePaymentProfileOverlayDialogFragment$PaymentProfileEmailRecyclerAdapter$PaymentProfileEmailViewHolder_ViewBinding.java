/*
 * Connects one payment-profile row's views to its PaymentProfileEmailViewHolder. The constructor
 * looks up the tick image, the token text and the delete text by id in the row view and stores
 * them in the holder, and it fails if an id is missing or has the wrong type. No click listeners
 * are set here, because the adapter attaches the token click itself on every bind. unbind nulls
 * the three fields and throws if it is called a second time.
 */
package com.gartavio.zelle.ui.choose_account;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.cts.zellepay.zelle.R;

public class ChoosePaymentProfileOverlayDialogFragment$PaymentProfileEmailRecyclerAdapter$PaymentProfileEmailViewHolder_ViewBinding implements Unbinder {
	private ChoosePaymentProfileOverlayDialogFragment.PaymentProfileEmailRecyclerAdapter.PaymentProfileEmailViewHolder target;

	public ChoosePaymentProfileOverlayDialogFragment$PaymentProfileEmailRecyclerAdapter$PaymentProfileEmailViewHolder_ViewBinding(
			ChoosePaymentProfileOverlayDialogFragment.PaymentProfileEmailRecyclerAdapter.PaymentProfileEmailViewHolder target,
			View source) {
		this.target = target;

		target.selectPaymentTickImageView = Utils.findRequiredViewAsType(source, R.id.selector_image, "field 'selectPaymentTickImageView'", ImageView.class);
		target.tokenTextView = Utils.findRequiredViewAsType(source, R.id.token, "field 'tokenTextView'", TextView.class);
		target.paymentProfileDeleteTextView = Utils.findRequiredViewAsType(source, R.id.profile_delete, "field 'paymentProfileDeleteTextView'", TextView.class);
	}

	@Override
	public void unbind() {
		ChoosePaymentProfileOverlayDialogFragment.PaymentProfileEmailRecyclerAdapter.PaymentProfileEmailViewHolder target = this.target;
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.selectPaymentTickImageView = null;
		target.tokenTextView = null;
		target.paymentProfileDeleteTextView = null;
	}
}
