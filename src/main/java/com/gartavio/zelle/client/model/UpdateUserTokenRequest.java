/*
 * Request body that replaces oldToken with newToken for the token named by userTokenUUID, with
 * riskUrl attached. All four fields start as null and are filled through their setters before
 * serialization.
 */
package com.gartavio.zelle.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * Body that replaces one token of the user with another.
 */
public class UpdateUserTokenRequest {
  @SerializedName("newToken")
  private String newToken = null;

  @SerializedName("oldToken")
  private String oldToken = null;

  @SerializedName("riskUrl")
  private String riskUrl = null;

  @SerializedName("userTokenUUID")
  private String userTokenUUID = null;

  public void setNewToken(String newToken) {
    this.newToken = newToken;
  }

  public void setOldToken(String oldToken) {
    this.oldToken = oldToken;
  }

  public void setRiskUrl(String riskUrl) {
    this.riskUrl = riskUrl;
  }

  public void setUserTokenUUID(String userTokenUUID) {
    this.userTokenUUID = userTokenUUID;
  }
}
