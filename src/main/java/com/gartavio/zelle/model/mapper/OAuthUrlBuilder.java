package com.gartavio.zelle.model.mapper;

import android.net.Uri;

import com.gartavio.zelle.client.model.GetOAuthEndpointInfoResponse;
import com.gartavio.zelle.util.ZelleTextUtils;

/**
 * Builds the OAuth url from the endpoint's web url and encoded params, adding the app's redirect uri.
 */
public class OAuthUrlBuilder {

    private static final OAuthUrlBuilder instance = new OAuthUrlBuilder();

    private OAuthUrlBuilder() {
    }

    public static OAuthUrlBuilder getInstance() {
        return instance;
    }

    /**
     * The endpoint's pre-encoded params are set verbatim as the query, and only redirect_uri is
     * appended and encoded. Calling encodedQuery after appendQueryParameter would discard
     * redirect_uri. A null response throws.
     */
    public String buildOAuthUrl(GetOAuthEndpointInfoResponse response) {
        return Uri.parse(response.getWebUrl()).buildUpon()
                .encodedQuery(response.getEncodedParams())
                .appendQueryParameter("redirect_uri", ZelleTextUtils.oauthCallbackUrl())
                .build()
                .toString();
    }
}
