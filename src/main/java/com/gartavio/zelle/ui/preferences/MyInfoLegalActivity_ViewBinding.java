/*
 * Connects the four legal document rows to their activity handlers through debounced click
 * listeners. Each row is kept so unbind can detach it. No activity fields are bound, so the target
 * is held only to detect a repeated unbind.
 */
package com.gartavio.zelle.ui.preferences;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity_ViewBinding;

public class MyInfoLegalActivity_ViewBinding extends ZelleBaseActivity_ViewBinding
{
	private MyInfoLegalActivity target;

	private View eSignItem;
	private View privacyPolicyItem;
	private View termsOfUseItem;
	private View serviceAgreementItem;

	/**
	 * Each lookup throws if the layout lacks the id, and the description string names the handler
	 * for that message. Binding order has no effect on behavior.
	 */
	public MyInfoLegalActivity_ViewBinding(final MyInfoLegalActivity target, View source)
	{
		super(target, source);
		this.target = target;

		View view;
		view = Utils.findRequiredView(source, R.id.e_sign, "method 'showESign'");
		eSignItem = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View p0)
			{
				target.showESign();
			}
		});

		view = Utils.findRequiredView(source, R.id.privacy_policy, "method 'showPrivacyPolicy'");
		privacyPolicyItem = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View p0)
			{
				target.showPrivacyPolicy();
			}
		});

		view = Utils.findRequiredView(source, R.id.terms_of_use, "method 'showTermsOfUse'");
		termsOfUseItem = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View p0)
			{
				target.showTermsOfUse();
			}
		});

		view = Utils.findRequiredView(source, R.id.service_agreement, "method 'showServiceAgreement'");
		serviceAgreementItem = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View p0)
			{
				target.showServiceAgreement();
			}
		});
	}

	@Override
	public void unbind()
	{
		// Checks the field directly because no activity fields need clearing. A second call throws
		// since target is already null.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		target = null;

		eSignItem.setOnClickListener(null);
		eSignItem = null;

		privacyPolicyItem.setOnClickListener(null);
		privacyPolicyItem = null;

		termsOfUseItem.setOnClickListener(null);
		termsOfUseItem = null;

		serviceAgreementItem.setOnClickListener(null);
		serviceAgreementItem = null;

		super.unbind();
	}
}
