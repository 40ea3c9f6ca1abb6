/*
 * Connects HomeScreenActivity to its layout: it finds the required views, casts them into the
 * activity's fields, attaches click listeners that call its handler methods, and fills the color
 * and rate-dialog string fields from resources. unbind reverses this by nulling those fields and
 * removing the listeners, after which animation callbacks in the activity see a null
 * activityCtaRow and stop.
 */
package com.gartavio.zelle.ui.home;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity_ViewBinding;

public class HomeScreenActivity_ViewBinding extends ZelleBaseActivity_ViewBinding {
    /**
     * Set to null by unbind; a second unbind sees null and throws.
     */
    private HomeScreenActivity target;

    /**
     * Clickable views are kept in these fields only so unbind can remove their listeners.
     */
    private View viewSend;

    private View viewRequest;

    private View viewSplit;

    private View viewActivity;

    private View viewSettings;

    private View viewQr;

    private View viewActivityCtaRow;

    public HomeScreenActivity_ViewBinding(HomeScreenActivity target, View source) {
        super(target, source);

        // Stored before any lookup, so unbind can reach the same activity later.
        this.target = target;

        // findRequiredViewAsType is used for views that have no click handler. The clickable views
        // are looked up with findRequiredView and then cast with castView.
        target.showSnackBarLayout = Utils.findRequiredViewAsType(source, R.id.homeSnackBarLayout, "field 'showSnackBarLayout'", CoordinatorLayout.class);
        target.content = Utils.findRequiredViewAsType(source, android.R.id.content, "field 'content'", ViewGroup.class);
        target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", ViewGroup.class);
        View view;
        // findRequiredView throws if the id is missing from the layout, naming both the field and
        // the method in the message.
        view = Utils.findRequiredView(source, R.id.button_send, "field 'wrapperSend' and method 'onSendClicked'");
        target.wrapperSend = Utils.castView(view, R.id.button_send, "field 'wrapperSend'", TextView.class);
        viewSend = view;
        // DebouncingOnClickListener drops further clicks until the main thread re-enables it, so a
        // double tap does not start two screens.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSendClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.button_request, "field 'wrapperRequest' and method 'onRequestClicked'");
        target.wrapperRequest = Utils.castView(view, R.id.button_request, "field 'wrapperRequest'", TextView.class);
        viewRequest = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRequestClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.button_split, "field 'wrapperSplit' and method 'onSplitClicked'");
        target.wrapperSplit = Utils.castView(view, R.id.button_split, "field 'wrapperSplit'", TextView.class);
        viewSplit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSplitClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.button_activity, "field 'activityCta' and method 'onActivityClicked'");
        target.activityCta = Utils.castView(view, R.id.button_activity, "field 'activityCta'", TextView.class);
        viewActivity = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onActivityClicked();
            }
        });
        target.pendingActivityCount = Utils.findRequiredViewAsType(source, R.id.pending_activity_count, "field 'pendingActivityCount'", TextView.class);
        // The CTA row and the activity button both call onActivityClicked, so a tap on either
        // opens the same flow.
        view = Utils.findRequiredView(source, R.id.activity_cta_row, "field 'activityCtaRow' and method 'onActivityClicked'");
        target.activityCtaRow = Utils.castView(view, R.id.activity_cta_row, "field 'activityCtaRow'", ViewGroup.class);
        viewActivityCtaRow = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onActivityClicked();
            }
        });
        // Settings and QR have click handlers but no view field in the activity; only the listener
        // is attached.
        view = Utils.findRequiredView(source, R.id.button_settings, "method 'onSettingsClicked'");
        viewSettings = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSettingsClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.button_qr, "method 'onQrButtonClicked'");
        viewQr = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onQrButtonClicked();
            }
        });

        Context context = source.getContext();
        Resources res = context.getResources();
        // ContextCompat.getColor resolves the color for the current context; these values are read
        // once, at bind time.
        target.ctaActivityColor = ContextCompat.getColor(context, R.color.color_cta_activity);
        target.rateDialogTitle = res.getString(R.string.rate_this_app_dialog_title);
        target.rateDialogMessage = res.getString(R.string.rate_this_app_dialog_message);
        target.rateDialogLater = res.getString(R.string.rate_this_app_dialog_button_later);
        target.rateDialogCancel = res.getString(R.string.rate_this_app_dialog_button_cancel);
        target.rateDialogRate = res.getString(R.string.rate_this_app_dialog_button_rate);
    }

    @Override
    public void unbind() {
        HomeScreenActivity target = this.target;
        // unbind may run once per binding; a repeat call throws instead of nulling the fields
        // twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling the view fields lets delayed animation callbacks see that the views are gone and
        // return early.
        target.showSnackBarLayout = null;
        target.content = null;
        target.container = null;
        target.wrapperSend = null;
        target.wrapperRequest = null;
        target.wrapperSplit = null;
        target.activityCta = null;
        target.pendingActivityCount = null;
        target.activityCtaRow = null;

        // Listeners are removed before the held views are dropped, so the views no longer call
        // into the activity.
        viewSend.setOnClickListener(null);
        viewSend = null;
        viewRequest.setOnClickListener(null);
        viewRequest = null;
        viewSplit.setOnClickListener(null);
        viewSplit = null;
        viewActivity.setOnClickListener(null);
        viewActivity = null;
        viewActivityCtaRow.setOnClickListener(null);
        viewActivityCtaRow = null;
        viewSettings.setOnClickListener(null);
        viewSettings = null;
        viewQr.setOnClickListener(null);
        viewQr = null;

        // The parent binding is undone last, after this class has cleared its own fields and
        // listeners.
        super.unbind();
    }
}
