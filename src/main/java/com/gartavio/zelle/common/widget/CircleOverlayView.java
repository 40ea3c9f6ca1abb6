/*
 * Draws the hosted image with a single overlay colour everywhere except a centred transparent
 * circle, and can hand back a snapshot of the view without that overlay. onSizeChanged allocates
 * an offscreen bitmap and canvas of the view's size and sets the zoom levels from the drawable's
 * size. onDraw paints the image first and then, unless the capturing flag is set, the overlay on
 * top. captureBitmap sets that flag around a synchronous redraw into a new bitmap, so onDraw must
 * run after onSizeChanged has created the offscreen canvas.
 */
package com.gartavio.zelle.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.common.firebase.CrashlyticsHelper;
import com.github.chrisbanes.photoview.PhotoView;

import app.resource.constants.StyleableAttrs;

/**
 * View widget that draws an overlay over the image, leaving a transparent
 * circle in the middle of it.
 */
public class CircleOverlayView extends PhotoView {

    /**
     * Offscreen bitmap the overlay is built in; recreated by onSizeChanged whenever the size
     * changes.
     */
    private Bitmap bitmap;
    private Canvas canvas;
    /**
     * CLEAR transfer mode, so drawing the circle with it erases pixels to transparent instead of
     * painting them.
     */
    private Paint paint;
    private int overlayColor;
    /**
     * True only while captureBitmap is redrawing, so onDraw skips the overlay.
     */
    private boolean capturing;

    public CircleOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        capturing = false;
        readAttributes(attrs);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        paint.setAntiAlias(true);
    }

    /**
     * Builds the overlay offscreen and then copies it over the already drawn image. The steps are:
     * clear, fill with the overlay colour, then punch the circle. The radius is half the shorter
     * side, so a 300x200 view gets a circle of radius 100 centred at (150, 100).
     */
    private void drawOverlay(Canvas canvas) {
        int width = getWidth(), height = getHeight();
        int radius = width > height ? height / 2 : width / 2;
        bitmap.eraseColor(Color.TRANSPARENT);
        this.canvas.drawColor(overlayColor);
        this.canvas.drawCircle(width / 2, height / 2, radius, paint);
        canvas.drawBitmap(bitmap, 0, 0, null);
    }

    private Bitmap getCurrentCroppedBitmap() {
        Bitmap bmp;
        try {
            // The draw below runs onDraw synchronously with capturing set, so this bitmap holds
            // the zoomed and panned image but not the overlay.
            bmp = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bmp);
            layout(getLeft(), getTop(), getRight(), getBottom());
            draw(canvas);
        } catch (Throwable e) {
            // On any failure, falls back to the drawable's own full bitmap rather than the visible
            // region, and logs the error.
            bmp = ((BitmapDrawable) getDrawable()).getBitmap();
            CrashlyticsHelper.logException(e);
        }
        return bmp;
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray arr = getContext().obtainStyledAttributes(attrs, StyleableAttrs.attrsOne);
        try {
            // Index 0 of the styleable array; if the attribute is absent, the default_overlay
            // colour is used. The finally block makes sure the array is recycled even if the
            // lookup throws.
            overlayColor = arr.getColor(0, getResources().getColor(R.color.default_overlay));
        } finally {
            arr.recycle();
        }
    }

    private void clearCanvas() {
        canvas.drawColor(Color.TRANSPARENT);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!capturing) {
            drawOverlay(canvas);
        } else {
            // Runs instead of drawOverlay while capturing, so the snapshot gets no overlay pixels.
            clearCanvas();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // This will ensure that no matter the parents constraints on this view, the
        // height is always the same as the width.
        setMeasuredDimension(
                getMeasuredWidth(),
                (int) (getMeasuredWidth() * 1f));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (w != oldw || h != oldh) {
            // Only allocated when the size really changes, which avoids a new full-size bitmap per
            // call.
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            canvas = new Canvas(bitmap);
        }
        super.onSizeChanged(w, h, oldw, oldh);

        float viewHeightAfterResize = (float) h;
        float heightScale = viewHeightAfterResize / getDrawable().getIntrinsicHeight();
        float viewWidthAfterResize = (float) w;
        float widthScale = viewWidthAfterResize / getDrawable().getIntrinsicWidth();
        float xHeightOverWidth = getDrawable().getIntrinsicHeight();
        float xWidthOverHeight = getDrawable().getIntrinsicWidth();

        float minScale;
        // Picks the zoom that relates the drawable's fitted size to the view. For example, a
        // 200x100 drawable in a 400x400 view takes the else branch: 200 * (400/100) = 800, and 800
        // / 400 gives a minScale of 2.
        if (xHeightOverWidth >= xWidthOverHeight) {
            float matchWidth = xHeightOverWidth * widthScale;
            minScale = matchWidth / viewHeightAfterResize;
        } else {
            float matchHeight = xWidthOverHeight * heightScale;
            minScale = matchHeight / viewWidthAfterResize;
        }

        float mediumScale = minScale * 2f;
        float maxScale = minScale * 3f;

        // Medium and max are fixed multiples of the minimum, and the view resets to the minimum
        // with animation each time its size changes.
        this.setScaleLevels(minScale, mediumScale, maxScale);
        this.setScale(minScale, true);
    }

    /**
     * Capture the bitmap of the image view without the overlay.
     *
     * @return The {@link Bitmap} of the image view.
     */
    public Bitmap captureBitmap() {
        // The flag has to be set before getCurrentCroppedBitmap draws and reset afterwards. The
        // second invalidate redraws the on-screen view with its overlay again.
        capturing = true;
        invalidate();
        Bitmap capturedBitmap = getCurrentCroppedBitmap();
        capturing = false;
        invalidate();
        return capturedBitmap;
    }
}
