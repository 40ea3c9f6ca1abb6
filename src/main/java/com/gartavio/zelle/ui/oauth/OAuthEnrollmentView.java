/*
 * Screen contract the enrollment presenter drives, adding token selection, account list,
 * completion summary and bank-customer mismatch to loading and error display.
 */
package com.gartavio.zelle.ui.oauth;

import com.gartavio.zelle.common.presentation.view.LoadingView;
import com.gartavio.zelle.ui.findcontact.recipient.ErrorView;

import java.util.List;

public interface OAuthEnrollmentView extends LoadingView, ErrorView {
    void showTokenSelection();

    void showAccounts(List<String> enrolledTokens);

    void showEnrollmentComplete(String token, String profileName, String dsplname);

    void showBankCustomerMismatch();
}
