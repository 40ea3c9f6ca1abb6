package com.gartavio.zelle.service.repository;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import com.gartavio.sdk.EwsConfig;
import com.gartavio.wrapper.EwsSdkException;
import com.gartavio.zelle.common.presentation.SchedulerProvider;
import com.gartavio.zelle.model.IntegerStringPair;
import com.gartavio.zelle.model.MobileOperation;
import com.gartavio.zelle.util.AppLogger;
import com.gartavio.zelle.util.EncryptedStrings;

import app.bradarex.MrdExtensionImpl;

import androidx.core.util.Pair;

import com.gartavio.wrapper.EwsSdkSyncWrapper;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;
import java.util.concurrent.Executor;

/**
 * Wraps EwsSdkSyncWrapper. The plain methods (getSignedValue, getRiskUrl, getRiskUrlFor, initSdk,
 * isSdkReady and the listener calls) call the SDK directly on the caller's thread.
 */
public class BioAuthRepository {
    /**
     * Ignores every focus change. It is used when a caller wants the SDK registration without a
     * callback of its own.
     */
    private static final View.OnFocusChangeListener noOpFocusListener = (view, b) -> {

    };

    private final Executor executor;
    private final SchedulerProvider uiScheduler;
    private final Application application;
    private final EwsSdkSyncWrapper sdk;

    public BioAuthRepository(final Application application,
                             final EwsSdkSyncWrapper sdk,
                             final Executor executor,
                             final SchedulerProvider uiScheduler) {
        this.application = application;
        this.sdk = sdk;
        this.executor = executor;
        this.uiScheduler = uiScheduler;
    }

    /*----------------------------- Start Create queries -----------------------------------------*/

    @SuppressWarnings("ConstantConditions") // Ignored Null Pointer check for map.get
    private IntegerStringPair queryRiskProfile(final String userToken, final String payload) throws EwsSdkException {
        // Passes an empty third argument to enrollCloudPassword2.
        final Map response = this.sdk.enrollCloudPassword2(userToken, payload, "");
        //if the response has an Integer status, pair status and riskUrl, otherwise null.
        final Pair<Object, Object> result = response != null && response.containsKey("status") && response.get("status") instanceof Integer
                ? new Pair<>(response.get("status"), response.get("riskUrl"))
                : null;
        // riskUrl is null when the response lacks it, and casting null to String succeeds.
        return new IntegerStringPair((Integer) result.first, (String) result.second);
    }

    /**
     * Queries the enrollment status for the given user.
     *
     * @param userToken the userToken
     * @return status code, 0 when the device is already registered
     * @throws EwsSdkException on SDK failure
     */
    @SuppressWarnings("ConstantConditions") // Ignored Null Pointer check for map.get
    private Integer queryStatus(final String userToken) throws EwsSdkException {
        final Integer result;

        // A registered device reports success without querying the SDK
        if(this.isDeviceRegistered()) {
            result = 0;
        } else {
            // An unregistered device queries with an empty payload and an empty third argument.
            // Only status is kept; riskUrl is read but dropped.
            final Map response = this.sdk.enrollCloudPassword2(userToken, "", "");
            final Pair<Object, Object> pair = response != null && response.containsKey("status") && response.get("status") instanceof Integer
                    ? new Pair<>(response.get("status"), response.get("riskUrl"))
                    : null;
            result = (Integer) pair.first;
        }

        return result;
    }

    /**
     * Returns true only so it can be used where a value is required. setPushId passes its
     * pushId straight through as the setPushId2 payload.
     */
    private Object sendPushId(final String pushId) {
        this.sdk.setPushId2(pushId);
        return true;
    }

    @SuppressWarnings("ConstantConditions") // Ignored Null Pointer check for map.get
    private Integer queryAuthentication(final Activity activity, final String payload, String riskUrl) throws EwsSdkException {
        // The 7 is passed unchanged, as in verifyCloudPassword2.
        final Map response = this.sdk.verifyLocalBioAuthentifier2(activity, payload, 7, riskUrl);
        //if the response has Integer status and neededAuthentifier, return the status, otherwise null.
        final Pair<Object, Object> result = response != null && response.containsKey("status")
                && response.get("status") instanceof Integer
                && response.containsKey("neededAuthentifier")
                && response.get("neededAuthentifier") instanceof Integer
                ? new Pair<>(response.get("status"), response.get("neededAuthentifier"))
                : null;
        // neededAuthentifier must be an Integer for a result, but only status is returned.
        return (Integer) result.first;
    }

    @SuppressWarnings("ConstantConditions") // Ignored Null Pointer check for map.get
    private Integer queryRiskStatus(final String payload, final String operation) throws EwsSdkException {
        // fetchRiskStatus passes its riskUrl in as payload here. The riskUrl paired from the
        // response is not returned.
        final Map response = this.sdk.verifyCloudPassword2(payload, 7, operation);
        //if the response has an Integer status, return the status, otherwise null.
        final Pair<Object, Object> result = response != null && response.containsKey("status") && response.get("status") instanceof Integer
                ? new Pair<>(response.get("status"), response.get("riskUrl"))
                : null;
        return (Integer) result.first;
    }

