/*
 * Request body for changing the alert preferences of one user token, which the body names by token
 * and userTokenUUID. The three flags are boxed Booleans, so any flag that is never set stays null
 * rather than false. riskUrl has a setter that can be chained; every other field uses a void
 * setter.
 */
package com.gartavio.zelle.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * Body of a change to a token's alert preferences.
 */
public class UpdateUserTokenPreferencesRequest {
  @SerializedName("onAccountUpdated")
  private Boolean onAccountUpdated = null;

  @SerializedName("onPaymentActivity")
  private Boolean onPaymentActivity = null;

  @SerializedName("onRequestActivity")
  private Boolean onRequestActivity = null;

  @SerializedName("riskUrl")
  private String riskUrl = null;

  @SerializedName("token")
  private String token = null;

  @SerializedName("userTokenUUID")
  private String userTokenUUID = null;

  /**
   * Returns this, so the riskUrl call can be chained onto construction or onto another call.
   */
  public UpdateUserTokenPreferencesRequest riskUrl(String riskUrl) {
    this.riskUrl = riskUrl;
    return this;
  }

  public void setOnAccountUpdated(Boolean onAccountUpdated) {
    this.onAccountUpdated = onAccountUpdated;
  }

  public void setOnPaymentActivity(Boolean onPaymentActivity) {
    this.onPaymentActivity = onPaymentActivity;
  }

  public void setOnRequestActivity(Boolean onRequestActivity) {
    this.onRequestActivity = onRequestActivity;
  }

  public void setToken(String token) {
    this.token = token;
  }

  public void setUserTokenUUID(String userTokenUUID) {
    this.userTokenUUID = userTokenUUID;
  }
}
