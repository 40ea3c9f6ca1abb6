/*
 * Write-only request body that combines the new password, the riskUrl and a token. The caller
 * fills it through three setters, and Gson writes the fields under their JSON names.
 */
package com.gartavio.zelle.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * Request body for setting a new password after a forgotten one.
 */
public class ForgotPasswordRequest {
  @SerializedName("newPassword")
  private String newPassword = null;

  @SerializedName("riskUrl")
  private String riskUrl = null;

  @SerializedName("token")
  private String token = null;

  /**
   * Holds the new password as a plain String for as long as this object lives.
   */
  public void setNewPassword(String newPassword) {
    this.newPassword = newPassword;
  }

  public void setRiskUrl(String riskUrl) {
    this.riskUrl = riskUrl;
  }

  public void setToken(String token) {
    this.token = token;
  }
}