    /*----------------------------- Start Create Rx-------- --------------------------------------*/

    public void registerUiListener(final Activity activity) {
        int result = this.sdk.registerUiListener2(activity);

        // Only 0 counts as success. Any other status is logged and never thrown, so callers get no
        // failure signal.
        if (result != 0) {
            AppLogger.warn("registerUiListener returned unexpected status " + result);
        } else {
            AppLogger.debug("registerUiListener success for " + activity.getClass().getName());
        }
    }

    /**
     * registers the given push token with the device SDK.
     *
     * @param pushId the push token
     * @return nothing meaningful, so produces a boolean
     */
    public Completable setPushId(final String pushId) {
        return Completable.fromCallable(() -> (sendPushId(pushId)))
                .subscribeOn(Schedulers.from(executor))
                .observeOn(uiScheduler.mainThread());
    }

    /**
     * returns the payload signed by the authentifier
     *
     * @param payload The challenge payload to be signed.
     * @return the signed payload
     */
    public String getSignedValue(final String payload, final long millis) {
        return this.sdk.signPayload2(payload, millis);
    }


    /**
     * Will return the risk profile URL for given operation
     * NOTE: This one is synchronous call with no RX so it can be used in places which won't support RX
     *
     * @param operation the operation to profile
     * @return null or the riskUrl from the SDK response
     */
    public String getRiskUrl(final String operation) throws EwsSdkException {
        final Map<String, Object> response = this.sdk.startDeviceProfiling2(operation, true);
        // A riskUrl that is not a String is treated the same as a missing one.
        return response != null && response.containsKey("riskUrl") && response.get("riskUrl") instanceof String
                ? (String) response.get("riskUrl")
                : null;
    }

    /**
     * Starts adding this device for the given phone number and returns the risk URL the SDK gives.
     */
    public String fetchRiskUrl(final String phoneNumber) throws EwsSdkException {
        final Map<String, Object> response = this.sdk.startAddDevice2(phoneNumber, false);
        return response != null && response.get("riskUrl") instanceof String ? (String) response.get("riskUrl") : null;
    }

    public Single<Integer> fetchStatus() {
        // Runs unenrollLocalBioAuthentifier2 and emits its Integer result.
        return Single.fromCallable(() -> this.sdk.unenrollLocalBioAuthentifier2())
                .subscribeOn(Schedulers.from(executor))
                .observeOn(uiScheduler.mainThread());
    }

    public void unregisterUiListener() {
        int result = this.sdk.unregisterUiListener2();

        if (result != 0) {
            AppLogger.warn("unregisterUiListener returned unexpected status " + result);
        } else {
            AppLogger.debug("unregisterUiListener success");
        }
    }

    /**
     * Get the Integer code representing the needed authentication factor
     *
     * @param activity which should be the Activity that most closely represents the prompt
     * @param challenge optional
     * @param riskUrl optional
     * @return Integer error code depending on what authentication factor is needed
     */
    public Single<Integer> fetchNeededAuthentifier(final Activity activity, final String challenge, String riskUrl) {
        // challenge is passed to the SDK as the payload argument.
        return Single.fromCallable(() -> queryAuthentication(activity, challenge, riskUrl))
                .subscribeOn(Schedulers.from(executor))
                .observeOn(uiScheduler.mainThread());
    }

    /**
     * get the current unauthed session risk status
     *
     * @return Integer error code
     */
    public Single<Integer> fetchRiskStatus(final String riskUrl, final String operation) {
        return Single.fromCallable(() -> queryRiskStatus(riskUrl, operation))
                .subscribeOn(Schedulers.from(executor))
                .observeOn(uiScheduler.mainThread());
    }

    public void start() throws EwsSdkException {
        // Any EwsSdkException from appResumed2 reaches the caller.
        this.sdk.appResumed2();
    }

    public Single<IntegerStringPair> fetchRiskProfileAsync(final String userToken, final String riskUrl) {
        return Single.fromCallable(() -> queryRiskProfile(userToken, riskUrl))
                .subscribeOn(Schedulers.from(executor))
                .observeOn(uiScheduler.mainThread());
    }

    /**
     * Removes the device from the SDK.
     * @throws EwsSdkException
     */
    public void shutdown() throws EwsSdkException {
        this.sdk.deleteDevice2();
    }

    /*----------------------------- Start authentication factor enrolling (Biometric) and querying -------------*/
    public Single<Integer> getSdkStatus() {
        // Runs deleteUser2 and emits its Integer result.
        return Single.fromCallable(this.sdk::deleteUser2)
                .subscribeOn(Schedulers.from(executor))
                .observeOn(uiScheduler.mainThread());
    }

