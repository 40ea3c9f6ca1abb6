/*
 * Gson reads this as a group of sent payment requests: one ApiBankCustomerEvent, the list of
 * ApiBankPaymentRequestSent items and the request date text. equals, hashCode and toString reach
 * down into the nested event and each list element. Equality of two groups therefore depends on
 * the order of the list as well as on every field of every item.
 */
package com.gartavio.zelle.client.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Objects;

/**
 * Payment requests the customer sent together, with the request date and the customer event
 * they belong to. The date is kept as the raw string from the JSON.
 */
public class ApiBankPaymentRequestsSent {
  @SerializedName("customerEvent")
  private ApiBankCustomerEvent customerEvent = null;

  @SerializedName("paymentRequests")
  private List<ApiBankPaymentRequestSent> paymentRequests = null;

  @SerializedName("requestDate")
  private String requestDate = null;

  public ApiBankCustomerEvent getCustomerEvent() {
    return customerEvent;
  }

  /**
   * Returns the list Gson built, not a copy, or null when the JSON has no paymentRequests, so a
   * caller that changes the list changes this object.
   */
  public List<ApiBankPaymentRequestSent> getPaymentRequests() {
    return paymentRequests;
  }

  public String getRequestDate() {
    return requestDate;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ApiBankPaymentRequestsSent apiBankPaymentRequestsSent = (ApiBankPaymentRequestsSent) o;
    return Objects.equals(this.customerEvent, apiBankPaymentRequestsSent.customerEvent) &&
        Objects.equals(this.paymentRequests, apiBankPaymentRequestsSent.paymentRequests) &&
        Objects.equals(this.requestDate, apiBankPaymentRequestsSent.requestDate);
  }

  @Override
  public int hashCode() {
    return Objects.hash(customerEvent, paymentRequests, requestDate);
  }

  @Override
  public String toString() {
    // The list prints through its own toString, and each element's multi-line text is re-indented
    // by toIndentedString.
    return "class ApiBankPaymentRequestsSent {\n" +
        "    customerEvent: " + toIndentedString(customerEvent) + "\n" +
        "    paymentRequests: " + toIndentedString(paymentRequests) + "\n" +
        "    requestDate: " + toIndentedString(requestDate) + "\n" +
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
    return o.toString().replace("\n", "\n    ");
  }
}
