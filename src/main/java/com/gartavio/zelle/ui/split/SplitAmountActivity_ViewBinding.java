/*
 * Looks up each view of the split-amount screen by id in the source view and stores it on the
 * activity, failing at once if an id is missing or the view has another type. The six click
 * targets are also cached here, so unbind can remove their listeners after the activity's fields
 * are nulled. Colors, sizes, drawables and the invalid-amount message are resolved once through
 * the source's context. The base binding is built first and unbound last.
 */
package com.gartavio.zelle.ui.split;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity_ViewBinding;

/**
 * Butter Knife view binding for SplitAmountActivity: assigns the activity's views and resources
 * and routes the six tappable views to their handlers; unbind() clears them. Each binding object
 * can be unbound only once.
 */
public class SplitAmountActivity_ViewBinding extends ZelleBaseActivity_ViewBinding {

    /**
     * Non-null from construction until unbind, which nulls it first and uses that null to detect a
     * second call.
     */
    private SplitAmountActivity target;

    /**
     * Kept apart from the activity's fields so unbind can still reach them; the cancel view has no
     * activity field at all.
     */
    private View placeHolderNoteView;
    private View userAmountLayoutView;
    private View ctaAdjustSplitView;
    private View ctaSplitAmountView;
    private View ctaResetAmountsView;
    private View cancelView;

    public SplitAmountActivity_ViewBinding(final SplitAmountActivity target, View source) {
        // The base binding runs first, so the inherited fields are bound before this class's.
        super(target, source);
        this.target = target;

        // findRequiredViewAsType throws if the id is absent from source or the view is not a
        // RecyclerView; the quoted text names the field in that message.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.split_amount_list, "field 'recyclerView'", RecyclerView.class);
        // One lookup serves both the field and the click handler, which is why the message names
        // both.
        View view = Utils.findRequiredView(source, R.id.split_note, "field 'placeHolderNote' and method 'onNoteClicked'");
        target.placeHolderNote = Utils.castView(view, R.id.split_note, "field 'placeHolderNote'", Button.class);
        placeHolderNoteView = view;
        // DebouncingOnClickListener ignores further clicks, on this or any other debounced view,
        // until a runnable it posts to the main thread has run, so a fast double tap calls
        // onNoteClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNoteClicked();
            }
        });
        target.linearLayoutMain = Utils.findRequiredViewAsType(source, R.id.split_main_layout, "field 'linearLayoutMain'", LinearLayout.class);
        target.labelAmount = Utils.findRequiredViewAsType(source, R.id.split_label_amount, "field 'labelAmount'", TextView.class);
        target.layoutContents = Utils.findRequiredViewAsType(source, R.id.split_contents, "field 'layoutContents'", LinearLayout.class);
        target.userAmount = Utils.findRequiredViewAsType(source, R.id.split_user_amount, "field 'userAmount'", TextView.class);
        target.userIcon = Utils.findRequiredViewAsType(source, R.id.split_user_icon, "field 'userIcon'", ImageView.class);
        // The local view is reused for each clickable lookup; its value is saved to a field before
        // it is overwritten.
        view = Utils.findRequiredView(source, R.id.split_user_amount_layout, "field 'userAmountLayout' and method 'onUserAmountClicked'");
        target.userAmountLayout = Utils.castView(view, R.id.split_user_amount_layout, "field 'userAmountLayout'", LinearLayout.class);
        userAmountLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onUserAmountClicked();
            }
        });
        target.splitKeypad = Utils.findRequiredViewAsType(source, R.id.split_keypad, "field 'splitKeypad'", RelativeLayout.class);
        target.calculatorPadLayout = Utils.findRequiredViewAsType(source, R.id.calculator_pad, "field 'calculatorPadLayout'", GridLayout.class);
        view = Utils.findRequiredView(source, R.id.cta_adjust_split, "field 'ctaAdjustSplit' and method 'onAdjustClick'");
        target.ctaAdjustSplit = Utils.castView(view, R.id.cta_adjust_split, "field 'ctaAdjustSplit'", TextView.class);
        ctaAdjustSplitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAdjustClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.cta_split_amount, "field 'ctaSplitAmount' and method 'onSplitClick'");
        target.ctaSplitAmount = Utils.castView(view, R.id.cta_split_amount, "field 'ctaSplitAmount'", TextView.class);
        ctaSplitAmountView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSplitClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.cta_reset_amounts, "field 'ctaResetAmounts' and method 'onResetAmountsClick'");
        target.ctaResetAmounts = Utils.castView(view, R.id.cta_reset_amounts, "field 'ctaResetAmounts'", Button.class);
        ctaResetAmountsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onResetAmountsClick();
            }
        });
        // Bound only for its click: the activity keeps no reference, so unbind has only this
        // listener to clear.
        view = Utils.findRequiredView(source, R.id.cta_cancel_split, "method 'onCancelClick'");
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCancelClick();
            }
        });

        // Everything below is read once, so target holds the resolved values rather than resource
        // ids.
        Context context = source.getContext();
        Resources res = context.getResources();
        target.contactPlaceholderColor = ContextCompat.getColor(context, R.color.initials_placeholder_color);
        // getDimensionPixelSize rounds to whole pixels and never turns a nonzero dimension into 0.
        target.splitAmountBottomOffset = res.getDimensionPixelSize(R.dimen.split_amount_bottom_offset);
        target.splitAmountFontSize = res.getDimensionPixelSize(R.dimen.split_amount_font_size);
        target.backgroundSplitAmountUpdated = ContextCompat.getDrawable(context, R.drawable.background_split_amount_updated);
        target.backgroundSplitAmountUnderline = ContextCompat.getDrawable(context, R.drawable.background_split_amount_underline);
        target.messageInvalidAmount = res.getString(R.string.split_invalid_amount);
    }

    @Override
    public void unbind() {
        SplitAmountActivity target = this.target;
        // A second unbind throws, because the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only view fields are nulled; the colors, sizes, drawables and message set in the
        // constructor stay on the activity.
        target.recyclerView = null;
        target.placeHolderNote = null;
        target.linearLayoutMain = null;
        target.labelAmount = null;
        target.layoutContents = null;
        target.userAmount = null;
        target.userIcon = null;
        target.userAmountLayout = null;
        target.splitKeypad = null;
        target.calculatorPadLayout = null;
        target.ctaAdjustSplit = null;
        target.ctaSplitAmount = null;
        target.ctaResetAmounts = null;

        // Removing the listeners also drops each anonymous listener's hold on the activity,
        // captured as the final target parameter.
        placeHolderNoteView.setOnClickListener(null);
        placeHolderNoteView = null;
        userAmountLayoutView.setOnClickListener(null);
        userAmountLayoutView = null;
        ctaAdjustSplitView.setOnClickListener(null);
        ctaAdjustSplitView = null;
        ctaSplitAmountView.setOnClickListener(null);
        ctaSplitAmountView = null;
        ctaResetAmountsView.setOnClickListener(null);
        ctaResetAmountsView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;

        // The base unbind runs last, the reverse of construction.
        super.unbind();
    }
}
