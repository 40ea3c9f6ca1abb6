/*
 * Holds every known account in one insertion-ordered map keyed by account id, and merges three API
 * feeds into it: sending accounts, receiving accounts and payment profiles. An entry whose id is
 * already stored updates that stored object rather than replacing it, so roles, balances and
 * profiles collect on one shared DdaAccount. Profiles live only in their account's list, and
 * profile lookups walk the receiving accounts in map order.
 */
package com.gartavio.zelle.model.account;

import com.gartavio.zelle.client.model.Account;
import com.gartavio.zelle.client.model.GetAccountsEligibleToReceiveApiBankResponse;
import com.gartavio.zelle.client.model.GetAccountsEligibleToSendApiBankResponse;
import com.gartavio.zelle.client.model.GetPaymentProfileListResponse;
import com.gartavio.zelle.client.model.PaymentProfile;
import com.gartavio.zelle.client.model.SendingAccount;
import com.gartavio.zelle.model.RecipientIdentifier;

import app.analytics.mixpanel.MixPanelHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

public class AccountRepositoryImpl implements AccountRepository {

    /**
     * Case-insensitive name order, e.g. "savings" sorts before "Travel".
     */
    private static final Comparator<DdaAccount> ACCOUNT_NAME_ORDER = (o1, o2) -> o1.getName().compareToIgnoreCase(o2.getName());

    private AccountMapper mapper = AccountMapper.getInstance();
    /**
     * Insertion order here sets the order of every list and the first match of every search.
     */
    private Map<String, DdaAccount> accountsById = new LinkedHashMap<>();

    @Override
    public void loadSendingAccounts(GetAccountsEligibleToSendApiBankResponse getAccountsEligibleToSendResponse) {

        for (SendingAccount account : getAccountsEligibleToSendResponse.getSendingAccounts()) {
            DdaAccount newAccount = mapper.fromSendingAccount(account);
            DdaAccount existingAccount = accountsById.get(newAccount.getAccountId());

            // A known id gains the send role and takes the new balance, available amount and
            // default flag, while its receive role and profiles are kept.
            if (existingAccount == null) {
                addAccount(newAccount);
            } else {
                existingAccount.setCanSend(true);
                existingAccount.setBalance(newAccount.getBalance());
                existingAccount.setAmountAvailableToSend(newAccount.getAmountAvailableToSend());
                existingAccount.setDefaultAccount(newAccount.isDefaultAccount());
            }
        }
    }

    @Override
    public void addPaymentProfile(DdaPaymentProfile ddaPaymentProfile) {

        // Unflags every stored profile first, so the added profile ends up the only default.
        if (ddaPaymentProfile.getDefaultPaymentProfile()) {
            clearDefaultPaymentProfiles();
        }

        DdaAccount existingAccount = accountsById.get(ddaPaymentProfile.getDdaAccount().getAccountId());
        // The mapped account is a separate object, so for a known id the profile is repointed to
        // the stored instance and both sides share one DdaAccount.
        if (existingAccount == null) {
            ddaPaymentProfile.getDdaAccount().addPaymentProfile(ddaPaymentProfile);
            addAccount(ddaPaymentProfile.getDdaAccount());
        } else {
            ddaPaymentProfile.setDdaAccount(existingAccount);
            existingAccount.addPaymentProfile(ddaPaymentProfile);
            existingAccount.setCanReceive(true);
        }
    }

    @Override
    public void loadPaymentProfiles(GetPaymentProfileListResponse getPaymentProfileListResponse) {

        // Rebuilds only the receiving accounts' profile lists, in response order. Default flags
        // are taken as sent, without the clearing that addPaymentProfile does.
        clearPaymentProfiles();
        for (PaymentProfile profile : getPaymentProfileListResponse.getPaymentProfileList()) {

            DdaPaymentProfile newProfile = mapper.fromPaymentProfile(profile);
            DdaAccount existingAccount = accountsById.get(newProfile.getDdaAccount().getAccountId());
            if (existingAccount == null) {
                newProfile.getDdaAccount().addPaymentProfile(newProfile);
                addAccount(newProfile.getDdaAccount());
            } else {
                newProfile.setDdaAccount(existingAccount);
                existingAccount.addPaymentProfile(newProfile);
                existingAccount.setCanReceive(true);
            }
        }

        // Reports the email/Zelle-token values and the phone values after the rebuild.
        MixPanelHelper.trackDdaTokens(getEnrolledTokens(), getReceivableTokens());
    }

    @Override
    public void clear() {
        // Also drops every profile, because profiles are held only in account lists.
        accountsById.clear();
    }

