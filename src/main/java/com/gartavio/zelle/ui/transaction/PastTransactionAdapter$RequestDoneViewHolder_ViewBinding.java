/*
 * Binds a RequestDoneViewHolder to its received-payment card. The constructor finds and casts each
 * TextView and the contact ImageView by id, then reads two colours, a dimension, the failure icon
 * and the failure title from resources through the view's context. unbind nulls the seven view
 * fields only, leaving the resource values in place, and throws if called a second time.
 */
package com.gartavio.zelle.ui.transaction;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.cts.zellepay.zelle.R;

public class PastTransactionAdapter$RequestDoneViewHolder_ViewBinding implements Unbinder {
  private PastTransactionAdapter.RequestDoneViewHolder target;

  public PastTransactionAdapter$RequestDoneViewHolder_ViewBinding(PastTransactionAdapter.RequestDoneViewHolder target,
                                                                  View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception naming the quoted field if the id is missing
    // from the layout or the view has another type.
    target.nameFrom = Utils.findRequiredViewAsType(source, R.id.request_name_from, "field 'nameFrom'", TextView.class);
    target.token = Utils.findRequiredViewAsType(source, R.id.request_token, "field 'token'", TextView.class);
    target.note = Utils.findRequiredViewAsType(source, R.id.request_note, "field 'note'", TextView.class);
    target.amount = Utils.findRequiredViewAsType(source, R.id.request_amount, "field 'amount'", TextView.class);
    target.timeText = Utils.findRequiredViewAsType(source, R.id.request_time_text, "field 'timeText'", TextView.class);
    target.contactIcon = Utils.findRequiredViewAsType(source, R.id.request_icon, "field 'contactIcon'", ImageView.class);
    target.cardTitle = Utils.findRequiredViewAsType(source, R.id.request_activity_card_title, "field 'cardTitle'", TextView.class);

    Context context = source.getContext();
    Resources res = context.getResources();
    // ContextCompat uses the theme-aware getColor and getDrawable where the platform has them and
    // falls back to plain resource lookups on older releases.
    target.contactPlaceholderColor = ContextCompat.getColor(context, R.color.initials_placeholder_color);
    target.failureColor = ContextCompat.getColor(context, R.color.notification_failed_title);
    target.placeholderTextSize = res.getDimensionPixelSize(R.dimen.activity_card_place_holder_text_size);
    target.failureIcon = ContextCompat.getDrawable(context, R.drawable.ic_notification_orange);
    target.failureTitle = res.getString(R.string.activity_card_failed_title);
  }

  @Override
  public void unbind() {
    PastTransactionAdapter.RequestDoneViewHolder target = this.target;
    // Copying target to a local first lets the method null the field straight away while still
    // clearing the holder's views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameFrom = null;
    target.token = null;
    target.note = null;
    target.amount = null;
    target.timeText = null;
    target.contactIcon = null;
    target.cardTitle = null;
  }
}
