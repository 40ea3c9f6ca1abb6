/*
 * Feeds synthetic MotionEvents to a TouchGestureDetector and records what its listener hears as
 * strings: drag deltas, and fling start point with vertical direction. Scale is ignored. Distances
 * are given in the scaled touch slop, so the tests hold for any density.
 */
package app.gesture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.ViewConfiguration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TouchGestureDetectorTest {

    private final List<String> calls = new ArrayList<>();
    private TouchGestureDetector detector;
    private int slop;

    @Before
    public void setUp() {
        slop = ViewConfiguration.get(RuntimeEnvironment.getApplication()).getScaledTouchSlop();
        detector = new TouchGestureDetector(RuntimeEnvironment.getApplication(), new GestureListener() {
            @Override public void onDrag(float dx, float dy) {
                calls.add("drag " + dx + "," + dy);
            }
            @Override public void onScale(float scaleFactor, float focusX, float focusY) {
            }
            @Override public void onFling(float fromX, float fromY, float vX, float vY) {
                calls.add("fling " + fromX + "," + fromY + (vY < 0 ? " up" : " down"));
            }
        });
    }

    /**
     * Single-pointer event, pointer id 0; it is recycled right after dispatch, so the detector
     * must not keep it.
     */
    private void send(long time, int action, float x, float y) {
        MotionEvent ev = MotionEvent.obtain(0, time, action, x, y, 0);
        detector.onTouchEvent(ev);
        ev.recycle();
    }

    /**
     * xy holds an x,y pair for each pointer in ids order; a pointer's index in the event is its
     * position in ids.
     */
    private void sendPointers(long time, int action, int[] ids, float[] xy) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[ids.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[ids.length];
        for (int i = 0; i < ids.length; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = ids[i];
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        MotionEvent ev = MotionEvent.obtain(0, time, action, ids.length, props, coords, 0, 0, 1f, 1f, 0, 0, 0, 0);
        detector.onTouchEvent(ev);
        ev.recycle();
    }

    @Test
    public void dragStartsOnlyOnceTheSlopIsCrossed() {
        send(0, MotionEvent.ACTION_DOWN, 0, 0);
        send(10, MotionEvent.ACTION_MOVE, slop / 2f, 0);
        assertTrue(calls.isEmpty());

        // Half a slop stayed silent; this move to 2*slop reports the whole distance from the down
        // point, not 2*slop minus slop, and the next move reports only its own 5 px step.
        send(20, MotionEvent.ACTION_MOVE, slop * 2f, 0);
        send(30, MotionEvent.ACTION_MOVE, slop * 2f + 5, 0);
        assertEquals("drag " + slop * 2f + ",0.0", calls.get(0));
        assertEquals("drag 5.0,0.0", calls.get(1));
        assertTrue(detector.isDragging());
    }

    @Test
    public void fastLiftAfterDragFlingsFromTheLiftPointWithNegatedVelocity() {
        send(0, MotionEvent.ACTION_DOWN, 0, 0);
        for (int i = 1; i <= 5; i++) {
            // 60 px down every 10 ms is about 6000 px/s; the fling starts at the lift point 0,360
            // and reads as up because the listener gets the velocity negated.
            send(i * 10, MotionEvent.ACTION_MOVE, 0, i * 60);
        }
        send(60, MotionEvent.ACTION_UP, 0, 360);
        assertEquals("fling 0.0,360.0 up", calls.get(calls.size() - 1));
    }

    @Test
    public void liftWithoutDragDoesNotFling() {
        send(0, MotionEvent.ACTION_DOWN, 0, 0);
        // One pixel over a full second never crosses the slop, so no drag begins and the lift does
        // not fling.
        send(1000, MotionEvent.ACTION_UP, 0, 1);
        assertTrue(calls.isEmpty());
    }

    @Test
    public void whenTheActivePointerLiftsTheOtherTakesOverWithoutAJump() {
        send(0, MotionEvent.ACTION_DOWN, 0, 0);
        send(10, MotionEvent.ACTION_MOVE, slop * 2f, 0);
        int[] both = {0, 1};
        float[] at = {slop * 2f, 0, 300, 300};
        // Pointer 1 goes down at index 1; ACTION_POINTER_UP with no index shift then lifts index
        // 0, the pointer that was dragging.
        sendPointers(20, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), both, at);
        sendPointers(30, MotionEvent.ACTION_POINTER_UP, both, at);
        calls.clear();

        // Pointer 1 moves from 300 to 305 and reports 5, not a jump from pointer 0's last x, so
        // the detector re-anchors on the remaining pointer.
        sendPointers(40, MotionEvent.ACTION_MOVE, new int[] {1}, new float[] {305, 300});
        assertEquals("drag 5.0,0.0", calls.get(0));
    }
}
