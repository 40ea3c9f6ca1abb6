/*
 * Carries the token, riskUrl, receiving account and token-reassignment choice for a new payment
 * profile, which Gson writes to JSON under the annotated names. The class has only void setters
 * and no getters, so callers fill it step by step and hand it to the serializer, and nothing reads
 * it back in Java.
 */
package com.gartavio.zelle.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * Request body for adding a payment profile; the same fields as PatchPaymentProfileRequest.
 * Every field stays null until set.
 */
public class AddPaymentProfileRequest {
  @SerializedName("token")
  private String token = null;

  @SerializedName("riskUrl")
  private String riskUrl = null;

  @SerializedName("receivingAccountId")
  private String receivingAccountId = null;

  @SerializedName("receivingAccountType")
  private String receivingAccountType = null;

  /**
   * This field is boxed, so it has three states: true, false, or null when it was never set.
   */
  @SerializedName("reassignToken")
  private Boolean reassignToken = null;

  @SerializedName("reassignmentReason")
  private String reassignmentReason = null;

  public void setToken(String token) {
    this.token = token;
  }

  public void setRiskUrl(String riskUrl) {
    this.riskUrl = riskUrl;
  }

  public void setReceivingAccountId(String receivingAccountId) {
    this.receivingAccountId = receivingAccountId;
  }

  public void setReceivingAccountType(String receivingAccountType) {
    this.receivingAccountType = receivingAccountType;
  }

  public void setReassignToken(Boolean reassignToken) {
    this.reassignToken = reassignToken;
  }

  public void setReassignmentReason(String reassignmentReason) {
    this.reassignmentReason = reassignmentReason;
  }
}
