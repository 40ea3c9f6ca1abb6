/*
 * Gson fills the uuid by reflection. There is no setter, so it stays null when the reply lacks
 * that key.
 */
package com.gartavio.zelle.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to a payment cancel: the uuid of the payment.
 */
public class PaymentUuidResponse {
  @SerializedName("uuid")
  private String uuid = null;

  public String getUuid() {
    return uuid;
  }
}
