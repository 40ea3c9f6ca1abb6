package com.gartavio.sdk;

import app.util.Poolable;

/**
 Pooled data object for the async callbacks the SDK core fires to the implementation layer
 */
public class EwsCoreCallbackObject extends Poolable {
    public EwsCoreCallbackObject() {
        // The builder is made once per object and emptied by init, so a pooled object reuses its
        // buffer.
        callbackData = new StringBuilder();
    }
    public StringBuilder callbackData = null;
    public int callbackEvent = 0;
    public int status = 0;

    /**
     * Resets all fields before reuse, so no data from an earlier callback leaks into the next one.
     */
    public void init() {
        Poolable.clearString(callbackData);
        callbackEvent = 0;
        status = 0;
    }

    public void deinit() {

    }
}