    @Override
    public Optional<DdaPaymentProfile> findPaymentProfile(RecipientIdentifier... identifiers) {
        // Matching relies on RecipientIdentifier equals and hashCode. No identifiers gives an
        // empty result, and the first hit follows map order, then list order.
        final Set<RecipientIdentifier> identifierSet = new HashSet<>(Arrays.asList(identifiers));
        return getPaymentProfiles().stream().filter(profile -> identifierSet.contains(profile.getToken())).findFirst();
    }

    @Override
    public List<DdaPaymentProfile> getPaymentProfiles() {

        // Builds a new list on each call, holding the stored profile objects.
        List<DdaPaymentProfile> temp = new ArrayList<>();
        for (DdaAccount account : getReceivingAccounts()) {
            temp.addAll(account.getPaymentProfiles());
        }

        return temp;
    }

    @Override
    public List<String> getEnrolledTokens() {
        return getPaymentProfiles().stream().
            filter(p -> p.getToken().isEmailOrZelleToken()).
            map(p -> p.getToken().getDisplayValue()).
            collect(Collectors.toList());
    }

    @Override
    public List<DdaAccount> getReceivingAccounts() {
        return accountsById.values().stream().filter(DdaAccount::isCanReceive).collect(Collectors.toList());
    }

    @Override
    public List<DdaAccount> getSendingAccounts() {
        return accountsById.values().stream().filter(DdaAccount::isCanSend).collect(Collectors.toList());
    }

    @Override
    public void loadReceivingAccounts(GetAccountsEligibleToReceiveApiBankResponse getAccountsEligibleToReceiveResponse) {

        for (Account account : getAccountsEligibleToReceiveResponse.getReceivingAccounts()) {
            DdaAccount newAccount = mapper.fromAccount(account);
            DdaAccount existingAccount = accountsById.get(newAccount.getAccountId());

            if (existingAccount == null) {
                addAccount(newAccount);
            } else {
                // Only switches the receive role on, so balances and the default flag stay as they
                // were.
                existingAccount.setCanReceive(true);
            }
        }

        MixPanelHelper.trackReceivingAccounts(getReceivingAccounts());
    }

    @Override
    public void markDefaultAccount(DdaAccount defaultAccount) {
        for (DdaAccount account : accountsById.values()) {
            // Equality is by account id, so any instance with that id matches. All other accounts
            // are set false, and an unknown id leaves none default.
            if (defaultAccount.equals(account)) {
                account.setDefaultAccount(true);
            } else {
                account.setDefaultAccount(false);
            }
        }
    }

    @Override
    public List<DdaAccount> getReceivingAccountsWithProfiles() {

        // Receiving accounts that hold at least one profile, sorted by name.
        return accountsById.values().stream().
            filter(a -> a.isCanReceive() && a.getPaymentProfiles().size() > 0).
            sorted(ACCOUNT_NAME_ORDER).
            collect(Collectors.toList());
    }

    @Override
    public DdaPaymentProfile getDefaultPaymentProfile() {

        // Returns the first flagged profile in receiving-account order, or null when none is
        // flagged.
        for (DdaAccount account : getReceivingAccounts()) {
            for (DdaPaymentProfile profile : account.getPaymentProfiles()) {

                if (profile.getDefaultPaymentProfile() == true) {
                    return profile;
                }
            }
        }

        return null;
    }

    @Override
    public DdaAccount getDefaultSendingAccount() {

        // Needs both the send role and the default flag, so a receive-only default set by
        // markDefaultAccount is passed over.
        return accountsById.values().stream().
            filter(a -> a.isCanSend() && a.isDefaultAccount()).
            findFirst().
            orElse(null);
    }

    @Override
    public List<DdaAccount> getSortedSendingAccounts() {

        List<DdaAccount> accounts = getSendingAccounts();
        // Sorts the new list from getSendingAccounts, so the map order is untouched.
        Collections.sort(accounts, ACCOUNT_NAME_ORDER);
        return accounts;
    }

    public void addAccount(DdaAccount account) {
        // Put replaces an account with the same id, losing its roles and profiles, though
        // LinkedHashMap keeps the key's original position.
        accountsById.put(account.getAccountId(), account);
    }

    public void clearDefaultPaymentProfiles() {

        for (DdaAccount account : accountsById.values()) {
            for (DdaPaymentProfile profile : account.getPaymentProfiles()) {
                profile.setDefaultPaymentProfile(false);
            }
        }
    }

    public void clearPaymentProfiles() {
        // Empties each receiving account's live list in place, while other accounts keep theirs.
        for (DdaAccount account : getReceivingAccounts()) {
            account.getPaymentProfiles().clear();
        }
    }

    public List<String> getReceivableTokens() {
        return getPaymentProfiles().stream().
            filter(p -> p.getToken().isPhone()).
            map(p -> p.getToken().getDisplayValue()).
            collect(Collectors.toList());
    }
}
