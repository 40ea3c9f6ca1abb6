/*
 * Gson reads a payment profile into four fields, which callers read through getters only. Equality
 * and hashing cover all four fields, including the nested Account, so profiles can be compared or
 * kept in hash sets. toString nests Account's own text and indents its lines.
 */
package com.gartavio.zelle.client.model;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/**
 * One payment profile of the user: a token tied to a receiving account.
 */
public class PaymentProfile {
  @SerializedName("paymentProfileId")
  private String paymentProfileId = null;

  @SerializedName("token")
  private String token = null;

  @SerializedName("account")
  private Account account = null;

  @SerializedName("defaultPaymentProfile")
  private Boolean defaultPaymentProfile = null;

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    PaymentProfile paymentProfile = (PaymentProfile) o;
    // The account field is compared with Account's own equals. If Account does not override it,
    // two profiles from separate parses never compare equal, because Object.equals only matches
    // the same instance.
    return Objects.equals(this.paymentProfileId, paymentProfile.paymentProfileId) &&
        Objects.equals(this.token, paymentProfile.token) &&
        Objects.equals(this.account, paymentProfile.account) &&
        Objects.equals(this.defaultPaymentProfile, paymentProfile.defaultPaymentProfile);
  }

  public Account getAccount() {
    return account;
  }

  public String getPaymentProfileId() {
    return paymentProfileId;
  }

  public String getToken() {
    return token;
  }

  @Override
  public int hashCode() {
    // Hashes the same four fields that equals compares, so equal profiles always hash alike.
    // Objects.hash counts a null field as 0.
    return Objects.hash(paymentProfileId, token, account, defaultPaymentProfile);
  }

  /**
   * Boxed, so it returns null when the reply omits the flag. Unboxing that null in a condition
   * throws NullPointerException.
   */
  public Boolean isDefaultPaymentProfile() {
    return defaultPaymentProfile;
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    // Example: an account whose text is "a\nb" becomes "a\n    b", so its second line lines up
    // under the four-space field indent.
    return o.toString().replace("\n", "\n    ");
  }

  @Override
  public String toString() {
    return "class PaymentProfile {\n" +
        "    paymentProfileId: " + toIndentedString(paymentProfileId) + "\n" +
        "    token: " + toIndentedString(token) + "\n" +
        "    account: " + toIndentedString(account) + "\n" +
        "    defaultPaymentProfile: " + toIndentedString(defaultPaymentProfile) + "\n" +
        "}";
  }
}
