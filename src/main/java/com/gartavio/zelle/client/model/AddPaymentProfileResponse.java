/*
 * Gson reads this from JSON, and getPaymentProfileId returns null if the reply lacks a
 * paymentProfileId field.
 */
package com.gartavio.zelle.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to adding a payment profile: the id of the new profile.
 */
public class AddPaymentProfileResponse {
  @SerializedName("paymentProfileId")
  private String paymentProfileId = null;

  public String getPaymentProfileId() {
    return paymentProfileId;
  }
}
