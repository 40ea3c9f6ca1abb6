/*
 * Wires a MultipleDoneViewHolder to its item layout. The constructor finds five views by id and
 * stores them in the holder's fields, sends clicks on the collapse button to
 * onContactButtonClicked, and reads dimensions and strings from the view's resources. unbind
 * undoes the view part by nulling the view fields and the click listener, and it may run only once
 * per binding.
 */
package com.gartavio.zelle.ui.transaction;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.cts.zellepay.zelle.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class PastPaymentActivityTransactionAdapter$MultipleDoneViewHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private PastPaymentActivityTransactionAdapter.MultipleDoneViewHolder target;

  private View sourceView;

  public PastPaymentActivityTransactionAdapter$MultipleDoneViewHolder_ViewBinding(PastPaymentActivityTransactionAdapter.MultipleDoneViewHolder target,
      View source) {
    this.target = target;

    target.activitySplitView = Utils.findRequiredViewAsType(source, R.id.activity_history_split_contact_list, "field 'activitySplitView'", RecyclerView.class);
    View view;
    // findRequiredView throws if the id is missing, and castView throws if the view is not a
    // FloatingActionButton, so a mismatched layout fails as soon as the holder is created.
    target.contactCollapseButton = Utils.castView(view = Utils.findRequiredView(source, R.id.activity_history_contact_collapse_button, "field 'contactCollapseButton' and method 'onContactButtonClicked'"), R.id.activity_history_contact_collapse_button, "field 'contactCollapseButton'", FloatingActionButton.class);
    sourceView = view;
    // Repeated clicks that arrive in quick succession are dropped before they reach the holder.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onContactButtonClicked();
      }
    });
    target.groupTitle = Utils.findRequiredViewAsType(source, R.id.group_title, "field 'groupTitle'", TextView.class);
    target.memoText = Utils.findRequiredViewAsType(source, R.id.memo_text, "field 'memoText'", TextView.class);
    target.splitTotal = Utils.findRequiredViewAsType(source, R.id.split_total, "field 'splitTotal'", TextView.class);

    // Resource values are read once here, and unbind leaves them in place.
    Resources res = source.getContext().getResources();
    target.fadingEdgeLength = res.getDimensionPixelSize(R.dimen.split_activity_card_fading_edge);
    target.placeholderTextSize = res.getDimensionPixelSize(R.dimen.activity_card_place_holder_text_size);
    target.groupTitleFormat = res.getString(R.string.activity_card_split_subheader);
    target.splitTotalFormat = res.getString(R.string.activity_card_split_amount);
    target.expandStr = res.getString(R.string.accessibility_activity_split_arrow_expand);
    target.collapseStr = res.getString(R.string.accessibility_activity_split_arrow_collapse);
  }

  @Override
  public void unbind() {
    PastPaymentActivityTransactionAdapter.MultipleDoneViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.activitySplitView = null;
    target.contactCollapseButton = null;
    target.groupTitle = null;
    target.memoText = null;
    target.splitTotal = null;

    // Removing the listener drops the anonymous listener's reference to the old target.
    sourceView.setOnClickListener(null);
    sourceView = null;
  }
}
