/*
 * Sets a MyInfoActivity's zelleSession and tokenRepository fields directly from the given AppState
 * and UserTokenListLoader, one plain assignment per method.
 */
package com.gartavio.zelle.ui.myinfo;

import com.gartavio.zelle.common.presentation.AppState;

import app.action.UserTokenListLoader;

public final class MyInfoActivityInjector {
    public static void injectPresenter(MyInfoActivity instance, AppState presenter) {
        instance.zelleSession = presenter;
    }

    public static void injectInteractor(MyInfoActivity instance, UserTokenListLoader interactor) {
        instance.tokenRepository = interactor;
    }
}
