/*
 * Carries a single id, which Gson writes under sendingAccountId. A request built without calling
 * the setter carries null.
 */
package com.gartavio.zelle.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * Body that makes an account the default sending account.
 */
public class SaveDefaultSendingAccountRequest {
  @SerializedName("sendingAccountId")
  private String sendingAccountId = null;

  public void setSendingAccountId(String sendingAccountId) {
    this.sendingAccountId = sendingAccountId;
  }
}
