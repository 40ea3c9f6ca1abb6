/*
 * Carries one payment's display and status data between Android components as a Parcelable. Fields
 * are filled through setters or read back from a parcel. Parcels are read by position, so
 * writeToParcel and the Parcel constructor must keep the same field order. Some nulls are replaced
 * by defaults when written (maxAttempts, bankType), so they come back as values rather than nulls.
 */
package com.gartavio.zelle.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.gartavio.zelle.client.model.BankResponse;
import com.gartavio.zelle.util.ParcelUtils;
import com.gartavio.zelle.util.StringUtil;

public class Payment implements Parcelable {


    /**
     * Required by Parcelable; it rebuilds instances through the protected Parcel constructor.
     */
    public static final Creator<Payment> CREATOR = new Creator<Payment>() {
        @Override
        public Payment createFromParcel(Parcel in) {
            return new Payment(in);
        }

        @Override
        public Payment[] newArray(int size) {
            return new Payment[size];
        }
    };
    private String transactionId;
    // not written to the parcel
    private String paymentId;
    private String senderName = null;
    private String recipientName = null;
    /**
     * Null means unset; getMaxAttempts and writeToParcel both report 3 in that case.
     */
    private Integer maxAttempts = null;
    private String displayName = null;
    private String statusText = null;
    private String referenceCode = null;
    private String reasonCode = null;


    private String description = null;

    private BankResponse.BankTypeEnum bankType = null;

    private String memo = null;

    private String deliveryNote;

    private Long dueDate = null;

    private Long notificationTime = null;

    public Payment(String statusText) {
        this.statusText = statusText;
    }


    public Payment() {
    }


    /**
     * Each read must match writeToParcel in type and position; a changed order shifts every later
     * field.
     */
    protected Payment(Parcel in) {
        transactionId = in.readString();
        senderName = in.readString();
        recipientName = in.readString();
        // This always gets a concrete int because the writer substitutes 3 for null, so a round
        // trip never restores null.
        setMaxAttempts(in.readInt());
        displayName = in.readString();
        statusText = in.readString();
        referenceCode = in.readString();
        reasonCode = in.readString();
        description = in.readString();
        // The writer stores DEBIT for a null bankType, so this never sees null and an unset type
        // comes back as DEBIT. An unknown name would make valueOf throw.
        bankType = BankResponse.BankTypeEnum.valueOf(in.readString());
        memo = in.readString();
        // Must mirror writeToParcel, which writes this field with ParcelUtils.writeString rather
        // than Parcel.writeString.
        deliveryNote = ParcelUtils.readString(in);
        // 0 stands for a missing value
        long ddr = in.readLong();
        dueDate = ddr == 0 ? null : ddr;
        long ntr = in.readLong();
        notificationTime = ntr == 0 ? null : ntr;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public void setDeliveryNote(String deliveryNote) {
        this.deliveryNote = deliveryNote;
    }

    public void setReferenceCode(String referenceCode) {
        this.referenceCode = referenceCode;
    }

    public void setReasonCode(String reasonCode) {
        this.reasonCode = reasonCode;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Long getNotificationTime() {
        return notificationTime;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getMemo() {
        return memo;
    }

    public BankResponse.BankTypeEnum getBankType() {
        return bankType;
    }

    public Long getDueDate() {
        return dueDate;
    }

    public String getPaymentId() {
        return paymentId;
    }

    public String getRecipientName() {
        return recipientName;
    }

    /**
     * The default of 3 applies when no value was set, matching what writeToParcel writes.
     */
    public int getMaxAttempts() {
        return maxAttempts == null ? 3 : maxAttempts;
    }

    /**
     * Returns the name after StringUtil.toApiUrl, not the raw value given to setDisplayName.
     */
    public String getDisplayName() {
        return StringUtil.toApiUrl(displayName);
    }

    public String getStatusText() {
        return statusText;
    }

    public String getDeliveryNote() {
        return deliveryNote;
    }

    public String getReferenceCode() {
        return referenceCode;
    }

    public String getDescription() {
        return description;
    }

    /**
     * The bank's OAuth authorization url, built by OAuthUrlBuilder from its endpoint info and kept
     * as the delivery note.
     */
    public String getOAuthUrl() {
        return deliveryNote;
    }

    public void setNotificationTime(Long notificationTime) {
        this.notificationTime = notificationTime;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setBankType(BankResponse.BankTypeEnum bankType) {
        this.bankType = bankType;
    }

    public void setDueDate(Long dueDate) {
        this.dueDate = dueDate;
    }

    public void setPaymentId(String paymentId) {
        this.paymentId = paymentId;
    }

    public void setRecipientName(String recipientName) {
        this.recipientName = recipientName;
    }

    public void setMaxAttempts(Integer i) {
        this.maxAttempts = i;
    }

    public void setDisplayName(String name) {
        this.displayName = name;
    }

    @Override
    public int describeContents() {
        // Only strings, ints and longs are written, so there are no special content flags.
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel, int i) {
        parcel.writeString(transactionId);
        parcel.writeString(senderName);
        parcel.writeString(recipientName);
        parcel.writeInt(maxAttempts == null ? 3 : maxAttempts);
        parcel.writeString(displayName);
        parcel.writeString(statusText);
        parcel.writeString(referenceCode);
        parcel.writeString(reasonCode);
        parcel.writeString(description);
        parcel.writeString((bankType != null ? bankType : BankResponse.BankTypeEnum.DEBIT).name());
        parcel.writeString(memo);
        ParcelUtils.writeString(parcel, deliveryNote);
        // Null becomes 0 here. For example, a dueDate of null and a dueDate of 0L both read back
        // as null.
        parcel.writeLong( dueDate == null ? 0 : dueDate );
        parcel.writeLong( notificationTime == null ? 0 : notificationTime );
    }

}
