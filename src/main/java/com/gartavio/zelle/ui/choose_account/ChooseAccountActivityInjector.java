/*
 * Static setters that assign ChooseAccountActivity's adapter, session, push-registration task and
 * bio-auth repository fields directly, one field per method. Each is a bare assignment with no
 * null check, so whatever is passed, null included, is what the activity later reads.
 */
package com.gartavio.zelle.ui.choose_account;

import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.service.repository.BioAuthRepository;

import app.action.PushRegistrationTask;

/**
 * Sets the injected fields of ChooseAccountActivity, which are package-visible for this purpose.
 */
public final class ChooseAccountActivityInjector {
    public static void setAdapter(ChooseAccountActivity chooseAccountActivity, ChooseAccountAdapter adapter) {
        chooseAccountActivity.adapter = adapter;
    }

    public static void setSessionManager(ChooseAccountActivity chooseAccountActivity, AppState sessionManager) {
        chooseAccountActivity.sessionManager = sessionManager;
    }

    /**
     * The push-registration task is stored in the field named profileStatusService.
     */
    public static void setProfileStatusService(ChooseAccountActivity chooseAccountActivity, PushRegistrationTask profileStatusService) {
        chooseAccountActivity.profileStatusService = profileStatusService;
    }

    public static void setBioSetupChecker(ChooseAccountActivity chooseAccountActivity, BioAuthRepository bioSetupChecker) {
        chooseAccountActivity.bioSetupChecker = bioSetupChecker;
    }
}
