/*
 * Plays a GIF from a raw resource by decoding it into a Movie and drawing the frame for the
 * current elapsed time. onMeasure shrinks the movie to fit the parent's limits, and onLayout
 * centres the result. While the view is unpaused and visible, each onDraw advances the clock,
 * draws a frame and posts the next redraw. The visibility callbacks turn that loop off and back
 * on. Pausing keeps the current frame position, and resume shifts the start time so playback
 * continues from that frame.
 */
package com.gartavio.zelle.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.android.cts.zellepay.zelle.R;

import app.resource.constants.StyleableAttrs;

/**
 * Animated images view - provides animated images (GIF) support.
 */
public class GifView extends View {

    private Movie movie;
    /**
     * Millisecond offset into the movie of the frame to draw, always in the range 0 to duration
     * minus one.
     */
    private int position;
    private int gifResource;
    /**
     * Volatile because pause and resume may be called from threads other than the one that draws.
     */
    private volatile boolean paused;
    /**
     * Uptime at which playback began; zero means not started yet, and updateTime sets it on the
     * first unpaused draw.
     */
    private long startTime;
    /**
     * Factor of at most 1 that shrinks the movie to fit the measured bounds; it never enlarges it.
     */
    private float scale;
    private int scaledWidth;
    private int scaledHeight;
    private float offsetX;
    private float offsetY;
    private boolean visible = true;
    private boolean inLoop = true;

    public GifView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Draw the GIF.
     *
     * @param canvas the canvas object for the underlying image.
     */
    private void drawMovie(Canvas canvas) {
        // The canvas is scaled, so the pixel offsets are divided by scale to land in the same
        // place. For example, offsetX 20 at scale 0.5 is drawn at 40 in movie units, which comes
        // back to 20 pixels on screen.
        movie.setTime(position);
        canvas.save();
        canvas.scale(scale, scale);
        movie.draw(canvas, offsetX / scale, offsetY / scale);
        canvas.restore();
    }

    @SuppressLint("NewApi")
    private void scheduleNextFrame() {
        if (visible) {
            // Asks for another onDraw on the next frame, which keeps the animation loop going.
            // When not visible nothing is posted and the loop stops.
            postInvalidateOnAnimation();
        }
    }

    @SuppressLint("NewApi")
    private void init(Context context, AttributeSet attrs, int defStyle) {
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.attrsThree, defStyle, R.style.Widget_GifView);
        // Styleable indexes are 0 for the resource, 1 for looping and 2 for paused. A resource of
        // -1 means none, so movie stays null, onDraw draws nothing and onMeasure falls back to the
        // suggested minimum size.
        gifResource = a.getResourceId(0, -1);
        paused = a.getBoolean(2, false);
        inLoop = a.getBoolean(1, true);
        a.recycle();

        if (gifResource != -1) {
            movie = Movie.decodeStream(getResources().openRawResource(gifResource));
        }
    }

    /**
     * Update the GIF time reference.
     */
    private void updateTime() {
        long now = SystemClock.uptimeMillis();
        if (startTime == 0) {
            startTime = now;
        }
        int d = movie.duration();
        // A zero duration is treated as 1000 ms, which avoids a modulo by zero.
        if (d == 0) {
            d = 1000;
        }

        // For example, if playback started at 10000 and it is now 12500 with d = 1000, the
        // position is 500.
        position = (int) ((now - startTime) % d);
        // Non-looping playback pauses once more than one full duration has passed since the start.
        if (!inLoop && now - startTime > d) {
            this.pause();
        }
    }

    /**
     * Pause animation.
     */
    public void pause() {
        if (!paused) {
            paused = true;
            invalidate();
        }
    }

    /**
     * Resume animation.
     */
    public void resume() {
        if (paused) {
            paused = false;
            // Moves the start back by the saved position so the next updateTime gives the same
            // frame. For example, with position 300 the start becomes now minus 300.
            startTime = SystemClock.uptimeMillis() - position;
            invalidate();
        }
    }

    public int getGifResource() {
        return gifResource;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie != null) {
            if (!paused) {
                // simply render, reschedule
                updateTime();
                drawMovie(canvas);
                scheduleNextFrame();
            } else {
                // on pause the last frame is drawn
                drawMovie(canvas);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Centres the scaled movie when the laid-out size is larger than the measured one.
        offsetX = (this.getWidth() - scaledWidth) / 2f;
        offsetY = (this.getHeight() - scaledHeight) / 2f;
        visible = this.getVisibility() == View.VISIBLE;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (movie != null) {
            int movieWidth = movie.width();
            int movieHeight = movie.height();
            float scaleW = 1.0f;
            if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
                int maximumWidth = MeasureSpec.getSize(widthMeasureSpec);
                if (movieWidth > maximumWidth) {
                    // A ratio above 1 means the width has to shrink. A 400 px movie in a 200 px
                    // limit gives 2, and the larger of the two ratios decides, so 400x200 becomes
                    // 200x100.
                    scaleW = (float) movieWidth / (float) maximumWidth;
                }
            }
            float scaleH = 1.0f;
            if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
                int maximumHeight = MeasureSpec.getSize(heightMeasureSpec);
                if (movieHeight > maximumHeight) {
                    scaleH = (float) movieHeight / (float) maximumHeight;
                }
            }
            // The limits are only used when the spec mode is not UNSPECIFIED; an unbounded side
            // gives a ratio of 1.
            this.scale = 1.0f / Math.max(scaleW, scaleH);
            scaledWidth = (int) (movieWidth * scale);
            scaledHeight = (int) (movieHeight * scale);
            setMeasuredDimension(scaledWidth, scaledHeight);
        } else {
            setMeasuredDimension(getSuggestedMinimumWidth(),
                    getSuggestedMinimumHeight());
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onScreenStateChanged(int screenState) {
        super.onScreenStateChanged(screenState);
        visible = screenState == 1; // SCREEN_STATE_ON;
        scheduleNextFrame();
    }

    @SuppressLint("NewApi")
    @Override
    protected void onVisibilityChanged(View v, int visibility) {
        super.onVisibilityChanged(v, visibility);
        visible = visibility == View.VISIBLE;
        scheduleNextFrame();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        visible = visibility == View.VISIBLE;
        scheduleNextFrame();
    }

    public void setGifResource(int gifResource) {
        this.gifResource = gifResource;
        // requestLayout makes onMeasure run again for the new movie's size; the start time and
        // position are not reset.
        movie = Movie.decodeStream(getResources().openRawResource(this.gifResource));
        this.requestLayout();
    }

    public void setInLoop(boolean inLoop) {
        this.inLoop = inLoop;
    }

    public GifView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

}
