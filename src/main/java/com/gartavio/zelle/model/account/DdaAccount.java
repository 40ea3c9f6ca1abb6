/*
 * Mutable bank-account model shared by the repository. Id, name and type are fixed at
 * construction, while send and receive roles, balances and the default flag change as API loads
 * arrive. It also owns the live list of payment profiles that point back to it. Identity is the
 * account id alone.
 */
package com.gartavio.zelle.model.account;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class DdaAccount implements Serializable {

    /**
     * Live list returned by getPaymentProfiles, which the repository clears and fills directly.
     * There is no duplicate check, so adding the same profile twice stores it twice.
     */
    private List<DdaPaymentProfile> paymentProfiles = new ArrayList<>();
    private String accountId;
    private String name;
    private AccountType accountType;
    private boolean canSend = false;
    private boolean canReceive = false;
    /**
     * Balance figures stay null for accounts built only from receive or profile data.
     */
    private BigDecimal balance;
    private BigDecimal amountAvailableToSend;
    private boolean defaultAccount = false;

    public DdaAccount(String accountId, String name, AccountType accountType, boolean canSend, boolean canReceive, boolean defaultAccount, BigDecimal balance,
                      BigDecimal amountAvailableToSend) {
        this.accountId = accountId;
        this.name = name;
        this.accountType = accountType;
        this.canSend = canSend;
        this.canReceive = canReceive;
        this.defaultAccount = defaultAccount;
        this.balance = balance;
        this.amountAvailableToSend = amountAvailableToSend;
    }

    public void addPaymentProfile(DdaPaymentProfile paymentProfile) {
        paymentProfiles.add(paymentProfile);
    }

    public String getAccountId() {
        return accountId;
    }

    public AccountType getAccountType() {
        return accountType;
    }

    public BigDecimal getAmountAvailableToSend() {
        return amountAvailableToSend;
    }

    public BigDecimal getBalance() {
        return balance;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || DdaAccount.class != o.getClass()) {
            return false;
        }

        DdaAccount that = (DdaAccount) o;

        // Only the id counts, so two snapshots of one account with different roles or balances are
        // equal. hashCode uses the same field so the two stay consistent.
        return this.accountId.equals(that.accountId);
    }

    public List<DdaPaymentProfile> getPaymentProfiles() {
        return paymentProfiles;
    }

    public String getName() {
        return name;
    }

    public boolean isCanReceive() {
        return canReceive;
    }

    @Override
    public int hashCode() {
        return this.accountId.hashCode();
    }

    public boolean isCanSend() {
        return canSend;
    }

    public boolean isDefaultAccount() {
        return defaultAccount;
    }

    public void setAmountAvailableToSend(BigDecimal amountAvailableToSend) {
        this.amountAvailableToSend = amountAvailableToSend;
    }

    public void setBalance(BigDecimal balance) {
        this.balance = balance;
    }

    public void setCanReceive(boolean canReceive) {
        this.canReceive = canReceive;
    }

    public void setCanSend(boolean canSend) {
        this.canSend = canSend;
    }

    public void setDefaultAccount(boolean defaultAccount) {
        this.defaultAccount = defaultAccount;
    }

    @Override
    public String toString() {
        // Leaves out paymentProfiles, because a profile's toString prints its account and printing
        // them here would recurse without end.
        return "DDAAccount{" + "accountId='" + accountId + '\'' + ", name='" + name + '\'' + ", accountType=" + accountType + ", canSend=" + canSend + ", canReceive=" +
                canReceive + ", balance=" + balance + ", amountAvailableToSend=" + amountAvailableToSend + ", defaultAccount=" + defaultAccount + '}';
    }
}
