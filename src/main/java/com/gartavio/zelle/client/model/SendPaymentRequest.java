/*
 * Callers fill twelve fields through setters and Gson serializes them under the annotated names;
 * there are no getters. Most fields are text, the two override flags are boxed Booleans, and the
 * sending account type is a nested enum. Its adapter writes the wire text and reads text back
 * through fromValue, which turns unknown text into null.
 */
package com.gartavio.zelle.client.model;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Body of a payment to one recipient.
 */
public class SendPaymentRequest {
  /**
   * Type of the sending account. Names match the account type names, and drafts store the ordinal.
   */
  @JsonAdapter(SendingAccountTypeEnum.Adapter.class)
  public enum SendingAccountTypeEnum {
    /**
     * Ordinals follow the order of declaration: CHECKING is 0, SAVINGS 1 and OTHER 2. Inserting or
     * reordering constants changes the ordinal of every constant after the change.
     */
    CHECKING("CHECKING"),

    SAVINGS("SAVINGS"),

    OTHER("OTHER");

    private String value;

    SendingAccountTypeEnum(String value) {
      this.value = value;
    }

    public String getValue() {
      return value;
    }

    /**
     * Exact, case-sensitive match on the wire text. Unknown text, or null, gives null.
     */
    public static SendingAccountTypeEnum fromValue(String text) {
      for (SendingAccountTypeEnum b : SendingAccountTypeEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      return null;
    }

    public static class Adapter extends TypeAdapter<SendingAccountTypeEnum> {
      @Override
      public void write(final JsonWriter jsonWriter, final SendingAccountTypeEnum enumeration) throws IOException {
        // Writes the text held in value, not name(). For these three constants the two are the
        // same.
        jsonWriter.value(enumeration.getValue());
      }

      @Override
      public SendingAccountTypeEnum read(final JsonReader jsonReader) throws IOException {
        // nextString also returns a JSON number as its text. Any other token that is not a string
        // makes it throw IllegalStateException.
        Object value = jsonReader.nextString();
        return SendingAccountTypeEnum.fromValue(String.valueOf(value));
      }
    }
  }

  /**
   * The amount is carried as text and sent exactly as given, with no parsing or rounding here.
   */
  @SerializedName("amount")
  private String amount = null;

  @SerializedName("memo")
  private String memo = null;

  @SerializedName("originalBankCallRequestId")
  private String originalBankCallRequestId = null;

  /**
   * Boxed, so an unset flag stays null, which is different from an explicit false.
   */
  @SerializedName("overrideDuplicateDetection")
  private Boolean overrideDuplicateDetection = null;

  @SerializedName("overrideRecipientChangeDetection")
  private Boolean overrideRecipientChangeDetection = null;

  @SerializedName("paymentRequestId")
  private String paymentRequestId = null;

  @SerializedName("recipientFirstName")
  private String recipientFirstName = null;

  @SerializedName("recipientLastName")
  private String recipientLastName = null;

  @SerializedName("recipientToken")
  private String recipientToken = null;

  @SerializedName("riskUrl")
  private String riskUrl = null;

  @SerializedName("sendingAccountId")
  private String sendingAccountId = null;

  @SerializedName("sendingAccountType")
  private SendingAccountTypeEnum sendingAccountType = null;

  public void setAmount(String amount) {
    this.amount = amount;
  }

  public void setMemo(String memo) {
    this.memo = memo;
  }

  public void setOriginalBankCallRequestId(String originalBankCallRequestId) {
    this.originalBankCallRequestId = originalBankCallRequestId;
  }

  public void setOverrideDuplicateDetection(Boolean overrideDuplicateDetection) {
    this.overrideDuplicateDetection = overrideDuplicateDetection;
  }

  public void setOverrideRecipientChangeDetection(Boolean overrideRecipientChangeDetection) {
    this.overrideRecipientChangeDetection = overrideRecipientChangeDetection;
  }

  public void setPaymentRequestId(String paymentRequestId) {
    this.paymentRequestId = paymentRequestId;
  }

  public void setRecipientFirstName(String recipientFirstName) {
    this.recipientFirstName = recipientFirstName;
  }

  public void setRecipientLastName(String recipientLastName) {
    this.recipientLastName = recipientLastName;
  }

  public void setRecipientToken(String recipientToken) {
    this.recipientToken = recipientToken;
  }

  public void setRiskUrl(String riskUrl) {
    this.riskUrl = riskUrl;
  }

  public void setSendingAccountId(String sendingAccountId) {
    this.sendingAccountId = sendingAccountId;
  }

  /**
   * Takes the enum, not text. The adapter converts it to its wire text when Gson writes the body.
   */
  public void setSendingAccountType(SendingAccountTypeEnum sendingAccountType) {
    this.sendingAccountType = sendingAccountType;
  }
}
