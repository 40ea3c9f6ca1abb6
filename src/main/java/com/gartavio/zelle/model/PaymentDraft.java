/*
 * Holds the editable state of a payment or request before it is submitted, and carries it between
 * Android components as a Parcelable. A draft is either assembled through the nested
 * PaymentDraftBuilder, which guarantees at least one split contact, or filled through plain
 * setters. The split-contact list drives the per-recipient display lookups, while equality and
 * hashing look only at type, amount and date. writeToParcel and the Parcel constructor must keep
 * exactly the same field order, with enums stored as ordinals and -1 for null.
 */
package com.gartavio.zelle.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.gartavio.zelle.client.model.SendPaymentRequest;
import com.gartavio.zelle.ui.findcontact.RecipientContact;
import com.gartavio.zelle.ui.split.SplitContact;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Objects;

public class PaymentDraft implements Parcelable {
    /**
     * Rebuilds drafts through the protected Parcel constructor, so it reads fields in the order
     * writeToParcel writes them.
     */
    public static final Creator<PaymentDraft> CREATOR =  new Creator<PaymentDraft>() {
        @Override
        public PaymentDraft createFromParcel(Parcel in) {
            return new PaymentDraft(in);
        }

        @Override
        public PaymentDraft[] newArray(int size) {
            return new PaymentDraft[size];
        }
    };

    /**
     * Mutates one PaymentDraft instance as each method is called, and build returns that same
     * instance every time. Setters called after build therefore still change a draft that was
     * already handed out.
     */
    public static class PaymentDraftBuilder {
        private RecipientContact recipient = new RecipientContact();    //always create one recipient as default
        private PaymentDraft draft = new PaymentDraft();

        /**
         * Only when no split contacts were supplied does it wrap the current recipient in a single
         * SplitContact; that recipient is either the one passed to recipient or the default empty
         * RecipientContact. If splitContacts was given a non-empty list, recipient is ignored. The
         * list from Arrays.asList is fixed-size, so adding to getSplitContacts on such a draft
         * throws UnsupportedOperationException.
         */
        public PaymentDraft build() {
           if (draft.getSplitContacts().isEmpty()) {
                SplitContact splitContact = new SplitContact();
                splitContact.setContact(recipient);
                draft.setSplitContacts(Arrays.asList(splitContact));
            }

            return draft;
        }

        public PaymentDraftBuilder transactionType(TransactionType transactionType) {
            draft.setTransactionType(transactionType);
            return this;
        }

        public PaymentDraftBuilder amount(BigDecimal amount) {
            draft.setAmount(amount);
            return this;
        }
        /**
         * Kept in the builder rather than the draft, so the last value set before build wins.
         */
        public PaymentDraftBuilder recipient(RecipientContact recipient) {
            this.recipient = recipient;
            return this;
        }

        public PaymentDraftBuilder reference(String reference) {
            draft.setReference(reference);
            return this;
        }

        public PaymentDraftBuilder editable(boolean editable) {
            draft.setEditable(editable);
            return this;
        }

        public PaymentDraftBuilder scheduled(boolean scheduled) {
            draft.setScheduled(scheduled);
            return this;
        }

        public PaymentDraftBuilder alias(String alias) {
            draft.setAlias(alias);
            return this;
        }

        public PaymentDraftBuilder memo(String memo) {
            draft.setMemo(memo);
            return this;
        }

        public PaymentDraftBuilder sendingAccountType(SendPaymentRequest.SendingAccountTypeEnum type) {
            draft.setSendingAccountType(type);
            return this;
        }

        /**
         * Stores the date as epoch milliseconds; a null date throws NullPointerException at
         * getTime.
         */
        public PaymentDraftBuilder date(Date date) {
            draft.setDateMillis(date.getTime());
            return this;
        }

        public PaymentDraftBuilder splitContacts(List<SplitContact> contacts) {
            draft.setSplitContacts(contacts);
            return this;
        }

        public PaymentDraftBuilder transferType(TransferType transferType) {
            draft.setTransferType(transferType);
            return this;
        }

        public PaymentDraftBuilder senderToken(String senderToken) {
            draft.setSenderToken(senderToken);
            return this;
        }
    }

    private  TransactionType transactionType;
    private  BigDecimal amount;
    private  String reference;
    private  boolean editable;
    private  boolean scheduled;
    private  String alias;
    private  String memo;
    private  SendPaymentRequest.SendingAccountTypeEnum sendingAccountType;
    /**
     * Never set by the builder; only setContactToken and the Parcel constructor assign it.
     */
    private  String contactToken;

