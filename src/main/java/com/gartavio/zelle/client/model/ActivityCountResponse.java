/*
 * Gson response for one status count. The count is a boxed Integer and can be null, so unboxing it
 * unchecked can throw.
 */
package com.gartavio.zelle.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * Number of activity items in one status (for example "active", "PENDING2UNKNOWN" or
 * "COMPLETED"). Both fields are nullable.
 */
public class ActivityCountResponse {
  @SerializedName("status")
  private String status = null;

  @SerializedName("count")
  private Integer count = null;

  public String getStatus() {
    return status;
  }

  public Integer getCount() {
    return count;
  }
}
