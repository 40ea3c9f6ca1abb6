/*
 * Sets the AppState and UpdateProfileAction that MyInfoEntryViewModel.submitEntry reads, each by
 * plain assignment to a protected field.
 */
package com.gartavio.zelle.ui.myinfo;

import com.gartavio.zelle.common.presentation.AppState;

import app.action.UpdateProfileAction;

public final class MyInfoEntryViewModelInjector {
    public static void injectPresenter(MyInfoEntryViewModel instance, AppState presenter) {
        instance.presenter = presenter;
    }

    public static void injectInteractor(MyInfoEntryViewModel instance, UpdateProfileAction interactor) {
        instance.interactor = interactor;
    }
}
