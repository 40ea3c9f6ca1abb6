/*
 * Carries a single id, which Gson writes under paymentProfileId. A request built without calling
 * the setter carries null.
 */
package com.gartavio.zelle.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * Body that makes a payment profile the default one.
 */
public class SaveDefaultPaymentProfileRequest {
  @SerializedName("paymentProfileId")
  private String paymentProfileId = null;

  public void setPaymentProfileId(String paymentProfileId) {
    this.paymentProfileId = paymentProfileId;
  }
}
