/*
 * Support screen whose rows open in-app web pages for three topics, an external browser for
 * contact support, or the dialer. Every handler first logs a settings label to analytics. The
 * binding fills the four text view fields, the callSupport string from resources, and the click
 * routes, including two call rows with separate handlers.
 */
package com.gartavio.zelle.ui.preferences;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.analytics.mixpanel.MixPanelHelper;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity;
import com.gartavio.zelle.ui.termandconditions.SupportPage;
import com.gartavio.zelle.ui.termandconditions.SupportWebViewActivity;
import com.gartavio.zelle.util.ZelleTextUtils;

public class MyInfoSupportActivity extends ZelleBaseActivity
{
	@BindView(R.id.about_zelle)
	TextView aboutZelleView;

	@BindView(R.id.using_zelle)
	TextView usingZelleView;

	@BindView(R.id.account_profile)
	TextView accountProfileView;

	@BindView(R.id.contact_support)
	TextView contactSupportView;

	@BindString(R.string.call_support_number)
	String callSupport;

	public static Intent createIntent(Context context)
	{
		return new Intent(context, MyInfoSupportActivity.class);
	}

	@OnClick
	void callClicked()
	{
		MixPanelHelper.trackSettingsTab("Call Us");

        // This row hands dialing to a shared utility, while callSupport below builds the dial
        // intent itself from the bound string.
        ZelleTextUtils.callSupport(this);
	}

	@OnClick
    public void callSupport()
    {
        MixPanelHelper.trackSettingsTab("Call Us");

        // ACTION_DIAL only opens the dialer with the number filled in and needs no call
        // permission. The bound string must parse as a URI the dialer accepts.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse(callSupport));
        startActivity(intent);
    }

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_info_support);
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
	public void showAboutZelle()
	{
		MixPanelHelper.trackSettingsTab("About Zelle");
		startActivity(SupportWebViewActivity.createIntent(this, SupportPage.ABOUT_ZELLE));
	}

	@OnClick
	public void showAccountProfile()
	{
		MixPanelHelper.trackSettingsTab("Account Profile");
		startActivity(SupportWebViewActivity.createIntent(this, SupportPage.ACCOUNT_PROFILE));
	}

	@OnClick
	public void showContactSupport()
	{
		MixPanelHelper.trackSettingsTab("Contact Support");
		// Opens a fixed web address outside the app. If no installed app handles ACTION_VIEW,
		// startActivity throws.
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.payments.example/support/contact"));
		startActivity(browserIntent);
	}

	@OnClick
	public void showUsingZelle()
	{
		MixPanelHelper.trackSettingsTab("Using Zelle");
		startActivity(SupportWebViewActivity.createIntent(this, SupportPage.USING_ZELLE));
	}

	@Override protected int getStatusBarColorRes()
	{
		return R.color.my_info_title;
	}
}
