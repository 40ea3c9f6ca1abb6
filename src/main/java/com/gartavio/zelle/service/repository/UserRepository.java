/*
 * Wraps the account, session, verification, device-enrollment and password endpoints as RxJava
 * Singles. Each private helper builds its request and adds a fresh trace id from
 * ErrorHandler.pushTraceId() and a fixed client string; some also add the session token and key.
 * It then calls ApiCallHelper.execute synchronously. The public Rx methods defer these helpers
 * with Single.fromCallable, so no request is sent until subscription; only some of them move the
 * work onto the injected executor and deliver on the main thread. The login, forgot-password and
 * reset flows first ask riskUrlProvider for a risk URL for their MobileOperation and run the call
 * through riskTreatment. The class also writes the profile picture to app-private storage.
 */
package com.gartavio.zelle.service.repository;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.gartavio.zelle.client.model.CreateSessionRequest;
import com.gartavio.zelle.client.model.CreateVerificationCodeRequest;
import com.gartavio.zelle.client.model.EditUserPasswordRiskCheckRequest;
import com.gartavio.zelle.client.model.EnrollDeviceRequest;
import com.gartavio.zelle.client.model.EnrollDeviceResponse;
import com.gartavio.zelle.client.model.ForgotPasswordRequest;
import com.gartavio.zelle.client.model.ForgotPasswordResponse;
import com.gartavio.zelle.client.model.MessageResponse;
import com.gartavio.zelle.client.model.ResetUserRequest;
import com.gartavio.zelle.client.model.SessionJson;
import com.gartavio.zelle.client.model.SessionResponse;
import com.gartavio.zelle.client.model.UpdateEmailRequest;
import com.gartavio.zelle.client.model.UpdateUserInfoRequest;
import com.gartavio.zelle.client.model.UpdateUserRequest;
import com.gartavio.zelle.client.model.UserResponse;
import com.gartavio.zelle.client.model.VerifyOtpRequest;
import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.common.presentation.SchedulerProvider;
import com.gartavio.zelle.exception.ErrorHandler;
import com.gartavio.zelle.model.MobileOperation;
import com.gartavio.zelle.model.UserProfile;
import com.gartavio.zelle.ui.risk_treatment.RiskTreatmentManager;
import com.gartavio.zelle.util.ApiCallHelper;
import com.gartavio.zelle.util.AppLogger;

