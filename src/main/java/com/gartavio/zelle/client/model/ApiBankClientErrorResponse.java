/*
 * Holds an error body as five Gson-mapped fields, four free-text strings plus a source drawn from
 * a fixed set of wire values. Gson fills the fields by the names given in @SerializedName, so a
 * Java field can be renamed without changing the JSON, but changing an annotation string changes
 * the wire format. The source field is converted through the nested enum's adapter rather than by
 * Gson's default enum handling. Fluent methods and setters both assign the same fields, and
 * equals, hashCode and toString all read those five fields.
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
 * Gson builds instances through the implicit no-argument constructor, so any key absent from the
 * JSON leaves its field at the null set here.
 */
public class ApiBankClientErrorResponse {
  @SerializedName("failureDescription")
  private String failureDescription = null;

  @SerializedName("failureReason")
  private String failureReason = null;

  @SerializedName("messageToClient")
  private String messageToClient = null;

  /**
   * The JSON key is snake_case while the Java field is camelCase, so only this annotation links
   * them.
   */
  @SerializedName("reason_code")
  private String reasonCode = null;

  /**
   * Gets or Sets source
   */
  @JsonAdapter(SourceEnum.Adapter.class)
  public enum SourceEnum {
    /**
     * Each constant's wire string matches its own name, but lookup goes through the stored value,
     * not name(), so the two may diverge without breaking parsing.
     */
    CORE("CORE"),
    PAYMENT_SERVICE("PAYMENT_SERVICE"),
    DEBIT_NETWORK_SERVICE("DEBIT_NETWORK_SERVICE"),
    DEBIT_NETWORK("DEBIT_NETWORK"),
    AUTH_SERVICE("AUTH_SERVICE"),
    BANK_OAUTH_SERVICE("BANK_OAUTH_SERVICE"),
    API_BANK_SERVICE("API_BANK_SERVICE");

    private String value;

    SourceEnum(String value) {
      this.value = value;
    }

    public String getValue() {
      return value;
    }

    @Override
    public String toString() {
      return String.valueOf(value);
    }

    /**
     * Does a linear scan of values() comparing each stored string to the text, so an unknown or
     * null text yields null instead of throwing as valueOf would.
     */
    public static SourceEnum fromValue(String text) {
      for (SourceEnum b : SourceEnum.values()) {
        // Comparison is exact and case-sensitive, so "core" does not match CORE.
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      return null;
    }

    public static class Adapter extends TypeAdapter<SourceEnum> {
      @Override
      public void write(final JsonWriter jsonWriter, final SourceEnum enumeration) throws IOException {
        // Writes the stored wire string, e.g. PAYMENT_SERVICE is written as "PAYMENT_SERVICE".
        jsonWriter.value(enumeration.getValue());
      }

      @Override
      public SourceEnum read(final JsonReader jsonReader) throws IOException {
        // An unrecognised string such as "OTHER" becomes a null source via fromValue rather than a
        // parse error.
        return SourceEnum.fromValue(String.valueOf(jsonReader.nextString()));
      }
    }
  }

  @SerializedName("source")
  private SourceEnum source = null;

  /**
   * Fluent methods assign the same field as the matching setter and return this so calls can be
   * chained.
   */
  public ApiBankClientErrorResponse failureDescription(String failureDescription) {
    this.failureDescription = failureDescription;
    return this;
  }

  public ApiBankClientErrorResponse failureReason(String failureReason) {
    this.failureReason = failureReason;
    return this;
  }

   /**
   * Get failureDescription
   * @return failureDescription
  **/
  public String getFailureDescription() {
    return failureDescription;
  }

   /**
   * Get failureReason
   * @return failureReason
  **/
  public String getFailureReason() {
    return failureReason;
  }

   /**
   * Get messageToClient
   * @return messageToClient
  **/
  public String getMessageToClient() {
    return messageToClient;
  }

   /**
   * Get reasonCode
   * @return reasonCode
  **/
  public String getReasonCode() {
    return reasonCode;
  }

   /**
   * Get source
   * @return source
  **/
  public SourceEnum getSource() {
    return source;
  }

  public ApiBankClientErrorResponse messageToClient(String messageToClient) {
    this.messageToClient = messageToClient;
    return this;
  }

  public ApiBankClientErrorResponse reasonCode(String reasonCode) {
    this.reasonCode = reasonCode;
    return this;
  }

  public void setFailureDescription(String failureDescription) {
    this.failureDescription = failureDescription;
  }

  public void setFailureReason(String failureReason) {
    this.failureReason = failureReason;
  }

  public void setMessageToClient(String messageToClient) {
    this.messageToClient = messageToClient;
  }

  public void setReasonCode(String reasonCode) {
    this.reasonCode = reasonCode;
  }

  public void setSource(SourceEnum source) {
    this.source = source;
  }

  public ApiBankClientErrorResponse source(SourceEnum source) {
    this.source = source;
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Uses getClass() instead of instanceof, so an instance never equals an instance of a
    // subclass.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ApiBankClientErrorResponse apiBankClientErrorResponse = (ApiBankClientErrorResponse) o;
    return Objects.equals(this.failureDescription, apiBankClientErrorResponse.failureDescription) &&
        Objects.equals(this.failureReason, apiBankClientErrorResponse.failureReason) &&
        Objects.equals(this.messageToClient, apiBankClientErrorResponse.messageToClient) &&
        Objects.equals(this.reasonCode, apiBankClientErrorResponse.reasonCode) &&
        Objects.equals(this.source, apiBankClientErrorResponse.source);
  }

  @Override
  public int hashCode() {
    // Hashes the same five fields that equals compares, keeping equal objects' hash codes equal.
    return Objects.hash(failureDescription, failureReason, messageToClient, reasonCode, source);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ApiBankClientErrorResponse {\n");
    
    sb.append("    failureDescription: ").append(toIndentedString(failureDescription)).append("\n");
    sb.append("    failureReason: ").append(toIndentedString(failureReason)).append("\n");
    sb.append("    messageToClient: ").append(toIndentedString(messageToClient)).append("\n");
    sb.append("    reasonCode: ").append(toIndentedString(reasonCode)).append("\n");
    sb.append("    source: ").append(toIndentedString(source)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    // Prints null fields as the literal text null.
    if (o == null) {
      return "null";
    }
    // Shifts every line after the first four spaces right so a nested multi-line value lines up
    // under its label, e.g. "a\nb" becomes "a\n    b".
    return o.toString().replace("\n", "\n    ");
  }

}
