/*
 * Injects its AccountRepository from the application's component inside the constructor, so the
 * field is set before any subclass constructor body runs.
 */
package com.gartavio.zelle.ui.choose_account;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.gartavio.zelle.common.presentation.ZelleApplication;
import com.gartavio.zelle.model.account.AccountRepository;

import javax.inject.Inject;

/**
 * Base of the view models that let the user pick one of their bank accounts; it holds the
 * account store, filled by the component in the constructor.
 */
public class ChooseAccountViewModel extends AndroidViewModel {

    @Inject
    AccountRepository accountRepository;

    /**
     * The Application must be a ZelleApplication, because the constructor casts it to reach the
     * component and a different type throws ClassCastException.
     */
    public ChooseAccountViewModel(@NonNull Application application) {
        super(application);
        ((ZelleApplication) application).getAppComponent().inject(this);
    }
}
