/*
 * Request body for checking a card: pan, CVV, expiry month and year, and riskUrl. The expiry parts
 * are strings, so any leading zero is sent exactly as it was set.
 */
package com.gartavio.zelle.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * Body of a card check: card number, expiry and CVV.
 */
public class VerifyCardDetailsRequest {
  @SerializedName("cvv")
  private String cvv = null;

  @SerializedName("expiryMonth")
  private String expiryMonth = null;

  @SerializedName("expiryYear")
  private String expiryYear = null;

  @SerializedName("pan")
  private String pan = null;

  @SerializedName("riskUrl")
  private String riskUrl = null;

  public void setCvv(String cvv) {
    this.cvv = cvv;
  }

  public void setExpiryMonth(String expiryMonth) {
    this.expiryMonth = expiryMonth;
  }

  public void setExpiryYear(String expiryYear) {
    this.expiryYear = expiryYear;
  }

  public void setPan(String pan) {
    this.pan = pan;
  }

  public void setRiskUrl(String riskUrl) {
    this.riskUrl = riskUrl;
  }
}
