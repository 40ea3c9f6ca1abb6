/*
 * Settings screen for the debit card and deposit account rows, each logging its tab to analytics
 * before opening the matching screen. The deposit account flow chains through activity results.
 * With no device relationship, setup runs under request 1, and its OK result opens review under
 * request 2. An OK from request 2 shows a success snackbar on the root layout.
 */
package com.gartavio.zelle.ui.preferences;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.analytics.mixpanel.MixPanelHelper;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity;
import com.gartavio.zelle.ui.accounts.MyAccountDebitCardActivity;
import com.gartavio.zelle.ui.deposit_account.DepositAccountActivity;
import com.gartavio.zelle.ui.deposit_account.ReviewDepositAccountActivity;
import com.google.android.material.snackbar.Snackbar;

public class MyInfoAccountActivity extends ZelleBaseActivity
{
	@BindView(R.id.activity_my_info_layout)
	LinearLayout showSnackBarLayout;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Cancelled or failed results stop the chain here, so neither the follow-up review nor the
		// snackbar appears.
		if (resultCode != Activity.RESULT_OK)
			return;

		switch (requestCode)
		{
			case 1:
				// After setup, review opens with true under request 2; direct entry from
				// showDepositAccountSettings passes false instead.
				startActivityForResult(ReviewDepositAccountActivity.createIntent(this, true), 2);
				break;
			case 2:
				showSnackBar(showSnackBarLayout, ContextCompat.getColor(this, R.color.snack_bar_success_upated),
						getString(R.string.snack_bar_deposit_account_success_deleted_text), R.drawable.ic_check_black_valid);
				break;
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_info_account);
		ButterKnife.bind(this);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public boolean hasHomeButton()
	{
		return true;
	}

	@Override
	protected void onStart()
	{
		super.onStart();

		// Runs on every start, including returns from the child screens, so an expired session
		// closes this screen as soon as it is visible again.
		if (presenter.isSessionExpired())
			finish();
	}

	@OnClick
	public void showDebitCardSettings()
	{
		MixPanelHelper.trackSettingsTab("Debit Card");
		startActivity(MyAccountDebitCardActivity.createIntent(this).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	@OnClick
	public void showDepositAccountSettings()
	{
		MixPanelHelper.trackSettingsTab("Deposit Account");
		// With a device relationship present, review opens directly under request 2. Without one,
		// setup runs first and chains to review in onActivityResult.
		if (presenter.getDeviceRelationship() != null)
		{
			startActivityForResult(ReviewDepositAccountActivity.createIntent(this, false), 2);
		}
		else
		{
			startActivityForResult(DepositAccountActivity.createIntent(this), 1);
		}
	}

	@Override protected int getStatusBarColorRes() { return R.color.my_info_title; }

	/**
	 * Restyles the snackbar before showing it: the given background, black 12sp text in the thin
	 * font, and the icon left of the text with padding. The cast to ViewGroup and the
	 * snackbar_text lookup depend on the library's own snackbar layout.
	 */
	private void showSnackBar(View layoutId, int backgroundColor, String message, int drawableIcon)
	{
		Snackbar snackbar;
		snackbar = Snackbar.make(layoutId, message, Snackbar.LENGTH_LONG);
		ViewGroup group = (ViewGroup) snackbar.getView();
		group.setBackgroundColor(backgroundColor);
		TextView textView = (TextView) group.findViewById(R.id.snackbar_text);
		textView.setTextColor(Color.BLACK);
		textView.setTextSize(12);
		textView.setTypeface(ResourcesCompat.getFont(this, R.font.avenir_next_lt_pro_thin));
		textView.setCompoundDrawablesWithIntrinsicBounds(drawableIcon, 0, 0, 0);
		textView.setCompoundDrawablePadding(getResources().getDimensionPixelOffset(R.dimen.contact_icon_padding));
		snackbar.show();
	}
}
