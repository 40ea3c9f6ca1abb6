/*
 * Scales its image to fill the view's width and aligns it to the top-left, so any extra height is
 * cut off at the bottom.
 */
package com.gartavio.zelle.ui.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class TopCropImageView extends AppCompatImageView {
    public TopCropImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        configureScaleType();
    }

    private void configureScaleType() {
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    protected boolean setFrame(final int l, final int t, final int r, final int b) {
        final Drawable drawable = getDrawable();

        if (drawable != null) {
            // Example: a 1080px-wide frame and a 540px-wide drawable give factor 2, applied to
            // both axes about the origin.
            final float factor = ((float) (r - l)) / drawable.getIntrinsicWidth();

            final Matrix matrix = getImageMatrix();
            matrix.setScale(factor, factor, 0, 0);

            setImageMatrix(matrix);
        }

        return super.setFrame(l, t, r, b);
    }
}
