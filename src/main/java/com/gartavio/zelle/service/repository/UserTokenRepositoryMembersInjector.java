/*
 * Assigns the session straight to TokenRepository's package-private field, which is why it sits in
 * the same package.
 */
package com.gartavio.zelle.service.repository;

import com.gartavio.zelle.common.presentation.AppState;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class UserTokenRepositoryMembersInjector {
  public static void injectSession(TokenRepository instance, AppState session) {
    instance.sessionProvider = session;
  }
}
