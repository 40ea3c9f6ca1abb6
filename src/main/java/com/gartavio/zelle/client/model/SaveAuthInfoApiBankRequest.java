/*
 * A write-only body: six setters fill the fields and Gson serializes them under the annotated
 * names. There are no getters to read them back.
 */
package com.gartavio.zelle.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * Body that hands the bank OAuth authorization to the server.
 */
public class SaveAuthInfoApiBankRequest {
  @SerializedName("authCode")
  private String authCode = null;

  /**
   * The JSON key authorization2 comes from this annotation, so the key stays the same even if the
   * field is renamed.
   */
  @SerializedName("authorization2")
  private String authorization2 = null;

  @SerializedName("bankOrgId")
  private String bankOrgId = null;

  @SerializedName("redirectUri")
  private String redirectUri = null;

  @SerializedName("riskMomentName")
  private String riskMomentName = null;

  @SerializedName("riskUrl")
  private String riskUrl = null;

  public void setAuthCode(String authCode) {
    this.authCode = authCode;
  }

  public void setAuthorization2(String authorization2) {
    this.authorization2 = authorization2;
  }

  public void setBankOrgId(String bankOrgId) {
    this.bankOrgId = bankOrgId;
  }

  public void setRedirectUri(String redirectUri) {
    this.redirectUri = redirectUri;
  }

  public void setRiskMomentName(String riskMomentName) {
    this.riskMomentName = riskMomentName;
  }

  public void setRiskUrl(String riskUrl) {
    this.riskUrl = riskUrl;
  }
}
