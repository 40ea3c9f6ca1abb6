/*
 * Describes a billing address that is nested inside AddCardRequest, and Gson writes it under the
 * annotated names. Street, city and postal code are free text, while state is limited to
 * StateEnum, whose Adapter writes and reads the two-letter value. Fields are set through fluent
 * methods that return this, so an address can be built in one chain, and only city can be read
 * back.
 */
package com.gartavio.zelle.client.model;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Billing address of a card.
 */
public class Address {
  @SerializedName("street1")
  private String street1 = null;

  @SerializedName("street2")
  private String street2 = null;

  @SerializedName("city")
  private String city = null;

  /**
   * Two-letter postal code of the state, district, territory or military region
   */
  @JsonAdapter(StateEnum.Adapter.class)
  public enum StateEnum {
    
    /**
     * Each constant's name equals its value text, so the JSON carries exactly the code shown in
     * the constant.
     */
    AL("AL"),
    
    AK("AK"),
    
    AZ("AZ"),
    
    AR("AR"),
    
    CA("CA"),
    
    CO("CO"),
    
    CT("CT"),
    
    DE("DE"),
    
    DC("DC"),
    
    FL("FL"),
    
    GA("GA"),
    
    HI("HI"),
    
    ID("ID"),
    
    IL("IL"),
    
    IN("IN"),
    
    IA("IA"),
    
    KS("KS"),
    
    KY("KY"),
    
    LA("LA"),
    
    ME("ME"),
    
    MD("MD"),
    
    MA("MA"),
    
    MI("MI"),
    
    MN("MN"),
    
    MS("MS"),
    
    MO("MO"),
    
    MT("MT"),
    
    NE("NE"),
    
    NV("NV"),
    
    NH("NH"),
    
    NJ("NJ"),
    
    NM("NM"),
    
    NY("NY"),
    
    NC("NC"),
    
    ND("ND"),
    
    OH("OH"),
    
    OK("OK"),
    
    OR("OR"),
    
    PA("PA"),
    
    RI("RI"),
    
    SC("SC"),
    
    SD("SD"),
    
    TN("TN"),
    
    TX("TX"),
    
    UT("UT"),
    
    VT("VT"),
    
    VA("VA"),
    
    WA("WA"),
    
    WV("WV"),
    
    WI("WI"),
    
    WY("WY"),
    
    AS("AS"),
    
    GU("GU"),
    
    MP("MP"),
    
    PR("PR"),
    
    VI("VI"),
    
    AA("AA"),
    
    AE("AE"),
    
    AP("AP");

    private String value;

    StateEnum(String value) {
      this.value = value;
    }

    public String getValue() {
      return value;
    }

    /**
     * Exact, case-sensitive match on the wire text; unknown text or null gives null.
     */
    public static StateEnum fromValue(String text) {
      // Scans the constants in declaration order and stops at the first exact match, so "TX" finds
      // the constant TX, while "tx" or "Texas" matches nothing.
      for (StateEnum b : StateEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      return null;
    }

    public static class Adapter extends TypeAdapter<StateEnum> {
      @Override
      public void write(final JsonWriter jsonWriter, final StateEnum enumeration) throws IOException {
        jsonWriter.value(enumeration.getValue());
      }

      @Override
      public StateEnum read(final JsonReader jsonReader) throws IOException {
        String value = jsonReader.nextString();
        // A value outside the list, such as a code for a place not listed, reads as a null state
        // rather than failing the parse.
        return StateEnum.fromValue(String.valueOf(value));
      }
    }
  }

  /**
   * Stays null until state() is called, and only enum constants can be stored, so no free text
   * reaches this field.
   */
  @SerializedName("state")
  private StateEnum state = null;

  @SerializedName("postalCode")
  private String postalCode = null;

  public Address street1(String street1) {
    this.street1 = street1;
    return this;
  }

  public Address street2(String street2) {
    this.street2 = street2;
    return this;
  }

  public Address city(String city) {
    this.city = city;
    return this;
  }

  public String getCity() {
    return city;
  }

  public Address state(StateEnum state) {
    this.state = state;
    return this;
  }

  public Address postalCode(String postalCode) {
    this.postalCode = postalCode;
    return this;
  }
}
