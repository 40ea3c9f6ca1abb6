/*
 * Wraps the list of payment profiles that Gson reads from the "paymentProfileList" JSON key. The
 * list can be set all at once or built by appending, and equals, hashCode and toString depend only
 * on it.
 */
package com.gartavio.zelle.client.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class GetPaymentProfileListResponse {
  /**
   * Null until a list is set, appended to or parsed.
   */
  @SerializedName("paymentProfileList")
  private List<PaymentProfile> paymentProfileList = null;

  private String toIndentedString(Object o) {
    return o == null ? "null" : o.toString().replace("\n", "\n    ");
  }

  /**
   * Allocates an ArrayList on the first call, so appending never needs an earlier setter call.
   */
  public GetPaymentProfileListResponse addPaymentProfileListItem(PaymentProfile entry) {
    if (this.paymentProfileList == null) {
      this.paymentProfileList = new ArrayList<>();
    }

    this.paymentProfileList.add(entry);
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    } else if (o != null && this.getClass() == o.getClass()) {
      GetPaymentProfileListResponse getPaymentProfileListResponse = (GetPaymentProfileListResponse)o;
      // Relies on List.equals, so order matters: the same profiles in a different order do not
      // compare equal.
      return Objects.equals(this.paymentProfileList, getPaymentProfileListResponse.paymentProfileList);
    } else {
      return false;
    }
  }

  public List<PaymentProfile> getPaymentProfileList() {
    return this.paymentProfileList;
  }

  @Override
  public int hashCode() {
    return Objects.hash(new Object[]{this.paymentProfileList});
  }

  /**
   * Stores the given list by reference, so later changes to that list show through this object.
   */
  public GetPaymentProfileListResponse paymentProfileList(List<PaymentProfile> paymentProfileList) {
    this.paymentProfileList = paymentProfileList;
    return this;
  }

  public void setPaymentProfileList(List<PaymentProfile> paymentProfileList) {
    this.paymentProfileList = paymentProfileList;
  }

  @Override
  public String toString() {
    return "class GetPaymentProfileListResponse {\n    paymentProfileList: " + this.toIndentedString(this.paymentProfileList) + "\n" + "}";
  }
}
