/*
 * Carries the request body for CVV verification, and Gson writes cvv and riskUrl under the JSON
 * keys named in their annotations. Callers build it by chaining cvv and riskUrl or by using the
 * setters. equals, hashCode and toString each use both fields.
 */
package com.gartavio.zelle.client.model;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/**
 * VerifyCvvRequest
 */

public class VerifyCvvRequest {
  @SerializedName("cvv")
  private String cvv = null;

  @SerializedName("riskUrl")
  private String riskUrl = null;

  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

  /**
   * Returns this so calls chain, as in new VerifyCvvRequest().cvv(value).riskUrl(url).
   */
  public VerifyCvvRequest cvv(String cvv) {
    this.cvv = cvv;
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    VerifyCvvRequest verifyCvvRequest = (VerifyCvvRequest) o;
    return Objects.equals(this.cvv, verifyCvvRequest.cvv)&&
        Objects.equals(this.riskUrl, verifyCvvRequest.riskUrl);
  }

   /**
   * Get cvv
   * @return cvv
  **/
  public String getCvv() {
    return cvv;
  }

   /**
   * Get riskUrl
   * @return riskUrl
  **/
  public String getRiskUrl() {
    return riskUrl;
  }

  @Override
  public int hashCode() {
    // Hashes the same two fields that equals compares, so equal requests always share a hash code.
    return Objects.hash(cvv, riskUrl);
  }

  public VerifyCvvRequest riskUrl(String riskUrl) {
    this.riskUrl = riskUrl;
    return this;
  }

  public void setCvv(String cvv) {
    this.cvv = cvv;
  }

  public void setRiskUrl(String riskUrl) {
    this.riskUrl = riskUrl;
  }

  @Override
  public String toString() {

    return "class VerifyCvvRequest {\n" +
        "    cvv: " + toIndentedString(cvv) + "\n" +
        "    riskUrl: " + toIndentedString(riskUrl) + "\n" +
        "}";
  }
}
