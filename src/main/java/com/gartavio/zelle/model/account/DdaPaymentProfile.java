/*
 * Links one recipient token to the account it pays into, with a flag for the default profile. The
 * account and flag can change after construction, but the id and token cannot. Equality and
 * hashing use the profile id only.
 */
package com.gartavio.zelle.model.account;

import com.gartavio.zelle.model.RecipientIdentifier;

import java.io.Serializable;

public class DdaPaymentProfile implements Serializable {

    private String paymentProfileId;
    private RecipientIdentifier token;
    private DdaAccount ddaAccount;
    /**
     * Boxed, but the constructor and setter take a primitive, so it is never null and unboxing in
     * callers cannot fail.
     */
    private Boolean defaultPaymentProfile = false;

    public DdaPaymentProfile(String paymentProfileId, RecipientIdentifier token, DdaAccount ddaAccount, boolean defaultPaymentProfile) {
        this.paymentProfileId = paymentProfileId;
        this.token = token;
        this.ddaAccount = ddaAccount;
        this.defaultPaymentProfile = defaultPaymentProfile;
    }

    public DdaAccount getDdaAccount() {
        return ddaAccount;
    }

    public String getPaymentProfileId() {
        return paymentProfileId;
    }

    public RecipientIdentifier getToken() {
        return token;
    }

    public Boolean getDefaultPaymentProfile() {
        return defaultPaymentProfile;
    }

    /**
     * The repository repoints a profile here to the stored account with the same id, so profile
     * and map share one instance.
     */
    public void setDdaAccount(DdaAccount ddaAccount) {
        this.ddaAccount = ddaAccount;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || DdaPaymentProfile.class != o.getClass()) {
            return false;
        }

        DdaPaymentProfile that = (DdaPaymentProfile) o;

        return this.paymentProfileId.equals(that.paymentProfileId);
    }

    public void setDefaultPaymentProfile(boolean defaultPaymentProfile) {
        this.defaultPaymentProfile = defaultPaymentProfile;
    }

    @Override
    public int hashCode() {
        return this.paymentProfileId.hashCode();
    }

    @Override
    public String toString() {
        // Prints the whole account through its toString, which does not print profiles back.
        return "DDAPaymentProfile{" + "paymentProfileId='" + paymentProfileId + '\'' + ", token=" + token + ", ddaAccount=" + ddaAccount + ", defaultPaymentProfile=" +
                defaultPaymentProfile + '}';
    }
}
