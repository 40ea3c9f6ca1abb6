/*
 * Gson model for a page of payment activities with a hasMore flag. Unlike the other responses it
 * has setters, so code can build and serialize it as well as read it.
 */
package com.gartavio.zelle.client.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A page of payment activities and whether more pages follow.
 */
public class ActivityResponse20 {
  @SerializedName("hasMore")
  private Boolean hasMore = null;

  @SerializedName("activity")
  private List<PaymentActivity20> activity = null;

  /**
   * Boxed, so a missing hasMore reads as null, not false.
   */
  public Boolean isHasMore() {
    return hasMore;
  }

  public void setHasMore(Boolean hasMore) {
    this.hasMore = hasMore;
  }

  public List<PaymentActivity20> getActivity() {
    return activity;
  }

  public void setActivity(List<PaymentActivity20> activity) {
    this.activity = activity;
  }
}
