/*
 * Gson fills the only field by reflection. There is no setter, so the field stays null when the
 * reply lacks that key.
 */
package com.gartavio.zelle.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to a payment profile patch: the id of the patched profile.
 */
public class PatchPaymentProfileResponse {
  @SerializedName("paymentProfileId")
  private String paymentProfileId = null;

  public String getPaymentProfileId() {
    return paymentProfileId;
  }
}
