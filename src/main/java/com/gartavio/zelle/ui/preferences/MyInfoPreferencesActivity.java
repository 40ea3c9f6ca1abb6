package com.gartavio.zelle.ui.preferences;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity;
import com.gartavio.zelle.ui.widget.LoadingContainer;

public class MyInfoPreferencesActivity extends ZelleBaseActivity
{
	private MyInfoPreferencesViewModel viewModel;

	@BindView(R.id.my_preference_switch)
	SwitchCompat fingerPrintEnableDisableSwitch;

	@BindView(R.id.switch_container)
	LoadingContainer switchContainer;

	public static Intent createIntent(Context context)
	{
		return new Intent(context, MyInfoPreferencesActivity.class);
	}

	/**
	 * Called when the switch's checked state changes; enables or disables
	 * fingerprint login accordingly.
	 *
	 * @param buttonView    the toggle switch (unused)
	 * @param isChecked     the new toggle state of the switch
	 */
	private void onFingerprintSwitchChanged(CompoundButton buttonView, boolean isChecked)
	{
		// Any change to the checked state calls the view model, including ones made from code.
		if (isChecked)
			viewModel.enableFingerprint();
		else
			viewModel.disableFingerprint();
	}

	/**
	 * Toggles the loading state of the switch container.
	 */
	private void setLoading(boolean loading)
	{
		switchContainer.setLoading(loading);
	}

	/**
	 * Reacts to view model state; each case must clear loading except IN_PROGRESS, which shows it.
	 */
	public void onStateChanged(MyInfoPreferencesViewModel.FingerprintState viewState)
	{
		switch (viewState)
		{
			case IN_PROGRESS:
				setLoading(true);
				break;
			case READY:
				setLoading(false);
				// The change listener is detached while syncing, so setting the checked state
				// here does not start another enable or disable call.
				fingerPrintEnableDisableSwitch.setOnCheckedChangeListener(null);
				fingerPrintEnableDisableSwitch.setChecked(viewModel.isFingerprintEnabled());
				fingerPrintEnableDisableSwitch.setOnCheckedChangeListener(this::onFingerprintSwitchChanged);
				break;
			case ERROR:
				setLoading(false);
				showGenericError();
				// Returns the state to READY after showing the error, which also resyncs the
				// switch to the stored setting.
				viewModel.resetState();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_info_preferences);
		ButterKnife.bind(this);
		getAppComponent().inject(this);

		// The view model is shared across configuration changes for this activity.
		viewModel = ViewModelProviders.of(this).get(MyInfoPreferencesViewModel.class);

		// Observation is tied to this activity's lifecycle, so updates stop once it is destroyed.
		viewModel.getState().observe(this, this::onStateChanged);

		// Registered after the observer; the READY sync detaches it while setting the switch.
		fingerPrintEnableDisableSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onFingerprintSwitchChanged(buttonView, isChecked));
	}


	@Override protected int getStatusBarColorRes() { return R.color.my_info_title; }
}
