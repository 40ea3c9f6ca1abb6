/*
 * Assigns the switch container and fingerprint switch into the activity's fields, throwing if
 * either id is missing or has another type. No click listeners are set here, because the activity
 * attaches its own switch listener after binding.
 */
package com.gartavio.zelle.ui.preferences;

import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.internal.Utils;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity_ViewBinding;
import com.gartavio.zelle.ui.widget.LoadingContainer;

public class MyInfoPreferencesActivity_ViewBinding extends ZelleBaseActivity_ViewBinding
{
	private MyInfoPreferencesActivity target;

	public MyInfoPreferencesActivity_ViewBinding(MyInfoPreferencesActivity target, View source)
	{
		super(target, source);
		this.target = target;
		target.switchContainer = Utils.findRequiredViewAsType(source, R.id.switch_container, "field 'switchContainer'", LoadingContainer.class);
		target.fingerPrintEnableDisableSwitch = Utils.findRequiredViewAsType(source, R.id.my_preference_switch, "field 'fingerPrintEnableDisableSwitch'", SwitchCompat.class);
	}

	@Override
	public void unbind()
	{
		MyInfoPreferencesActivity target = this.target;
		// Throws on a second unbind. Otherwise it nulls both fields before the base class clears
		// its own state.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.switchContainer = null;
		target.fingerPrintEnableDisableSwitch = null;

		super.unbind();
	}
}
