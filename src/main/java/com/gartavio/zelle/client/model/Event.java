/*
 * Payment-history event that Gson reads from JSON and that callers may also build or change
 * through setters, with the nested DirectionEnum adapter mapping the direction string to IN or
 * OUT. equals and hashCode use all six fields, so two events are equal only when every field
 * matches. toString prints each field on its own line, indenting nested line breaks.
 */
package com.gartavio.zelle.client.model;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Objects;

/**
 * One event in the history of a payment. The time stamp is in epoch milliseconds. The direction
 * names must match model.transaction.TransferDirection, which is mapped from them by name.
 */
public class Event {
  @SerializedName("eventId")
  private String eventId = null;

  @SerializedName("text")
  private String text = null;

  @SerializedName("sourceName")
  private String sourceName = null;

  /**
   * Boxed Long that is null when the reply omits timeStamp, so unboxing it needs a null check
   * first.
   */
  @SerializedName("timeStamp")
  private Long timeStamp = null;

  /**
   * Direction of the event
   */
  @JsonAdapter(DirectionEnum.Adapter.class)
  public enum DirectionEnum {
    
    IN("IN"),
    
    OUT("OUT");

    private String value;

    DirectionEnum(String value) {
      this.value = value;
    }

    public String getValue() {
      return value;
    }

    /**
     * Exact, case-sensitive match on the wire text; unknown text or null gives null.
     */
    public static DirectionEnum fromValue(String text) {
      for (DirectionEnum b : DirectionEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      // An unrecognized direction such as "in" or "BOTH" becomes null instead of failing the
      // parse.
      return null;
    }

    public static class Adapter extends TypeAdapter<DirectionEnum> {
      @Override
      public void write(final JsonWriter jsonWriter, final DirectionEnum enumeration) throws IOException {
        jsonWriter.value(enumeration.getValue());
      }

      @Override
      public DirectionEnum read(final JsonReader jsonReader) throws IOException {
        // nextString also takes a JSON number as text, which then matches neither constant and
        // gives null.
        String value = jsonReader.nextString();
        return DirectionEnum.fromValue(String.valueOf(value));
      }
    }
  }

  @SerializedName("direction")
  private DirectionEnum direction = null;

  /**
   * Has a getter but no setter, so only Gson or the null default sets it.
   */
  @SerializedName("sourceImageURL")
  private String sourceImageURL = null;

  public String getEventId() {
    return eventId;
  }

  public void setEventId(String eventId) {
    this.eventId = eventId;
  }

  public String getText() {
    return text;
  }

  public void setText(String text) {
    this.text = text;
  }

  public String getSourceName() {
    return sourceName;
  }

  public void setSourceName(String sourceName) {
    this.sourceName = sourceName;
  }

  public Long getTimeStamp() {
    return timeStamp;
  }

  public void setTimeStamp(Long timeStamp) {
    this.timeStamp = timeStamp;
  }

  public DirectionEnum getDirection() {
    return direction;
  }

  public void setDirection(DirectionEnum direction) {
    this.direction = direction;
  }

  public String getSourceImageURL() {
    return sourceImageURL;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Comparing getClass instead of using instanceof means a subclass instance is never equal to
    // an Event, which keeps equals symmetric.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Event event = (Event) o;
    // Objects.equals treats two nulls as equal, so two events with every field unset compare
    // equal.
    return Objects.equals(this.eventId, event.eventId) &&
        Objects.equals(this.text, event.text) &&
        Objects.equals(this.sourceName, event.sourceName) &&
        Objects.equals(this.timeStamp, event.timeStamp) &&
        Objects.equals(this.direction, event.direction) &&
        Objects.equals(this.sourceImageURL, event.sourceImageURL);
  }

  @Override
  public int hashCode() {
    // Hashes the same six fields that equals compares, so equal events give equal hashes, as
    // HashMap and HashSet require.
    return Objects.hash(eventId, text, sourceName, timeStamp, direction, sourceImageURL);
  }

  @Override
  public String toString() {
    // Debug text that includes the event text and the image URL verbatim.
    return "class Event {\n" +
        "    eventId: " + toIndentedString(eventId) + "\n" +
        "    text: " + toIndentedString(text) + "\n" +
        "    sourceName: " + toIndentedString(sourceName) + "\n" +
        "    timeStamp: " + toIndentedString(timeStamp) + "\n" +
        "    direction: " + toIndentedString(direction) + "\n" +
        "    sourceImageURL: " + toIndentedString(sourceImageURL) + "\n" +
        "}";
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    // Indents any line breaks inside a value so multi-line toString output stays under its field;
    // for example "a\nb" becomes "a\n    b".
    return o.toString().replace("\n", "\n    ");
  }
}