    /**
     * Boxed so that an unset date stays null; getDate and the parcel code both treat null as no
     * date.
     */
    private  Long dateMillis;
    private  TransferType transferType;

    /**
     * Starts empty here, but a draft returned by PaymentDraftBuilder.build holds at least one
     * entry.
     */
    private List<SplitContact> splitContacts = new ArrayList<>();
    /**
     * New drafts start PENDING; the Parcel constructor restores null when -1 was written.
     */
    private DraftStatus status = DraftStatus.PENDING;
    private String remark;
    private String senderToken;
    private String paymentProfileId;
    private String sendingAccountId;
    private String originalCallRequestId;
    private boolean duplicatePaymentOverride;
    private boolean duplicateRecipientOverride;

    public PaymentDraft() {
    }

    public void setScheduled(boolean scheduled) {
        this.scheduled = scheduled;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setSendingAccountType(SendPaymentRequest.SendingAccountTypeEnum sendingAccountType) {
        this.sendingAccountType = sendingAccountType;
    }

    public void setStatus(DraftStatus status) {
        this.status = status;
    }

    public void setDateMillis(Long dateMillis) {
        this.dateMillis = dateMillis;
    }

    public void setSplitContacts(List<SplitContact> splitContacts) {
        this.splitContacts = splitContacts;
    }

    public void setTransferType(TransferType transferType) {
        this.transferType = transferType;
    }

    public TransactionType getTransactionType() {
        return transactionType;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public String getReference() {
        return reference;
    }

    /**
     * Catches any exception, such as an index out of range or a null contact, and returns null
     * instead. getDisplayName and getPhotoUrl do not do this: they let an out-of-range index throw
     * IndexOutOfBoundsException.
     */
    public String getContactName(int index) {
        try {
            return getSplitContacts().get(index).getContact().getName();
        } catch (Exception e) {
            return null;
        }
    }

    public String getContactToken() {
        return contactToken;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PaymentDraft that = (PaymentDraft) o;
        return transferType == that.transferType &&
                transactionType == that.transactionType &&
                Objects.equals(amount, that.amount) &&
                Objects.equals(dateMillis, that.dateMillis);
    }

    public boolean isEditable() {
        return editable;
    }

    public boolean isScheduled() {
        return scheduled;
    }

    public String getRemark() {
        return remark;
    }

    @Override
    public int hashCode() {
        return Objects.hash(transferType, amount, dateMillis);
    }


    public String getFirstDisplayName() {
        // Unlike getDisplayName(0), this tolerates an empty split list by returning null.
        if (!splitContacts.isEmpty()) {
            return splitContacts.get(0).getDisplayName();
        } else {
            return null;
        }
    }

    public String getDisplayName(int index) {
        return getSplitContacts().get(index).getDisplayName();
    }

    public String getAlias() {
        return alias;
    }

    public String getMemo() {
        return memo;
    }

    public SendPaymentRequest.SendingAccountTypeEnum getSendingAccountType() {
        return sendingAccountType;
    }

    public DraftStatus getStatus() {
        return status;
    }

    public Date getDate() {
        // Builds a fresh Date from the stored millis on each call, so changing the returned Date
        // does not change the draft.
        if (dateMillis == null) {
            return null;
        }
        return new Date(dateMillis);
    }

    public Long getDateMillis() {
        return dateMillis;
    }

    public List<SplitContact> getSplitContacts() {
        return splitContacts;
    }
    public TransferType getTransferType() {
        return transferType;
    }
    public String getPhotoUrl(int index) {
        return getSplitContacts().get(index).getPhotoUrl();
    }

    /////////////////////////////////////////////////////////////////////////
    // Parcelable
    /////////////////////////////////////////////////////////////////////////
    protected PaymentDraft(Parcel in) {
        // Reads must follow writeToParcel field for field; any mismatch shifts every later value.
        // Enums come back by ordinal, with -1 meaning null, so reordering enum constants makes an
        // earlier parcel decode to a different constant. For example, a DONE status written as 1
        // would read back as whatever constant sits at index 1.
        int transferTypeInt = in.readInt();
        transferType = transferTypeInt == -1 ? null : TransferType.values()[transferTypeInt];
        int transactionTypeInt = in.readInt();
        transactionType = transactionTypeInt == -1 ? null : TransactionType.values()[transactionTypeInt];
        amount = (BigDecimal) in.readSerializable();
        // Uses SplitContact.CREATOR, matching writeTypedList on the write side.
        splitContacts = in.createTypedArrayList(SplitContact.CREATOR);
        // A presence byte precedes the long, so a null dateMillis is restored as null.
        dateMillis = in.readByte() != 0 ? in.readLong() : null;
        int statusInt = in.readInt();
        status = statusInt == -1 ? null : DraftStatus.values()[statusInt];
        reference = in.readString();
        alias = in.readString();
        contactToken = in.readString();
        // Booleans travel as one byte each, 1 for true and 0 for false.
        editable = in.readByte() != 0;
        scheduled = in.readByte() != 0;
        memo = in.readString();
        int sendingAccountTypeInt = in.readInt();
        sendingAccountType = sendingAccountTypeInt == -1 ? null : SendPaymentRequest.SendingAccountTypeEnum.values()[sendingAccountTypeInt];
        remark = in.readString();
        senderToken = in.readString();
        paymentProfileId = in.readString();
        sendingAccountId = in.readString();
        originalCallRequestId = in.readString();
        duplicatePaymentOverride = in.readByte() != 0;
        duplicateRecipientOverride = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes -1 for a null enum and its ordinal otherwise; the Parcel constructor maps -1 back
        // to null.
        dest.writeInt(transferType == null ? -1 : transferType.ordinal());
        dest.writeInt(transactionType == null ? -1 : transactionType.ordinal());
        dest.writeSerializable(amount);
        // Each SplitContact writes itself through its own Parcelable implementation.
        dest.writeTypedList(splitContacts);
        dest.writeByte((byte) (dateMillis == null ? 0 : 1));
        if (dateMillis != null) {
            dest.writeLong(dateMillis);
        }
        dest.writeInt(status == null ? -1 : status.ordinal());
        dest.writeString(reference);
        dest.writeString(alias);
        dest.writeString(contactToken);
        dest.writeByte((byte) (editable ? 1 : 0));
        dest.writeByte((byte) (scheduled ? 1 : 0));
        dest.writeString(memo);
        dest.writeInt(sendingAccountType == null ? -1 : sendingAccountType.ordinal());
        dest.writeString(remark);
        dest.writeString(senderToken);
        dest.writeString(paymentProfileId);
        dest.writeString(sendingAccountId);
        dest.writeString(originalCallRequestId);
        dest.writeByte((byte) (duplicatePaymentOverride ? 1 : 0));
        // Any new field must be added at the matching position both here and in the Parcel
        // constructor.
        dest.writeByte((byte) (duplicateRecipientOverride ? 1 : 0));
    }


    public void setTransactionType(TransactionType transactionType) {
        this.transactionType = transactionType;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public void setContactToken(String contactToken) {
        this.contactToken = contactToken;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    /**
     * Token (phone or email) of the user who sends the payment or request.
     */
    public String getSenderToken() {
        return senderToken;
    }

    public void setSenderToken(String senderToken) {
        this.senderToken = senderToken;
    }

    public String getPaymentProfileId() {
        return paymentProfileId;
    }

    public void setPaymentProfileId(String paymentProfileId) {
        this.paymentProfileId = paymentProfileId;
    }

    public String getSendingAccountId() {
        return sendingAccountId;
    }

    public void setSendingAccountId(String sendingAccountId) {
        this.sendingAccountId = sendingAccountId;
    }

    /**
     * Request id of an earlier send the server flagged, sent back when the user confirms it.
     */
    public String getOriginalCallRequestId() {
        return originalCallRequestId;
    }

    public void setOriginalCallRequestId(String originalCallRequestId) {
        this.originalCallRequestId = originalCallRequestId;
    }

    public boolean isDuplicatePaymentOverride() {
        return duplicatePaymentOverride;
    }

    public void setDuplicatePaymentOverride(boolean duplicatePaymentOverride) {
        this.duplicatePaymentOverride = duplicatePaymentOverride;
    }

    public boolean isDuplicateRecipientOverride() {
        return duplicateRecipientOverride;
    }

    public void setDuplicateRecipientOverride(boolean duplicateRecipientOverride) {
        this.duplicateRecipientOverride = duplicateRecipientOverride;
    }

    /**
     * The parcel stores the ordinals of these constants, so new constants belong at the end if
     * parcels written earlier must still decode to the same values.
     */
    public enum DraftStatus {
        PENDING,
        DONE,
        FAILED,
        PENDING2UNKNOWN,
        REQUEST_RECEIVED,
        active,
        COMPLETED,
        SENT,
        UNDEFINED
    }
}
