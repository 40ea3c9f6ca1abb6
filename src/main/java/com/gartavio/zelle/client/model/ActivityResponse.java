/*
 * Gson model for one activity. activityType goes through the nested enum's own adapter, which maps
 * exact wire text to a constant and anything else to null, while status stays free text. The
 * grouping list holds ActivityItem entries, and every field is read-only after parsing.
 */
package com.gartavio.zelle.client.model;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.List;

/**
 * One activity: its type, status, memo, total and the peer entries grouped under it. The total
 * is the raw amount string and the timestamp is in epoch milliseconds.
 */
public class ActivityResponse {
  @SerializedName("memo")
  private String memo = null;

  @SerializedName("totalAmount")
  private String totalAmount = null;

  @SerializedName("grouping")
  private List<ActivityItem> grouping = null;

  /**
   * Kind of activity
   */
  @JsonAdapter(ActivityTypeEnum.Adapter.class)
  public enum ActivityTypeEnum {
    
    SEND("SEND"),
    
    RECEIVE("RECEIVE"),
    
    REQUEST_SENT("REQUEST_SENT"),
    
    REQUEST_RECEIVED("REQUEST_RECEIVED"),
    
    SPLIT("SPLIT");

    /**
     * The wire text for each constant, identical to the constant's name.
     */
    private String value;

    ActivityTypeEnum(String value) {
      this.value = value;
    }

    public String getValue() {
      return value;
    }

    /**
     * Exact, case-sensitive match on the wire text; unknown text or null gives null.
     */
    public static ActivityTypeEnum fromValue(String text) {
      for (ActivityTypeEnum b : ActivityTypeEnum.values()) {
        // An unknown or differently cased type text matches no constant and falls through to null.
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      return null;
    }

    public static class Adapter extends TypeAdapter<ActivityTypeEnum> {
      @Override
      public void write(final JsonWriter jsonWriter, final ActivityTypeEnum enumeration) throws IOException {
        jsonWriter.value(enumeration.getValue());
      }

      @Override
      public ActivityTypeEnum read(final JsonReader jsonReader) throws IOException {
        String value = jsonReader.nextString();
        return ActivityTypeEnum.fromValue(String.valueOf(value));
      }
    }
  }

  @SerializedName("activityType")
  private ActivityTypeEnum activityType = null;

  /**
   * Unlike activityType, status is kept as plain String, so any status text parses without a
   * mapping.
   */
  @SerializedName("status")
  private String status = null;

  /**
   * Boxed, so a missing timestamp reads as null rather than 0.
   */
  @SerializedName("timestamp")
  private Long timestamp = null;

  public String getMemo() {
    return memo;
  }

  public String getTotalAmount() {
    return totalAmount;
  }

  public List<ActivityItem> getGrouping() {
    return grouping;
  }

  public ActivityTypeEnum getActivityType() {
    return activityType;
  }

  public String getStatus() {
    return status;
  }

  public Long getTimestamp() {
    return timestamp;
  }
}
