/*
 * Gson reads this from JSON, and getPaymentProfileId returns the new profile's id, or null if the
 * reply lacks that field.
 */
package com.gartavio.zelle.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to adding a secondary (deposit) account: the id of the new profile.
 */
public class AddSecondaryPaymentProfileResponse {
  @SerializedName("paymentProfileId")
  private String paymentProfileId = null;

  public String getPaymentProfileId() {
    return paymentProfileId;
  }
}
