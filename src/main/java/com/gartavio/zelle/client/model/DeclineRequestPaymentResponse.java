/*
 * Gson fills uuid from the reply, and getUuid returns null if the reply had no uuid.
 */
package com.gartavio.zelle.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to declining a payment request: the UUID of the declined request.
 */
public class DeclineRequestPaymentResponse {
  @SerializedName("uuid")
  private String uuid = null;

  public String getUuid() {
    return uuid;
  }
}
