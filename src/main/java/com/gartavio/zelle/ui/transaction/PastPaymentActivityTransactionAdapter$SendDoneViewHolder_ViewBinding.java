/*
 * Binds a SendDoneViewHolder to a layout that uses the send_ ids. Six views are found and typed,
 * and a placeholder color and text size are read from the view's context. unbind nulls the six
 * view fields but leaves the two resource values, and it throws IllegalStateException if run again
 * after target has been cleared.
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

public class PastPaymentActivityTransactionAdapter$SendDoneViewHolder_ViewBinding implements Unbinder {
  private PastPaymentActivityTransactionAdapter.SendDoneViewHolder target;

  public PastPaymentActivityTransactionAdapter$SendDoneViewHolder_ViewBinding(PastPaymentActivityTransactionAdapter.SendDoneViewHolder target,
      View source) {
    this.target = target;

    // These ids differ from the request layout's only by prefix. This binding therefore needs a
    // layout that defines all six send_ ids, and any missing one throws here.
    target.nameFrom = Utils.findRequiredViewAsType(source, R.id.send_name_from, "field 'nameFrom'", TextView.class);
    target.token = Utils.findRequiredViewAsType(source, R.id.send_token, "field 'token'", TextView.class);
    target.note = Utils.findRequiredViewAsType(source, R.id.send_note, "field 'note'", TextView.class);
    target.amount = Utils.findRequiredViewAsType(source, R.id.send_amount, "field 'amount'", TextView.class);
    target.timeText = Utils.findRequiredViewAsType(source, R.id.send_time_text, "field 'timeText'", TextView.class);
    target.contactIcon = Utils.findRequiredViewAsType(source, R.id.send_icon, "field 'contactIcon'", ImageView.class);

    Context ctx = source.getContext();
    Resources res = ctx.getResources();
    target.contactPlaceholderColor = ContextCompat.getColor(ctx, R.color.initials_placeholder_color);
    target.placeholderTextSize = res.getDimensionPixelSize(R.dimen.activity_card_place_holder_text_size);
  }

  @Override
  public void unbind() {
    PastPaymentActivityTransactionAdapter.SendDoneViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks the binding as spent before the fields are touched.
    this.target = null;

    target.nameFrom = null;
    target.token = null;
    target.note = null;
    target.amount = null;
    target.timeText = null;
    target.contactIcon = null;
  }
}
