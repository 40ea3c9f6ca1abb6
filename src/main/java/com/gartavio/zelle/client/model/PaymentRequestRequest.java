/*
 * Callers build this body, then Gson serializes it under the annotated names. Amount, memo and
 * recipient token can be set through chaining methods or plain setters, and both write the same
 * fields. The other five fields have setters only.
 */
package com.gartavio.zelle.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * Body of a money request to one recipient. Also one entry of a split request.
 */
public class PaymentRequestRequest {
  /**
   * The amount is text, not a number, so the caller's string is sent unchanged, with no parsing or
   * rounding here.
   */
  @SerializedName("amount")
  private String amount = null;

  @SerializedName("memo")
  private String memo = null;

  @SerializedName("recipientToken")
  private String recipientToken = null;

  @SerializedName("senderToken")
  private String senderToken = null;

  @SerializedName("firstName")
  private String firstName = null;

  @SerializedName("lastName")
  private String lastName = null;

  @SerializedName("paymentProfileId")
  private String paymentProfileId = null;

  @SerializedName("riskUrl")
  private String riskUrl = null;

  /**
   * Returns this so calls chain, as in new
   * PaymentRequestRequest().amount(a).memo(m).recipientToken(t). A later setAmount call overwrites
   * the same field.
   */
  public PaymentRequestRequest amount(String amount) {
    this.amount = amount;
    return this;
  }

  public PaymentRequestRequest memo(String memo) {
    this.memo = memo;
    return this;
  }

  public PaymentRequestRequest recipientToken(String recipientToken) {
    this.recipientToken = recipientToken;
    return this;
  }

  public void setAmount(String amount) {
    this.amount = amount;
  }

  public void setFirstName(String firstName) {
    this.firstName = firstName;
  }

  public void setLastName(String lastName) {
    this.lastName = lastName;
  }

  public void setMemo(String memo) {
    this.memo = memo;
  }

  public void setPaymentProfileId(String paymentProfileId) {
    this.paymentProfileId = paymentProfileId;
  }

  public void setRecipientToken(String recipientToken) {
    this.recipientToken = recipientToken;
  }

  public void setRiskUrl(String riskUrl) {
    this.riskUrl = riskUrl;
  }

  public void setSenderToken(String senderToken) {
    this.senderToken = senderToken;
  }
}
