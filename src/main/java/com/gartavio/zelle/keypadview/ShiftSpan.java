/*
 * Raises text by a fraction of its font ascent. The same shift is applied for measuring and for
 * drawing, so layout and rendering agree.
 */
package com.gartavio.zelle.keypadview;

import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * Shifts text baseline upward
 */
public class ShiftSpan extends MetricAffectingSpan {

    private final float scale;

    public ShiftSpan(float scale) {
        this.scale = scale;
    }

    private void applyShift(TextPaint paint) {
        // Ascent is negative, so a positive scale moves text up: ascent -40 with scale 0.5 adds
        // -20.
        paint.baselineShift += (int) (paint.ascent() * scale);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        applyShift(ds);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        applyShift(paint);
    }
}
