/*
 * Write-only request body that pairs the phone number to enroll with the riskUrl. Both stay null
 * until their setters run.
 */
package com.gartavio.zelle.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * Request body for enrolling this device for a phone number.
 */
public class EnrollDeviceRequest {
  @SerializedName("phoneNumber")
  private String phoneNumber = null;

  @SerializedName("riskUrl")
  private String riskUrl = null;

  public void setPhoneNumber(String phoneNumber) {
    this.phoneNumber = phoneNumber;
  }

  public void setRiskUrl(String riskUrl) {
    this.riskUrl = riskUrl;
  }
}
