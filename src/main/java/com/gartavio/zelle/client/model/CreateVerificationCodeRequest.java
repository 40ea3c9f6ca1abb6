/*
 * Write-only request body that the caller fills through five setters before Gson writes it. The
 * hmac value is supplied by the caller and not computed here, so token, timestamp and hmac must
 * all be set from the same inputs.
 */
package com.gartavio.zelle.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * Request body for sending a verification code. The timestamp is in epoch seconds, as text, and
 * the HMAC is computed over the token and that same timestamp.
 */
public class CreateVerificationCodeRequest {
  @SerializedName("token")
  private String token = null;

  @SerializedName("riskUrl")
  private String riskUrl = null;

  @SerializedName("timestamp")
  private String timestamp = null;

  @SerializedName("hmac")
  private String hmac = null;

  @SerializedName("relationshipId")
  private String relationshipId = null;

  public void setToken(String token) {
    this.token = token;
  }

  public void setRiskUrl(String riskUrl) {
    this.riskUrl = riskUrl;
  }

  /**
   * Pass the same epoch-seconds text that went into the HMAC, because the two are sent side by
   * side.
   */
  public void setTimestamp(String timestamp) {
    this.timestamp = timestamp;
  }

  public void setHmac(String hmac) {
    this.hmac = hmac;
  }

  public void setRelationshipId(String relationshipId) {
    this.relationshipId = relationshipId;
  }
}
