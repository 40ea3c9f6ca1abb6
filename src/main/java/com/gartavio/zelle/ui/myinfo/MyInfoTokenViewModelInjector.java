/*
 * Sets each of MyInfoTokenViewModel's eight injected fields by direct assignment, one static
 * method per field, with no null checks. Call order does not matter, but the fields must be set
 * before the view model acts. The add, update and delete methods use the task fields, and onError
 * dereferences exceptionHandler unless the error is a connectivity error or a cancelled risk
 * check.
 */
package com.gartavio.zelle.ui.myinfo;

import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.exception.RetrofitErrorChecker;
import com.gartavio.zelle.service.repository.UserRepository;

import app.action.AddUserTokenTask;
import app.action.UnregisterTokenAction;
import app.action.UpdateProfileTask;
import app.action.UpdateTokenTask;
import app.action.UserTokenListLoader;

public final class MyInfoTokenViewModelInjector {
    public static void injectAddInteractor(MyInfoTokenViewModel instance, AddUserTokenTask addInteractor) {
        instance.addInteractor = addInteractor;
    }

    public static void injectDeleteInteractor(MyInfoTokenViewModel instance, UnregisterTokenAction deleteInteractor) {
        instance.deleteInteractor = deleteInteractor;
    }

    public static void injectExceptionHandler(MyInfoTokenViewModel instance, RetrofitErrorChecker exceptionHandler) {
        instance.exceptionHandler = exceptionHandler;
    }

    public static void injectPresenter(MyInfoTokenViewModel instance, AppState presenter) {
        instance.presenter = presenter;
    }

    public static void injectUpdateInteractor(MyInfoTokenViewModel instance, UpdateTokenTask updateInteractor) {
        instance.updateInteractor = updateInteractor;
    }

    public static void injectRepository(MyInfoTokenViewModel instance, UserRepository repository) {
        instance.repository = repository;
    }

    /**
     * fetchInteractor backs loadTokens, which tokenLoader reaches.
     */
    public static void injectFetchInteractor(MyInfoTokenViewModel instance, UserTokenListLoader fetchInteractor) {
        instance.fetchInteractor = fetchInteractor;
    }

    public static void injectLoadInteractor(MyInfoTokenViewModel instance, UpdateProfileTask loadInteractor) {
        instance.loadInteractor = loadInteractor;
    }
}
