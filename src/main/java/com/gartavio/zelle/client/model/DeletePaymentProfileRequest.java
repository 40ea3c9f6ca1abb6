/*
 * Write-only request body that nests a PaymentProfileToDelete beside the riskUrl. Gson writes the
 * nested object as a JSON object under the paymentProfile key.
 */
package com.gartavio.zelle.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * Request body for deleting a payment profile.
 */
public class DeletePaymentProfileRequest {
  @SerializedName("paymentProfile")
  private PaymentProfileToDelete paymentProfile = null;

  @SerializedName("riskUrl")
  private String riskUrl = null;

  public void setPaymentProfile(PaymentProfileToDelete paymentProfile) {
    this.paymentProfile = paymentProfile;
  }

  public void setRiskUrl(String riskUrl) {
    this.riskUrl = riskUrl;
  }
}
