/*
 * An exception type that carries, besides the message and cause, the SDK method name and its sync
 * and async status codes. errorCodeOf reduces these to one code for callers.
 */
package com.gartavio.wrapper;

/**
 * Failure of a call to the device-risk SDK. The wrapper records which SDK method failed and the
 * status codes it returned: the sync status from the call itself and the async status from the
 * listener callback, when one arrived.
 */
public class EwsSdkException extends Exception {

    private String method;
    private Integer syncResult;
    private Integer asyncResult;

    public EwsSdkException(String message) {
        super(message);
    }

    public EwsSdkException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * A null means that status was never received; errorCodeOf relies on this to choose its
     * fallback.
     */
    public void setResult(String method, Integer syncResult, Integer asyncResult) {
        this.method = method;
        this.syncResult = syncResult;
        this.asyncResult = asyncResult;
    }

    public Integer getAsyncResult() {
        return asyncResult;
    }

    /**
     * The SDK status code of the failure: the async status when the callback delivered one,
     * otherwise the sync status, or -1 when the SDK returned no status at all.
     */
    public static int errorCodeOf(EwsSdkException exception) {
        // Example: sync 0 with async 7 gives 7, and sync 3 with no async gives 3.
        if (exception.asyncResult != null) {
            return exception.asyncResult;
        }
        if (exception.syncResult != null) {
            return exception.syncResult;
        }
        return -1;
    }
}
