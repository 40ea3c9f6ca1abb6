/*
 * Turns a complete authorization URL into an AppAuth request and opens it in a Custom Tab. It does
 * so either with PendingIntents aimed at OAuthProcessorActivity or through startActivityForResult
 * on the caller. Both entry points share buildAuthorizationRequest, which splits the URL into
 * endpoint and parameters and records a start time, and buildCustomTabsIntent for the tab styling.
 * The static startTime is later read by getElapsedSeconds, so each launch restarts that clock.
 */
package com.gartavio.zelle.ui.oauth;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.common.firebase.CrashlyticsHelper;
import com.gartavio.zelle.util.AppLogger;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.openid.appauth.AuthorizationRequest;
import net.openid.appauth.AuthorizationService;
import net.openid.appauth.AuthorizationServiceConfiguration;

/**
 * Utility class to build and launch the OAuth request
 */
public class OAuthLauncher {
    /**
     * Null until the first request is built; being static, it is shared by all callers and reset
     * by every launch.
     */
    private static Long startTime = null;

    /**
     * The string is the full authorization URL, query included, not a bare endpoint.
     */
    public static void launchAuthorizationInBrowser(Context context, String authorizationRequest) {
        try {
            AuthorizationRequest authorizationUri = buildAuthorizationRequest(authorizationRequest);
            CustomTabsIntent customTabsIntent = buildCustomTabsIntent(context);

            AuthorizationService service = new AuthorizationService(context);

            // Listens for the response on this Intent via OAuthProcessorActivity; mutable so the
            // response extras can be filled in
            PendingIntent authIntent = PendingIntent
                    .getActivity(context, 0,
                            new Intent(context, OAuthProcessorActivity.class), PendingIntent.FLAG_MUTABLE);
            // AppAuth takes a completion intent and a cancellation intent; both point at
            // OAuthProcessorActivity, so a cancelled login also lands there.
            service.performAuthorizationRequest(authorizationUri, authIntent,
                    PendingIntent.getActivity(context, 0,
                            new Intent(context, OAuthProcessorActivity.class), PendingIntent.FLAG_MUTABLE),
                    customTabsIntent);
        } catch (Throwable t) {
            // Logged and rethrown unchanged, so callers still see the failure; rethrowing a
            // Throwable compiles because the try block can only throw unchecked exceptions.
            CrashlyticsHelper.logException(t);
            throw t;
        }
    }

    public static void startAuthorizationForResult(Activity activity, String authorizationRequest, int requestCode) {
        try {
            AuthorizationRequest authorizationUri = buildAuthorizationRequest(authorizationRequest);
            CustomTabsIntent customTabsIntent = buildCustomTabsIntent(activity);

            AuthorizationService service = new AuthorizationService(activity);
            Intent authIntent = service.getAuthorizationRequestIntent(authorizationUri, customTabsIntent);
            // The result returns to this activity's onActivityResult under requestCode rather than
            // to OAuthProcessorActivity.
            activity.startActivityForResult(authIntent, requestCode);
        } catch (Throwable t) {
            CrashlyticsHelper.logException(t);
            throw t;
        }
    }

    /**
     * Example: a URL whose query has client_id, scope, response_type, redirect_uri, state and an
     * extra key foo gives a request against the same scheme, host and path, with no query, plus
     * the five known values set directly and foo passed through as an additional parameter.
     */
    private static AuthorizationRequest buildAuthorizationRequest(String authorizationRequestUrl) {
        startTime = System.currentTimeMillis();
        Uri parseUri = Uri.parse(authorizationRequestUrl);

        String clientId = parseUri.getQueryParameter("client_id");
        String scope = parseUri.getQueryParameter("scope");
        String responseType = parseUri.getQueryParameter("response_type");

        // Stays null when redirect_uri is missing or empty.
        Uri redirectUri = null;
        String redirectUriString = parseUri.getQueryParameter("redirect_uri");
        if (!TextUtils.isEmpty(redirectUriString)) {
            redirectUri = Uri.parse(redirectUriString);
        }

        // Only scheme, authority and path are copied, so the query string never reaches the
        // endpoint itself.
        Uri.Builder endpointUri = new Uri.Builder();
        endpointUri.scheme(parseUri.getScheme());
        endpointUri.encodedAuthority(parseUri.getEncodedAuthority());
        endpointUri.path(parseUri.getPath());

        Uri uri = endpointUri.build();
        AppLogger.debug(String.format("Starting OAuth Authorization:\n  %s\n  %s=%s\n  %s=%s" +
                        "\n  %s=%s\n  %s=%s", uri.toString(), "client_id", clientId, "scope", scope,
                "redirect_uri", redirectUri, "response_type", responseType));

        Map<String, String> additionalParameters = new HashMap<>();

        // Pass any other query parameters through as additional parameters
        for (String parameterKey : parseUri.getQueryParameterNames()) {
            // The five known keys are skipped because each is set through its own builder call
            // below; everything else is forwarded as given.
            switch (parameterKey) {
                case "client_id":
                case "state":
                case "scope":
                case "redirect_uri":
                case "response_type":
                    break;
                default:
                    String parameterValue = parseUri.getQueryParameter(parameterKey);

                    AppLogger.warn(String.format("  ADDITIONAL PARAMETER: %s=%s", parameterKey,
                            parameterValue));

                    additionalParameters.put(parameterKey, parameterValue);
            }
        }

        // The same URI serves as both authorization and token endpoint.
        AuthorizationServiceConfiguration serviceConfig = new AuthorizationServiceConfiguration(uri, uri);

        AuthorizationRequest.Builder authRequestBuilder = new AuthorizationRequest.Builder(serviceConfig, clientId, responseType, redirectUri);
        authRequestBuilder.setScope(scope);
        // Replaces the state AppAuth would otherwise generate with the URL's own value, which is
        // null when the URL carries none.
        authRequestBuilder.setState(parseUri.getQueryParameter("state"));
        // A null code verifier means no PKCE challenge is added to the request.
        authRequestBuilder.setCodeVerifier(null);
        authRequestBuilder.setAdditionalParameters(additionalParameters);
        return authRequestBuilder.build();
    }

    private static CustomTabsIntent buildCustomTabsIntent(Context context) {
        CustomTabsIntent.Builder intentBuilder = new CustomTabsIntent.Builder();
        intentBuilder.setToolbarColor(ContextCompat.getColor(context, R.color.zellePurple2));
        intentBuilder.setShowTitle(true);
        return intentBuilder.build();
    }

    /**
     * Whole seconds since the last request was built, truncated, so 2500 ms gives 2; null if no
     * request has been built in this process.
     */
    public static Long getElapsedSeconds() {
        Long elapsed = null;
        if (startTime != null) {
            long endtime = System.currentTimeMillis();
            elapsed = TimeUnit.MILLISECONDS.toSeconds(endtime - startTime);
        }
        return elapsed;
    }

}
