/*
 * Wires the optional cta_home view of a ZelleBaseActivity to onHomeButtonClicked, and does nothing
 * when the layout has no such view. unbind detaches the listener, drops both references and throws
 * IllegalStateException if called again.
 */
package com.gartavio.zelle.common.presentation.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.android.cts.zellepay.zelle.R;

public class ZelleBaseActivity_ViewBinding implements Unbinder {
    private ZelleBaseActivity activity;

    private View ctaHomeView;

    public ZelleBaseActivity_ViewBinding(ZelleBaseActivity activity, View source) {
        this.activity = activity;

        View ctaHome = source.findViewById(R.id.cta_home);
        if (ctaHome != null) {
            ctaHomeView = ctaHome;
            // The debouncing listener ignores rapid repeat clicks, so one tap can't trigger back
            // navigation twice.
            ctaHome.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    activity.onHomeButtonClicked();
                }
            });
        }
    }

    @Override
    public void unbind() {
        if (activity == null) throw new IllegalStateException("Bindings already cleared.");
        activity = null;

        if (ctaHomeView != null) {
            ctaHomeView.setOnClickListener(null);
            ctaHomeView = null;
        }
    }
}
