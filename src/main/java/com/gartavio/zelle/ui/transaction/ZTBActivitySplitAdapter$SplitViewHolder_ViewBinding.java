/*
 * Butter Knife view binding for a split row holder. It looks up five required views, routes taps
 * on the cancel CTA through a DebouncingOnClickListener to onCancelClicked, and copies colors,
 * pixel dimensions, drawables and format strings into the holder's fields. unbind nulls the view
 * fields and detaches the click listener, leaving the resource fields set.
 */
package com.gartavio.zelle.ui.transaction;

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

public class ZTBActivitySplitAdapter$SplitViewHolder_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind. A null value marks the bindings as released.
   */
  private ZTBActivitySplitAdapter.SplitViewHolder holder;

  /**
   * Kept so unbind can remove the click listener from the same view.
   */
  private View cancelView;

  public ZTBActivitySplitAdapter$SplitViewHolder_ViewBinding(final ZTBActivitySplitAdapter.SplitViewHolder target, View source) {
    this.holder = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type. The quoted text names the field in that error.
    target.contactIcon = Utils.findRequiredViewAsType(source, R.id.activity_split_contact_icon, "field 'contactIcon'", ImageView.class);
    target.contactName = Utils.findRequiredViewAsType(source, R.id.activity_split_contact_name, "field 'contactName'", TextView.class);
    target.detailLine1 = Utils.findRequiredViewAsType(source, R.id.activity_split_amount_row, "field 'detailLine1'", TextView.class);
    target.detailLine2 = Utils.findRequiredViewAsType(source, R.id.activity_split_time_row, "field 'detailLine2'", TextView.class);
    View view;
    // The view is looked up once and serves both as the cancelButton field and as the click
    // target.
    view = Utils.findRequiredView(source, R.id.activity_split_cancel_cta, "field 'cancelButton' and method 'onCancelClicked'");
    target.cancelButton = Utils.castView(view, R.id.activity_split_cancel_cta, "field 'cancelButton'", TextView.class);
    cancelView = view;
    // DebouncingOnClickListener drops rapid repeat taps, so one cancel action runs per tap burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClicked();
      }
    });
    // Resources come from the row view's context, so they follow its theme and configuration.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.moneyReceivedColor = ContextCompat.getColor(context, R.color.info_state);
    target.contactPlaceholderColor = ContextCompat.getColor(context, R.color.initials_placeholder_color);
    target.activityCardTextColor = ContextCompat.getColor(context, R.color.activity_card_text_color);
    // getDimensionPixelSize converts the dimension resources to whole pixels.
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
    ZTBActivitySplitAdapter.SplitViewHolder target = this.holder;
    // A second unbind throws instead of running silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    target.contactIcon = null;
    target.contactName = null;
    target.detailLine1 = null;
    target.detailLine2 = null;
    target.cancelButton = null;

    // Detaching the listener stops later taps from calling onCancelClicked on a released holder.
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
