/*
 * Gson reads this, and getUuid returns the text as sent, or null when the reply lacks a uuid
 * field.
 */
package com.gartavio.zelle.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to cancelling a payment request: the UUID of the cancelled request.
 */
public class CancelPaymentRequestResponse {
  @SerializedName("uuid")
  private String uuid = null;

  public String getUuid() {
    return uuid;
  }
}
