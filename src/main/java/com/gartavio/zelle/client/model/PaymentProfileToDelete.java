/*
 * Write-only part of a request. Callers fill it through the three setters and Gson serializes it
 * under the annotated names. There are no getters, so no code here reads it back.
 */
package com.gartavio.zelle.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * The payment profile a delete request names: its account, id and token.
 */
public class PaymentProfileToDelete {
  @SerializedName("account")
  private Account account = null;

  @SerializedName("paymentProfileId")
  private String paymentProfileId = null;

  @SerializedName("token")
  private String token = null;

  public void setAccount(Account account) {
    this.account = account;
  }

  public void setPaymentProfileId(String paymentProfileId) {
    this.paymentProfileId = paymentProfileId;
  }

  public void setToken(String token) {
    this.token = token;
  }
}
