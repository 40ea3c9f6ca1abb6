/*
 * Checks AccountMapper's conversions between REST models, built here from JSON with Gson, and the
 * app's account types. A sending account becomes an account that can send but not receive, with
 * its balance and available amount as BigDecimal. A payment profile carries its token and an
 * account that can receive. toAccount maps the account type back to the REST enum by name.
 */
package com.gartavio.zelle.model.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.gartavio.zelle.client.model.Account;
import com.gartavio.zelle.client.model.PaymentProfile;
import com.gartavio.zelle.client.model.SendingAccount;
import com.gartavio.zelle.model.RecipientIdentifier;
import com.google.gson.Gson;

import java.math.BigDecimal;

import org.junit.Test;

public class AccountMapperTest {

    /**
     * The mapper is the shared instance returned by getInstance.
     */
    private final AccountMapper mapper = AccountMapper.getInstance();

    @Test
    public void sendingAccountBecomesSendOnlyAccountWithAmounts() {
        // Amounts arrive as nested objects holding the number as a string, which the mapper must
        // turn into BigDecimal.
        SendingAccount sending = new Gson().fromJson("{\"account\":{\"accountId\":\"a1\",\"name\":\"Checking\",\"accountType\":\"CHECKING\"},"
                + "\"balance\":{\"amount\":\"100.25\"},\"amountAvailableToSend\":{\"amount\":\"50.00\"},\"defaultAccount\":true}", SendingAccount.class);

        DdaAccount account = mapper.fromSendingAccount(sending);

        assertEquals("a1", account.getAccountId());
        assertEquals(AccountType.CHECKING, account.getAccountType());
        assertTrue(account.isCanSend());
        assertFalse(account.isCanReceive());
        assertTrue(account.isDefaultAccount());
        // compareTo is used because BigDecimal.equals also compares scale, so "50.00" and 50 would
        // not count as equal.
        assertEquals(0, new BigDecimal("100.25").compareTo(account.getBalance()));
        assertEquals(0, new BigDecimal("50").compareTo(account.getAmountAvailableToSend()));
    }

    @Test
    public void paymentProfileCarriesTokenAndReceivingAccount() {
        PaymentProfile profile = new Gson().fromJson("{\"paymentProfileId\":\"pp1\",\"token\":\"ann@example.com\",\"defaultPaymentProfile\":false,"
                + "\"account\":{\"accountId\":\"a2\",\"name\":\"Savings\",\"accountType\":\"SAVINGS\"}}", PaymentProfile.class);

        DdaPaymentProfile ddaProfile = mapper.fromPaymentProfile(profile);

        assertEquals("pp1", ddaProfile.getPaymentProfileId());
        // The token string comes back wrapped in a RecipientIdentifier and is compared with
        // equals.
        assertEquals(new RecipientIdentifier("ann@example.com"), ddaProfile.getToken());
        assertEquals(AccountType.SAVINGS, ddaProfile.getDdaAccount().getAccountType());
        // The account under a payment profile is marked as able to receive.
        assertTrue(ddaProfile.getDdaAccount().isCanReceive());
        assertFalse(ddaProfile.getDefaultPaymentProfile());
    }

    @Test
    public void accountGoesBackToRestModelByTypeName() {
        // toAccount picks the REST enum by the type's name, so OTHER maps to
        // AccountTypeEnum.OTHER.
        Account account = mapper.toAccount(new DdaAccount("a3", "Other", AccountType.OTHER, true, false, false, null, null));

        assertEquals("a3", account.getAccountId());
        assertEquals(Account.AccountTypeEnum.OTHER, account.getAccountType());
    }
}
