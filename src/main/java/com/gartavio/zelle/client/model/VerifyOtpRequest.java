/*
 * Carries the request body for OTP verification, with otp and riskUrl written by Gson under their
 * annotated keys. It is built through the chained otp and riskUrl methods or through the setters.
 * equals, hashCode and toString each use both fields.
 */
package com.gartavio.zelle.client.model;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/**
 * VerifyOtpRequest
 */

public class VerifyOtpRequest {
  @SerializedName("otp")
  private String otp = null;

  @SerializedName("riskUrl")
  private String riskUrl = null;

  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    VerifyOtpRequest verifyOtpRequest = (VerifyOtpRequest) o;
    // Both fields must match, and Objects.equals treats two null values as equal.
    return Objects.equals(this.otp, verifyOtpRequest.otp)&&
        Objects.equals(this.riskUrl, verifyOtpRequest.riskUrl);
  }

  public String getOtp() {
		return otp;
	}

	public String getRiskUrl() {
		return riskUrl;
	}

	@Override
  public int hashCode() {
    return Objects.hash(otp, riskUrl);
  }

  /**
   * Returns this so calls chain, for example new VerifyOtpRequest().otp(code).riskUrl(url).
   */
  public VerifyOtpRequest otp(String otp) {
    this.otp = otp;
    return this;
  }

  public VerifyOtpRequest riskUrl(String riskUrl) {
    this.riskUrl = riskUrl;
    return this;
  }

  public void setOtp(String otp) {
    this.otp = otp;
  }

  public void setRiskUrl(String riskUrl) {
    this.riskUrl = riskUrl;
  }

  @Override
  public String toString() {

    return "class VerifyOtpRequest {\n" +
        "    otp: " + toIndentedString(otp) + "\n" +
        "    riskUrl: " + toIndentedString(riskUrl) + "\n" +
        "}";
  }

}
