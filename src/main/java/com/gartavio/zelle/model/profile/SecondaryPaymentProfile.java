/*
 * Holds one secondary bank account record as built by SecondaryPaymentProfileMapper, with its
 * status and type held as local enums. All nine fields are set through the constructor, and four
 * of them are exposed by getters. Implementing Serializable lets the record go wherever Java
 * serialization is used.
 */
package com.gartavio.zelle.model.profile;

import java.io.Serializable;

public class SecondaryPaymentProfile implements Serializable {
    private String accountId;
    private String routingTransitNumber;
    private String accountNumber;
    /**
     * Java enums are serializable, so these enum fields keep the class serializable.
     */
    private AccountStatus accountStatus;
    private AccountType accountType;
    private String bankName;
    private String paymentProfileId;
    private String token;
    private String accountVerificationId;

    /**
     * The argument order must match the mapper's call, and transitNumber is stored as
     * routingTransitNumber. No checks are made, so null arguments are kept as given.
     */
    public SecondaryPaymentProfile(String accountId, String transitNumber, String accountNumber, AccountStatus accountStatus, AccountType accountType, String bankName, String paymentProfileId, String token, String accountVerificationId) {
        this.accountId = accountId;
        this.routingTransitNumber = transitNumber;
        this.accountNumber = accountNumber;
        this.accountStatus = accountStatus;
        this.accountType = accountType;
        this.bankName = bankName;
        this.paymentProfileId = paymentProfileId;
        this.token = token;
        this.accountVerificationId = accountVerificationId;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public AccountType getAccountType() {
        return accountType;
    }

    public String getPaymentProfileId() {
        return paymentProfileId;
    }

    public String getRoutingTransitNumber() {
        return routingTransitNumber;
    }

    @Override
    public String toString() {
        // Prints all nine fields in declaration order, quoting strings and printing enums by name.
        // A null string field shows as 'null' inside the quotes.
        return "SecondaryPaymentProfile{" +
                "accountId='" + accountId + '\'' +
                ", routingTransitNumber='" + routingTransitNumber + '\'' +
                ", accountNumber='" + accountNumber + '\'' +
                ", accountStatus=" + accountStatus +
                ", accountType=" + accountType +
                ", bankName='" + bankName + '\'' +
                ", paymentProfileId='" + paymentProfileId + '\'' +
                ", token='" + token + '\'' +
                ", accountVerificationId='" + accountVerificationId + '\'' +
                '}';
    }
}
