/*
 * Converts client API account and payment-profile models into the app's DdaAccount and
 * DdaPaymentProfile, through one eagerly created instance. Account types cross over by constant
 * name, so a name missing on either side makes Enum.valueOf throw IllegalArgumentException.
 */
package com.gartavio.zelle.model.account;

import com.gartavio.zelle.client.model.Account;
import com.gartavio.zelle.client.model.PaymentProfile;
import com.gartavio.zelle.client.model.SendingAccount;
import com.gartavio.zelle.model.RecipientIdentifier;
import com.gartavio.zelle.util.MappingUtil;

public class AccountMapper {

    private static final AccountMapper INSTANCE = new AccountMapper();
    private final MappingUtil bankUtils;

    private AccountMapper() {
        bankUtils = MappingUtil.getInstance();
    }

    public static AccountMapper getInstance() {
        return INSTANCE;
    }

    public Account toAccount(DdaAccount profile) {
        Account account = new Account();
        account.setName(profile.getName());
        account.setAccountId(profile.getAccountId());
        account.setAccountType(Account.AccountTypeEnum.valueOf(profile.getAccountType().name()));

        return account;
    }

    public DdaPaymentProfile fromPaymentProfile(PaymentProfile profile) {
        // Builds a fresh DdaAccount on each call, and the repository swaps it for the stored one
        // with the same id.
        return new DdaPaymentProfile(profile.getPaymentProfileId(), new RecipientIdentifier(profile.getToken()), fromAccount(profile.getAccount()), profile.isDefaultPaymentProfile());
    }

    public DdaAccount fromAccount(Account account) {
        // Receive-only: canSend false, canReceive true, not default, and no balance figures.
        return new DdaAccount(account.getAccountId(), account.getName(), AccountType.valueOf(account.getAccountType().name()), false, true, false, null, null);
    }

    public DdaAccount fromSendingAccount(SendingAccount profile) {
        // Send-only, keeping the API's default flag, with balance and available amount passed
        // through MappingUtil.
        return new DdaAccount(profile.getAccount().getAccountId(), profile.getAccount().getName(), AccountType.valueOf(profile.getAccount().getAccountType().name()),
                true, false, profile.isDefaultAccount(), bankUtils.toAmount(profile.getBalance()), bankUtils.toAmount(profile.getAmountAvailableToSend()));
    }
}
