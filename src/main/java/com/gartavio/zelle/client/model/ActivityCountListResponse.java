/*
 * Gson response holding a list of per-status counts. The list stays null when the reply leaves it
 * out.
 */
package com.gartavio.zelle.client.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Activity counts, one entry per activity status.
 */
public class ActivityCountListResponse {
  @SerializedName("activityCounts")
  private List<ActivityCountResponse> activityCounts = null;

  public List<ActivityCountResponse> getActivityCounts() {
    return activityCounts;
  }
}
