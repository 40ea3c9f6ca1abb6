/*
 * Holds the JSON body for patching a payment profile: a token, a risk URL, the receiving account's
 * id and type, and whether and why to reassign the token. Gson reads and writes the six fields by
 * the names in their annotations, and each field starts null. The fluent methods let a caller set
 * only the fields needed, in one chained expression, because each returns the same instance.
 * equals, hashCode and toString walk the six fields in the same order, and nothing here checks or
 * normalizes a value, so any string, including an empty one, passes through as given.
 */
package com.gartavio.zelle.client.model;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class PatchPaymentProfileRequest {
  @SerializedName("token")
  private String token = null;

  @SerializedName("riskUrl")
  private String riskUrl = null;

  @SerializedName("receivingAccountId")
  private String receivingAccountId = null;

  @SerializedName("receivingAccountType")
  private String receivingAccountType = null;

  /**
   * The boxed Boolean gives three states: null when unset, true or false.
   */
  @SerializedName("reassignToken")
  private Boolean reassignToken = null;

  @SerializedName("reassignmentReason")
  private String reassignmentReason = null;

  /**
   * Pads every line after the first by four spaces so a nested multi-line toString stays aligned;
   * a null field prints as null.
   */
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
    // Exact class match: a subclass instance is never equal, even when its fields are identical.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    PatchPaymentProfileRequest patchPaymentProfileRequest = (PatchPaymentProfileRequest) o;
    // All six fields must match, with Objects.equals counting null and null as equal; a request
    // with reassignToken null therefore differs from one where it is false.
    return Objects.equals(this.token, patchPaymentProfileRequest.token)
        && Objects.equals(this.riskUrl, patchPaymentProfileRequest.riskUrl)
        && Objects.equals(this.receivingAccountId, patchPaymentProfileRequest.receivingAccountId)
        && Objects.equals(
            this.receivingAccountType, patchPaymentProfileRequest.receivingAccountType)
        && Objects.equals(this.reassignToken, patchPaymentProfileRequest.reassignToken)
        && Objects.equals(this.reassignmentReason, patchPaymentProfileRequest.reassignmentReason);
  }

  public String getReassignmentReason() {
    return reassignmentReason;
  }

  public String getReceivingAccountId() {
    return receivingAccountId;
  }

  public String getReceivingAccountType() {
    return receivingAccountType;
  }

  public String getRiskUrl() {
    return riskUrl;
  }

  public String getToken() {
    return token;
  }

  @Override
  public int hashCode() {
    // Hashes the same six fields as equals, so equal requests hash alike; a field added to one of
    // the two methods must be added to the other.
    return Objects.hash(
        token, riskUrl, receivingAccountId, receivingAccountType, reassignToken, reassignmentReason);
  }

  /**
   * Returns the stored Boolean as is, which is null when never set; callers that unbox it to
   * boolean while it is null get a NullPointerException.
   */
  public Boolean isReassignToken() {
    return reassignToken;
  }

  /**
   * Fluent setter: returns this so calls chain, e.g. new
   * PatchPaymentProfileRequest().token(t).reassignToken(true).reassignmentReason(r).
   */
  public PatchPaymentProfileRequest reassignToken(Boolean reassignToken) {
    this.reassignToken = reassignToken;
    return this;
  }

  public PatchPaymentProfileRequest reassignmentReason(String reassignmentReason) {
    this.reassignmentReason = reassignmentReason;
    return this;
  }

  public PatchPaymentProfileRequest receivingAccountId(String receivingAccountId) {
    this.receivingAccountId = receivingAccountId;
    return this;
  }

  public PatchPaymentProfileRequest receivingAccountType(String receivingAccountType) {
    this.receivingAccountType = receivingAccountType;
    return this;
  }

  public PatchPaymentProfileRequest riskUrl(String riskUrl) {
    this.riskUrl = riskUrl;
    return this;
  }

  public void setReassignToken(Boolean reassignToken) {
    this.reassignToken = reassignToken;
  }

  public void setReassignmentReason(String reassignmentReason) {
    this.reassignmentReason = reassignmentReason;
  }

  public void setReceivingAccountId(String receivingAccountId) {
    this.receivingAccountId = receivingAccountId;
  }

  public void setReceivingAccountType(String receivingAccountType) {
    this.receivingAccountType = receivingAccountType;
  }

  public void setRiskUrl(String riskUrl) {
    this.riskUrl = riskUrl;
  }

  public void setToken(String token) {
    this.token = token;
  }

  @Override
  public String toString() {
    // Lists the fields in declaration order, one per line with a four-space indent; unset fields
    // show as null.
    return "class PatchPaymentProfileRequest {\n" + 
      "    token: " + toIndentedString(token) + "\n" + 
      "    riskUrl: " + toIndentedString(riskUrl) + "\n" + 
      "    receivingAccountId: " + toIndentedString(receivingAccountId) + "\n" + 
      "    receivingAccountType: " + toIndentedString(receivingAccountType) + "\n" + 
      "    reassignToken: " + toIndentedString(reassignToken) + "\n" + 
      "    reassignmentReason: " + toIndentedString(reassignmentReason) + "\n" + 
      "}";
  }

  public PatchPaymentProfileRequest token(String token) {
    this.token = token;
    return this;
  }
}
