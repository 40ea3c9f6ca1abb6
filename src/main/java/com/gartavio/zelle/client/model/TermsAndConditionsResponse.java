/*
 * Gson reads a terms document into a name enum and a uuid. The enum's adapter reads the JSON value
 * as a string and maps it through fromValue. A document kind the enum lacks therefore becomes a
 * null name rather than a parse error.
 */
package com.gartavio.zelle.client.model;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * One terms document: its uuid and which document it is.
 */
public class TermsAndConditionsResponse {
  /**
   * Which terms document this is
   */
  @JsonAdapter(NameEnum.Adapter.class)
  public enum NameEnum {
    /**
     * Only two document kinds are known, so code that branches on getName needs a null case for
     * anything else the server sends.
     */
    PRIVACY_POLICY("PRIVACY_POLICY"),

    SERVICE_AGREEMENT("SERVICE_AGREEMENT");

    private String value;

    NameEnum(String value) {
      this.value = value;
    }

    public String getValue() {
      return value;
    }

    /**
     * Exact, case-sensitive match on the wire text. Unknown text, or null, gives null.
     */
    public static NameEnum fromValue(String text) {
      for (NameEnum b : NameEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      return null;
    }

    public static class Adapter extends TypeAdapter<NameEnum> {
      @Override
      public void write(final JsonWriter jsonWriter, final NameEnum enumeration) throws IOException {
        jsonWriter.value(enumeration.getValue());
      }

      @Override
      public NameEnum read(final JsonReader jsonReader) throws IOException {
        // A JSON number is returned as its text. Other tokens that are not strings make nextString
        // throw IllegalStateException.
        Object value = jsonReader.nextString();
        return NameEnum.fromValue(String.valueOf(value));
      }
    }
  }

  @SerializedName("name")
  private NameEnum name = null;

  @SerializedName("uuid")
  private String uuid = null;

  public NameEnum getName() {
    return name;
  }

  public String getUuid() {
    return uuid;
  }
}
