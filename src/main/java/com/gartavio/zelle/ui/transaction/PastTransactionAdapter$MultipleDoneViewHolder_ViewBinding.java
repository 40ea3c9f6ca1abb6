/*
 * Looks up every view a MultipleDoneViewHolder needs in its inflated item layout, stores them in
 * the holder's fields, reads its dimension and string resources, and routes taps on the collapse
 * button to onContactButtonClicked. The constructor does all of this at once, so the holder is
 * ready as soon as the binding exists. unbind clears only the view fields and the click listener,
 * leaving the resource values on the holder, and a binding can be unbound once.
 */
package com.gartavio.zelle.ui.transaction;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.cts.zellepay.zelle.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class PastTransactionAdapter$MultipleDoneViewHolder_ViewBinding implements Unbinder {
  private PastTransactionAdapter.MultipleDoneViewHolder target;

  /**
   * Held separately so unbind can still remove the click listener after the holder's
   * contactCollapseButton field has been nulled.
   */
  private View collapseButtonView;

  public PastTransactionAdapter$MultipleDoneViewHolder_ViewBinding(final PastTransactionAdapter.MultipleDoneViewHolder target,
                                                                   View source) {
    this.target = target;

    target.activitySplitView = Utils.findRequiredViewAsType(source, R.id.activity_history_split_contact_list, "field 'activitySplitView'", RecyclerView.class);
    // One lookup feeds both the field and the click handler, which is why the description names
    // both; a missing view fails here with that text.
    View view = Utils.findRequiredView(source, R.id.activity_history_contact_collapse_button, "field 'contactCollapseButton' and method 'onContactButtonClicked'");
    target.contactCollapseButton = Utils.castView(view, R.id.activity_history_contact_collapse_button, "field 'contactCollapseButton'", FloatingActionButton.class);
    collapseButtonView = view;
    // The debouncing listener drops taps that arrive before it re-enables itself on the main
    // thread, so a quick double tap toggles the list once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onContactButtonClicked();
      }
    });
    target.groupTitle = Utils.findRequiredViewAsType(source, R.id.group_title, "field 'groupTitle'", TextView.class);
    target.memoText = Utils.findRequiredViewAsType(source, R.id.memo_text, "field 'memoText'", TextView.class);
    target.splitTotal = Utils.findRequiredViewAsType(source, R.id.split_total, "field 'splitTotal'", TextView.class);

    Context context = source.getContext();
    Resources res = context.getResources();
    // Pixel sizes come already scaled to the screen density and rounded to whole pixels.
    target.fadingEdgeLength = res.getDimensionPixelSize(R.dimen.split_activity_card_fading_edge);
    target.placeholderTextSize = res.getDimensionPixelSize(R.dimen.activity_card_place_holder_text_size);
    target.groupTitleFormat = res.getString(R.string.activity_card_split_subheader);
    target.splitTotalFormat = res.getString(R.string.activity_card_split_amount);
    target.expandStr = res.getString(R.string.accessibility_activity_split_arrow_expand);
    target.collapseStr = res.getString(R.string.accessibility_activity_split_arrow_collapse);
  }

  @Override
  public void unbind() {
    PastTransactionAdapter.MultipleDoneViewHolder target = this.target;
    // target is nulled on the first call, so a second unbind fails here instead of clearing fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.activitySplitView = null;
    target.contactCollapseButton = null;
    target.groupTitle = null;
    target.memoText = null;
    target.splitTotal = null;

    collapseButtonView.setOnClickListener(null);
    collapseButtonView = null;
  }
}
