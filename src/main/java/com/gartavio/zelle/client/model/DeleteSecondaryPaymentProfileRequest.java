/*
 * Write-only request body that names the secondary profile by its id, unlike
 * DeletePaymentProfileRequest, which nests a whole profile object; both carry a riskUrl.
 */
package com.gartavio.zelle.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * Request body for deleting a secondary (deposit) account.
 */
public class DeleteSecondaryPaymentProfileRequest {
  @SerializedName("paymentProfileId")
  private String paymentProfileId = null;

  @SerializedName("riskUrl")
  private String riskUrl = null;

  public void setPaymentProfileId(String paymentProfileId) {
    this.paymentProfileId = paymentProfileId;
  }

  public void setRiskUrl(String riskUrl) {
    this.riskUrl = riskUrl;
  }
}
