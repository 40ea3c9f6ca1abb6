/*
 * Gson request body with a single field. Set the UUID before sending, because Gson's default
 * settings leave null fields out of the JSON.
 */
package com.gartavio.zelle.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * Request body for accepting one terms-and-conditions document, named by its UUID.
 */
public class AcceptTermsAndConditionsRequest {
  @SerializedName("termsAndConditionsUuid")
  private String termsAndConditionsUuid = null;

  public void setTermsAndConditionsUuid(String termsAndConditionsUuid) {
    this.termsAndConditionsUuid = termsAndConditionsUuid;
  }
}
