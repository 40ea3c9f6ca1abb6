/*
 * Write-only request body whose one field is an enum with the single constant TRUE. The caller
 * sets it, and Gson writes it through the enum's adapter as the JSON string "TRUE" rather than as
 * a JSON boolean.
 */
package com.gartavio.zelle.client.model;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Request body for marking the enrollment complete.
 */
public class EnrollmentCompletionRequest {
  /**
   * Completion status
   */
  @JsonAdapter(EnrollmentCompletionStatusRequestEnum.Adapter.class)
  public enum EnrollmentCompletionStatusRequestEnum {
    
    /**
     * This is the only constant, so the field can hold only TRUE or, if it is never set, null.
     */
    TRUE("TRUE");

    private String value;

    EnrollmentCompletionStatusRequestEnum(String value) {
      this.value = value;
    }

    public String getValue() {
      return value;
    }

    /**
     * Exact, case-sensitive match on the wire text; unknown text or null gives null.
     */
    public static EnrollmentCompletionStatusRequestEnum fromValue(String text) {
      for (EnrollmentCompletionStatusRequestEnum b : EnrollmentCompletionStatusRequestEnum.values()) {
        // Only the exact text "TRUE" matches; "true" returns null.
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      return null;
    }

    public static class Adapter extends TypeAdapter<EnrollmentCompletionStatusRequestEnum> {
      @Override
      public void write(final JsonWriter jsonWriter, final EnrollmentCompletionStatusRequestEnum enumeration) throws IOException {
        // Emits the value string, so the request carries "TRUE" in quotes.
        jsonWriter.value(enumeration.getValue());
      }

      @Override
      public EnrollmentCompletionStatusRequestEnum read(final JsonReader jsonReader) throws IOException {
        String value = jsonReader.nextString();
        // Any text other than "TRUE" becomes null instead of failing the parse.
        return EnrollmentCompletionStatusRequestEnum.fromValue(String.valueOf(value));
      }
    }
  }

  /**
   * Stays null until the setter runs, so a request built without calling it carries no completion
   * status.
   */
  @SerializedName("enrollmentCompletionStatusRequest")
  private EnrollmentCompletionStatusRequestEnum enrollmentCompletionStatusRequest = null;

  public void setEnrollmentCompletionStatusRequest(EnrollmentCompletionStatusRequestEnum enrollmentCompletionStatusRequest) {
    this.enrollmentCompletionStatusRequest = enrollmentCompletionStatusRequest;
  }
}
