/*
 * Loads the adapter's three label strings from the given context's resources. The view constructor
 * just uses the view's context, and unbind has nothing to clear.
 */
package com.gartavio.zelle.ui.myinfo;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import butterknife.Unbinder;

import com.android.cts.zellepay.zelle.R;

public class MyInfoAdapter_ViewBinding implements Unbinder {

    @Deprecated
    public MyInfoAdapter_ViewBinding(MyInfoAdapter target, View source) {
        this(target, source.getContext());
    }

    public MyInfoAdapter_ViewBinding(MyInfoAdapter target, Context context) {

        // The strings are read each time a binding is created, so they follow the context's
        // current configuration.
        Resources resources = context.getResources();

        target.primaryEmailLabelString = resources.getString(R.string.my_info_primary_email_label);
        target.secondaryEmailLabelString = resources.getString(R.string.my_info_secondary_email_label);
        target.phoneNumberLabelString = resources.getString(R.string.my_info_phone_label);

    }

    @Override
    public void unbind() {

    }
}
