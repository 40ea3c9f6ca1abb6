/*
 * Connects one account row's views to its RecyclerViewHolder. The constructor finds the radio
 * button, the name text, the expand button and the nested profile list by id inside the row view,
 * and stores them in the holder's fields. It also loads the down and up arrow drawables from the
 * row's context. Clicks on the three row controls all go to the holder's onItemClicked, which
 * toggles which account is expanded. unbind undoes the view fields and listeners, and it may run
 * only once per binding.
 */
package com.gartavio.zelle.ui.choose_account;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.cts.zellepay.zelle.R;

public class ChoosePaymentProfileOverlayDialogFragment$PaymentProfileAccountRecyclerViewAdapter$RecyclerViewHolder_ViewBinding implements Unbinder {
	private ChoosePaymentProfileOverlayDialogFragment.PaymentProfileAccountRecyclerViewAdapter.RecyclerViewHolder target;

	/**
	 * The three clickable views are kept here as well as in the holder, so unbind can still detach
	 * their listeners after it has nulled the holder's fields.
	 */
	private View accountRadioButtonView;

	private View accountNameView;

	private View expandButtonView;

	public ChoosePaymentProfileOverlayDialogFragment$PaymentProfileAccountRecyclerViewAdapter$RecyclerViewHolder_ViewBinding(final ChoosePaymentProfileOverlayDialogFragment.PaymentProfileAccountRecyclerViewAdapter.RecyclerViewHolder target,
			View source) {
		this.target = target;

		View view;
		// findRequiredView fails with this description if the row layout lacks the id, so each of
		// these ids must exist in the item layout.
		view = Utils.findRequiredView(source, R.id.account_radio_button, "field 'mAccountRadioButton' and method 'onItemClicked'");
		target.mAccountRadioButton = Utils.castView(view, R.id.account_radio_button, "field 'mAccountRadioButton'", RadioButton.class);
		accountRadioButtonView = view;
		// A debouncing listener drops a repeat tap that arrives before the first one is handled,
		// so a quick double tap does not expand a row and then collapse it.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onItemClicked(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.account_name, "field 'mAccountNameTextView' and method 'onItemClicked'");
		target.mAccountNameTextView = Utils.castView(view, R.id.account_name, "field 'mAccountNameTextView'", TextView.class);
		accountNameView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onItemClicked(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.expand_image, "field 'mExpandImageButton' and method 'onItemClicked'");
		target.mExpandImageButton = Utils.castView(view, R.id.expand_image, "field 'mExpandImageButton'", ImageButton.class);
		expandButtonView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onItemClicked(p0);
			}
		});
		target.paymentProfileEmailRecyclerView = Utils.findRequiredViewAsType(source, R.id.payment_profile_email_recycler_view, "field 'paymentProfileEmailRecyclerView'", RecyclerView.class);

		// The arrows come from the row's own context and follow its resources and theme; unbind
		// leaves these two drawables in place.
		Context context = source.getContext();
		target.expandDownArrow = ContextCompat.getDrawable(context, R.drawable.ic_arrow_down);
		target.expandUpArrow = ContextCompat.getDrawable(context, R.drawable.ic_arrow_top);
	}

	@Override
	public void unbind() {
		ChoosePaymentProfileOverlayDialogFragment.PaymentProfileAccountRecyclerViewAdapter.RecyclerViewHolder target = this.target;
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");
		// Clearing target before the cleanup makes a second unbind fail at the null check instead
		// of running the cleanup twice.
		this.target = null;

		target.mAccountRadioButton = null;
		target.mAccountNameTextView = null;
		target.mExpandImageButton = null;
		target.paymentProfileEmailRecyclerView = null;

		accountRadioButtonView.setOnClickListener(null);
		accountRadioButtonView = null;
		accountNameView.setOnClickListener(null);
		accountNameView = null;
		expandButtonView.setOnClickListener(null);
		expandButtonView = null;
	}
}
