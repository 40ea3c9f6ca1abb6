/*
 * Replacement span that draws its text followed by one space, and reports the width of the text
 * plus that space so layout leaves room for it.
 */
package com.gartavio.zelle.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;

public class TrailingSpaceSpan extends ReplacementSpan {

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        canvas.drawText(text.subSequence(start, end) + " " , x, y, paint);
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // For "12", the width is that of "12 ", truncated to whole pixels.
        return (int) (paint.measureText(" ", 0,1 )
                + paint.measureText(text, start, end));
    }

}
