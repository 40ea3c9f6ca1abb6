/*
 * Binds the account settings layout to its activity. The constructor finds the snackbar root and
 * the two clickable rows, throwing if any id is missing. It routes each row's debounced click to
 * the matching activity method. unbind reverses all of this and may run only once.
 */
package com.gartavio.zelle.ui.preferences;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity_ViewBinding;

public class MyInfoAccountActivity_ViewBinding extends ZelleBaseActivity_ViewBinding
{
	private MyInfoAccountActivity target;

	private View debitCardItem;
	private View depositAccountItem;

	public MyInfoAccountActivity_ViewBinding(final MyInfoAccountActivity target, View source)
	{
		super(target, source);
		this.target = target;
		target.showSnackBarLayout = Utils.findRequiredViewAsType(source, R.id.activity_my_info_layout, "field 'showSnackBarLayout'", LinearLayout.class);

		View view;
		view = Utils.findRequiredView(source, R.id.debit_card, "method 'showDebitCardSettings'");
		debitCardItem = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View p0)
			{
				target.showDebitCardSettings();
			}
		});

		view = Utils.findRequiredView(source, R.id.deposit_account, "method 'showDepositAccountSettings'");
		depositAccountItem = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View p0)
			{
				target.showDepositAccountSettings();
			}
		});
	}

	@Override
	public void unbind()
	{
		MyInfoAccountActivity target = this.target;
		// Target is cleared before the views, so a second unbind finds it null and throws.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.showSnackBarLayout = null;

		// Listeners come off before the references are dropped, so the rows no longer call into a
		// destroyed activity.
		debitCardItem.setOnClickListener(null);
		debitCardItem = null;

		depositAccountItem.setOnClickListener(null);
		depositAccountItem = null;

		super.unbind();
	}
}
