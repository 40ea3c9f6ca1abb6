/*
 * Fills HeaderCounterDecoration's bound fields from the inflated header view. The header text view
 * is looked up as optional, so it can end up null; two colors and three dimensions come from
 * resources through the view's context. unbind clears only the text view reference and leaves the
 * color and size values in place. Calling it a second time throws IllegalStateException.
 */
package com.gartavio.zelle.common.presentation.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.cts.zellepay.zelle.R;

public class HeaderCounterDecoration_ViewBinding implements Unbinder {
    private HeaderCounterDecoration target;

    public HeaderCounterDecoration_ViewBinding(HeaderCounterDecoration target, View source) {
        this.target = target;

        target.headerDecoration = Utils.findOptionalViewAsType(source, R.id.header_decoration, "field 'headerDecoration'", TextView.class);

        Context context = source.getContext();
        Resources res = context.getResources();
        target.textColor = ContextCompat.getColor(context, R.color.white);
        target.counterColor = ContextCompat.getColor(context, R.color.transactions_counter);
        // Each dimension is converted to a whole number of pixels by getDimensionPixelSize.
        target.height = res.getDimensionPixelSize(R.dimen.transactions_title_height);
        target.headerCounterSize = res.getDimensionPixelSize(R.dimen.header_transaction_counter_size);
        target.cardMargin = res.getDimensionPixelSize(R.dimen.activity_card_margin_bottom);
    }

    @Override
    public void unbind() {
        HeaderCounterDecoration target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.headerDecoration = null;
    }
}
