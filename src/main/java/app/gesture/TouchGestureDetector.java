/*
 * Turns raw MotionEvents into drag, pinch-scale and fling callbacks on a GestureListener.
 * onTouchEvent feeds each event first to a ScaleGestureDetector for pinch scaling, then to
 * processTouch, which follows one active pointer. ACTION_DOWN records the start point and opens a
 * VelocityTracker, ACTION_MOVE reports drags once movement passes the touch slop, and ACTION_UP
 * reports a fling if the drag was fast enough. lastX, lastY, dragging and the tracker carry over
 * between calls, so events must arrive in order from a single gesture stream.
 */
package app.gesture;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

class TouchGestureDetector {

    private int activePointerId = -1;
    private int activePointerIndex = 0;
    private float lastX;
    private float lastY;
    private VelocityTracker velocityTracker;
    private boolean dragging;
    private GestureListener listener;
    private final ScaleGestureDetector scaleDetector;
    /**
     * Both thresholds come from ViewConfiguration scaled for screen density: slop in pixels, fling
     * velocity in pixels per second.
     */
    private final float minFlingVelocity;
    private final float touchSlop;

    TouchGestureDetector(Context context, GestureListener listener) {
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        touchSlop = configuration.getScaledTouchSlop();
        this.listener = listener;
        ScaleGestureDetector.OnScaleGestureListener mScaleListener =
                new ScaleGestureDetector.OnScaleGestureListener() {

                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        float scaleFactor = detector.getScaleFactor();
                        // NaN or infinite factors return false, which tells ScaleGestureDetector
                        // the event was not handled so it keeps accumulating movement. A negative
                        // factor is skipped but still returns true.
                        if (Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor))
                            return false;
                        else if (scaleFactor >= 0) {
                            TouchGestureDetector.this.listener.onScale(scaleFactor,
                                    detector.getFocusX(), detector.getFocusY());
                        }
                        return true;
                    }

                    @Override
                    public void onScaleEnd(ScaleGestureDetector detector) {
                    }

                    @Override
                    public boolean onScaleBegin(ScaleGestureDetector detector) {
                        return true;
                    }
                };
        scaleDetector = new ScaleGestureDetector(context, mScaleListener);
    }

    /**
     * Falls back to the first pointer's coordinate when getX with the stored index throws, for
     * example when findPointerIndex gave -1.
     */
    private float getActiveX(MotionEvent ev) {
        try {
            return ev.getX(activePointerIndex);
        } catch (Exception e) {
            return ev.getX();
        }
    }

    private float getActiveY(MotionEvent ev) {
        try {
            return ev.getY(activePointerIndex);
        } catch (Exception e) {
            return ev.getY();
        }
    }

    private boolean processTouch(MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = event.getPointerId(0);

                velocityTracker = VelocityTracker.obtain();
                if (velocityTracker != null) {
                    velocityTracker.addMovement(event);
                }

                lastX = getActiveX(event);
                lastY = getActiveY(event);
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                final float x = getActiveX(event);
                final float y = getActiveY(event);
                final float dx = x - lastX;
                final float dy = y - lastY;

                if (!dragging) {
                    // Use Pythagoras to see if drag length is larger than
                    // touch slop
                    dragging = Math.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
                }

                // lastX/lastY advance only while dragging, so moves below the slop accumulate.
                // With an 8 px slop, dx=6 and dy=6 give about 8.49, dragging starts, and the first
                // onDrag gets the whole offset from the down point.
                if (dragging) {
                    listener.onDrag(dx, dy);
                    lastX = x;
                    lastY = y;
                    if (velocityTracker != null) {
                        velocityTracker.addMovement(event);
                    }
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                activePointerId = -1;
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;

            case MotionEvent.ACTION_UP:
                activePointerId = -1;
                if (dragging) {
                    if (velocityTracker != null) {
                        lastX = getActiveX(event);
                        lastY = getActiveY(event);
                        velocityTracker.addMovement(event);
                        // 1000 makes the velocities pixels per second, matching minFlingVelocity.
                        velocityTracker.computeCurrentVelocity(1000);

                        final float vX = velocityTracker.getXVelocity(), vY = velocityTracker
                                .getYVelocity();

                        // Only the faster axis has to reach the threshold. The velocities are
                        // negated before onFling, so a finger moving right reports a negative vX.
                        if (Math.max(Math.abs(vX), Math.abs(vY)) >= minFlingVelocity) {
                            listener.onFling(lastX, lastY, -vX, -vY);
                        }
                    }
                }

                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;

            case MotionEvent.ACTION_POINTER_UP:
                final int pointerIndex = PointerUtil.getPointerIndex(event.getAction());
                final int pointerId = event.getPointerId(pointerIndex);
                if (pointerId == activePointerId) {
                    // This was our active pointer going up. Choose a new
                    // active pointer and adjust accordingly.
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    // The replacement is index 1 when pointer 0 left and index 0 otherwise.
                    // lastX/lastY restart from it, so the next move does not jump by the distance
                    // between the two fingers.
                    activePointerId = event.getPointerId(newPointerIndex);
                    lastX = event.getX(newPointerIndex);
                    lastY = event.getY(newPointerIndex);
                }
                break;
        }
        // Recomputed after every event because pointer indices can shift between events while ids
        // stay stable; with no active pointer it looks up id 0.
        activePointerIndex = event.findPointerIndex(activePointerId != -1 ? activePointerId : 0);
        return true;
    }

    public boolean isDragging() {
        return dragging;
    }

    public boolean isScaling() {
        return scaleDetector.isInProgress();
    }

    /**
     * The scale detector sees every event, drags included. An IllegalArgumentException from either
     * step is swallowed and the event still counts as handled.
     */
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            scaleDetector.onTouchEvent(ev);
            return processTouch(ev);
        } catch (IllegalArgumentException e) {
            return true;
        }
    }
}
