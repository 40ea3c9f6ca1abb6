/*
 * Callers set the token with the chaining token method and the risk URL with a setter, then Gson
 * serializes both.
 */
package com.gartavio.zelle.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * Body of a user reset.
 */
public class ResetUserRequest {
  @SerializedName("token")
  private String token = null;

  @SerializedName("riskUrl")
  private String riskUrl = null;

  public void setRiskUrl(String riskUrl) {
    this.riskUrl = riskUrl;
  }

  public ResetUserRequest token(String token) {
    this.token = token;
    return this;
  }
}
