/*
 * Callbacks for drag deltas, pinch scale around a focus point, and fling velocity.
 */
package app.gesture;

interface GestureListener {
    void onDrag(float dx, float dy);
    void onScale(float scaleFactor, float focusX, float focusY);
    void onFling(float fromX, float fromY, float vX, float vY);
}
