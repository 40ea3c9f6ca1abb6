package com.gartavio.zelle.ui.choose_account;

import com.gartavio.zelle.common.presentation.view.LoadingView;
import com.gartavio.zelle.ui.findcontact.recipient.ErrorView;

/**
 * Screen contract of the receiving-account step of enrollment. hideLoading ends the step and
 * moves on to the next screen.
 */
public interface ChooseAccountView extends LoadingView, ErrorView {

    /**
     * An account is checked, so the user may continue.
     */
    void showEmptyState();

    /**
     * The migrated enrollment is complete: shows its summary for the phone, email and bank.
     */
    void showAccountInfo(String phoneNumber, String email, String accountName);

    /**
     * Enrollment could not be finished; the user is taken home.
     */
    void navigateToHome();
}
