/*
 * Binds a split-contact row holder to its layout. The constructor looks up the five row views by
 * ID and stores them in the holder's fields. It wires the cancel view to the holder's
 * onCancelClicked. It also reads the colors, dimensions, drawables and format strings that the
 * holder's bind method uses. unbind undoes the view part once and leaves the resource values in
 * place.
 */
package com.gartavio.zelle.ui.split;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.cts.zellepay.zelle.R;

public class ActivitySplitAdapter$SplitViewHolder_ViewBinding implements Unbinder {
  private ActivitySplitAdapter.SplitViewHolder target;

  /**
   * Kept so that unbind can detach the click listener from the same view it was set on.
   */
  private View cancelView;

  public ActivitySplitAdapter$SplitViewHolder_ViewBinding(final ActivitySplitAdapter.SplitViewHolder target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the ID is missing from the inflated row or the view has
    // another type, so a layout mismatch fails when the row is created rather than later in bind.
    target.contactIcon = Utils.findRequiredViewAsType(source, R.id.activity_split_contact_icon, "field 'contactIcon'", ImageView.class);
    target.contactName = Utils.findRequiredViewAsType(source, R.id.activity_split_contact_name, "field 'contactName'", TextView.class);
    target.detailLine1 = Utils.findRequiredViewAsType(source, R.id.activity_split_amount_row, "field 'detailLine1'", TextView.class);
    target.detailLine2 = Utils.findRequiredViewAsType(source, R.id.activity_split_time_row, "field 'detailLine2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.activity_split_cancel_cta, "field 'cancelButton' and method 'onCancelClicked'");
    target.cancelButton = Utils.castView(view, R.id.activity_split_cancel_cta, "field 'cancelButton'", TextView.class);
    cancelView = view;
    // The debouncing listener drops rapid repeat clicks, so one tap produces one cancel callback.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClicked();
      }
    });

    // Colors and drawables are resolved through ContextCompat against the row's own context and
    // theme, and each is read once per holder.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.moneyReceivedColor = ContextCompat.getColor(context, R.color.info_state);
    target.contactPlaceholderColor = ContextCompat.getColor(context, R.color.initials_placeholder_color);
    target.activityCardTextColor = ContextCompat.getColor(context, R.color.activity_card_text_color);
    target.itemSentMarginTopBottom = res.getDimensionPixelSize(R.dimen.split_activity_item_sent_margin_top_bottom);
    target.itemSentMarginSide = res.getDimensionPixelSize(R.dimen.split_activity_item_sent_margin_side);
    target.placeholderTextSize = res.getDimensionPixelSize(R.dimen.activity_card_place_holder_text_size);
    target.sentBackground = ContextCompat.getDrawable(context, R.drawable.background_rounded_white_rectangle);
    target.checkMarkDrawable = ContextCompat.getDrawable(context, R.drawable.ic_check_mark);
    target.requestFormat = res.getString(R.string.activity_card_sent_message);
    target.sentFormat = res.getString(R.string.activity_card_split_sent_you);
  }

  @Override
  public void unbind() {
    ActivitySplitAdapter.SplitViewHolder target = this.target;
    // A second unbind has no target left and throws, instead of clearing a holder it no longer
    // owns.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contactIcon = null;
    target.contactName = null;
    target.detailLine1 = null;
    target.detailLine2 = null;
    target.cancelButton = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
