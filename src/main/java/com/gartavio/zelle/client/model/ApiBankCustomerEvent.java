/*
 * Gson reads this from a payment-requests-sent reply, where it is nested in
 * ApiBankPaymentRequestsSent, and it has getters only. equals, hashCode and toString all cover the
 * same three fields. Two events therefore compare equal exactly when their description, profile id
 * and due date text match, which lets them serve as keys in hash sets or maps.
 */
package com.gartavio.zelle.client.model;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/**
 * The customer event of a group of sent payment requests: its description, the profile to pay
 * to and the due date. The date is kept as the raw string from the JSON.
 */
public class ApiBankCustomerEvent {
  @SerializedName("description")
  private String description = null;

  @SerializedName("payToPaymentProfileId")
  private String payToPaymentProfileId = null;

  @SerializedName("dueDate")
  private String dueDate = null;

  public String getDescription() {
    return description;
  }

  public String getPayToPaymentProfileId() {
    return payToPaymentProfileId;
  }

  public String getDueDate() {
    return dueDate;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Uses getClass rather than instanceof, so a subclass instance never equals an
    // ApiBankCustomerEvent, which keeps equals symmetric.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ApiBankCustomerEvent apiBankCustomerEvent = (ApiBankCustomerEvent) o;
    return Objects.equals(this.description, apiBankCustomerEvent.description) &&
        Objects.equals(this.payToPaymentProfileId, apiBankCustomerEvent.payToPaymentProfileId) &&
        Objects.equals(this.dueDate, apiBankCustomerEvent.dueDate);
  }

  @Override
  public int hashCode() {
    return Objects.hash(description, payToPaymentProfileId, dueDate);
  }

  @Override
  public String toString() {
    return "class ApiBankCustomerEvent {\n" +
        "    description: " + toIndentedString(description) + "\n" +
        "    payToPaymentProfileId: " + toIndentedString(payToPaymentProfileId) + "\n" +
        "    dueDate: " + toIndentedString(dueDate) + "\n" +
        "}";
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    // Lines up continuation lines under the field name, so a description of "a\nb" prints as "a",
    // then a newline, then four spaces and "b".
    return o.toString().replace("\n", "\n    ");
  }
}