    public Single<Integer> getSdkResult() {
        // Runs enrollLocalBioAuthentifier2 and emits its Integer result.
        return Single.fromCallable(this.sdk::enrollLocalBioAuthentifier2)
                .subscribeOn(Schedulers.from(executor))
                .observeOn(uiScheduler.mainThread());
    }

    public Single<Integer> fetchStatusByUser(final String userToken) {
        return Single.fromCallable(() -> queryStatus(userToken))
                .subscribeOn(Schedulers.from(executor))
                .observeOn(uiScheduler.mainThread());
    }

    /*---------------------------------------Device Profiling Start------------------------------------------*/

    /**
     * @param operation the operation to profile
     * @return null or riskUrl from startDeviceProfiling SDK call
     */
    public String getRiskUrlFor(final MobileOperation operation) throws EwsSdkException {
        // True only for LOGIN, CREATE_ACCOUNT and CREATE_ACCOUNT_DDA. Any other operation that
        // should drop external fields must be added here.
        final boolean removeExternalFields =
                MobileOperation.LOGIN.equals(operation) || MobileOperation.CREATE_ACCOUNT.equals(operation) ||
                        MobileOperation.CREATE_ACCOUNT_DDA.equals(operation);
        // The SDK gets the operation's endpoint name, not its enum name.
        final Map<String, Object> response = this.sdk.startDeviceProfiling2(operation.getEndpointName(), removeExternalFields);
        return response != null && response.containsKey("riskUrl") && response.get("riskUrl") instanceof String
                ? (String) response.get("riskUrl")
                : null;
    }



    @SuppressWarnings("BooleanMethodIsAlwaysInverted")
    /**
     * Always true, so the SDK environment is chosen through setEnvironmentEnum.
     */
    private static boolean isDebugBuild() {
        return true;
    }

    /**
     * Always false in this build, so the non-production environment value is used.
     *
     * @return true if in prod
     */
    private static boolean isProductionBuild() {
        return false;
    }

    /**
     * Initializes the Sdk wrapper
     * @return iniSdkResult return code code indicating success or fail
     */
    public Integer initSdk() throws EwsSdkException {
        final EwsConfig config = new EwsConfig();
        config.setApplicationContext(this.application);
        // The license key is read from EncryptedStrings.getThirdValue each time initSdk runs.
        config.setSdkLicenseKey(EncryptedStrings.getThirdValue());

        config.setDeviceProfilingAdvertisingId(true);
        config.setDeviceProfilingDeviceNames(true);
        config.setDeviceProfilingLocation(true);
        config.setDeviceProfilingNetworkNames(true);
        config.setDeviceProfilingPhoneState(true);

        config.setSdkMobileHealthExtension(MrdExtensionImpl.getInstance());

        // isDebugBuild returns true and isProductionBuild returns false, so setEnvironmentEnum(1)
        // is always used and the else branch never runs.
        if (isDebugBuild()){
            config.setEnvironmentEnum(!isProductionBuild() ? 1 : 0);
        } else {
            config.setEnvironmentUrlForDebugging("");
        }

        return this.sdk.initSdk2(config);
    }

    public boolean isSdkReady() {
        // Only the exact status 34 counts as ready; every other value gives false.
        return sdk.getBiometricSupportStatus2() == 34;
    }

    /**
     *
     * @return true if authentifier has an operation
     */
    public boolean hasPendingChallenge() {
        // Same SDK query as isDeviceRegistered, with 5 instead of 1.
        return sdk.isAuthentifierEnrolled2(5);
    }

    /**
     * User is registered if they have finished the initial User enrollment (aka User timeline)
     * NOT including a pending Operation (ie: a challenge)
     *
     * @return true if user is registered
     */
    public boolean isDeviceRegistered() {
        return sdk.isAuthentifierEnrolled2(1);
    }

    /*---------------------------------------Focus listener sdk api Start------------------------------------------*/

    /**
     * Delegates to the SDK so we are able to do biometric prompting with dialogs.
     * @param fragmentContainerLayout which should be the outermost view of a dialog fragment container
     */
    public void attachDefaultFocusListener(final View fragmentContainerLayout) {
        // Passes the shared no-op listener, so the SDK always gets a non-null listener.
        attachFocusListener(fragmentContainerLayout, noOpFocusListener);
    }

    /**
     * Delegates to the SDK so we are able to do biometric prompting with dialogs. The goal is
     * just to wrap the SDK and do the logging.
     * @param fragmentContainerLayout which should be the outermost view of a dialog fragment container
     * @param onFocusChangeListener which should be the View.OnFocusChangeListener implementation listening to the biometric prompt (optional?)
     */
    public void attachFocusListener(final View fragmentContainerLayout,
                                    final View.OnFocusChangeListener onFocusChangeListener) {
        int result = this.sdk.registerFocusListener2(fragmentContainerLayout, onFocusChangeListener);

        // Only 0 counts as success. Any other status is logged and never thrown.
        if (result != 0) {
            AppLogger.warn("registerFocusListener returned unexpected status " + result);
        } else {
            AppLogger.debug("registerFocusListener success");
        }
    }
}
