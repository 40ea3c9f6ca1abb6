/*
 * Gson fills paymentProfileId from the reply, and the getter returns it as received, or null when
 * the reply omits it.
 */
package com.gartavio.zelle.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to changing a secondary (deposit) account: the id of the profile.
 */
public class EditSecondaryPaymentProfileResponse {
  @SerializedName("paymentProfileId")
  private String paymentProfileId = null;

  public String getPaymentProfileId() {
    return paymentProfileId;
  }
}
