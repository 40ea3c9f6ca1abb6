/*
 * Callers set the four fields and Gson serializes them. The recipient list is written as a JSON
 * array of PaymentRequestRequest objects.
 */
package com.gartavio.zelle.client.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Body of a split request: one PaymentRequestRequest per recipient.
 */
public class PaymentSplitRequest {
  @SerializedName("recipientTokens")
  private List<PaymentRequestRequest> recipientTokens = null;

  @SerializedName("senderToken")
  private String senderToken = null;

  @SerializedName("paymentProfileId")
  private String paymentProfileId = null;

  @SerializedName("riskUrl")
  private String riskUrl = null;

  public void setPaymentProfileId(String paymentProfileId) {
    this.paymentProfileId = paymentProfileId;
  }

  /**
   * Stores the caller's list itself, not a copy, so changes made to that list before serialization
   * show up in the body.
   */
  public void setRecipientTokens(List<PaymentRequestRequest> recipientTokens) {
    this.recipientTokens = recipientTokens;
  }

  public void setRiskUrl(String riskUrl) {
    this.riskUrl = riskUrl;
  }

  public void setSenderToken(String senderToken) {
    this.senderToken = senderToken;
  }
}
