/*
 * Binds the activity's views, click handlers and strings from a given root view, and releases them
 * again in unbind. The constructor looks up each required view by id, assigns it to the activity's
 * field, and wraps the two clickable views in debouncing listeners that call back into the
 * activity. It resolves the five string resources once from the root view's context. unbind clears
 * the view fields and click listeners, and may run only once per binding.
 */
package com.gartavio.zelle.ui.transaction;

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

public class TransactionHistoryActivity_ViewBinding extends ZelleBaseActivity_ViewBinding {
  /**
   * The activity being bound; it is set to null in unbind, which marks the binding as cleared.
   */
  private TransactionHistoryActivity target;

  /**
   * loadMoreView and indicatorView are kept so unbind can detach the click listeners it installed.
   */
  private View loadMoreView;

  private View indicatorView;

  public TransactionHistoryActivity_ViewBinding(TransactionHistoryActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType fails with an exception naming the field when the id is absent or has
    // the wrong type, so a layout change surfaces at bind time.
    target.pendingTransactionsView = Utils.findRequiredViewAsType(source, R.id.pending_transactions, "field 'pendingTransactionsView'", RecyclerView.class);
    target.pastTransactionsView = Utils.findRequiredViewAsType(source, R.id.past_transactions, "field 'pastTransactionsView'", RecyclerView.class);
    // One lookup serves both the loadMoreCta field and its click handler. The debouncing listener
    // drops rapid repeated taps, so one burst of taps triggers a single load.
    view = Utils.findRequiredView(source, R.id.load_more_cta, "field 'loadMoreCta' and method 'loadMoreTransactions'");
    target.loadMoreCta = Utils.castView(view, R.id.load_more_cta, "field 'loadMoreCta'", TextView.class);
    loadMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loadMoreTransactions();
      }
    });
    target.viewInfoOverlay = Utils.findRequiredView(source, R.id.view_info_overlay, "field 'viewInfoOverlay'");
    target.halfArrow = Utils.findRequiredView(source, R.id.half_arrow, "field 'halfArrow'");
    view = Utils.findRequiredView(source, R.id.dual_token_indicator, "field 'activityHelpIcon' and method 'onIndicatorClicked'");
    target.activityHelpIcon = Utils.castView(view, R.id.dual_token_indicator, "field 'activityHelpIcon'", ImageView.class);
    indicatorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIndicatorClicked();
      }
    });
    target.activityHelpMessage = Utils.findRequiredViewAsType(source, R.id.overlay_message, "field 'activityHelpMessage'", TextView.class);
    target.emptyTransactions = Utils.findRequiredViewAsType(source, R.id.empty_transactions, "field 'emptyTransactions'", RelativeLayout.class);
    target.loadedTransactions = Utils.findRequiredViewAsType(source, R.id.loaded_transactions, "field 'loadedTransactions'", LinearLayout.class);

    // The strings are read once here, so later configuration changes do not update them while the
    // binding lives.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.pending = res.getString(R.string.pending);
    target.past = res.getString(R.string.past);
    target.overlayCancelMessage = res.getString(R.string.overlay_cancel_message);
    target.activityHelpMessageString = res.getString(R.string.activity_help_message);
    target.transferResponseNotReceivedTitle = res.getString(R.string.transfer_response_not_received_title);
  }

  @Override
  public void unbind() {
    TransactionHistoryActivity target = this.target;
    // A second unbind is refused instead of silently repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only view fields are cleared; the string fields keep their values.
    target.pendingTransactionsView = null;
    target.pastTransactionsView = null;
    target.loadMoreCta = null;
    target.viewInfoOverlay = null;
    target.halfArrow = null;
    target.activityHelpIcon = null;
    target.activityHelpMessage = null;
    target.emptyTransactions = null;
    target.loadedTransactions = null;

    // Detaching the click listeners drops their references to the activity.
    loadMoreView.setOnClickListener(null);
    loadMoreView = null;
    indicatorView.setOnClickListener(null);
    indicatorView = null;

    // The base binding is released last, after this class's own fields.
    super.unbind();
  }
}
