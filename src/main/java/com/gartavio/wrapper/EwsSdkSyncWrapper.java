/*
 * Turns the callback-based SDK behind EwsMobileSdkInterface into blocking calls that return status
 * codes or result maps. A blocking method registers a fresh ResponseHolder in one field of the
 * shared ResponseListener. runSync then posts the SDK call to the main looper and waits on the
 * holder's sync latch for the immediate status. When that status is 0 it waits again on the async
 * latch until the matching listener callback delivers its result. checkResponse compares both
 * codes against per-operation allowed lists, each outcome is reported through MixPanelHelper and
 * AppLogger, and the listener field is cleared.
 */
package com.gartavio.wrapper;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import app.analytics.mixpanel.MixPanelHelper;

import com.gartavio.sdk.EwsConfig;
import com.gartavio.sdk.EwsMobileSdkEventInterface;
import com.gartavio.sdk.EwsMobileSdkInterface;
import com.gartavio.sdk.EwsRelationship;
import com.gartavio.sdk.EwsSecureMessage;
import com.gartavio.zelle.util.AppLogger;

import dagger.Lazy;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

/**
 * One instance owns one ResponseListener and one results map, and every asynchronous SDK call made
 * here passes that same listener. The blocking methods are synchronized on the instance, so only
 * one of them runs at a time and each listener field has at most one live holder. The plain
 * pass-through methods are not synchronized and touch no listener field.
 */
public class EwsSdkSyncWrapper {

    /**
     * The single listener handed to every asynchronous SDK call; its per-operation fields route
     * each callback to whichever ResponseHolder the running blocking method has registered.
     */
    private final ResponseListener listener = new ResponseListener();
    /**
     * Hand-off slots for runOnMainThread, keyed by a random UUID per call so concurrent callers
     * never read each other's slot. A slot holds either the callable's return value or the
     * Exception it threw, and is removed as soon as it is read. ConcurrentHashMap rejects null
     * values, so the callable must return non-null, or put throws a NullPointerException.
     */
    private final Map<String, Object> results = new ConcurrentHashMap<>();
    /**
     * Dagger's Lazy defers building the SDK until the first get, which getSdk performs on the main
     * thread, and returns the same instance on later calls.
     */
    private final Lazy<EwsMobileSdkInterface> sdkProvider;

    /**
     * Package-private; the SDK is not built here, only when getSdk first asks the provider for it.
     */
    EwsSdkSyncWrapper(Lazy<EwsMobileSdkInterface> sdkProvider) {
        this.sdkProvider = sdkProvider;
    }

    /**
     * Runs the callable on the main thread and waits for its result.
     */
    private <T> T runOnMainThread(Callable<T> callable) throws Exception {
        // A fresh random id per call names this call's slot in results, so overlapping calls from
        // several threads stay apart.
        String id = UUID.randomUUID().toString();
        // On the main thread the callable runs inline, because posting and then awaiting would
        // block the very looper that has to run the post. In this branch an exception from call()
        // propagates straight out instead of being stored in results.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            T t = callable.call();
            // Stored even on the inline path so that the shared read-back below handles both
            // branches the same way.
            results.put(id, t);
        } else {
            // A count of one is enough: runAndStore counts down in its finally block, so the wait
            // ends whether the callable returned or threw an Exception.
            CountDownLatch countDownLatch = new CountDownLatch(1);
            new Handler(Looper.getMainLooper()).post(() -> runAndStore(callable, id, countDownLatch));
            // Blocks with no timeout until the posted task finishes; an interrupt ends the wait
            // with InterruptedException thrown out of this method.
            countDownLatch.await();
        }

        // countDown happens after put, and CountDownLatch guarantees that writes before countDown
        // are visible after await returns, so the slot is readable here. Removing it right away
        // keeps results from growing across calls.
        Object resultObject = results.get(id);
        results.remove(id);
        // An Exception stored by runAndStore is rethrown on the calling thread, so callers see the
        // same failure whichever thread they called from.
        if (resultObject instanceof Exception) {
            throw (Exception) resultObject;
        }

