/*
 * Binds the support layout to its activity. Four rows are stored into text view fields and also
 * given click handlers, two more rows are click-only call entries, and the dial string is read
 * from resources into the activity field. Every row is kept so unbind can remove its debounced
 * listener, and unbind may run only once.
 */
package com.gartavio.zelle.ui.preferences;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity_ViewBinding;

public class MyInfoSupportActivity_ViewBinding extends ZelleBaseActivity_ViewBinding
{
	private MyInfoSupportActivity target;

	private View aboutZelleItem;
	private View usingZelleItem;
	private View accountProfileItem;
	private View contactSupportItem;
	private View clickContactItem;
	private View callSupportItem;

	public MyInfoSupportActivity_ViewBinding(final MyInfoSupportActivity target, View source)
	{
		super(target, source);
		this.target = target;

		View view;
		// One lookup serves both the field and the handler, so the description names both for the
		// error message. castView then checks that the view is a TextView.
		view = Utils.findRequiredView(source, R.id.about_zelle, "field 'aboutZelleView' and method 'showAboutZelle'");
		target.aboutZelleView = Utils.castView(view, R.id.about_zelle, "field 'aboutZelleView'", TextView.class);
		aboutZelleItem = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View p0)
			{
				target.showAboutZelle();
			}
		});

		view = Utils.findRequiredView(source, R.id.using_zelle, "field 'usingZelleView' and method 'showUsingZelle'");
		target.usingZelleView = Utils.castView(view, R.id.using_zelle, "field 'usingZelleView'", TextView.class);
		usingZelleItem = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View p0)
			{
				target.showUsingZelle();
			}
		});

		view = Utils.findRequiredView(source, R.id.account_profile, "field 'accountProfileView' and method 'showAccountProfile'");
		target.accountProfileView = Utils.castView(view, R.id.account_profile, "field 'accountProfileView'", TextView.class);
		accountProfileItem = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View p0)
			{
				target.showAccountProfile();
			}
		});

		view = Utils.findRequiredView(source, R.id.contact_support, "field 'contactSupportView' and method 'showContactSupport'");
		target.contactSupportView = Utils.castView(view, R.id.contact_support, "field 'contactSupportView'", TextView.class);
		contactSupportItem = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View p0)
			{
				target.showContactSupport();
			}
		});

		// The two call rows bind handlers only: click_contact goes to callClicked and call_support
		// to callSupport. Both log the same analytics label but dial by different paths.
		view = Utils.findRequiredView(source, R.id.click_contact, "method 'callClicked'");
		clickContactItem = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View p0)
			{
				target.callClicked();
			}
		});

		view = Utils.findRequiredView(source, R.id.call_support, "method 'callSupport'");
		callSupportItem = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View p0)
			{
				target.callSupport();
			}
		});

		// The string comes from the source view's context, so it follows that context's
		// configuration, such as locale, at bind time.
		Context context = source.getContext();
        Resources res = context.getResources();

        target.callSupport = res.getString(R.string.call_support_number);
	}

	@Override
	public void unbind()
	{
		MyInfoSupportActivity target = this.target;
		// Clearing target first makes a repeated unbind throw instead of touching views that are
		// already nulled.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.aboutZelleView = null;
		target.usingZelleView = null;
		target.accountProfileView = null;
		target.contactSupportView = null;

		// Listeners come off all six rows, including the two click-only rows that have no activity
		// field.
		aboutZelleItem.setOnClickListener(null);
		aboutZelleItem = null;

		usingZelleItem.setOnClickListener(null);
		usingZelleItem = null;

		accountProfileItem.setOnClickListener(null);
		accountProfileItem = null;

		contactSupportItem.setOnClickListener(null);
		contactSupportItem = null;

		clickContactItem.setOnClickListener(null);
		clickContactItem = null;

		callSupportItem.setOnClickListener(null);
		callSupportItem = null;

		super.unbind();
	}
}
