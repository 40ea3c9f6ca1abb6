/*
 * Carries three strings returned by an OAuth endpoint lookup: an app URI, encoded parameters and a
 * web URL, which Gson maps from JSON keys of the same names. Each field has a plain setter and a
 * fluent variant that returns this, and equals, hashCode and toString are all computed from the
 * three fields.
 */
package com.gartavio.zelle.client.model;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class GetOAuthEndpointInfoResponse {
  @SerializedName("appUri")
  private String appUri = null;
  /**
   * Stored exactly as received; this class does no decoding.
   */
  @SerializedName("encodedParams")
  private String encodedParams = null;
  @SerializedName("webUrl")
  private String webUrl = null;

  /**
   * Adds four spaces after every newline so a multi-line value stays indented under its label;
   * null becomes "null".
   */
  private String toIndentedString(Object o) {
    return o == null ? "null" : o.toString().replace("\n", "\n    ");
  }

  @Override
  public boolean equals(Object that) {
    if (this == that) {
      return true;
    } else if (that != null && this.getClass() == that.getClass()) {
      GetOAuthEndpointInfoResponse getOAuthEndpointInfoResponse = (GetOAuthEndpointInfoResponse)that;
      // Compares field by field and tolerates nulls; an instance only equals another object of
      // exactly this class.
      return Objects.equals(this.appUri, getOAuthEndpointInfoResponse.appUri) && Objects.equals(this.encodedParams, getOAuthEndpointInfoResponse.encodedParams) && Objects.equals(this.webUrl, getOAuthEndpointInfoResponse.webUrl);
    } else {
      return false;
    }
  }

  public GetOAuthEndpointInfoResponse appUri(String appUri) {
    this.appUri = appUri;
    return this;
  }

  public GetOAuthEndpointInfoResponse encodedParams(String encodedParams) {
    this.encodedParams = encodedParams;
    return this;
  }

  /**
   * Gets appUri
   * @return appUri
   */
  public String getAppUri() {
    return this.appUri;
  }

  /**
   * Gets encodedParams
   * @return encodedParams
   */
  public String getEncodedParams() {
    return this.encodedParams;
  }

  /**
   * Gets webUrl
   * @return webUrl
   */
  public String getWebUrl() {
    return this.webUrl;
  }

  @Override
  public int hashCode() {
    // If all three fields are null the result is 29791, which is 31 cubed, since each null
    // contributes zero.
    return Objects.hash(new Object[]{this.appUri, this.encodedParams, this.webUrl});
  }

  /**
   * Sets appUri
   * @param appUri
   */
  public void setAppUri(String appUri) {
    this.appUri = appUri;
  }

  /**
   * Sets encodedParams
   * @param encodedParams
   */
  public void setEncodedParams(String encodedParams) {
    this.encodedParams = encodedParams;
  }

  /**
   * Sets webUrl
   * @param webUrl
   */
  public void setWebUrl(String webUrl) {
    this.webUrl = webUrl;
  }

  @Override
  public String toString() {
    return "class GetOAuthEndpointInfoResponse {\n    appUri: " + this.toIndentedString(this.appUri) + "\n" + "    encodedParams: " + this.toIndentedString(this.encodedParams) + "\n" + "    webUrl: " + this.toIndentedString(this.webUrl) + "\n" + "}";
  }

  public GetOAuthEndpointInfoResponse webUrl(String webUrl) {
    this.webUrl = webUrl;
    return this;
  }
}
