/*
 * Read-only Gson model: fields are filled from the matching JSON keys and only getters are
 * exposed. Every field is a String and stays null when its key is missing, so a caller must handle
 * a null amount, status or paymentType before using it.
 */
package com.gartavio.zelle.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * One peer entry of an activity group: who, how much and in which state. The amount is kept as
 * the raw string from the JSON.
 */
public class ActivityItem {
  @SerializedName("peerToken")
  private String peerToken = null;

  @SerializedName("peerName")
  private String peerName = null;

  /**
   * Any parsing of this text into a number is left to callers.
   */
  @SerializedName("amount")
  private String amount = null;

  @SerializedName("paymentRequestId")
  private String paymentRequestId = null;

  @SerializedName("uuid")
  private String uuid = null;

  @SerializedName("status")
  private String status = null;

  @SerializedName("paymentType")
  private String paymentType = null;

  public String getPeerToken() {
    return peerToken;
  }

  public String getPeerName() {
    return peerName;
  }

  public String getAmount() {
    return amount;
  }

  public String getPaymentRequestId() {
    return paymentRequestId;
  }

  public String getUuid() {
    return uuid;
  }

  public String getStatus() {
    return status;
  }

  public String getPaymentType() {
    return paymentType;
  }
}
