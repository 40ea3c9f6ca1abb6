/*
 * Models one payment as Gson maps it from JSON: the amount, peer details, status and type codes,
 * an optional event list, descriptions for list and detail views, and identifiers with a
 * timestamp. Three nested enums carry their own Gson adapters that translate between wire text and
 * constants. PaymentStatusEnum's wire text is lower case, while the other two enums use their
 * constant names. Callers build instances with chained fluent methods or plain setters, and
 * addEventsItem grows the events list lazily. equals, hashCode and toString each cover all
 * thirteen fields.
 */
package com.gartavio.zelle.client.model;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class Payment20 {
  @SerializedName("amount")
  private Money amount = null;

  @SerializedName("availableAction")
  private AvailableActionEnum availableAction = null;

  /**
   * Starts null, not empty, and stays null when the JSON has no events key, so readers of
   * getEvents must allow for null.
   */
  @SerializedName("events")
  private List<Event> events = null;

  @SerializedName("paymentId")
  private String paymentId = null;

  @SerializedName("paymentStatus")
  private PaymentStatusEnum paymentStatus = null;

  @SerializedName("paymentType")
  private PaymentTypeEnum paymentType = null;

  @SerializedName("peerImageURL")
  private String peerImageURL = null;

  @SerializedName("peerName")
  private String peerName = null;

  @SerializedName("peerToken")
  private NormalizedToken peerToken = null;

  @SerializedName("statusDescriptionForDetail")
  private String statusDescriptionForDetail = null;

  @SerializedName("statusDescriptionForList")
  private String statusDescriptionForList = null;

  /**
   * A boxed Long, so an absent timestamp stays null rather than reading as 0; this class places no
   * unit or range on it.
   */
  @SerializedName("timeStamp")
  private Long timeStamp = null;

  @SerializedName("transactionId")
  private String transactionId = null;

  /**
   * Indents nested output: Money, the Event list and NormalizedToken print through their own
   * toString, and each newline in that text gets four extra spaces.
   */
  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

  /**
   * Creates the list on first use, so a fresh Payment20 can take items without calling events()
   * first. After events(list) or setEvents(list), items go into that same list object, and if that
   * list is unmodifiable, add throws UnsupportedOperationException.
   */
  public Payment20 addEventsItem(Event eventsItem) {
    if (this.events == null) {
      this.events = new ArrayList<>();
    }
    this.events.add(eventsItem);
    return this;
  }

  public Payment20 amount(Money amount) {
    this.amount = amount;
    return this;
  }

  public Payment20 availableAction(AvailableActionEnum availableAction) {
    this.availableAction = availableAction;
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Exact class match, so subclasses never compare equal to this class.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Payment20 payment20 = (Payment20) o;
    // All thirteen fields must match. events compares as lists, element by element and in order,
    // and a null list differs from an empty one, so a payment whose list was created and then
    // emptied is not equal to one never given events.
    return Objects.equals(this.amount, payment20.amount)
        && Objects.equals(this.availableAction, payment20.availableAction)
        && Objects.equals(this.events, payment20.events)
        && Objects.equals(this.paymentId, payment20.paymentId)
        && Objects.equals(this.paymentStatus, payment20.paymentStatus)
        && Objects.equals(this.paymentType, payment20.paymentType)
        && Objects.equals(this.peerImageURL, payment20.peerImageURL)
        && Objects.equals(this.peerName, payment20.peerName)
        && Objects.equals(this.peerToken, payment20.peerToken)
        && Objects.equals(
            this.statusDescriptionForDetail, payment20.statusDescriptionForDetail)
        && Objects.equals(this.statusDescriptionForList, payment20.statusDescriptionForList)
        && Objects.equals(this.timeStamp, payment20.timeStamp)
        && Objects.equals(this.transactionId, payment20.transactionId);
  }

  /**
   * Stores the caller's list by reference with no copy, so later changes to that list show up here
   * and in equals and hashCode.
   */
  public Payment20 events(List<Event> events) {
    this.events = events;
    return this;
  }

  public Money getAmount() {
    return amount;
  }

  public AvailableActionEnum getAvailableAction() {
    return availableAction;
  }

  /**
   * Returns the internal list itself, not a copy; changing it changes this payment.
   */
  public List<Event> getEvents() {
    return events;
  }

  public String getPaymentId() {
    return paymentId;
  }

  public PaymentStatusEnum getPaymentStatus() {
    return paymentStatus;
  }

  public PaymentTypeEnum getPaymentType() {
    return paymentType;
  }

  public String getPeerImageURL() {
    return peerImageURL;
  }

  public String getPeerName() {
    return peerName;
  }

  public NormalizedToken getPeerToken() {
    return peerToken;
  }

  public String getStatusDescriptionForDetail() {
    return statusDescriptionForDetail;
  }

  public String getStatusDescriptionForList() {
    return statusDescriptionForList;
  }

  public Long getTimeStamp() {
    return timeStamp;
  }

  public String getTransactionId() {
    return transactionId;
  }

  @Override
  public int hashCode() {
    // Uses the same thirteen fields as equals, so equal payments hash alike. Because events is
    // hashed by content, changing the list after a Payment20 goes into a hash set or becomes a map
    // key changes its hash.
    return Objects.hash(
        amount,
        availableAction,
        events,
        paymentId,
        paymentStatus,
        paymentType,
        peerImageURL,
        peerName,
        peerToken,
        statusDescriptionForDetail,
        statusDescriptionForList,
        timeStamp,
        transactionId);
  }

  public Payment20 paymentId(String paymentId) {
    this.paymentId = paymentId;
    return this;
  }

  public Payment20 paymentStatus(PaymentStatusEnum paymentStatus) {
    this.paymentStatus = paymentStatus;
    return this;
  }

  public Payment20 paymentType(PaymentTypeEnum paymentType) {
    this.paymentType = paymentType;
    return this;
  }

  public Payment20 peerImageURL(String peerImageURL) {
    this.peerImageURL = peerImageURL;
    return this;
  }

  public Payment20 peerName(String peerName) {
    this.peerName = peerName;
    return this;
  }

  public Payment20 peerToken(NormalizedToken peerToken) {
    this.peerToken = peerToken;
    return this;
  }

  public void setAmount(Money amount) {
    this.amount = amount;
  }

  public void setAvailableAction(AvailableActionEnum availableAction) {
    this.availableAction = availableAction;
  }

  public void setEvents(List<Event> events) {
    this.events = events;
  }

  public void setPaymentId(String paymentId) {
    this.paymentId = paymentId;
  }

  public void setPaymentStatus(PaymentStatusEnum paymentStatus) {
    this.paymentStatus = paymentStatus;
  }

  public void setPaymentType(PaymentTypeEnum paymentType) {
    this.paymentType = paymentType;
  }

  public void setPeerImageURL(String peerImageURL) {
    this.peerImageURL = peerImageURL;
  }

  public void setPeerName(String peerName) {
    this.peerName = peerName;
  }

  public void setPeerToken(NormalizedToken peerToken) {
    this.peerToken = peerToken;
  }

  public void setStatusDescriptionForDetail(String statusDescriptionForDetail) {
    this.statusDescriptionForDetail = statusDescriptionForDetail;
  }

  public void setStatusDescriptionForList(String statusDescriptionForList) {
    this.statusDescriptionForList = statusDescriptionForList;
  }

  public void setTimeStamp(Long timeStamp) {
    this.timeStamp = timeStamp;
  }

  public void setTransactionId(String transactionId) {
    this.transactionId = transactionId;
  }

  public Payment20 statusDescriptionForDetail(String statusDescriptionForDetail) {
    this.statusDescriptionForDetail = statusDescriptionForDetail;
    return this;
  }

  public Payment20 statusDescriptionForList(String statusDescriptionForList) {
    this.statusDescriptionForList = statusDescriptionForList;
    return this;
  }

  public Payment20 timeStamp(Long timeStamp) {
    this.timeStamp = timeStamp;
    return this;
  }

  @Override
  public String toString() {
    // One line per field in declaration order; nested multi-line values arrive indented through
    // toIndentedString.
    return "class Payment20 {\n" + 
      "    amount: " + toIndentedString(amount) + "\n" + 
      "    availableAction: " + toIndentedString(availableAction) + "\n" + 
      "    events: " + toIndentedString(events) + "\n" + 
      "    paymentId: " + toIndentedString(paymentId) + "\n" + 
      "    paymentStatus: " + toIndentedString(paymentStatus) + "\n" + 
      "    paymentType: " + toIndentedString(paymentType) + "\n" + 
      "    peerImageURL: " + toIndentedString(peerImageURL) + "\n" + 
      "    peerName: " + toIndentedString(peerName) + "\n" + 
      "    peerToken: " + toIndentedString(peerToken) + "\n" + 
      "    statusDescriptionForDetail: " + toIndentedString(statusDescriptionForDetail) + "\n" + 
      "    statusDescriptionForList: " + toIndentedString(statusDescriptionForList) + "\n" + 
      "    timeStamp: " + toIndentedString(timeStamp) + "\n" + 
      "    transactionId: " + toIndentedString(transactionId) + "\n" + 
      "}";
  }

  public Payment20 transactionId(String transactionId) {
    this.transactionId = transactionId;
    return this;
  }

  /**
   * Gson uses this Adapter wherever the enum appears, so the JSON carries value, which here equals
   * the constant's name, e.g. "SEND_DECLINE".
   */
  @JsonAdapter(AvailableActionEnum.Adapter.class)
  public enum AvailableActionEnum {
    CANCEL("CANCEL"),
    
    SEND_DECLINE("SEND_DECLINE"),
    
    RETRY("RETRY"),
    
    REOPEN("REOPEN"),
    
    NONE("NONE");

    private String value;

    AvailableActionEnum(String value) {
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
     * Exact, case-sensitive match on value: "cancel" in lower case finds nothing and returns null.
     */
    public static AvailableActionEnum fromValue(String text) {
      for (AvailableActionEnum b : AvailableActionEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      return null;
    }

    /**
     * write emits the wire text through getValue; read maps the string token through fromValue, so
     * an action outside the five listed becomes a null availableAction instead of a parse error.
     */
    public static class Adapter extends TypeAdapter<AvailableActionEnum> {
      @Override
      public void write(final JsonWriter jsonWriter, final AvailableActionEnum enumeration)
          throws IOException {
        jsonWriter.value(enumeration.getValue());
      }

      @Override
      public AvailableActionEnum read(final JsonReader jsonReader) throws IOException {
        String value = jsonReader.nextString();
        return AvailableActionEnum.fromValue(String.valueOf(value));
      }
    }
  }

  /**
   * The wire text here is lower case with underscores, unlike the constant names: JSON
   * "pending_acceptance" reads as PENDING_ACCEPTANCE and writes back the same, while "PENDING"
   * matches nothing.
   */
  @JsonAdapter(PaymentStatusEnum.Adapter.class)
  public enum PaymentStatusEnum {
    SENT("sent"),
    
    PENDING("pending"),
    
    PENDING_ACCEPTANCE("pending_acceptance"),
    
    FAILED("failed"),
    
    EXPIRED("expired"),
    
    DELIVERED("delivered"),
    
    UNDER_REVIEW("under_review"),
    
    DELAYED("delayed"),
    
    SCHEDULED("scheduled");

    private String value;

    PaymentStatusEnum(String value) {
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
     * A case-sensitive scan over all nine constants; text that is not listed, or null, returns
     * null.
     */
    public static PaymentStatusEnum fromValue(String text) {
      for (PaymentStatusEnum b : PaymentStatusEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      return null;
    }

    public static class Adapter extends TypeAdapter<PaymentStatusEnum> {
      @Override
      public void write(final JsonWriter jsonWriter, final PaymentStatusEnum enumeration)
          throws IOException {
        jsonWriter.value(enumeration.getValue());
      }

      @Override
      public PaymentStatusEnum read(final JsonReader jsonReader) throws IOException {
        // An unrecognized status string therefore yields a null paymentStatus rather than failing
        // the parse of the whole payment.
        String value = jsonReader.nextString();
        return PaymentStatusEnum.fromValue(String.valueOf(value));
      }
    }
  }

  /**
   * Four payment directions, payment or request, sent or received, each with wire text equal to
   * the constant's name.
   */
  @JsonAdapter(PaymentTypeEnum.Adapter.class)
  public enum PaymentTypeEnum {
    PAYMENT_SENT("PAYMENT_SENT"),
    
    PAYMENT_RECEIVED("PAYMENT_RECEIVED"),
    
    REQUEST_SENT("REQUEST_SENT"),
    
    REQUEST_RECEIVED("REQUEST_RECEIVED");

    private String value;

    PaymentTypeEnum(String value) {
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
     * Checks each of the four values in turn and returns null for unknown or null text.
     */
    public static PaymentTypeEnum fromValue(String text) {
      for (PaymentTypeEnum b : PaymentTypeEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      return null;
    }

    public static class Adapter extends TypeAdapter<PaymentTypeEnum> {
      @Override
      public void write(final JsonWriter jsonWriter, final PaymentTypeEnum enumeration)
          throws IOException {
        jsonWriter.value(enumeration.getValue());
      }

      @Override
      public PaymentTypeEnum read(final JsonReader jsonReader) throws IOException {
        // Per Gson, nextString also accepts a number token as its text and throws for other
        // non-string tokens; the string is then resolved through fromValue.
        String value = jsonReader.nextString();
        return PaymentTypeEnum.fromValue(String.valueOf(value));
      }
    }
  }
}
