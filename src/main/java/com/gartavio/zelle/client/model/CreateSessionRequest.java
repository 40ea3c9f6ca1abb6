/*
 * Write-only request body: the caller fills the token, the riskUrl and the forgotPassword flag
 * through setters, and Gson writes them under the annotated JSON names.
 */
package com.gartavio.zelle.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * Request body for creating a session.
 */
public class CreateSessionRequest {
  @SerializedName("token")
  private String token = null;

  @SerializedName("riskUrl")
  private String riskUrl = null;

  @SerializedName("forgotPassword")
  private Boolean forgotPassword = null;

  public void setToken(String token) {
    this.token = token;
  }

  public void setRiskUrl(String riskUrl) {
    this.riskUrl = riskUrl;
  }

  public void setForgotPassword(Boolean forgotPassword) {
    this.forgotPassword = forgotPassword;
  }
}
