/*
 * Static setter that assigns the session to OAuthProcessorActivity's package-visible userSession
 * field.
 */
package com.gartavio.zelle.ui.oauth;

import com.gartavio.zelle.common.presentation.AppState;

public final class OAuthProcessorActivityInjector {
    public static void injectUserSession(OAuthProcessorActivity injectee,
                                         AppState userSession) {
        injectee.userSession = userSession;
    }
}