        //noinspection unchecked
        return (T) resultObject;
    }

    /**
     * Runs on the main looper for runOnMainThread. It stores either the callable's result or the
     * caught Exception under id, then releases the waiting thread. A Throwable that is not an
     * Exception is not caught here, but the finally block still counts down, so the waiter is
     * never left hanging.
     */
    private void runAndStore(Callable callable, String id, CountDownLatch countDownLatch) {
        try {
            Object t = callable.call();
            results.put(id, t);
        } catch (Exception ex) {
            results.put(id, ex);
        } finally {
            countDownLatch.countDown();
        }
    }

    /**
     * Fetches the SDK through runOnMainThread so that the first, lazy construction happens on the
     * main thread even when a worker asks. Any failure is rethrown unchecked, so callers need no
     * throws clause. Every callX helper and every pass-through method gets the SDK through here.
     */
    public EwsMobileSdkInterface getSdk() {
        try {
            return runOnMainThread(sdkProvider::get);
        } catch (Exception ex) {
            throw new RuntimeException("Failed to acquire EwsSdk instance", ex);
        }
    }

    /**
     * Guard at the top of every blocking method. runSync posts work to the main looper and then
     * waits for it, so a call from the main thread would wait on itself forever. When
     * getMainLooper returns null the guard lets the call through. The exception is logged before
     * it is thrown, so the offending call site shows up in the logs.
     */
    public static void assertNotOnMainThread() {
        if (Looper.getMainLooper() != null && Thread.currentThread() == Looper.getMainLooper().getThread()) {
            IllegalThreadStateException exception =
                    new IllegalThreadStateException("Methods in EwsSdkSyncWrapper can not be called on the main thread");
            AppLogger.errorThrowable("Call to EwsSdkSyncWrapper failed", exception);
            throw exception;
        }
    }

    /**
     * Checks the response values for success.
     *
     * @param name               name of the function that was called
     * @param holder             response holder containing call results
     * @param allowedSyncValues  the allowed sync response codes
     * @param allowedAsyncValues the allowed async response codes
     * @throws EwsSdkException thrown if any of the values do not match a respective allowed value
     */
    public static void checkResponse(String name, ResponseHolder holder, List<Integer> allowedSyncValues, List<Integer> allowedAsyncValues) throws EwsSdkException {
        // The sync status was written by onSyncResponse; if the SDK call threw, runSync has
        // already raised, so a real return code is checked here. Example: initSdk returns 4, the
        // allowed list is [0, 4, 5], so this check passes.
        if (!allowedSyncValues.contains(holder.getStatus())) {
            throw new EwsSdkException(name + " sync response error: " + holder.getStatus());
        }
        // Async results are checked only when runSync waited for them, and it does that only for a
        // sync status of 0. For initSdk with sync 4, asyncDone is false, so the async list is
        // never consulted and the call counts as accepted.
        if (holder.isAsyncDone()) {
            // hasValue is false only if onAsyncResponse received null; the callbacks in
            // ResponseListener always pass a boxed status or a map.
            if (!holder.hasValue())
                throw new EwsSdkException(name + " async response was missing");

            // -1 is the fallback when the value is neither an Integer nor a Map, so such a value
            // fails every allowed list in this class, since none contains -1.
            Integer asyncValue = -1;
            // Integer holders carry the callback status directly, and map holders carry it under
            // the status key, which every map-building callback in ResponseListener sets. Example:
            // verifyLocalBioAuthentifierRsp(6, 2) gives a map whose status 6 passes that method's
            // list [0, 6].
            if (holder.getValue() instanceof Integer) {
                asyncValue = (Integer) holder.getValue();
            } else if (holder.getValue() instanceof Map) {
                asyncValue = (Integer) ((Map) holder.getValue()).get("status");
            }
            // A map with no status entry would yield null here, which no allowed list contains, so
            // it would fail too; the message then ends in "null".
            if (!allowedAsyncValues.contains(asyncValue)) {
                throw new EwsSdkException(name + " async response error: " + asyncValue);
            }
        }
    }

    /**
     * Utility wrapper for synchronously waiting on asynchronous call values.
     * Used for converting listener-based ewsSdk calls to a return value.
     *
     * @param holder   response holder containing call results
     * @param runnable callable that will return the synchronous value
     * @throws EwsSdkException error durring the execution of the callable or thread interruption
     * @usage> runSync(holder, () -> someCall());
     */
    public static void runSync(ResponseHolder holder, Callable<Integer> runnable) throws EwsSdkException {
        // The sync latch is created before posting so that releaseSync on the main thread always
        // finds it. The async latch is not reset, so each holder serves one call only, and every
        // blocking method builds a new one.
        holder.resetSync();
        // The SDK call is posted to the main looper. The caller must be off the main thread, or
        // awaitSync below would block the thread that has to run this post; the blocking methods
        // check this with assertNotOnMainThread first.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            try {
                // The callable starts the SDK operation with the shared listener and returns the
                // SDK's immediate status code; a null Integer fails unboxing here and becomes the
                // stored error.
                int value = runnable.call();
                // The status is stored before releaseSync so that the waiting thread reads it once
                // the latch opens.
                holder.onSyncResponse(value);
                // Only a sync status of 0 makes the caller wait for a listener callback. Any other
                // code, even one checkResponse later accepts such as 4 or 5, ends the call after
                // the sync step.
                holder.setAsyncDone(value == 0);
            } catch (Throwable e) {
                // On any Throwable from the SDK the async wait is skipped, and the error is kept
                // for the calling thread to rethrow.
                holder.setAsyncDone(false);
                holder.setError(e);
            } finally {
                // Released in finally so that the caller's wait on the sync latch ends whether the
                // SDK call returned or threw.
                holder.releaseSync();
            }
        });
        //await sync call
        holder.awaitSync();
        // A failure on the main thread reaches the caller as an EwsSdkException that wraps the
        // original cause; in that case status is still -1.
        if (holder.getError() != null) {
            throw new EwsSdkException("Sync call on the main thread to the failed", holder.getError());
        }
        // Waits with no timeout for onAsyncResponse. A callback that fired before this point has
        // already counted the latch down, so an early result is not lost and the await returns at
        // once.
        if (holder.isAsyncDone()) {
            holder.awaitAsync();
        }
    }

    /**
     * returns a Map consisting of:
     * <p>
     * status: int - the response value
     * riskUrl: String - the risk URL of the device profiling operation
     *
     * @return Map contain status and other possible attributes
     */
    public synchronized Map<String, Object> startDeviceProfiling2(String deviceToken, boolean useCustomId) throws EwsSdkException {
        // Blocking device profiling: it registers a holder, runs the SDK call through runSync,
        // accepts only 0 as both the sync and the async code, and returns the callback map holding
        // status and riskUrl.
        AppLogger.debug(String.format(Locale.US, "MSDK %s() start", "startDeviceProfiling"));
        assertNotOnMainThread();
        MixPanelHelper.trackMsdkStart();

        ResponseHolder<Map<String, Object>> rspHolder = new ResponseHolder<>();
        // The holder must be in place before the SDK call starts, because the callback can arrive
        // on the main thread before runSync returns; synchronized keeps another caller on this
        // instance from replacing it mid-call.
        listener.startDeviceProfilingResult = rspHolder;

        try {
            runSync(rspHolder, () -> callStartDeviceProfiling(deviceToken, useCustomId));
            // Example: sync 0 and then a callback status of 0 passes. A sync of 3 throws at the
            // sync check, and no callback is awaited.
            checkResponse("startDeviceProfiling", rspHolder, Collections.singletonList(0), Collections.singletonList(0));

            AppLogger.debug(String.format(Locale.US, "MSDK %s() success", "startDeviceProfiling"));
            final Map<String, Object> value = rspHolder.getValue();
            logMapResultWithSession("startDeviceProfiling", rspHolder, null, null);
            return value;
        } catch (EwsSdkException ex) {
            // The async status goes on the exception only when a callback map arrived. A sync
            // failure leaves it null, and the sync status is -1 if the SDK call threw before
            // returning.
            Integer statusValue = rspHolder.hasValue() ? (Integer) rspHolder.getValue().get("status") : null;
            ex.setResult("startDeviceProfiling", rspHolder.getStatus(), statusValue);
            AppLogger.debug(String.format(Locale.US, "MSDK %s() failed", "startDeviceProfiling"));
            logMapResultWithSession("startDeviceProfiling", rspHolder, null, ex);
            throw ex;
        } finally {
            // Clearing the field in finally means that a callback arriving after this call has
            // ended is logged as unsolicited instead of filling a finished holder.
            listener.startDeviceProfilingResult = null;
        }
    }

    /**
     * Initializes the SDK with the given config and blocks until it is done. A sync 0 makes it
     * wait for initSdkRsp, whose code must be 4 or 5. A sync 4 or 5 is accepted on its own with no
     * callback awaited.
     */
    public synchronized int initSdk2(EwsConfig ewsConfig) throws EwsSdkException {
        AppLogger.debug(String.format(Locale.US, "MSDK %s() start", "initSdk"));
        assertNotOnMainThread();
        MixPanelHelper.trackMsdkStart();

        ResponseHolder<Integer> rspHolder = new ResponseHolder<>();
        listener.initSdkResult = rspHolder;
        try {
            runSync(rspHolder, () -> callInitSdk(ewsConfig));
            checkResponse("initSdk", rspHolder, Arrays.asList(0, 4, 5), Arrays.asList(4, 5));

            AppLogger.debug(String.format(Locale.US, "MSDK %s() success", "initSdk"));
            logIntegerResult("initSdk", rspHolder, null);
            // Returns the callback status when there is one, otherwise the sync status. Example:
            // sync 0 then initSdkRsp(5) returns 5; a sync 4 returns 4 because no callback was
            // awaited.
            return rspHolder.hasValue() ? rspHolder.getValue() : rspHolder.getStatus();
        } catch (EwsSdkException ex) {
            // Integer holder, so the raw async value goes straight onto the exception and is null
            // when no callback arrived.
            ex.setResult("initSdk", rspHolder.getStatus(), rspHolder.getValue());
            logIntegerResult("initSdk", rspHolder, ex);
            AppLogger.debugThrowable(String.format(Locale.US, "MSDK %s() failed", "initSdk"), ex);
            throw ex;
        } finally {
            listener.initSdkResult = null;
        }
    }

    /**
     * Pass-through with no holder, no thread check, no synchronization and no analytics report. It
     * calls the SDK on the caller's thread and returns its code unchanged; an SDK exception
     * propagates to the caller.
     */
    public int registerFocusListener2(View view, View.OnFocusChangeListener onFocusChangeListener) {
        AppLogger.debug(String.format(Locale.US, "MSDK %s() start", "registerFocusListener"));
        int result = getSdk().registerFocusListener(view, onFocusChangeListener);
        AppLogger.debug(String.format(Locale.US, "MSDK %s() complete", "registerFocusListener"));
        return result;
    }

    /**
     * @param activity the current activity
     * @return status code
     */
    public int registerUiListener2(Activity activity) {
        // Same direct pattern as registerFocusListener2: the SDK is called on the caller's thread,
        // and its code or exception goes back unchanged.
        AppLogger.debug(String.format(Locale.US, "MSDK %s() start", "registerUiListener"));
        int result = getSdk().registerUiListener(activity);
        AppLogger.debug(String.format(Locale.US, "MSDK %s() complete", "registerUiListener"));
        return result;
    }

    /**
     * Direct call on the caller's thread. It reports success to MixPanelHelper whatever code comes
     * back, since logResult receives no exception here.
     */
    public int setPushId2(String pushId) {
        AppLogger.debug(String.format(Locale.US, "MSDK %s() start", "setPushId"));
        MixPanelHelper.trackMsdkStart();
        int result = getSdk().setPushId(pushId);
        logResult("setPushId", null);
        AppLogger.debug(String.format(Locale.US, "MSDK %s() complete", "setPushId"));
        return result;
    }

    /**
     * Signs the transaction without using the listener and does not rethrow SDK failures. An empty
     * signature and any exception are both reported as failures. The caller gets the raw result,
     * which is null after an exception and may be empty otherwise.
     */
    public String signPayload2(String normalizedTransaction, long amount) {
        AppLogger.debug(String.format(Locale.US, "MSDK %s() start", "signPayload"));
        MixPanelHelper.trackMsdkStart();
        String result = null;
        try {
            // The timed span covers both getSdk, with its trip to the main thread, and the
            // signPayload call itself.
            long msdkStart = org.joda.time.DateTime.now().getMillis();
            result = getSdk().signPayload(normalizedTransaction, amount);
            AppLogger.debug("MSDK signPayload() completed in " + (org.joda.time.DateTime.now().getMillis() - msdkStart) + " ms");
            // TextUtils.isEmpty treats null and an empty string alike, so both count as a missing
            // signature, but the value is still returned unchanged.
            if (TextUtils.isEmpty(result)) {
                EwsSdkException ewsSdkException = new EwsSdkException("signPayload result missing");
                ewsSdkException.setResult("signPayload", null, null);
                AppLogger.debugThrowable(String.format(Locale.US, "MSDK %s() failed", "signPayload"), ewsSdkException);
                logResult("signPayload", ewsSdkException);
            } else {
                AppLogger.debug(String.format(Locale.US, "MSDK %s() success", "signPayload"));
                logResult("signPayload", null);
            }
        } catch (Exception ex) {
            // The exception is wrapped only so it can be reported; it is not rethrown, so the
            // caller sees the null result.
            EwsSdkException ewsSdkException = new EwsSdkException("Failed to sign payload", ex);
            ewsSdkException.setResult("signPayload", null, null);
            logResult("signPayload", ewsSdkException);
            AppLogger.debugThrowable(String.format(Locale.US, "MSDK %s() failed", "signPayload"), ex);
        }
        AppLogger.debug(String.format(Locale.US, "MSDK %s() complete", "signPayload"));
        return result;
    }

    /**
     * Initialize a add device operation.
     * <p>
     * returns a Map consisting of:
     * <p>
     * status: int - the response value
     * xfaRelationship: EwsRelationship - the relationship returned by the SDK
     * riskUrl: String - the risk URL of the add device operation
     */
    public synchronized Map<String, Object> startAddDevice2(String deviceToken, boolean useCustomId) throws EwsSdkException {
        // Same blocking flow as startDeviceProfiling2, with 0 as the only accepted sync and async
        // code; the returned map holds status, xfaRelationship and riskUrl from startAddDeviceRsp.
        AppLogger.debug(String.format(Locale.US, "MSDK %s() start", "startAddDevice"));
        assertNotOnMainThread();
        MixPanelHelper.trackMsdkStart();

        ResponseHolder<Map<String, Object>> rspHolder = new ResponseHolder<>();
        // Registered before runSync so that startAddDeviceRsp, which may fire as soon as the SDK
        // call starts, finds this holder.
        listener.startAddDeviceResult = rspHolder;

        try {
            runSync(rspHolder, () -> callStartAddDevice(deviceToken, useCustomId));
            checkResponse("startAddDevice", rspHolder, Collections.singletonList(0), Collections.singletonList(0));

            AppLogger.debug(String.format(Locale.US, "MSDK %s() success", "startAddDevice"));
            final Map<String, Object> value = rspHolder.getValue();
            logMapResultWithSession("startAddDevice", rspHolder, null, null);
            return value;
        } catch (EwsSdkException ex) {
            // The map's status entry is read back for the exception; after a sync failure no map
            // exists, and null is recorded instead.
            Integer statusValue = rspHolder.hasValue() ? (Integer) rspHolder.getValue().get("status") : null;
            ex.setResult("startAddDevice", rspHolder.getStatus(), statusValue);
            AppLogger.debug(String.format(Locale.US, "MSDK %s() failed", "startAddDevice"));
            logMapResultWithSession("startAddDevice", rspHolder, null, ex);
            throw ex;
        } finally {
            listener.startAddDeviceResult = null;
        }
    }

    /**
     * Direct query on the caller's thread. Any exception, including one from getSdk, is reported
     * and swallowed, so the caller then gets false, the same as a device that is not enrolled.
     */
    public boolean isAuthentifierEnrolled2(int authentifier) {
        AppLogger.debug(String.format(Locale.US, "MSDK %s() start", "isAuthentifierEnrolled"));
        MixPanelHelper.trackMsdkStart();
        boolean result = false;
        try {
            result = getSdk().isAuthentifierEnrolled(authentifier);
            AppLogger.debug(String.format(Locale.US, "MSDK %s() complete", "isAuthentifierEnrolled"));
            logResult("isAuthentifierEnrolled", null);
        } catch (Exception ex) {
            EwsSdkException ewsSdkException = new EwsSdkException("Failed to check isAuthentifierEnrolled", ex);
            ewsSdkException.setResult("isAuthentifierEnrolled", null, null);
            logResult("isAuthentifierEnrolled", ewsSdkException);
            AppLogger.debugThrowable(String.format(Locale.US, "MSDK %s() failed", "isAuthentifierEnrolled"), ex);
        }

        return result;
    }

    /**
     * Reports only the operation name and success flag; the status fields are null because the
     * direct calls have no holder to read.
     */
    private void logResult(String methodName, EwsSdkException exception) {
        MixPanelHelper.trackMsdkRequest(methodName, null, null, null, exception == null, null);
    }

    /**
     * Sends the sync status, the raw async value and a combined value that prefers the async one.
     * Example: deleteDevice with sync 5 sends 5, null, 5; with sync 0 and callback 0 it sends 0,
     * 0, 0.
     */
    private void logIntegerResult(String methodName, ResponseHolder<Integer> responseHolder, EwsSdkException exception) {
        Integer value = responseHolder.hasValue() ? responseHolder.getValue() : responseHolder.getStatus();
        MixPanelHelper.trackMsdkRequest(methodName, responseHolder.getStatus(), responseHolder.getValue(), value, exception == null, null);
    }

    /**
     * For map holders the async value is the map's status entry. The (int) cast unboxes it, which
     * relies on the status key that every map-building callback in ResponseListener sets.
     */
    private void logMapResultWithSession(String methodName, ResponseHolder<Map<String, Object>> responseHolder, String session, EwsSdkException exception) {
        Integer value = responseHolder.hasValue() ? (int) responseHolder.getValue().get("status") : responseHolder.getStatus();
        MixPanelHelper.trackMsdkRequest(methodName, responseHolder.getStatus(), responseHolder.hasValue() ? (Integer) responseHolder.getValue().get("status") : null, value, exception == null, session);
    }

    /**
     * Same report as logMapResultWithSession with the session argument fixed at null;
     * verifyLocalBioAuthentifier2 uses it.
     */
    private void logMapResult(String methodName, ResponseHolder<Map<String, Object>> responseHolder, EwsSdkException exception) {
        Integer value = responseHolder.hasValue() ? (int) responseHolder.getValue().get("status") : responseHolder.getStatus();
        MixPanelHelper.trackMsdkRequest(methodName, responseHolder.getStatus(), responseHolder.hasValue() ? (Integer) responseHolder.getValue().get("status") : null, value, exception == null, null);
    }

    /**
     * Removes the local biometric enrollment and blocks until it is done. 0 is the only accepted
     * sync and async code, and the result is the callback status if present, otherwise the sync
     * status.
     */
    public synchronized int unenrollLocalBioAuthentifier2() throws EwsSdkException {
        AppLogger.debug(String.format(Locale.US, "MSDK %s() start", "unEnrollLocalBioAuthentifier"));
        assertNotOnMainThread();
        MixPanelHelper.trackMsdkStart();

        ResponseHolder<Integer> rspHolder = new ResponseHolder<>();
        listener.unenrollLocalBioResult = rspHolder;

        try {
            runSync(rspHolder, () -> callUnenrollLocalBio());
            checkResponse("unEnrollLocalBioAuthentifier()", rspHolder, Collections.singletonList(0), Collections.singletonList(0));

            // Because only sync 0 passes, runSync has waited for the callback here, so the value
            // branch is the one taken in practice.
            int result = rspHolder.hasValue() ? rspHolder.getValue() : rspHolder.getStatus();

            AppLogger.debug(String.format(Locale.US, "MSDK %s() success", "unEnrollLocalBioAuthentifier"));
            logIntegerResult("unEnrollLocalBioAuthentifier", rspHolder, null);
            return result;
        } catch (EwsSdkException ex) {
            ex.setResult("unEnrollLocalBioAuthentifier", rspHolder.getStatus(), rspHolder.getValue());
            AppLogger.debug(String.format(Locale.US, "MSDK %s() failed", "unEnrollLocalBioAuthentifier"));
            logIntegerResult("unEnrollLocalBioAuthentifier", rspHolder, ex);
            throw ex;
        } finally {
            listener.unenrollLocalBioResult = null;
        }
    }

    /**
     * @return status code
     */
    public int unregisterUiListener2() {
        // Direct call like registerUiListener2, made on the caller's thread, with the SDK's code
        // returned unchanged.
        AppLogger.debug(String.format(Locale.US, "MSDK %s() start", "unregisterUiListener"));
        int result = getSdk().unregisterUiListener();
        AppLogger.debug(String.format(Locale.US, "MSDK %s() complete", "unregisterUiListener"));
        return result;
    }

    /**
     * returns a Map consisting of:
     * <p>
     * status: int - the response value
     * neededAuthentifier: int - the needed authentifier
     */
    public synchronized Map<String, Object> verifyCloudPassword2(String token, int authentifier, String amount) throws EwsSdkException {
        // Blocking cloud password check. Both codes must be 0, and the map from
        // verifyCloudPasswordRsp holds status and neededAuthentifier, matching the keys documented
        // above.
        AppLogger.debug(String.format(Locale.US, "MSDK %s() start", "verifyCloudPassword"));
        assertNotOnMainThread();
        MixPanelHelper.trackMsdkStart();

        ResponseHolder<Map<String, Object>> rspHolder = new ResponseHolder<>();
        listener.verifyCloudPasswordResult = rspHolder;

        try {
            runSync(rspHolder, () -> callVerifyCloudPassword(token, authentifier, amount));
            checkResponse("verifyCloudPassword", rspHolder, Collections.singletonList(0), Collections.singletonList(0));

            AppLogger.debug(String.format(Locale.US, "MSDK %s() success", "verifyCloudPassword"));
            final Map<String, Object> value = rspHolder.getValue();
            logMapResultWithSession("verifyCloudPassword", rspHolder, null, null);
            return value;
        } catch (EwsSdkException ex) {
            Integer statusValue = rspHolder.hasValue() ? (Integer) rspHolder.getValue().get("status") : null;
            ex.setResult("verifyCloudPassword", rspHolder.getStatus(), statusValue);
            AppLogger.debug(String.format(Locale.US, "MSDK %s() failed", "verifyCloudPassword"));
            logMapResultWithSession("verifyCloudPassword", rspHolder, null, ex);
            throw ex;
        } finally {
            listener.verifyCloudPasswordResult = null;
        }
    }

    /**
     * Blocking local biometric check. The Activity is handed to the SDK inside the task that
     * runSync posts, so the SDK receives it on the main thread. A callback status of 6 is accepted
     * and returned in the map rather than thrown, so callers must inspect status themselves.
     */
    public synchronized Map<String, Object> verifyLocalBioAuthentifier2(Activity activity, String token, int authentifier, String amount) throws EwsSdkException {
        AppLogger.debug(String.format(Locale.US, "MSDK %s() start", "verifyLocalBioAuthentifier"));
        assertNotOnMainThread();
        MixPanelHelper.trackMsdkStart();

        ResponseHolder<Map<String, Object>> rspHolder = new ResponseHolder<>();
        listener.verifyLocalBioResult = rspHolder;

        try {
            runSync(rspHolder, () -> callVerifyLocalBio(activity, token, authentifier, amount));
            // Example: verifyLocalBioAuthentifierRsp(6, 2) passes and returns a map with status 6
            // and neededAuthentifier 2, while a callback status of 1 throws.
            checkResponse("verifyLocalBioAuthentifier()", rspHolder, Collections.singletonList(0), Arrays.asList(0, 6));

            AppLogger.debug(String.format(Locale.US, "MSDK %s() success", "verifyLocalBioAuthentifier"));
            final Map<String, Object> value = rspHolder.getValue();
            logMapResult("verifyLocalBioAuthentifier", rspHolder, null);
            return value;
        } catch (EwsSdkException ex) {
            Integer statusValue = rspHolder.hasValue() ? (Integer) rspHolder.getValue().get("status") : null;
            ex.setResult("verifyLocalBioAuthentifier", rspHolder.getStatus(), statusValue);
            AppLogger.debug(String.format(Locale.US, "MSDK %s() failed", "verifyLocalBioAuthentifier"));
            logMapResult("verifyLocalBioAuthentifier", rspHolder, ex);
            throw ex;
        } finally {
            listener.verifyLocalBioResult = null;
        }
    }

    /**
     * Blocking resume notification. Only a sync 0 is accepted, so the async wait always runs, and
     * the returned code is the callback's 0 or 11.
     */
    public synchronized int appResumed2() throws EwsSdkException {
        AppLogger.debug(String.format(Locale.US, "MSDK %s() start", "appResumed"));
        assertNotOnMainThread();
        MixPanelHelper.trackMsdkStart();

        ResponseHolder<Integer> rspHolder = new ResponseHolder<>();
        listener.appResumedResult = rspHolder;

        try {
            runSync(rspHolder, () -> callAppResumed());
            checkResponse("appResumed", rspHolder, Arrays.asList(0), Arrays.asList(0, 11));

            AppLogger.debug(String.format(Locale.US, "MSDK %s() success", "appResumed"));
            logIntegerResult("appResumed", rspHolder, null);
            // No fallback to the sync status is needed: sync 0 made runSync wait, and
            // checkResponse has already required a value.
            return rspHolder.getValue();
        } catch (EwsSdkException ex) {
            ex.setResult("appResumed", rspHolder.getStatus(), rspHolder.getValue());
            logIntegerResult("appResumed", rspHolder, ex);
            AppLogger.debugThrowable(String.format(Locale.US, "MSDK %s() failed", "appResumed"), ex);
            throw ex;
        } finally {
            listener.appResumedResult = null;
        }
    }

    /**
     * Blocking device deletion. A sync 5 is accepted without waiting and returned as it is. A sync
     * 0 waits for deleteDeviceRsp, which must report 0.
     */
    public synchronized int deleteDevice2() throws EwsSdkException {
        AppLogger.debug(String.format(Locale.US, "MSDK %s() start", "deleteDevice"));
        assertNotOnMainThread();
        MixPanelHelper.trackMsdkStart();

        ResponseHolder<Integer> rspHolder = new ResponseHolder<>();
        listener.deleteDeviceResult = rspHolder;

        try {
            // callDeleteDevice runs inside runSync's posted task, on the main thread, with the
            // shared listener.
            runSync(rspHolder, () -> callDeleteDevice());
            checkResponse("deleteDevice", rspHolder, Arrays.asList(0, 5), Collections.singletonList(0));

            AppLogger.debug(String.format(Locale.US, "MSDK %s() success", "deleteDevice"));
            int result = rspHolder.hasValue() ? rspHolder.getValue() : rspHolder.getStatus();
            logIntegerResult("deleteDevice", rspHolder, null);
            return result;
        } catch (EwsSdkException ex) {
            ex.setResult("deleteDevice", rspHolder.getStatus(), rspHolder.getValue());
            AppLogger.debug(String.format(Locale.US, "MSDK %s() failed", "deleteDevice"));
            logIntegerResult("deleteDevice", rspHolder, ex);
            throw ex;
        } finally {
            listener.deleteDeviceResult = null;
        }
    }

    /**
     * Same rules as deleteDevice2, with the result routed through deleteUserResult and
     * deleteUserRsp: a sync 5 is returned at once, and a sync 0 needs callback 0.
     */
    public synchronized int deleteUser2() throws EwsSdkException {
        AppLogger.debug(String.format(Locale.US, "MSDK %s() start", "deleteUser"));
        assertNotOnMainThread();
        MixPanelHelper.trackMsdkStart();

        ResponseHolder<Integer> rspHolder = new ResponseHolder<>();
        listener.deleteUserResult = rspHolder;

        try {
            runSync(rspHolder, () -> callDeleteUser());
            checkResponse("deleteUser", rspHolder, Arrays.asList(0, 5), Collections.singletonList(0));

            AppLogger.debug(String.format(Locale.US, "MSDK %s() success", "deleteUser"));
            int result = rspHolder.hasValue() ? rspHolder.getValue() : rspHolder.getStatus();
            logIntegerResult("deleteUser", rspHolder, null);
            return result;
        } catch (EwsSdkException ex) {
            ex.setResult("deleteUser", rspHolder.getStatus(), rspHolder.getValue());
            AppLogger.debug(String.format(Locale.US, "MSDK %s() failed", "deleteUser"));
            logIntegerResult("deleteUser", rspHolder, ex);
            throw ex;
        } finally {
            listener.deleteUserResult = null;
        }
    }

    /**
     * returns a Map consisting of:
     * <p>
     * status: int - the response value
     * riskUrl: String - the risk URL of the enrollment operation
     */
    public synchronized Map<String, Object> enrollCloudPassword2(String token, String challenge, String amount) throws EwsSdkException {
        // Blocking cloud password enrollment. The callback may report 0 or 38, and both come back
        // in the map with riskUrl, so callers must branch on status.
        AppLogger.debug(String.format(Locale.US, "MSDK %s() start", "enrollCloudPassword"));
        assertNotOnMainThread();
        MixPanelHelper.trackMsdkStart();

        ResponseHolder<Map<String, Object>> rspHolder = new ResponseHolder<>();
        listener.enrollCloudPasswordResult = rspHolder;

        try {
            runSync(rspHolder, () -> callEnrollCloudPassword(token, challenge, amount));
            // Example: sync 0 then enrollCloudPasswordRsp(38, url) passes and returns a map with
            // status 38; a callback status of 5 throws.
            checkResponse("enrollCloudPassword", rspHolder, Collections.singletonList(0), Arrays.asList(0, 38));

            AppLogger.debug(String.format(Locale.US, "MSDK %s() success", "enrollCloudPassword"));
            final Map<String, Object> value = rspHolder.getValue();
            logMapResultWithSession("enrollCloudPassword", rspHolder, null, null);
            return value;
        } catch (EwsSdkException ex) {
            Integer statusValue = rspHolder.hasValue() ? (Integer) rspHolder.getValue().get("status") : null;
            ex.setResult("enrollCloudPassword", rspHolder.getStatus(), statusValue);
            AppLogger.debug(String.format(Locale.US, "MSDK %s() failed", "enrollCloudPassword"));
            logMapResultWithSession("enrollCloudPassword", rspHolder, null, ex);
            throw ex;
        } finally {
            listener.enrollCloudPasswordResult = null;
        }
    }

    /**
     * Blocking local biometric enrollment. The callback may report 0 or 6, and that code is what
     * is returned.
     */
    public synchronized int enrollLocalBioAuthentifier2() throws EwsSdkException {
        AppLogger.debug(String.format(Locale.US, "MSDK %s() start", "enrollLocalBioAuthentifier"));
        assertNotOnMainThread();
        MixPanelHelper.trackMsdkStart();

        ResponseHolder<Integer> rspHolder = new ResponseHolder<>();
        listener.enrollLocalBioResult = rspHolder;

        try {
            runSync(rspHolder, () -> callEnrollLocalBio());
            checkResponse("enrollLocalBioAuthentifier", rspHolder, Collections.singletonList(0), Arrays.asList(0, 6));

            AppLogger.debug(String.format(Locale.US, "MSDK %s() success", "enrollLocalBioAuthentifier"));
            int result = rspHolder.hasValue() ? rspHolder.getValue() : rspHolder.getStatus();
            logIntegerResult("enrollLocalBioAuthentifier", rspHolder, null);
            return result;
        } catch (EwsSdkException ex) {
            ex.setResult("enrollLocalBioAuthentifier", rspHolder.getStatus(), rspHolder.getValue());
            AppLogger.debug(String.format(Locale.US, "MSDK %s() failed", "enrollLocalBioAuthentifier"));
            logIntegerResult("enrollLocalBioAuthentifier", rspHolder, ex);
            throw ex;
        } finally {
            listener.enrollLocalBioResult = null;
        }
    }

    /**
     * Direct query with no analytics report; the code comes straight from the SDK on the caller's
     * thread.
     */
    public int getBiometricSupportStatus2() {
        AppLogger.debug(String.format(Locale.US, "MSDK %s() start", "getBiometricSupportStatus"));
        int result = getSdk().getBiometricSupportStatus();
        AppLogger.debug(String.format(Locale.US, "MSDK %s() complete", "getBiometricSupportStatus"));
        return result;
    }

    /**
     * Each callX helper runs inside runSync's posted task, so it runs on the main thread. It
     * passes the shared listener so the later callback reaches the registered holder, and returns
     * the SDK's immediate status for onSyncResponse.
     */
    private Integer callInitSdk(EwsConfig ewsConfig) {
        return getSdk().initSdk(ewsConfig, listener);
    }

    private Integer callStartDeviceProfiling(String deviceToken, boolean useCustomId) {
        return getSdk().startDeviceProfiling(deviceToken, useCustomId, listener);
    }

    private Integer callStartAddDevice(String deviceToken, boolean useCustomId) {
        return getSdk().startAddDevice(deviceToken, useCustomId, listener);
    }

    private Integer callUnenrollLocalBio() {
        return getSdk().unenrollLocalBioAuthentifier(listener);
    }

    private Integer callVerifyCloudPassword(String token, int authentifier, String amount) {
        return getSdk().verifyCloudPassword(token, authentifier, amount, listener);
    }

    private Integer callVerifyLocalBio(Activity activity, String token, int authentifier, String amount) {
        return getSdk().verifyLocalBioAuthentifier(activity, token, authentifier, amount, listener);
    }

    private Integer callAppResumed() {
        return getSdk().appResumed(listener);
    }

    private Integer callDeleteDevice() {
        return getSdk().deleteDevice(listener);
    }

    private Integer callDeleteUser() {
        return getSdk().deleteUser(listener);
    }

    private Integer callEnrollCloudPassword(String token, String challenge, String amount) {
        return getSdk().enrollCloudPassword(token, challenge, amount, listener);
    }

    private Integer callEnrollLocalBio() {
        return getSdk().enrollLocalBioAuthentifier(listener);
    }

    /**
     * Per-call meeting point between the waiting worker thread and the main-thread work. Its
     * fields are volatile because runSync's task and the listener write them on the main thread
     * while the caller reads them once the latches open.
     */
    public static class ResponseHolder<T> {
        private volatile boolean asyncDone;
        /**
         * -1 until onSyncResponse runs, so an SDK call that threw leaves -1 in reports and
         * exceptions.
         */
        private volatile int status = -1;
        /**
         * Null until onAsyncResponse runs; hasValue tests exactly this, and the log helpers use it
         * to choose between the async value and the sync status.
         */
        private volatile T value;
        private volatile Throwable error;

        /**
         * Set at construction so the debug lines show time elapsed since the holder was made,
         * which is just before the SDK call starts.
         */
        private volatile long startTime;
        /**
         * Created only by resetSync, so awaitSync or releaseSync called before resetSync would
         * meet a null latch.
         */
        private volatile CountDownLatch syncLatch;
        /**
         * Created once per holder and never reset, which is why a holder is not reused across
         * calls.
         */
        private volatile CountDownLatch asyncLatch = new CountDownLatch(1);

        public T getValue() {
            return value;
        }

        public boolean hasValue() {
            return value != null;
        }

        public int getStatus() {
            return status;
        }

        Throwable getError() {
            return error;
        }

        public ResponseHolder() {
            //init start time
            startTime = System.currentTimeMillis();
        }

        /**
         * An interrupt while waiting becomes an EwsSdkException. The posted task may still run
         * afterwards and write into this holder.
         */
        void awaitSync() throws EwsSdkException {
            try {
                syncLatch.await();
            } catch (InterruptedException ex) {
                throw new EwsSdkException("Thread interrupted while waiting for sync response", ex);
            }
        }

        void releaseSync() {
            syncLatch.countDown();
        }

        void resetSync() {
            syncLatch = new CountDownLatch(1);
        }

        void awaitAsync() throws EwsSdkException {
            try {
                asyncLatch.await();
            } catch (InterruptedException ex) {
                throw new EwsSdkException("Thread interrupted while waiting for async response", ex);
            }
        }

        boolean isAsyncDone() {
            return asyncDone;
        }

        void setAsyncDone(boolean asyncDone) {
            this.asyncDone = asyncDone;
        }

        /**
         * Called on the main thread by runSync's task with the SDK's immediate return code, before
         * the sync latch is released.
         */
        void onSyncResponse(int status) {
            this.status = status;
            AppLogger.debug("sync response received (" + (System.currentTimeMillis() - startTime) + "ms): " + status);
        }

        /**
         * Public because ResponseListener's callbacks call it. The value is stored before
         * countDown, so the thread released from awaitAsync sees it. A second call overwrites the
         * value while the latch is already at zero.
         */
        public void onAsyncResponse(T value) {
            this.value = value;
            AppLogger.debug("async response received (" + (System.currentTimeMillis() - startTime) + "ms): " + value);
            asyncLatch.countDown();
        }

        void setError(Throwable error) {
            this.error = error;
        }

    }

    /**
     * Implements every SDK event callback by reading that operation's holder field and handing it
     * a value. Each field is non-null only while a blocking method waits on it. Integer-typed
     * callbacks pass the status alone; the others build a fresh HashMap that always has a status
     * entry, plus the callback's other arguments under fixed keys.
     */
    public static class ResponseListener implements EwsMobileSdkEventInterface {

        /**
         * Package-private so the enclosing wrapper can set and clear it; while a field is null,
         * its callback logs an unsolicited response.
         */
        ResponseHolder<Map<String, Object>> retrieveSecureMessageResult;
        ResponseHolder<Integer> unenrollLocalBioResult;
        ResponseHolder<Integer> delRelationshipResult;
        ResponseHolder<Map<String, Object>> getMobileNumberResult;
        ResponseHolder<Integer> enrollLocalBioResult;
        ResponseHolder<Integer> assignBiometricLanguageResult;
        ResponseHolder<Map<String, Object>> addRelationshipResult;
        ResponseHolder<Map<String, Object>> appInitResult;
        ResponseHolder<Integer> sendOidcTokenResult;
        ResponseHolder<Map<String, Object>> queryOtcResult;
        ResponseHolder<Integer> enrollCloudPatternResult;
        ResponseHolder<Map<String, Object>> isAuthentifierCachedResult;
        ResponseHolder<Map<String, Object>> verifyCloudPatternResult;
        ResponseHolder<Map<String, Object>> startDeviceProfilingResult;
        ResponseHolder<Map<String, Object>> verifyCloudVoiceSignatureResult;
        ResponseHolder<Map<String, Object>> verifyCloudStaticNfcResult;
        ResponseHolder<Integer> assignAuthentifierCacheExpirationResult;
        ResponseHolder<Integer> enrollCloudVoiceSignatureResult;
        ResponseHolder<Map<String, Object>> confirmLoginResult;
        ResponseHolder<Map<String, Object>> getAvailableBiometricLanguagesResult;
        ResponseHolder<Map<String, Object>> verifyCloudPasswordResult;
        ResponseHolder<Map<String, Object>> startAddDeviceResult;
        ResponseHolder<Integer> deleteUserResult;
        ResponseHolder<Integer> appResumedResult;
        ResponseHolder<Map<String, Object>> enrollCloudPasswordResult;
        ResponseHolder<Integer> deleteDeviceResult;
        ResponseHolder<Integer> initSdkResult;
        ResponseHolder<Integer> sendSecureMessageResult;
        ResponseHolder<Map<String, Object>> verifyLocalBioResult;
        ResponseHolder<Integer> enrollCloudStaticNfcResult;
        ResponseHolder<Map<String, Object>> sendOtcResult;

        /**
         * Private, so only code in EwsSdkSyncWrapper can create one; each wrapper makes its own.
         */
        private ResponseListener() {
        }

        @Override
        public void addRelationshipRsp(int status, int authentifier, EwsRelationship xfaRelationship) {
            // The field is read once into a local, so a clear from a finally block on another
            // thread cannot null it between the check and the delivery. This map names the
            // authentifier neededAuth, while the verify callbacks use neededAuthentifier.
            ResponseHolder<Map<String, Object>> rspHolder = addRelationshipResult;
            if (rspHolder != null) {
                Map<String, Object> map = new HashMap<>();
                map.put("status", status);
                map.put("neededAuth", authentifier);
                map.put("xfaRelationship", xfaRelationship);
                rspHolder.onAsyncResponse(map);
            } else {
                AppLogger.error("unsolicited async response received: addRelationshipRsp");
            }
        }

        @Override
        public void appInitRsp(int status, String appSecret) {
            ResponseHolder<Map<String, Object>> rspHolder = appInitResult;
            if (rspHolder != null) {
                Map<String, Object> map = new HashMap<>();
                map.put("status", status);
                map.put("appSecret", appSecret);
                rspHolder.onAsyncResponse(map);
            } else {
                AppLogger.error("unsolicited async response received: appInitRsp");
            }
        }

        @Override
        public void appResumedRsp(int status) {
            // Status-only callback: the int is boxed and stored as the holder's value, which
            // appResumed2 returns.
            ResponseHolder<Integer> rspHolder = appResumedResult;
            if (rspHolder != null) {
                rspHolder.onAsyncResponse(status);
            } else {
                AppLogger.error("unsolicited async response received: appResumedRsp");
            }
        }

        @Override
        public void assignAuthentifierCacheExpirationRsp(int status) {
            ResponseHolder<Integer> rspHolder = assignAuthentifierCacheExpirationResult;
            if (rspHolder != null) {
                rspHolder.onAsyncResponse(status);
            } else {
                AppLogger.error("unsolicited async response received: assignAuthentifierCacheExpirationRsp");
            }
        }

        @Override
        public void assignBiometricLanguageRsp(int status) {
            ResponseHolder<Integer> rspHolder = assignBiometricLanguageResult;
            if (rspHolder != null) {
                rspHolder.onAsyncResponse(status);
            } else {
                AppLogger.error("unsolicited async response received: assignBiometricLanguageRsp");
            }
        }

        @Override
        public void confirmLoginRsp(int status, int authentifier, EwsRelationship xfaRelationship) {
            // Same keys as addRelationshipRsp: status, neededAuth and xfaRelationship.
            ResponseHolder<Map<String, Object>> rspHolder = confirmLoginResult;
            if (rspHolder != null) {
                Map<String, Object> map = new HashMap<>();
                map.put("status", status);
                map.put("neededAuth", authentifier);
                map.put("xfaRelationship", xfaRelationship);
                rspHolder.onAsyncResponse(map);
            } else {
                AppLogger.error("unsolicited async response received: confirmLoginRsp");
            }
        }

        @Override
        public void delRelationshipRsp(int status) {
            ResponseHolder<Integer> rspHolder = delRelationshipResult;
            if (rspHolder != null) {
                rspHolder.onAsyncResponse(status);
            } else {
                AppLogger.error("unsolicited async response received: delRelationshipRsp");
            }
        }

        @Override
        public void deleteDeviceRsp(int status) {
            // Feeds deleteDevice2. If deleteDevice returned 5 synchronously, deleteDevice2 does
            // not wait, so a callback that arrives after its finally block is logged as
            // unsolicited.
            ResponseHolder<Integer> rspHolder = deleteDeviceResult;
            if (rspHolder != null) {
                rspHolder.onAsyncResponse(status);
            } else {
                AppLogger.error("unsolicited async response received: deleteDeviceRsp");
            }
        }

        @Override
        public void deleteUserRsp(int status) {
            ResponseHolder<Integer> rspHolder = deleteUserResult;
            if (rspHolder != null) {
                rspHolder.onAsyncResponse(status);
            } else {
                AppLogger.error("unsolicited async response received: deleteUserRsp");
            }
        }

        @Override
        public void enrollCloudPasswordRsp(int status, String riskUrl) {
            ResponseHolder<Map<String, Object>> rspHolder = enrollCloudPasswordResult;
            if (rspHolder != null) {
                Map<String, Object> map = new HashMap<>();
                map.put("status", status);
                map.put("riskUrl", riskUrl);
                rspHolder.onAsyncResponse(map);
            } else {
                AppLogger.error("unsolicited async response received: enrollCloudPasswordRsp");
            }
        }

        @Override
        public void enrollCloudPatternRsp(int status) {
            ResponseHolder<Integer> rspHolder = enrollCloudPatternResult;
            if (rspHolder != null) {
                rspHolder.onAsyncResponse(status);
            } else {
                AppLogger.error("unsolicited async response received: enrollCloudPatternRsp");
            }
        }

        @Override
        public void enrollCloudStaticNfcRsp(int status) {
            ResponseHolder<Integer> rspHolder = enrollCloudStaticNfcResult;
            if (rspHolder != null) {
                rspHolder.onAsyncResponse(status);
            } else {
                AppLogger.error("unsolicited async response received: enrollCloudStaticNfcRsp");
            }
        }

        @Override
        public void enrollCloudVoiceSignatureRsp(int status) {
            ResponseHolder<Integer> rspHolder = enrollCloudVoiceSignatureResult;
            if (rspHolder != null) {
                rspHolder.onAsyncResponse(status);
            } else {
                AppLogger.error("unsolicited async response received: enrollCloudVoiceSignatureRsp");
            }
        }

        @Override
        public void enrollLocalBioAuthentifierRsp(int status) {
            ResponseHolder<Integer> rspHolder = enrollLocalBioResult;
            if (rspHolder != null) {
                rspHolder.onAsyncResponse(status);
            } else {
                AppLogger.error("unsolicited async response received: enrollLocalBioAuthentifierRsp");
            }
        }

        @Override
        public void getAvailableBiometricLanguagesRsp(int status, String[] splitBioList) {
            // The String array is stored as it is, without copying, under splitBioList.
            ResponseHolder<Map<String, Object>> rspHolder = getAvailableBiometricLanguagesResult;
            if (rspHolder != null) {
                Map<String, Object> map = new HashMap<>();
                map.put("status", status);
                map.put("splitBioList", splitBioList);
                rspHolder.onAsyncResponse(map);
            } else {
                AppLogger.error("unsolicited async response received: getAvailableBiometricLanguagesRsp");
            }
        }

        @Override
        public void getMobileNumberRsp(int status, String token) {
            ResponseHolder<Map<String, Object>> rspHolder = getMobileNumberResult;
            if (rspHolder != null) {
                Map<String, Object> map = new HashMap<>();
                map.put("status", status);
                map.put("token", token);
                rspHolder.onAsyncResponse(map);
            } else {
                AppLogger.error("unsolicited async response received: getMobileNumberRsp");
            }
        }

        @Override
        public void initSdkRsp(int status) {
            // Feeds initSdk2. If initSdk returned 4 or 5 synchronously, initSdk2 does not wait, so
            // a callback that comes after its finally block is logged as unsolicited.
            ResponseHolder<Integer> rspHolder = initSdkResult;
            if (rspHolder != null) {
                rspHolder.onAsyncResponse(status);
            } else {
                AppLogger.error("unsolicited async response received: initSdkRsp");
            }
        }

        @Override
        public void isAuthentifierCachedRsp(int status, boolean isCached) {
            // isCached is autoboxed to a Boolean inside the map.
            ResponseHolder<Map<String, Object>> rspHolder = isAuthentifierCachedResult;
            if (rspHolder != null) {
                Map<String, Object> map = new HashMap<>();
                map.put("status", status);
                map.put("isCached", isCached);
                rspHolder.onAsyncResponse(map);
            } else {
                AppLogger.error("unsolicited async response received: isAuthentifierCachedRsp");
            }
        }

        @Override
        public void queryOtcRsp(int status, int authentifier, EwsRelationship xfaRelationship, String sessionContext) {
            // This callback uses the keys neededAuthentifier and relationship, not neededAuth and
            // xfaRelationship, so readers must match each callback's own keys.
            ResponseHolder<Map<String, Object>> rspHolder = queryOtcResult;
            if (rspHolder != null) {
                Map<String, Object> map = new HashMap<>();
                map.put("status", status);
                map.put("neededAuthentifier", authentifier);
                map.put("relationship", xfaRelationship);
                map.put("sessionContext", sessionContext);
                rspHolder.onAsyncResponse(map);
            } else {
                AppLogger.error("unsolicited async response received: queryOtcRsp");
            }
        }

        @Override
        public void retrieveSecureMessageRsp(int status, int authentifier, EwsSecureMessage xfaSecureMessage) {
            ResponseHolder<Map<String, Object>> rspHolder = retrieveSecureMessageResult;
            if (rspHolder != null) {
                Map<String, Object> map = new HashMap<>();
                map.put("status", status);
                map.put("neededAuth", authentifier);
                map.put("xfaSecureMessage", xfaSecureMessage);
                rspHolder.onAsyncResponse(map);
            } else {
                AppLogger.error("unsolicited async response received: retrieveSecureMessageRsp");
            }
        }

        @Override
        public void sendOidcTokenRsp(int status) {
            ResponseHolder<Integer> rspHolder = sendOidcTokenResult;
            if (rspHolder != null) {
                rspHolder.onAsyncResponse(status);
            } else {
                AppLogger.error("unsolicited async response received: sendOidcTokenRsp");
            }
        }

        @Override
        public void sendOtcResultRsp(int status, EwsRelationship xfaRelationship) {
            // Uses the key relationship, as queryOtcRsp does, rather than xfaRelationship.
            ResponseHolder<Map<String, Object>> rspHolder = sendOtcResult;
            if (rspHolder != null) {
                Map<String, Object> map = new HashMap<>();
                map.put("status", status);
                map.put("relationship", xfaRelationship);
                rspHolder.onAsyncResponse(map);
            } else {
                AppLogger.error("unsolicited async response received: sendOtcResultRsp");
            }
        }

        @Override
        public void sendSecureMessageResultRsp(int status) {
            ResponseHolder<Integer> rspHolder = sendSecureMessageResult;
            if (rspHolder != null) {
                rspHolder.onAsyncResponse(status);
            } else {
                AppLogger.error("unsolicited async response received: sendSecureMessageResultRsp");
            }
        }

        @Override
        public void startAddDeviceRsp(int status, EwsRelationship xfaRelationship, String riskUrl) {
            // The keys match the startAddDevice2 documentation: status, xfaRelationship and
            // riskUrl.
            ResponseHolder<Map<String, Object>> rspHolder = startAddDeviceResult;
            if (rspHolder != null) {
                Map<String, Object> map = new HashMap<>();
                map.put("status", status);
                map.put("xfaRelationship", xfaRelationship);
                map.put("riskUrl", riskUrl);
                rspHolder.onAsyncResponse(map);
            } else {
                AppLogger.error("unsolicited async response received: startAddDeviceRsp");
            }
        }

        @Override
        public void startDeviceProfilingRsp(int status, String riskUrl) {
            // Feeds startDeviceProfiling2; riskUrl is stored as the SDK passed it, and HashMap
            // accepts a null value.
            ResponseHolder<Map<String, Object>> rspHolder = startDeviceProfilingResult;
            if (rspHolder != null) {
                Map<String, Object> map = new HashMap<>();
                map.put("status", status);
                map.put("riskUrl", riskUrl);
                rspHolder.onAsyncResponse(map);
            } else {
                AppLogger.error("unsolicited async response received: startDeviceProfilingRsp");
            }
        }

        @Override
        public void unenrollLocalBioAuthentifierRsp(int status) {
            ResponseHolder<Integer> rspHolder = unenrollLocalBioResult;
            if (rspHolder != null) {
                rspHolder.onAsyncResponse(status);
            } else {
                AppLogger.error("unsolicited async response received: unEnrollLocalBioAuthentifierRsp");
            }
        }

        @Override
        public void verifyCloudPasswordRsp(int status, int authentifier) {
            // Feeds verifyCloudPassword2, which accepts only a status of 0 from this map.
            ResponseHolder<Map<String, Object>> rspHolder = verifyCloudPasswordResult;
            if (rspHolder != null) {
                Map<String, Object> map = new HashMap<>();
                map.put("status", status);
                map.put("neededAuthentifier", authentifier);
                rspHolder.onAsyncResponse(map);
            } else {
                AppLogger.error("unsolicited async response received: verifyCloudPasswordRsp");
            }
        }

        @Override
        public void verifyCloudPatternRsp(int status, int authentifier) {
            // Same shape as verifyCloudPasswordRsp: status plus neededAuthentifier.
            ResponseHolder<Map<String, Object>> rspHolder = verifyCloudPatternResult;
            if (rspHolder != null) {
                Map<String, Object> map = new HashMap<>();
                map.put("status", status);
                map.put("neededAuthentifier", authentifier);
                rspHolder.onAsyncResponse(map);
            } else {
                AppLogger.error("unsolicited async response received: verifyCloudPatternRsp");
            }
        }

        @Override
        public void verifyCloudStaticNfcRsp(int status, int authentifier) {
            ResponseHolder<Map<String, Object>> rspHolder = verifyCloudStaticNfcResult;
            if (rspHolder != null) {
                Map<String, Object> map = new HashMap<>();
                map.put("status", status);
                map.put("neededAuthentifier", authentifier);
                rspHolder.onAsyncResponse(map);
            } else {
                AppLogger.error("unsolicited async response received: verifyCloudStaticNfcRsp");
            }
        }

        @Override
        public void verifyCloudVoiceSignatureRsp(int status, int authentifier) {
            ResponseHolder<Map<String, Object>> rspHolder = verifyCloudVoiceSignatureResult;
            if (rspHolder != null) {
                Map<String, Object> map = new HashMap<>();
                map.put("status", status);
                map.put("neededAuthentifier", authentifier);
                rspHolder.onAsyncResponse(map);
            } else {
                AppLogger.error("unsolicited async response received: verifyCloudVoiceSignatureRsp");
            }
        }

        @Override
        public void verifyLocalBioAuthentifierRsp(int status, int authentifier) {
            // Feeds verifyLocalBioAuthentifier2, whose checkResponse accepts a status of 0 or 6
            // from this map.
            ResponseHolder<Map<String, Object>> rspHolder = verifyLocalBioResult;
            if (rspHolder != null) {
                Map<String, Object> map = new HashMap<>();
                map.put("status", status);
                map.put("neededAuthentifier", authentifier);
                rspHolder.onAsyncResponse(map);
            } else {
                AppLogger.error("unsolicited async response received: verifyLocalBioAuthentifierRsp");
            }
        }
    }
}
