/*
 * Exposes the user token endpoints of UserTokenApi as RxJava Singles. Each public method wraps a
 * private blocking method in Single.fromCallable, so nothing is sent until subscription, and every
 * subscription sends the request again. No subscribeOn is applied here, so the request runs on
 * whatever thread subscribes. Each blocking method reads the token and token key from
 * sessionProvider when it runs, takes a trace id from ErrorHandler.pushTraceId, and adds the same
 * fixed client string before handing the call to ApiCallHelper.execute. sessionProvider is
 * assigned after construction, so it must be set before any Single is subscribed.
 */
package com.gartavio.zelle.service.repository;

import com.gartavio.zelle.client.model.AddUserTokenRequest;
import com.gartavio.zelle.client.model.AddUserTokenResponse;
import com.gartavio.zelle.client.model.GetUserTokenListResponse;
import com.gartavio.zelle.client.model.RegisterTokenRequest;
import com.gartavio.zelle.client.model.UnRegisterTokenRequest;
import com.gartavio.zelle.client.model.UpdateUserTokenPreferencesRequest;
import com.gartavio.zelle.client.model.UpdateUserTokenRequest;
import com.gartavio.zelle.client.model.UpdateUserTokenResponse;
import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.exception.ErrorHandler;
import com.gartavio.zelle.util.ApiCallHelper;

import app.api.services.UserTokenApi;

import io.reactivex.Single;

import java.io.IOException;

/**
 * Service class following repository pattern for User Token API requests and responses
 */
public class TokenRepository {
    /**
     * Source of the call objects. Every endpoint takes the token, token key, trace id and client
     * string after any request body.
     */
    private final UserTokenApi api;

    /**
     * Session data supplying the token values sent with every call.
     */
    AppState sessionProvider;


    /**
     * Only the API is set here. sessionProvider stays null until
     * UserTokenRepositoryMembersInjector assigns it, and a request run before then throws a
     * NullPointerException inside the callable, which the Single reports as an error.
     */
    public TokenRepository(UserTokenApi api) {
        this.api = api;
    }

    private AddUserTokenResponse addUserTokenSync(AddUserTokenRequest request)
            throws IOException {
        // The session values are read when the request runs, not when the Single is built, so a
        // Single created before a token change still sends the current token.
        return ApiCallHelper.execute(api.addUserToken(request, sessionProvider.getToken(),
                sessionProvider.getTokenKey(), ErrorHandler.pushTraceId(), "android-5.3.1"));
    }

    private UpdateUserTokenResponse unregisterTokenSync(UnRegisterTokenRequest request)
            throws IOException {
        return ApiCallHelper.execute(api.deleteUserToken(request, sessionProvider.getToken(),
                sessionProvider.getTokenKey(), ErrorHandler.pushTraceId(), "android-5.3.1"));
    }

    private GetUserTokenListResponse getUserTokenListSync()
            throws IOException {
        // This is the only call with no request body, so only the session values, trace id and
        // client string are passed.
        return ApiCallHelper.execute(api.getUserTokens(sessionProvider.getToken(),
                sessionProvider.getTokenKey(), ErrorHandler.pushTraceId(), "android-5.3.1"));
    }

    private UpdateUserTokenResponse registerTokenSync(RegisterTokenRequest request)
            throws IOException {
        return ApiCallHelper.execute(api.registerToken(request, sessionProvider.getToken(),
                sessionProvider.getTokenKey(), ErrorHandler.pushTraceId(), "android-5.3.1"));
    }

    /**
     * This method and unregisterTokenSync take the same request type but call different endpoints:
     * this one calls unregisterToken and the other calls deleteUserToken. The two public methods
     * are therefore not interchangeable.
     */
    private UpdateUserTokenResponse deregisterTokenSync(UnRegisterTokenRequest request)
            throws IOException {
        return ApiCallHelper.execute(api.unregisterToken(request, sessionProvider.getToken(),
                sessionProvider.getTokenKey(), ErrorHandler.pushTraceId(), "android-5.3.1"));
    }

    private UpdateUserTokenResponse updateUserTokenSync(UpdateUserTokenRequest request)
            throws IOException {
        return ApiCallHelper.execute(api.updateUserToken(request, sessionProvider.getToken(),
                sessionProvider.getTokenKey(), ErrorHandler.pushTraceId(), "android-5.3.1"));
    }

    private UpdateUserTokenResponse updateUserTokenPreferencesSync(UpdateUserTokenPreferencesRequest request)
            throws IOException {
        return ApiCallHelper.execute(api.updateTokenPreferences(request, sessionProvider.getToken(),
                sessionProvider.getTokenKey(), ErrorHandler.pushTraceId(), "android-5.3.1"));
    }


    /*----------------------------------------- Token operations ---------------------------------*/


    /**
     * Add Token request
     * @param request Token request payload
     * @return AddUserTokenResponse
     */
    public Single<AddUserTokenResponse> addUserToken(AddUserTokenRequest request) {
        // An IOException from the blocking call reaches subscribers through onError; it is not
        // thrown to the caller of addUserToken.
        return Single.fromCallable(() -> addUserTokenSync(request));
    }


    /**
     * Unregister token API request
     * @param request Unregister request payload
     * @return UpdateUserTokenResponse
     */
    public Single<UpdateUserTokenResponse> unregisterToken(UnRegisterTokenRequest request) {
        return Single.fromCallable(() -> unregisterTokenSync(request));
    }


    /**
     * Fetch Token List from the server
     * @return GetUserTokenListResponse
     */
    public Single<GetUserTokenListResponse> getUserTokenList() {
        // A method reference works here because getUserTokenListSync takes no arguments, while the
        // other wrappers need a lambda to capture their request.
        return Single.fromCallable(this::getUserTokenListSync);
    }


    /**
     * Register Token API Request
     * @param request Register Request payload
     * @return UpdateUserTokenResponse
     */
    public Single<UpdateUserTokenResponse> registerToken(RegisterTokenRequest request) {
        return Single.fromCallable(() -> registerTokenSync(request));
    }


    /**
     * De-register a token
     * @param request the request payload
     * @return UpdateUserTokenResponse
     */
    public Single<UpdateUserTokenResponse> deregisterToken(UnRegisterTokenRequest request) {
        return Single.fromCallable(() -> deregisterTokenSync(request));
    }


    /**
     * Update User Token
     * @param request UpdateUserTokenRequest payload
     * @return UpdateUserTokenResponse
     */
    public Single<UpdateUserTokenResponse> updateUserToken(UpdateUserTokenRequest request) {
        return Single.fromCallable(() -> updateUserTokenSync(request));
    }


    /**
     * Update token preferences at server
     * @param request UpdateUserTokenPreferencesRequest payload
     * @return UpdateUserTokenResponse
     */
    public Single<UpdateUserTokenResponse> updateUserTokenPreferences(UpdateUserTokenPreferencesRequest request) {
        return Single.fromCallable(() -> updateUserTokenPreferencesSync(request));
    }
}
