/*
 * Write-only request body holding only the riskUrl, set through its one setter before Gson writes
 * it.
 */
package com.gartavio.zelle.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * Request body for the risk check before a password change.
 */
public class EditUserPasswordRiskCheckRequest {
  @SerializedName("riskUrl")
  private String riskUrl = null;

  public void setRiskUrl(String riskUrl) {
    this.riskUrl = riskUrl;
  }
}
