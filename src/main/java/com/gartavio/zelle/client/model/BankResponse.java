/*
 * Gson reads this as one participating bank: its names and org id, a BankTypeEnum type, an
 * eligibility number, app and web links, two image links and two dates held as Long. All access is
 * through getters. The bankType text goes through BankTypeEnum.Adapter, so an unknown type arrives
 * as null rather than failing the parse.
 */
package com.gartavio.zelle.client.model;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * A participating bank with its links, images and dates. The bank type names must equal their
 * values, because callers convert them by name.
 */
public class BankResponse {
  @SerializedName("name")
  private String name = null;

  @SerializedName("displayName")
  private String displayName = null;

  @SerializedName("bankOrgId")
  private String bankOrgId = null;

  /**
   * Type of bank account
   */
  @JsonAdapter(BankTypeEnum.Adapter.class)
  public enum BankTypeEnum {
    
    DEBIT("DEBIT"),
    
    DDA("DDA");

    private String value;

    BankTypeEnum(String value) {
      this.value = value;
    }

    public String getValue() {
      return value;
    }

    /**
     * Exact, case-sensitive match on the wire text; unknown text or null gives null.
     */
    public static BankTypeEnum fromValue(String text) {
      for (BankTypeEnum b : BankTypeEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      return null;
    }

    public static class Adapter extends TypeAdapter<BankTypeEnum> {
      @Override
      public void write(final JsonWriter jsonWriter, final BankTypeEnum enumeration) throws IOException {
        jsonWriter.value(enumeration.getValue());
      }

      @Override
      public BankTypeEnum read(final JsonReader jsonReader) throws IOException {
        // nextString throws on any token that is not a string or a number, so a JSON object in
        // this position aborts reading the bank.
        String value = jsonReader.nextString();
        return BankTypeEnum.fromValue(String.valueOf(value));
      }
    }
  }

  @SerializedName("bankType")
  private BankTypeEnum bankType = null;

  /**
   * This field is boxed, so an absent value is null rather than zero, and callers that unbox it
   * must check first.
   */
  @SerializedName("eligibility")
  private Integer eligibility = null;

  @SerializedName("appPackageId")
  private String appPackageId = null;

  @SerializedName("appStoreAppUrl")
  private String appStoreAppUrl = null;

  @SerializedName("playStoreUrl")
  private String playStoreUrl = null;

  @SerializedName("webUrl")
  private String webUrl = null;

  @SerializedName("contactUsUrl")
  private String contactUsUrl = null;

  @SerializedName("landscapeImageUrl")
  private String landscapeImageUrl = null;

  @SerializedName("portraitImageUrl")
  private String portraitImageUrl = null;

  /**
   * Both dates arrive as JSON numbers and are kept as boxed Long with no conversion here, and null
   * means the field was absent.
   */
  @SerializedName("blockDate")
  private Long blockDate = null;

  @SerializedName("announceDate")
  private Long announceDate = null;

  public String getName() {
    return name;
  }

  public String getDisplayName() {
    return displayName;
  }

  public String getBankOrgId() {
    return bankOrgId;
  }

  /**
   * Returns null both when the JSON text matched neither DEBIT nor DDA and when the field was
   * absent.
   */
  public BankTypeEnum getBankType() {
    return bankType;
  }

  public Integer getEligibility() {
    return eligibility;
  }

  public String getAppPackageId() {
    return appPackageId;
  }

  public String getAppStoreAppUrl() {
    return appStoreAppUrl;
  }

  public String getPlayStoreUrl() {
    return playStoreUrl;
  }

  public String getWebUrl() {
    return webUrl;
  }

  public String getContactUsUrl() {
    return contactUsUrl;
  }

  public String getLandscapeImageUrl() {
    return landscapeImageUrl;
  }

  public String getPortraitImageUrl() {
    return portraitImageUrl;
  }

  public Long getBlockDate() {
    return blockDate;
  }

  public Long getAnnounceDate() {
    return announceDate;
  }
}
