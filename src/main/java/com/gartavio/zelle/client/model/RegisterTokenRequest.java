/*
 * A write-only body: callers set the three fields and Gson serializes them under the annotated
 * names. UnRegisterTokenRequest uses the same three keys.
 */
package com.gartavio.zelle.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * Body of a token registration.
 */
public class RegisterTokenRequest {
  @SerializedName("userTokenUUID")
  private String userTokenUUID = null;

  @SerializedName("token")
  private String token = null;

  @SerializedName("riskUrl")
  private String riskUrl = null;

  public void setRiskUrl(String riskUrl) {
    this.riskUrl = riskUrl;
  }

  public void setToken(String token) {
    this.token = token;
  }

  public void setUserTokenUUID(String userTokenUUID) {
    this.userTokenUUID = userTokenUUID;
  }
}
