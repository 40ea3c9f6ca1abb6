/*
 * Gson reads this, and isApproved returns null, not false, when the reply lacks the approved
 * field.
 */
package com.gartavio.zelle.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * Whether this client version is approved by the server.
 */
public class AppVersionResponse {
  @SerializedName("approved")
  private Boolean approved = null;

  public Boolean isApproved() {
    return approved;
  }
}
