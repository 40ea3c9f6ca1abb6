/*
 * Gson response holding the activity list and a dualToken flag. Both are set only from the reply
 * and exposed only through getters.
 */
package com.gartavio.zelle.client.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A page of activity items. dualToken is boxed, so it stays null when the reply leaves it out.
 */
public class ActivityListResponse {
  @SerializedName("activity")
  private List<ActivityResponse> activity = null;

  @SerializedName("dualToken")
  private Boolean dualToken = null;

  public List<ActivityResponse> getActivity() {
    return activity;
  }

  /**
   * Returns a boxed Boolean, so using it directly in a condition throws when the key was missing.
   */
  public Boolean isDualToken() {
    return dualToken;
  }
}
