/*
 * Gson fills the list from unregisteredTokens, and the getter returns that list directly, or null
 * rather than an empty list when the reply omits it.
 */
package com.gartavio.zelle.client.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply to completing the enrollment: the tokens that are still unregistered.
 */
public class EnrollmentStatusResponse {
  @SerializedName("unregisteredTokens")
  private List<String> unregisteredTokens = null;

  public List<String> getUnregisteredTokens() {
    return unregisteredTokens;
  }
}
