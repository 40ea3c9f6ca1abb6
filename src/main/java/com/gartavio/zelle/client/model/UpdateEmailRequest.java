/*
 * A write-only body of five text fields that computes and checks nothing. The HMAC and timestamp
 * are stored as given, so the caller must sign exactly the email and timestamp values it sets
 * here.
 */
package com.gartavio.zelle.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * Body of an email change, signed with an HMAC over the email and timestamp.
 */
public class UpdateEmailRequest {
  @SerializedName("email")
  private String email = null;

  @SerializedName("hmac")
  private String hmac = null;

  @SerializedName("relationshipId")
  private String relationshipId = null;

  @SerializedName("riskUrl")
  private String riskUrl = null;

  /**
   * Text, not a number or a date type, so its format is whatever the caller passes.
   */
  @SerializedName("timestamp")
  private String timestamp = null;

  public void setEmail(String email) {
    this.email = email;
  }

  public void setHmac(String hmac) {
    this.hmac = hmac;
  }

  public void setRelationshipId(String relationshipId) {
    this.relationshipId = relationshipId;
  }

  public void setRiskUrl(String riskUrl) {
    this.riskUrl = riskUrl;
  }

  public void setTimestamp(String timestamp) {
    this.timestamp = timestamp;
  }
}
