/*
 * Lets a click through only if at least one second of elapsed real time has passed since the last
 * allowed click; a rejected click does not restart the timer.
 */
package com.gartavio.zelle.util;

import android.os.SystemClock;

public class ClickDebouncer {
    private static final long CLICK_COOLDOWN_TIME_MS = 1000;

    /**
     * Starts at 0, so the first click passes unless the device booted under a second ago.
     */
    private long lastClickTime;

    public boolean isClickAllowed() {
        if (SystemClock.elapsedRealtime() - lastClickTime < CLICK_COOLDOWN_TIME_MS) {
            AppLogger.debug("Skipping click");
            return false;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        return true;
    }
}
