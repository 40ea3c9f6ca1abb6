/*
 * Fills the payment history screen's view fields and string fields from the inflated layout and
 * resources, and wires the help icon's click to onIndicatorClicked. The constructor resolves each
 * required view by id and throws, naming the field, if a view is missing or has the wrong type.
 * The strings are read once and are not cleared by unbind. The parent binding is built first and
 * unbound last, and unbind removes the click listener and nulls the view fields.
 */
package com.gartavio.zelle.ui.activity2;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity_ViewBinding;

public class PaymentHistoryActivity_ViewBinding extends ZelleBaseActivity_ViewBinding {
    private PaymentHistoryActivity target;

    /**
     * Kept only so unbind can detach the click listener from the same view it was set on.
     */
    private View indicatorView;

    public PaymentHistoryActivity_ViewBinding(PaymentHistoryActivity target, View source) {
        super(target, source);

        this.target = target;

        target.pendingPaymentsRecyclerView = Utils.findRequiredViewAsType(source, R.id.pending_transactions, "field 'pendingPaymentsRecyclerView'", RecyclerView.class);
        target.completedPaymentsRecyclerView = Utils.findRequiredViewAsType(source, R.id.past_transactions, "field 'completedPaymentsRecyclerView'", RecyclerView.class);
        target.loadMoreCta = Utils.findRequiredViewAsType(source, R.id.load_more_cta, "field 'loadMoreCta'", TextView.class);
        target.viewInfoOverlay = Utils.findRequiredView(source, R.id.view_info_overlay, "field 'viewInfoOverlay'");
        target.halfArrow = Utils.findRequiredView(source, R.id.half_arrow, "field 'halfArrow'");
        View view;
        // A single lookup serves both the field and the click handler, which is why the
        // description names both.
        view = Utils.findRequiredView(source, R.id.dual_token_indicator, "field 'activityHelpIcon' and method 'onIndicatorClicked'");
        target.activityHelpIcon = Utils.castView(view, R.id.dual_token_indicator, "field 'activityHelpIcon'", ImageView.class);
        indicatorView = view;
        // A debouncing listener ignores clicks that follow too quickly after the previous one, so
        // a double tap cannot toggle the overlay twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onIndicatorClicked();
            }
        });
        target.activityHelpMessage = Utils.findRequiredViewAsType(source, R.id.overlay_message, "field 'activityHelpMessage'", TextView.class);
        target.emptyTransactions = Utils.findRequiredViewAsType(source, R.id.empty_transactions, "field 'emptyTransactions'", RelativeLayout.class);
        target.loadedTransactions = Utils.findRequiredViewAsType(source, R.id.loaded_transactions, "field 'loadedTransactions'", LinearLayout.class);
        Context context = source.getContext();
        Resources resources = context.getResources();

        target.pending = resources.getString(R.string.pending);
        target.completed = resources.getString(R.string.past);
        target.overlayCancelMessage = resources.getString(R.string.overlay_cancel_message);
        target.activityHelpMessageString = resources.getString(R.string.activity_help_message);
        target.transferResponseNotReceivedTitle = resources.getString(R.string.transfer_response_not_received_title);
    }

    @Override
    public void unbind() {
        PaymentHistoryActivity target = this.target;
        // Calling unbind a second time throws, because target was set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.pendingPaymentsRecyclerView = null;
        target.completedPaymentsRecyclerView = null;
        target.loadMoreCta = null;
        target.viewInfoOverlay = null;
        target.halfArrow = null;
        target.activityHelpIcon = null;
        target.activityHelpMessage = null;
        target.emptyTransactions = null;
        target.loadedTransactions = null;


        // Removing the listener stops the view from keeping a reference to the activity after
        // unbinding.
        indicatorView.setOnClickListener(null);
        indicatorView = null;

        super.unbind();
    }
}
