/*
 * Sets LoadingEditText's validDrawable from the ic_check_valid resource using the given context.
 * The View constructor just passes that view's context along, and unbind has nothing to release.
 */
package com.gartavio.zelle.common.widget;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;

import com.android.cts.zellepay.zelle.R;

public class LoadingEditText_ViewBinding implements Unbinder {

    @Deprecated
    public LoadingEditText_ViewBinding(LoadingEditText target, View source) {
        this(target, source.getContext());
    }

    public LoadingEditText_ViewBinding(LoadingEditText target, Context context) {
        target.validDrawable = ContextCompat.getDrawable(context, R.drawable.ic_check_valid);
    }

    @Override
    public void unbind() {
    }
}
