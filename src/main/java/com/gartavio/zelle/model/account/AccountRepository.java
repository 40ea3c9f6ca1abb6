/*
 * Declares an in-memory store of bank accounts and their payment profiles. Load methods take whole
 * API responses and add methods take single items. Getters return accounts or profiles by send or
 * receive role, by default flag, or sorted by name.
 */
package com.gartavio.zelle.model.account;

import com.gartavio.zelle.client.model.GetAccountsEligibleToReceiveApiBankResponse;
import com.gartavio.zelle.client.model.GetAccountsEligibleToSendApiBankResponse;
import com.gartavio.zelle.client.model.GetPaymentProfileListResponse;
import com.gartavio.zelle.model.RecipientIdentifier;

import java.util.List;
import java.util.Optional;

public interface AccountRepository {

    void loadSendingAccounts(GetAccountsEligibleToSendApiBankResponse getAccountsEligibleToSendResponse);

    void addPaymentProfile(DdaPaymentProfile ddaPaymentProfile);

    void loadPaymentProfiles(GetPaymentProfileListResponse getPaymentProfileListResponse);

    void clear();

    /**
     * Varargs, so a match on any one token is enough, and no match gives an empty Optional.
     */
    Optional<DdaPaymentProfile> findPaymentProfile(RecipientIdentifier... identifiers);

    List<DdaPaymentProfile> getPaymentProfiles();

    List<String> getEnrolledTokens();

    List<DdaAccount> getReceivingAccounts();

    List<DdaAccount> getSendingAccounts();

    void loadReceivingAccounts(GetAccountsEligibleToReceiveApiBankResponse getAccountsEligibleToReceiveResponse);

    void markDefaultAccount(DdaAccount ddaAccount);

    List<DdaAccount> getReceivingAccountsWithProfiles ();

    /**
     * Returns null, not an Optional, when no profile is flagged.
     */
    DdaPaymentProfile getDefaultPaymentProfile();

    DdaAccount getDefaultSendingAccount();

    List<DdaAccount> getSortedSendingAccounts();
}
