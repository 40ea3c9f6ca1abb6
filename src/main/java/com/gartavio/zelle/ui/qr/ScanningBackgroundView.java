/*
 * Draws an opaque white overlay with a rounded square hole, so the camera preview behind it shows
 * through, and outlines the hole with four dark corner brackets. The constructor sets up a
 * software layer and three paints once. onDraw recomputes all geometry from the view width and
 * screen density on each draw, reusing the same rect and path objects.
 */
package com.gartavio.zelle.ui.qr;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ScanningBackgroundView extends View
{
    private static final int colorWhite = Color.parseColor("#ffffffff");
    private static final int colorDark = Color.parseColor("#1e1b24");

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The CLEAR mode sets the pixels it covers to fully transparent instead of painting a color.
     */
    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Created once and reset in each draw, so onDraw allocates no objects.
     */
    private final RectF viewfinderRect = new RectF();
    private final RectF topLeftCornerRect = new RectF();
    private final RectF topRightCornerRect = new RectF();
    private final RectF bottomLeftCornerRect = new RectF();
    private final RectF bottomRightCornerRect = new RectF();

    private final Path topLeftCornerPath = new Path();
    private final Path topRightCornerPath = new Path();
    private final Path bottomLeftCornerPath = new Path();
    private final Path bottomRightCornerPath = new Path();

    private void initPaints()
    {
        // Inform the hardware that it shouldn't attempt to render this using OpenGL since it can't pull off
        // the 'cutout' look we do below.
        setLayerType(LAYER_TYPE_SOFTWARE, null);

        backgroundPaint.setColor(colorWhite);
        backgroundPaint.setStyle(Paint.Style.FILL);

        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        clearPaint.setStyle(Paint.Style.FILL);

        // The stroke is 4 dp, converted to pixels with the screen density.
        strokePaint.setStrokeWidth(4.0f * (getResources().getDisplayMetrics().density));
        strokePaint.setColor(colorDark);
        strokePaint.setStyle(Paint.Style.STROKE);
    }

    public ScanningBackgroundView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initPaints();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        // The viewfinder is a square whose side is 86% of the width, placed 100 dp below the top.
        // For example, width 1000 px at density 2.5 gives left 70, right 930, side 860, top 250
        // and bottom 1110.
        float left = getWidth() * 0.07f;
        float right = getWidth() * 0.93f;
        float height = (right - left);
        float top = 100.0f * getResources().getDisplayMetrics().density;
        float bottom = top + height;

        float corner = 20.0f * getResources().getDisplayMetrics().density;
        // Each bracket arm reaches 15% of the side from its corner. In the example above, corner
        // is 50 px, so straightLength = 129 - 100 = 29 px, and the arms end 129 px from the corner
        // edge.
        float straightLength = (height * 0.15f) - corner * 2.0f;

        // Use the 'clear' blend mode, to 'cut out' the viewfinder, so that the video behind this view is visible
        canvas.drawPaint(backgroundPaint);
        viewfinderRect.set(left, top, right, bottom);
        canvas.drawRoundRect(viewfinderRect, corner, corner, clearPaint);

        // draw the four corners
        topLeftCornerRect.set(left, top, left + corner * 2.0f, top + corner * 2.0f);
        topLeftCornerPath.reset();
        topLeftCornerPath.moveTo(left, top + corner * 2.0f + straightLength);
        topLeftCornerPath.lineTo(left, top + corner);
        // Sweeping 90 degrees from 180 runs from the left middle of the oval to its top middle.
        // The line just ended at that start point, so forcing a move leaves no gap in the stroke.
        topLeftCornerPath.arcTo(topLeftCornerRect, 180.0f, 90.0f, true);
        topLeftCornerPath.lineTo(left + corner * 2.0f + straightLength, top);
        canvas.drawPath(topLeftCornerPath, strokePaint);

        topRightCornerRect.set(right - corner * 2.0f, top, right, top + corner * 2.0f);
        topRightCornerPath.reset();
        topRightCornerPath.moveTo(right - corner * 2.0f - straightLength, top);
        topRightCornerPath.lineTo(right - corner, top);
        topRightCornerPath.arcTo(topRightCornerRect, 270.0f, 90.0f, true);
        topRightCornerPath.lineTo(right, top + corner * 2.0f + straightLength);
        canvas.drawPath(topRightCornerPath, strokePaint);

        bottomLeftCornerRect.set(left, bottom - corner * 2.0f, left + corner * 2.0f, bottom);
        bottomLeftCornerPath.reset();
        bottomLeftCornerPath.moveTo(left, bottom - corner * 2.0f - straightLength);
        bottomLeftCornerPath.lineTo(left, bottom - corner);
        // A negative sweep from 180 to 90 runs from the left middle down to the bottom middle,
        // turning the bracket the other way.
        bottomLeftCornerPath.arcTo(bottomLeftCornerRect, 180.0f, -90.0f, true);
        bottomLeftCornerPath.lineTo(left + corner * 2.0f + straightLength, bottom);
        canvas.drawPath(bottomLeftCornerPath, strokePaint);

        bottomRightCornerRect.set(right - corner * 2.0f, bottom - corner * 2.0f, right, bottom);
        bottomRightCornerPath.reset();
        bottomRightCornerPath.moveTo(right - corner * 2.0f - straightLength, bottom);
        bottomRightCornerPath.lineTo(right - corner, bottom);
        // Sweeping from 90 back to 0 runs from the bottom middle to the right middle, so the last
        // arm rises up the right edge.
        bottomRightCornerPath.arcTo(bottomRightCornerRect, 90.0f, -90.0f, true);
        bottomRightCornerPath.lineTo(right, bottom - corner * 2.0f - straightLength);
        canvas.drawPath(bottomRightCornerPath, strokePaint);
    }
}
