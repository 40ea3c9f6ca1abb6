/*
 * Static helper that reads the pointer index out of a packed MotionEvent action value; it cannot
 * be instantiated.
 */
package app.gesture;

import android.view.MotionEvent;

final class PointerUtil {

    private PointerUtil() {
    }

    /**
     * Index of the pointer an ACTION_POINTER_DOWN or ACTION_POINTER_UP refers to, taken from the
     * packed action value.
     */
    static int getPointerIndex(int action) {
        // Example: action 0x0105 (ACTION_POINTER_DOWN for the second pointer) keeps 0x0100 under
        // the mask, and shifting right by 8 gives index 1.
        return (action & MotionEvent.ACTION_POINTER_INDEX_MASK)
                >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
    }
}
