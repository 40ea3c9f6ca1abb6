package com.gartavio.zelle.ui.oauth;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.b;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.common.firebase.CrashlyticsHelper;
import com.gartavio.zelle.util.ZelleLogger;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.openid.appauth.d_2;
import net.openid.appauth.f_2;
import net.openid.appauth.g_2;

/**
 * Utility class to build and launch the OAuth request
 */
public class OAuthLauncher {
    private static Long startTime = null;

    public static void launchAuthorizationInBrowser(Context context, String authorizationRequest) {
        try {
            d_2 authorizationUri = buildAuthorizationRequest(authorizationRequest);
            d.c.b.d_2 customTabsIntent = buildCustomTabsIntent(context);

            f_2 service = new f_2(context);

            // Listens for the response on this Intent via OAuthProcessorActivity
            PendingIntent authIntent = PendingIntent
                    .getActivity(context, 0,
                            new Intent(context, OAuthProcessorActivity.class), 0);
            service.c(authorizationUri, authIntent,
                    PendingIntent.getActivity(context, 0,
                            new Intent(context, OAuthProcessorActivity.class), 0),
                    customTabsIntent);
        } catch (Throwable t) {
            CrashlyticsHelper.logException(t);
            throw t;
        }
    }

    public static void startAuthorizationForResult(Activity activity, String authorizationRequest, int requestCode) {
        try {
            d_2 authorizationUri = buildAuthorizationRequest(authorizationRequest);
            d.c.b.d_2 customTabsIntent = buildCustomTabsIntent(activity);

            f_2 service = new f_2(activity);
            Intent authIntent = service.b(authorizationUri, customTabsIntent);
            activity.startActivityForResult(authIntent, requestCode);
        } catch (Throwable t) {
            CrashlyticsHelper.logException(t);
            throw t;
        }
    }

    private static d_2 buildAuthorizationRequest(String authorizationRequestUrl) {
        startTime = System.currentTimeMillis();
        Uri parseUri = Uri.parse(authorizationRequestUrl);

        String clientId = parseUri.getQueryParameter("client_id");
        String scope = parseUri.getQueryParameter("scope");
        String responseType = parseUri.getQueryParameter("response_type");

        Uri redirectUri = null;
        String redirectUriString = parseUri.getQueryParameter("redirect_uri");
        if (!TextUtils.isEmpty(redirectUriString)) {
            redirectUri = Uri.parse(redirectUriString);
        }

        Uri.Builder endpointUri = new Uri.Builder();
        endpointUri.scheme(parseUri.getScheme());
        endpointUri.authority(parseUri.getAuthority());
        endpointUri.path(parseUri.getPath());

        Uri uri = endpointUri.build();
        ZelleLogger.debug(String.format("Starting OAuth Authorization:\n  %s\n  %s=%s\n  %s=%s" +
                        "\n  %s=%s\n  %s=%s", uri.toString(), "client_id", clientId, "scope", scope,
                "redirect_uri", redirectUri, "response_type", responseType));

        Map<String, String> additionalParameters = new HashMap<>();

        // Pass any other query parameters through as additional parameters
        for (String parameterKey : parseUri.getQueryParameterNames()) {
            switch (parameterKey) {
                case "client_id":
                case "state":
                case "scope":
                case "redirect_uri":
                case "response_type":
                    break;
                default:
                    String parameterValue = parseUri.getQueryParameter(parameterKey);

                    ZelleLogger.warn(String.format("  ADDITIONAL PARAMETER: %s=%s", parameterKey,
                            parameterValue));

                    additionalParameters.put(parameterKey, parameterValue);
            }
        }

        g_2 serviceConfig = new g_2(uri, uri);

        d_2.b authRequestBuilder = new d_2.b(serviceConfig, clientId, responseType, redirectUri);
        authRequestBuilder.m(scope);
        authRequestBuilder.e(null);
        authRequestBuilder.b(additionalParameters);
        return authRequestBuilder.a();
    }

    private static d.c.b.d_2 buildCustomTabsIntent(Context context) {
        d.c.b.d_2.a intentBuilder = new d.c.b.d_2.a();
        intentBuilder.e(b.d(context, R.color.zellePurple2));
        intentBuilder.d(true);
        return intentBuilder.a();
    }

    public static Long getElapsedSeconds() {
        Long elapsed = null;
        if (startTime != null) {
            long endtime = System.currentTimeMillis();
            elapsed = TimeUnit.MILLISECONDS.toSeconds(endtime - startTime);
        }
        return elapsed;
    }

}
