/*
 * Groups payments into one activity record for Gson: an activity id, a split flag, a memo, a list
 * of Payment20 items and a total Money amount. The list follows the same lazy pattern as
 * Payment20's events and is created on the first addPaymentsItem. totalAmount is stored as given,
 * and nothing here derives it from the payments. equals, hashCode and toString cover all five
 * fields, so two activities are equal only when their payment lists match element by element and
 * in order.
 */
package com.gartavio.zelle.client.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class PaymentActivity20 {
  @SerializedName("activityId")
  private String activityId = null;

  @SerializedName("isSplit")
  private Boolean isSplit = null;

  @SerializedName("paymentMemo")
  private String paymentMemo = null;

  /**
   * Null until set or first added to; in equals, a null list and an empty one are not equal.
   */
  @SerializedName("payments")
  private List<Payment20> payments = null;

  @SerializedName("totalAmount")
  private Money totalAmount = null;

  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

  public PaymentActivity20 activityId(String activityId) {
    this.activityId = activityId;
    return this;
  }

  /**
   * Creates an ArrayList on the first add. After payments(list) or setPayments(list), the item
   * goes into the caller's own list object.
   */
  public PaymentActivity20 addPaymentsItem(Payment20 paymentsItem) {
    if (this.payments == null) {
      this.payments = new ArrayList<>();
    }
    this.payments.add(paymentsItem);
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    PaymentActivity20 paymentActivity20 = (PaymentActivity20) o;
    return Objects.equals(this.activityId, paymentActivity20.activityId)
        && Objects.equals(this.isSplit, paymentActivity20.isSplit)
        && Objects.equals(this.paymentMemo, paymentActivity20.paymentMemo)
        && Objects.equals(this.payments, paymentActivity20.payments)
        && Objects.equals(this.totalAmount, paymentActivity20.totalAmount);
  }

  public String getActivityId() {
    return activityId;
  }

  public String getPaymentMemo() {
    return paymentMemo;
  }

  /**
   * Returns the internal list, not a copy, so changes made through it alter this activity and its
   * hash.
   */
  public List<Payment20> getPayments() {
    return payments;
  }

  public Money getTotalAmount() {
    return totalAmount;
  }

  @Override
  public int hashCode() {
    return Objects.hash(activityId, isSplit, paymentMemo, payments, totalAmount);
  }

  /**
   * Returns the boxed isSplit flag, which is null when the JSON had no isSplit key or nothing set
   * it, so unboxing it needs a null check.
   */
  public Boolean isIsSplit() {
    return isSplit;
  }

  public PaymentActivity20 isSplit(Boolean isSplit) {
    this.isSplit = isSplit;
    return this;
  }

  public PaymentActivity20 paymentMemo(String paymentMemo) {
    this.paymentMemo = paymentMemo;
    return this;
  }

  public PaymentActivity20 payments(List<Payment20> payments) {
    this.payments = payments;
    return this;
  }

  public void setActivityId(String activityId) {
    this.activityId = activityId;
  }

  public void setIsSplit(Boolean isSplit) {
    this.isSplit = isSplit;
  }

  public void setPaymentMemo(String paymentMemo) {
    this.paymentMemo = paymentMemo;
  }

  public void setPayments(List<Payment20> payments) {
    this.payments = payments;
  }

  public void setTotalAmount(Money totalAmount) {
    this.totalAmount = totalAmount;
  }

  @Override
  public String toString() {
    // Each Payment20 in the list prints through its own multi-line toString, and toIndentedString
    // shifts that text four spaces right under the payments key.
    return "class PaymentActivity20 {\n" + 
      "    activityId: " + toIndentedString(activityId) + "\n" + 
      "    isSplit: " + toIndentedString(isSplit) + "\n" + 
      "    paymentMemo: " + toIndentedString(paymentMemo) + "\n" + 
      "    payments: " + toIndentedString(payments) + "\n" + 
      "    totalAmount: " + toIndentedString(totalAmount) + "\n" + 
      "}";
  }

  public PaymentActivity20 totalAmount(Money totalAmount) {
    this.totalAmount = totalAmount;
    return this;
  }
}
