/*
 * Binds the five views of one payment row into a PaymentViewHolder and reads the placeholder color
 * and text size from resources. Each view lookup throws, naming the field, if the view is missing
 * or has the wrong type. unbind nulls only the view fields, leaves the two int values, and throws
 * if it is called again.
 */
package com.gartavio.zelle.ui.activity2;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.cts.zellepay.zelle.R;

public class PaymentsAdapter$PaymentViewHolder_ViewBinding implements Unbinder {
    private PaymentsAdapter.PaymentViewHolder target;

    public PaymentsAdapter$PaymentViewHolder_ViewBinding(PaymentsAdapter.PaymentViewHolder target, View source) {
        this.target = target;

        target.nameFrom = Utils.findRequiredViewAsType(source, R.id.send_name_from, "field 'nameFrom'", TextView.class);
        target.token = Utils.findRequiredViewAsType(source, R.id.send_token, "field 'token'", TextView.class);
        target.amount = Utils.findRequiredViewAsType(source, R.id.send_amount, "field 'amount'", TextView.class);
        target.timeText = Utils.findRequiredViewAsType(source, R.id.send_time_text, "field 'timeText'", TextView.class);
        target.contactIcon = Utils.findRequiredViewAsType(source, R.id.send_icon, "field 'contactIcon'", ImageView.class);

        Context context = source.getContext();
        Resources resources = context.getResources();

        // The color is resolved through the row's context as a packed ARGB int.
        target.contactPlaceholderColor = ContextCompat.getColor(context, R.color.initials_placeholder_color);
        // The dimension is converted to whole pixels for the device's display density.
        target.placeholderTextSize = resources.getDimensionPixelSize(R.dimen.activity_card_place_holder_text_size);
    }

    @Override
    public void unbind() {
        PaymentsAdapter.PaymentViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.nameFrom = null;
        target.token = null;
        target.amount = null;
        target.timeText = null;
        target.contactIcon = null;
    }
}
