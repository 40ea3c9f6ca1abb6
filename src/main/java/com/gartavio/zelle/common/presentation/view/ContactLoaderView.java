/*
 * Image view that layers an ArcSpinnerDrawable beneath whatever image is set, taking the spinner's
 * duration and color from styled attributes. On each measure, the spinner is sized from the
 * measured width: any side without its own padding gets 6% of the width, and the stroke becomes 2%
 * of the width. Callers start the spinner with startSpinner. It stops when the view is detached or
 * hidden.
 */
package com.gartavio.zelle.common.presentation.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import app.resource.constants.StyleableAttrs;

public class ContactLoaderView extends AppCompatImageView {

    private ArcSpinnerDrawable spinner;

    public ContactLoaderView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initSpinner(context, attributeSet);
    }

    private void initSpinner(Context context, AttributeSet attributeSet) {
        // Index 0 of attrsTwo is read as the duration in ms (default 1000) and index 1 as the
        // color.
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, StyleableAttrs.attrsTwo);

        spinner = new ArcSpinnerDrawable(context);
        int duration = typedArray.getInt(0, 1000);
        spinner.setDuration(duration);

        int color = typedArray.getColor(1, ArcSpinnerDrawable.DEFAULT_COLOR);
        spinner.setColor(color);

        typedArray.recycle();
    }

    public void startSpinner() {
        if (spinner != null) {
            spinner.start();
        }
    }

    public void stopSpinner() {
        if (spinner != null) {
            spinner.stop();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopSpinner();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(measuredWidth, measuredHeight);

        // Example: a width of 200 px gives 12 px of padding and a 4 px spinner stroke; a side that
        // already has padding keeps it.
        int padding = (int) (measuredWidth * 0.06f);
        setPadding(computePadding(getPaddingLeft(), padding),
                computePadding(getPaddingTop(), padding),
                computePadding(getPaddingRight(), padding),
                computePadding(getPaddingBottom(), padding));

        spinner.setStrokeWidth((measuredWidth) * 0.02f);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Any non-visible state stops the spinner; becoming visible again does not restart it.
        if (visibility != View.VISIBLE) {
            stopSpinner();
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // spinner stays null until initSpinner runs after the super constructor, so an image set
        // before then is applied without the spinner layer.
        if (spinner != null) {
            super.setImageDrawable(new LayerDrawable(new Drawable[]{spinner, drawable}));
        } else {
            super.setImageDrawable(drawable);
        }
    }

    private int computePadding(int padding, int computed) {
        // Positive padding is kept; zero or negative padding gets the computed value added, so 0
        // and 12 give 12, and -2 and 12 give 10.
        if (padding > 0) {
            return padding;
        } else {
            return padding + computed;
        }
    }
}
