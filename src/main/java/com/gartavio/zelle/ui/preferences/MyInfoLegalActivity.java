/*
 * Settings screen listing four legal documents. Each click handler logs the document's name to
 * analytics, then opens the shared legal content screen with the account entry point and the
 * matching document constant. Its binding class attaches these handlers to the four rows, and
 * createIntent is how other screens open it.
 */
package com.gartavio.zelle.ui.preferences;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import app.analytics.mixpanel.MixPanelHelper;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity;
import com.gartavio.zelle.ui.termandconditions.LegalContentActivity;
import com.gartavio.zelle.ui.termandconditions.LegalDocument;

public class MyInfoLegalActivity extends ZelleBaseActivity
{
	/**
	 * Builds an explicit intent with no extras, since every row opens a fixed document and the
	 * screen needs no input.
	 */
	public static Intent createIntent(Context context)
	{
		return new Intent(context, MyInfoLegalActivity.class);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_info_legal);
		ButterKnife.bind(this);
		getAppComponent().inject(this);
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

	@OnClick
	public void showESign()
	{
		MixPanelHelper.trackLegalDocumentView("E-Sign Consent");
		startActivity(LegalContentActivity.createIntent(this, LegalContentActivity.EntryPoint.ACCOUNT, LegalDocument.ESIGN));
	}

	@OnClick
	public void showPrivacyPolicy()
	{
		MixPanelHelper.trackLegalDocumentView("Privacy Policy");
		startActivity(LegalContentActivity.createIntent(this, LegalContentActivity.EntryPoint.ACCOUNT, LegalDocument.PRIVACY_POLICY));
	}

	@OnClick
	public void showServiceAgreement()
	{
		MixPanelHelper.trackLegalDocumentView("Service Agreement");
		startActivity(LegalContentActivity.createIntent(this, LegalContentActivity.EntryPoint.ACCOUNT, LegalDocument.SERVICE_AGREEMENT));
	}

	@OnClick
	public void showTermsOfUse()
	{
		MixPanelHelper.trackLegalDocumentView("Terms of Use");
		startActivity(LegalContentActivity.createIntent(this, LegalContentActivity.EntryPoint.ACCOUNT, LegalDocument.TERMS_AND_CONDITIONS));
	}

	/**
	 * Uses the same status bar color as the other settings screens in this package.
	 */
	@Override protected int getStatusBarColorRes() { return R.color.my_info_title; }
}
