/*
 * Static setters that store a bio-auth repository, a logout action and an app state into the
 * package-visible fields of a MyAccountActivity. Each method writes one field and returns, so the
 * methods can be called in any order.
 */
package com.gartavio.zelle.ui.accountui;

import app.action.LogoutAction;

import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.service.repository.BioAuthRepository;

public final class MyAccountFieldInjector {
    public static void injectRepository(MyAccountActivity instance, BioAuthRepository repository) {
        instance.repository = repository;
    }

    public static void injectPresenter(MyAccountActivity instance, LogoutAction presenter) {
        instance.logoutPresenter = presenter;
    }

    public static void injectPresentation(MyAccountActivity instance, AppState presentation) {
        instance.userProfile = presentation;
    }
}
