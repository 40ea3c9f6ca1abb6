/*
 * Holds one passcode destination that Gson reads from JSON, filling both fields by their
 * serialized names. The setters let a caller build one by hand.
 */
package com.gartavio.zelle.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * A place a one-time passcode can be sent to: the token and the text shown for it.
 */
public class OtpDestination {
  @SerializedName("token")
  private String token = null;

  @SerializedName("displayValue")
  private String displayValue = null;

  public String getToken() {
    return token;
  }

  public void setToken(String token) {
    this.token = token;
  }

  public String getDisplayValue() {
    return displayValue;
  }

  public void setDisplayValue(String displayValue) {
    this.displayValue = displayValue;
  }
}
