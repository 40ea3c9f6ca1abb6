/*
 * Animated drawable that draws a thin full circle in one color, with three thicker colored arcs
 * laid end to end on top of it, and rotates the canvas as a looping animation runs from 0 to 1. On
 * each frame the progress becomes a rotation angle and new arc lengths, and invalidateSelf makes
 * draw repaint with them. The repeat listener cycles rotationStep, which only adds whole turns.
 * The arcs grow during the first half of each turn and shrink during the second. Nothing is drawn
 * while rotation is exactly 0, as after construction or stop.
 */
package com.gartavio.zelle.common.presentation.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

import com.gartavio.zelle.util.ZelleTextUtils;

public class ArcSpinnerDrawable extends Drawable implements Animatable {

    static final int DEFAULT_COLOR = Color.parseColor("#9641df");
    /**
     * Shared by every instance, because initDefaults assigns this static array and updateSegments
     * writes sweep into its elements; the base sweeps of 20, 120 and 20 degrees sum to 160.
     */
    private static ArcSegment[] segments2 = new ArcSegment[] {
            new ArcSegment(Color.parseColor("#572196"), 0, 20f),
            new ArcSegment(Color.parseColor("#76d6c2"), 20f, 120f),
            new ArcSegment(Color.parseColor("#dfc9f1"), 140, 20f),
    };
    private final Paint paint = new Paint();
    private final RectF arcBounds = new RectF();
    private ValueAnimator animator;
    /**
     * Canvas rotation in degrees: rotationStep times 360, plus up to one more turn from the
     * progress.
     */
    private float rotation;
    private long duration;
    private float strokeWidth;
    private int rotationStep;
    private int color;
    private ArcSegment[] segments;

    public ArcSpinnerDrawable(Context context) {
        initDefaults(context);
        setupPaint();
        setupAnimator();
    }

    private void updateRotation(float progress) {
        // Example: rotationStep 2 and progress 0.25 give 720 + 90 = 810 degrees, which draws the
        // same as 90.
        rotation = rotationStep * 360 + 360 * progress;
        updateSegments(progress);
    }

    private void updateSegments(float progress) {
        for (ArcSegment segment : segments) {
            float sweep = segment.baseSweep;
            // Here rotation mod 360 equals 360 times progress, so the test is progress <= 0.5; a
            // base of 120 gives a sweep of 30 at 0.25 and again 30 at 0.75 (120 - 90).
            if (rotation % 360 <= 180) {
                segment.sweep = sweep * progress;
            } else {
                segment.sweep = sweep - (sweep * progress);
            }
        }
    }

    /**
     * Grows the bounds by twice the stroke width on every side, truncating to whole pixels, and
     * reuses the one arcBounds object on every frame; e.g. bounds 0,0,100,100 with a stroke of 4
     * become -8,-8,108,108.
     */
    private RectF computeBounds(Rect bounds) {
        float left = (bounds.left);
        int top = (int) (bounds.top - strokeWidth * 2);
        int right = (int) (bounds.right + strokeWidth * 2);
        int bottom = (int) (bounds.bottom + strokeWidth * 2);
        arcBounds.set((int) (left - strokeWidth * 2), top, right, bottom);
        return arcBounds;
    }

    private void initDefaults(Context context) {
        color = DEFAULT_COLOR;
        segments = segments2;
        // Default stroke is 2 dp in pixels; setStrokeWidth can replace it, and draw applies the
        // current value on every frame.
        strokeWidth = ZelleTextUtils.dpToPx(context, 2.0f);
        // Loop length in ms; setDuration only takes effect on the next start, which reapplies it
        // to the animator.
        duration = 1000;
    }

    private void onAnimationUpdate(ValueAnimator animation) {
        // The animator comes from ofFloat, so the value is a Float between 0 and 1.
        Float animationValue = (Float) animation.getAnimatedValue();
        updateRotation(animationValue);
        invalidateSelf();
    }

    private void resetRotation() {
        rotation = 0;
    }

    private void setupAnimator() {
        animator = ValueAnimator.ofFloat(0, 1);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.addListener(animatorListener);
        animator.addUpdateListener(updateListener);
    }

    private void setupPaint() {
        paint.setAntiAlias(true);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.SQUARE);
    }

    /**
     * Start sets the step to 1, and each repeat then advances it 2, 3, 0, 1 and so on.
     */
    private final Animator.AnimatorListener animatorListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationRepeat(Animator animator) {
            super.onAnimationRepeat(animator);
            rotationStep = (rotationStep + 1) % 4;
        }

        @Override
        public void onAnimationStart(Animator animation) {
            super.onAnimationStart(animation);
            rotationStep = 1;
        }
    };

    private final ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animator) {
            ArcSpinnerDrawable.this.onAnimationUpdate(animator);
        }
    };

    @Override
    public void draw(Canvas canvas) {
        // Restoring to the saved count keeps the rotation from carrying over into whatever draws
        // on the same canvas afterwards.
        int count = canvas.save();
        RectF arcOval = computeBounds(getBounds());
        canvas.rotate(rotation, arcOval.centerX(), arcOval.centerY());

        if (rotation != 0) {
            paint.setColor(color);
            // The background circle uses half the stroke width and the arcs use the full width.
            paint.setStrokeWidth(strokeWidth / 2);
            canvas.drawArc(arcOval, 0, 360, false, paint);
            for (int i = 0; i < segments.length; i++) {
                ArcSegment segment = segments[i];
                // Each arc starts where the previous one ends, so the arcs form one band; at
                // progress 0.5 the sweeps 10, 60 and 10 start at 0, 10 and 70. Subtracting 90
                // moves angle 0 from three o'clock to twelve o'clock.
                segment.startAngle = segments[0].startAngle;
                if (i > 0) {
                    segment.startAngle = segments[i - 1].startAngle + segments[i - 1].sweep;
                }
                paint.setColor(segment.color);
                paint.setStrokeWidth(strokeWidth);
                canvas.drawArc(arcOval, segment.startAngle - 90, segment.sweep, false, paint);
            }
        }
        canvas.restoreToCount(count);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSPARENT;
    }

    @Override
    public boolean isRunning() {
        return animator.isRunning();
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public void start() {
        // Reapplies what stop undid (update listener, infinite repeat, duration) and picks up any
        // duration set since.
        animator.addUpdateListener(updateListener);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setDuration(duration);
        animator.start();
    }

    @Override
    public void stop() {
        // Rotation is set to 0 first so later draws paint nothing, and the update listener is
        // removed so that end does not draw rotation back; with a count and duration of 0, end
        // finishes at once.
        resetRotation();
        animator.removeUpdateListener(updateListener);
        animator.setRepeatCount(0);
        animator.setDuration(0);
        animator.end();
    }

    /**
     * One colored arc: color and baseSweep are fixed, while sweep is rewritten on each frame and
     * startAngle is rewritten by draw for every segment after the first.
     */
    private static class ArcSegment {
        private final float baseSweep;
        private final int color;
        private float sweep;
        private float startAngle;

        private ArcSegment(int color, float startAngle, float sweep) {
            this.color = color;
            this.startAngle = startAngle;
            this.baseSweep = sweep;
        }
    }
}
