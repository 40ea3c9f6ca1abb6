/*
 * Carries the token to add, its riskUrl and four Boolean choices (three alert switches and
 * registerToken), which Gson writes to JSON under the annotated names. Only void setters exist, so
 * the request is filled field by field and never read back in Java.
 */
package com.gartavio.zelle.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * Request body for adding an email or phone token, with its alert preferences.
 */
public class AddUserTokenRequest {
  @SerializedName("token")
  private String token = null;

  @SerializedName("riskUrl")
  private String riskUrl = null;

  /**
   * The Boolean flags are boxed, so each can be true, false, or null when its setter is never
   * called.
   */
  @SerializedName("onAccountUpdated")
  private Boolean onAccountUpdated = null;

  @SerializedName("onPaymentActivity")
  private Boolean onPaymentActivity = null;

  @SerializedName("onRequestActivity")
  private Boolean onRequestActivity = null;

  @SerializedName("registerToken")
  private Boolean registerToken = null;

  public void setToken(String token) {
    this.token = token;
  }

  public void setRiskUrl(String riskUrl) {
    this.riskUrl = riskUrl;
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

  public void setRegisterToken(Boolean registerToken) {
    this.registerToken = registerToken;
  }
}