import app.action.PushRegistrationTask;
import app.analytics.mixpanel.MixPanelHelper;
import app.api.services.DeviceEnrollmentApi;
import app.api.services.ForgotPasswordApi;
import app.api.services.SessionApi;
import app.api.services.UserApi;
import app.api.services.VerificationApi;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public class UserRepository {

    private final VerificationApi userApi;
    private final SessionApi authApi;
    private final UserApi profileApi;
    private final DeviceEnrollmentApi deviceApi;
    private final ForgotPasswordApi passwordApi;
    private final BioAuthRepository riskUrlProvider;
    private final AppState sessionManager;
    private final RiskTreatmentManager riskTreatment;
    /**
     * Background executor for the Rx methods that call subscribeOn; the other Rx methods run on
     * whichever thread subscribes.
     */
    private final Executor executor;
    private final SchedulerProvider schedulers;
    private final PushRegistrationTask profileStatusHandler;

    UserRepository(VerificationApi userApi, SessionApi authApi, UserApi profileApi, RiskTreatmentManager riskTreatment, DeviceEnrollmentApi deviceApi,
                   ForgotPasswordApi passwordApi, BioAuthRepository riskUrlProvider,
                   AppState sessionManager, Executor executor, SchedulerProvider schedulers,
                   PushRegistrationTask profileStatusHandler) {
        this.userApi = userApi;
        this.authApi = authApi;
        this.profileApi = profileApi;
        this.riskTreatment = riskTreatment;
        this.deviceApi = deviceApi;
        this.passwordApi = passwordApi;
        this.riskUrlProvider = riskUrlProvider;
        this.sessionManager = sessionManager;
        this.executor = executor;
        this.schedulers = schedulers;
        this.profileStatusHandler = profileStatusHandler;
    }

    /**
     * The current session token and token key are read from sessionManager at call time, not when
     * the Single is built.
     */
    private EnrollDeviceResponse startDeviceEnrollment(EnrollDeviceRequest enrollDeviceRequest) throws IOException {
        AppLogger.debug("UPR#startAddDeviceEnrollment");
        return ApiCallHelper.execute(deviceApi.enrollDevice(
                enrollDeviceRequest,
                sessionManager.getToken(),
                sessionManager.getTokenKey(),
                ErrorHandler.pushTraceId(),
                "Examplepay/5.3.1 (Android)"));
    }

    private UserResponse updateEmail(UpdateEmailRequest request, String distributionId, String riskResultId) throws IOException {
        return ApiCallHelper.execute(profileApi.updateEmail(request, distributionId, riskResultId, ErrorHandler.pushTraceId(), "Examplepay/5.3.1 (Android)"));
    }

    private UserResponse updateUser(UpdateUserRequest request, String riskUrl, String distributionId,
            String profileSuffix) throws IOException {
        AppLogger.debug("UPR#updateUser");
        // The risk URL is written into the caller's request object, so the passed-in request is
        // changed as a side effect.
        request.setRiskUrl(riskUrl);
        return ApiCallHelper.execute(profileApi.updateUser(request, distributionId, profileSuffix, ErrorHandler.pushTraceId(), "Examplepay/5.3.1 (Android)"));
    }

    private MessageResponse verifyOtp(String otp, String riskUrl) throws IOException {
        AppLogger.debug("UPR#verify");
        VerifyOtpRequest verifyOtpRequest = new VerifyOtpRequest();
        verifyOtpRequest.setOtp(otp);
        verifyOtpRequest.setRiskUrl(riskUrl);
        return ApiCallHelper.execute(userApi.verifyOtp(verifyOtpRequest, sessionManager.getToken(), sessionManager.getTokenKey(), ErrorHandler.pushTraceId(), "Examplepay/5.3.1 (Android)"));
    }

    /**
     * Login flow. The LOGIN risk URL is fetched first and stored in the request. That same URL
     * goes to riskTreatment together with the fetch wrapped as a Callable, so the request is sent
     * only when riskTreatment invokes it. SHORT_CIRCUIT_SESSION_RESPONSE is passed through as the
     * verification mode.
     */
    private SessionResponse createSessionFlow(CreateSessionRequest request) throws Exception {
        MobileOperation loginOperation = MobileOperation.LOGIN;
        final String riskUrl = riskUrlProvider.getRiskUrlFor(loginOperation);
        request.setRiskUrl(riskUrl);
        Callable<SessionResponse> call = () -> fetchSession(request);
        return riskTreatment.runWithRiskCheckMode(riskUrl, loginOperation, call, RiskTreatmentManager.VerificationMode.SHORT_CIRCUIT_SESSION_RESPONSE);
    }

    private UserResponse editPassword(String riskUrl, String distributionId, String riskResultId) throws IOException {
        AppLogger.debug("UPR#editPassword");
        EditUserPasswordRiskCheckRequest editUserPasswordRiskCheckRequest = new EditUserPasswordRiskCheckRequest();
        editUserPasswordRiskCheckRequest.setRiskUrl(riskUrl);
        return ApiCallHelper.execute(profileApi.checkPasswordRisk(editUserPasswordRiskCheckRequest, distributionId, riskResultId, ErrorHandler.pushTraceId(), "Examplepay/5.3.1 (Android)"));
    }

    /**
     * forgotPasswordToken goes into the request body. The risk URL is looked up for
     * FORGOT_PASSWORD, and the call runs under riskTreatment.runWithRiskCheck.
     */
    private ForgotPasswordResponse forgotPassword(String newPassword, String forgotPasswordToken) throws Exception {
        MobileOperation loginOperation = MobileOperation.FORGOT_PASSWORD;
        final String riskUrl = riskUrlProvider.getRiskUrlFor(loginOperation);
        final ForgotPasswordRequest forgotPasswordRequest = new ForgotPasswordRequest();
        forgotPasswordRequest.setNewPassword(newPassword);
        forgotPasswordRequest.setRiskUrl(riskUrl);
        forgotPasswordRequest.setToken(forgotPasswordToken);
        final Callable<ForgotPasswordResponse> call = () -> forgotPasswordCall(forgotPasswordRequest);
        return riskTreatment.runWithRiskCheck(riskUrl, loginOperation, call);
    }

    private SessionJson logout(String distributionId, String riskResultId) throws IOException {
        AppLogger.debug("UPR#logout");
        return ApiCallHelper.execute(authApi.deleteSession(distributionId, riskResultId, ErrorHandler.pushTraceId(), "Examplepay/5.3.1 (Android)"));
    }

    /**
     * Builds a fresh session request from the stored token key, whereas createSessionFlow uses the
     * caller's request. It reports the session to analytics but does not notify
     * profileStatusHandler.
     */
    private SessionResponse loadSession(final String riskUrl) throws IOException {
        final CreateSessionRequest createSessionRequest = new CreateSessionRequest();
        createSessionRequest.setToken(sessionManager.getTokenKey());
        createSessionRequest.setRiskUrl(riskUrl);
        final SessionResponse sessionResponse = ApiCallHelper.execute(authApi.createSession(createSessionRequest, sessionManager.getToken(), sessionManager.getTokenKey(), ErrorHandler.pushTraceId(), "Examplepay/5.3.1 (Android)"));
        MixPanelHelper.trackSessionUser(sessionResponse);
        return sessionResponse;
    }

    /**
     * After a successful call, the response is reported to analytics and its profile status is
     * forwarded to profileStatusHandler. If execute throws, neither of these happens.
     */
    private SessionResponse fetchSession(CreateSessionRequest request) throws IOException {
        SessionResponse response = ApiCallHelper.execute(authApi.createSession(request, sessionManager.getToken(), sessionManager.getTokenKey(), ErrorHandler.pushTraceId(), "Examplepay/5.3.1 (Android)"));
        MixPanelHelper.trackSessionUser(response);
        profileStatusHandler.onProfileStatusChanged(response.getProfileStatus());
        return response;
    }

    private ForgotPasswordResponse forgotPasswordCall(ForgotPasswordRequest forgotPasswordRequest) throws IOException {
        return ApiCallHelper.execute(passwordApi.forgotPassword(forgotPasswordRequest, sessionManager.getToken(), sessionManager.getTokenKey(), ErrorHandler.pushTraceId(), "Examplepay/5.3.1 (Android)"));
    }

    private String resetUserCall(ResetUserRequest request, String distributionId,
            String riskResultId) throws IOException {
        return ApiCallHelper.execute(profileApi.resetUser(request, distributionId, riskResultId, ErrorHandler.pushTraceId(), "Examplepay/5.3.1 (Android)"));
    }

    private UserResponse patchUser(UpdateUserInfoRequest request, String riskUrl, String distributionId,
            String profileSuffix) throws IOException {
        AppLogger.debug("UPR#patchUser");
        request.setRiskUrl(riskUrl);
        return ApiCallHelper.execute(profileApi.updateUserInfo(request, distributionId, profileSuffix, ErrorHandler.pushTraceId(), "Examplepay/5.3.1 (Android)"));
    }

    /**
     * Uses the FORGOT_PASSWORD risk URL. The request is fully built before riskTreatment runs, and
     * the captured callable sends it when invoked.
     */
    private String resetUserFlow(String secretPin, String token) throws Exception {
        MobileOperation resetUserOperation = MobileOperation.FORGOT_PASSWORD;
        final String riskUrl = riskUrlProvider.getRiskUrlFor(resetUserOperation);
        final ResetUserRequest request = new ResetUserRequest();
        request.token(secretPin);
        request.setRiskUrl(riskUrl);
        Callable<String> call = () -> resetUserCall(request, token, secretPin);
        return riskTreatment.runWithRiskCheck(riskUrl, resetUserOperation, call);
    }

    /**
     * Writes the bitmap as a PNG into the private "image" directory, named after the device
     * relationship UUID, so each save replaces the previous file for that UUID. It then records
     * the file URI on the profile and in sessionManager.
     */
    private UserProfile writeImageFile(Context context, Bitmap bitmap, UserProfile userProfile) throws FileNotFoundException {
        FileOutputStream fos = null;
        try {
            File imageDirectory = context.getDir("image", Context.MODE_PRIVATE);
            File file = new File(imageDirectory, sessionManager.getDeviceRelationshipUuid() + ".png");
            // If the file cannot be opened, FileNotFoundException reaches the caller; the finally
            // block still runs, with fos left null.
            fos = new FileOutputStream(file.getAbsolutePath());

            // PNG is lossless, so the quality argument of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);

            userProfile.setAvatarUri(Uri.fromFile(file));
            sessionManager.setUserProfilePicture(userProfile.getAvatarUri());

        } finally {
            //noinspection EmptyCatchBlock
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
            }
        }
        return userProfile;
    }

    private MessageResponse createVerificationCode(String phoneActivationToken, String riskUrl) throws IOException {
        CreateVerificationCodeRequest request = new CreateVerificationCodeRequest();
        request.setToken(phoneActivationToken);
        request.setRiskUrl(riskUrl);
        // The timestamp is in whole seconds, since integer division truncates: 5,999 ms becomes 5.
        // The same value is signed together with the token and also sent as a string, so both come
        // from this single reading.
        long timestamp = org.joda.time.DateTime.now().getMillis() / 1000;
        String hmac = riskUrlProvider.getSignedValue(phoneActivationToken, timestamp);
        request.setTimestamp(Long.toString(timestamp));
        request.setHmac(hmac);
        request.setRelationshipId(sessionManager.getDeviceRelationshipUuid());
        return ApiCallHelper.execute(userApi.createVerificationCode(request, sessionManager.getToken(), sessionManager.getTokenKey(),ErrorHandler.pushTraceId(), "Examplepay/5.3.1 (Android)"));
    }

    /**
     * No schedulers are set, so the logout request runs on the thread that subscribes.
     */
    public Single<SessionJson> logoutRx(String distributionId, String distributionVersion) {
        return Single.fromCallable(() ->
                logout(distributionId, distributionVersion));
    }

    /**
     * Runs the request on the injected executor and delivers the result on the main thread.
     */
    public Single<SessionResponse> loadSessionRx(final String riskUrl) {
        return Single.fromCallable(() -> loadSession(riskUrl))
                .subscribeOn(Schedulers.from(executor))
                .observeOn(schedulers.mainThread());
    }

    /**
     * riskResultId is passed to patchUser as its profileSuffix argument. No schedulers are set
     * here.
     */
    public Single<UserResponse> patchUserRx(UpdateUserInfoRequest request,
                                            String distributionId, String riskResultId, String riskUrl) {
        return Single.fromCallable(()->
            patchUser(request, riskUrl, distributionId, riskResultId) ) ;
    }

    public Single<String> resetUserRx(String token, String secretPin) {
        AppLogger.debug("UPR#resetUser");
        return Single.fromCallable(() -> resetUserFlow(secretPin, token));
    }

    /**
     * The save runs through BitmapSaveTask on the executor, and the result is delivered on the
     * main thread.
     */
    public Single<UserProfile> saveImageRx(UserProfile userProfile, Bitmap bitmap, Context context) {
        return Single.fromCallable(new BitmapSaveTask(this, context, bitmap, userProfile))
                .subscribeOn(Schedulers.from(executor))
                .observeOn(schedulers.mainThread());
    }

    public Single<MessageResponse> createVerificationCodeRx(String phoneActivationToken, String riskUrl) {
        return Single.fromCallable(() -> createVerificationCode(phoneActivationToken, riskUrl))
                .subscribeOn(Schedulers.from(executor))
                .observeOn(schedulers.mainThread());
    }

    /**
     * No schedulers are set, so the enrollment network call runs on the subscriber's thread.
     */
    public Single<EnrollDeviceResponse> enrollDeviceRx(EnrollDeviceRequest enrollDeviceRequest) {
        return Single.fromCallable(() -> startDeviceEnrollment(enrollDeviceRequest));
    }

    public Single<UserResponse> updateEmailRx(UpdateEmailRequest request, String distributionId, String riskResultId) {
        return Single.fromCallable(() -> updateEmail(request, distributionId, riskResultId));
    }

    public Single<UserResponse> updateUserRx(UpdateUserRequest request, String distributionId, String profileSuffix, String riskUrl) {
        return Single.fromCallable(() -> updateUser(request, riskUrl, distributionId, profileSuffix));
    }

    public Single<MessageResponse> verifyOtpRx(String otp, String riskUrl) {
        return Single.fromCallable(() -> verifyOtp(otp, riskUrl))
                .subscribeOn(Schedulers.from(executor))
                .observeOn(schedulers.mainThread());
    }

    /**
     * This debug log is written when the Single is built, not when the session request runs.
     */
    public Single<SessionResponse> createSessionRx(CreateSessionRequest request) {
        AppLogger.debug("UPR#createSession");

        return Single.fromCallable(() -> createSessionFlow(request))
                .subscribeOn(Schedulers.from(executor))
                .observeOn(schedulers.mainThread());
    }

    public Single<UserResponse> editPasswordRx(String riskUrl, String distributionId, String riskResultId) {
        return Single.fromCallable(() -> editPassword(riskUrl, distributionId, riskResultId))
                .subscribeOn(Schedulers.from(executor))
                .observeOn(schedulers.mainThread());
    }

    /**
     * riskResultId is forwarded as the forgot-password token placed in the request body.
     */
    public Single<ForgotPasswordResponse> forgotPasswordRx(String riskResultId, String newPassword) {
        return Single.fromCallable(() -> forgotPassword(newPassword, riskResultId))
                .subscribeOn(Schedulers.from(executor))
                .observeOn(schedulers.mainThread());
    }

    /**
     * Synchronous public form of writeImageFile; the disk I/O happens on the calling thread.
     */
    public UserProfile saveProfileImage(Context context, Bitmap bitmap, UserProfile userProfile) throws FileNotFoundException {
        return writeImageFile(context, bitmap, userProfile);
    }


}
