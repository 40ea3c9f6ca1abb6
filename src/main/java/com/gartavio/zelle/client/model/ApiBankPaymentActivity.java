/*
 * Groups four optional activity records, received payments, received requests, sent requests and
 * sent payments, into one Gson-mapped container. Each slot holds a separate model object and any
 * of them may be null when its JSON key is absent. equals, hashCode and toString delegate to the
 * nested objects' own methods.
 */
package com.gartavio.zelle.client.model;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/**
 * Gson uses the implicit no-argument constructor, so slots missing from the JSON remain null.
 */
public class ApiBankPaymentActivity {
  @SerializedName("paymentReceived")
  private ApiBankPaymentReceived paymentReceived = null;

  @SerializedName("paymentRequestReceived")
  private ApiBankPaymentRequestReceived paymentRequestReceived = null;

  /**
   * The JSON key and the field type both use the plural form here, unlike the three singular keys
   * around it.
   */
  @SerializedName("paymentRequestsSent")
  private ApiBankPaymentRequestsSent paymentRequestsSent = null;

  @SerializedName("paymentSent")
  private ApiBankPaymentSent paymentSent = null;


  /**
   * Stores the reference it is given and returns this for chaining.
   */
  public ApiBankPaymentActivity paymentReceived(ApiBankPaymentReceived paymentReceived) {
    this.paymentReceived = paymentReceived;
    return this;
  }

  public ApiBankPaymentActivity paymentRequestReceived(ApiBankPaymentRequestReceived paymentRequestReceived) {
    this.paymentRequestReceived = paymentRequestReceived;
    return this;
  }

  public ApiBankPaymentActivity paymentRequestsSent(ApiBankPaymentRequestsSent paymentRequestsSent) {
    this.paymentRequestsSent = paymentRequestsSent;
    return this;
  }

  public ApiBankPaymentActivity paymentSent(ApiBankPaymentSent paymentSent) {
    this.paymentSent = paymentSent;
    return this;
  }

   /**
   * Get paymentReceived
   * @return paymentReceived
  **/
  public ApiBankPaymentReceived getPaymentReceived() {
    return paymentReceived;
  }

   /**
   * Get paymentRequestReceived
   * @return paymentRequestReceived
  **/
  public ApiBankPaymentRequestReceived getPaymentRequestReceived() {
    return paymentRequestReceived;
  }

   /**
   * Get paymentRequestsSent
   * @return paymentRequestsSent
  **/
  public ApiBankPaymentRequestsSent getPaymentRequestsSent() {
    return paymentRequestsSent;
  }

   /**
   * Get paymentSent
   * @return paymentSent
  **/
  public ApiBankPaymentSent getPaymentSent() {
    return paymentSent;
  }

  public void setPaymentReceived(ApiBankPaymentReceived paymentReceived) {
    this.paymentReceived = paymentReceived;
  }

  public void setPaymentRequestReceived(ApiBankPaymentRequestReceived paymentRequestReceived) {
    this.paymentRequestReceived = paymentRequestReceived;
  }

  public void setPaymentRequestsSent(ApiBankPaymentRequestsSent paymentRequestsSent) {
    this.paymentRequestsSent = paymentRequestsSent;
  }

  public void setPaymentSent(ApiBankPaymentSent paymentSent) {
    this.paymentSent = paymentSent;
  }


  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Compares exact runtime classes, so a subclass instance is never equal.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ApiBankPaymentActivity apiBankPaymentActivity = (ApiBankPaymentActivity) o;
    // Equality is deep only as far as each nested type's equals goes; Objects.equals treats two
    // null slots as equal.
    return Objects.equals(this.paymentReceived, apiBankPaymentActivity.paymentReceived) &&
        Objects.equals(this.paymentRequestReceived, apiBankPaymentActivity.paymentRequestReceived) &&
        Objects.equals(this.paymentRequestsSent, apiBankPaymentActivity.paymentRequestsSent) &&
        Objects.equals(this.paymentSent, apiBankPaymentActivity.paymentSent);
  }

  @Override
  public int hashCode() {
    // Built from the same four fields as equals so equal containers hash alike.
    return Objects.hash(paymentReceived, paymentRequestReceived, paymentRequestsSent, paymentSent);
  }


  @Override
  public String toString() {
    // Nested objects are printed with their own toString, re-indented by toIndentedString.
    StringBuilder sb = new StringBuilder();
    sb.append("class ApiBankPaymentActivity {\n");
    
    sb.append("    paymentReceived: ").append(toIndentedString(paymentReceived)).append("\n");
    sb.append("    paymentRequestReceived: ").append(toIndentedString(paymentRequestReceived)).append("\n");
    sb.append("    paymentRequestsSent: ").append(toIndentedString(paymentRequestsSent)).append("\n");
    sb.append("    paymentSent: ").append(toIndentedString(paymentSent)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    // Adds four spaces after each newline so a nested object's lines sit inside this block, e.g.
    // "x\ny" becomes "x\n    y".
    return o.toString().replace("\n", "\n    ");
  }

}
