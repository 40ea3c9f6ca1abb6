/*
 * Holds one batch of payment activities read from JSON, together with a paging key string from the
 * same body. The list can be replaced as a whole or grown item by item, and equality, hashing and
 * text output cover both fields.
 */
package com.gartavio.zelle.client.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class GetPaymentActivityApiBankResponse {
  @SerializedName("activities")
  private List<ApiBankPaymentActivity> activities = null;
  /**
   * Kept as an opaque string; nothing here parses or checks it.
   */
  @SerializedName("pagingKey")
  private String pagingKey = null;

  private String toIndentedString(Object o) {
    return o == null ? "null" : o.toString().replace("\n", "\n    ");
  }

  public GetPaymentActivityApiBankResponse activities(List<ApiBankPaymentActivity> activities) {
    this.activities = activities;
    return this;
  }

  /**
   * Creates the list on the first append, so this works right after construction or after parsing
   * a body that lacked "activities".
   */
  public GetPaymentActivityApiBankResponse addActivitiesItem(ApiBankPaymentActivity entry) {
    if (this.activities == null) {
      this.activities = new ArrayList<>();
    }

    this.activities.add(entry);
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    } else if (o != null && this.getClass() == o.getClass()) {
      GetPaymentActivityApiBankResponse getPaymentActivityApiBankResponse = (GetPaymentActivityApiBankResponse)o;
      // Two responses match only when the activity lists are equal element by element under
      // List.equals and the paging keys are equal or both null.
      return Objects.equals(this.activities, getPaymentActivityApiBankResponse.activities) && Objects.equals(this.pagingKey, getPaymentActivityApiBankResponse.pagingKey);
    } else {
      return false;
    }
  }

  /**
   * Returns the held list itself, so changes the caller makes show up in this object and in its
   * equals and hashCode.
   */
  public List<ApiBankPaymentActivity> getActivities() {
    return this.activities;
  }

  public String getPagingKey() {
    return this.pagingKey;
  }

  @Override
  public int hashCode() {
    return Objects.hash(new Object[]{this.activities, this.pagingKey});
  }

  public GetPaymentActivityApiBankResponse pagingKey(String pagingKey) {
    this.pagingKey = pagingKey;
    return this;
  }

  public void setActivities(List<ApiBankPaymentActivity> activities) {
    this.activities = activities;
  }

  public void setPagingKey(String pagingKey) {
    this.pagingKey = pagingKey;
  }

  @Override
  public String toString() {
    return "class GetPaymentActivityApiBankResponse {\n    activities: " + this.toIndentedString(this.activities) + "\n" + "    pagingKey: " + this.toIndentedString(this.pagingKey) + "\n" + "}";
  }
}
