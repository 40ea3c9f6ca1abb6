/*
 * Copies each BankResponse field into a Payment object, one setter per field, and maps whole lists
 * the same way. The Payment setters do not share names with the BankResponse getters, so the
 * pairing in toBank is where to look up which bank value ends up in which Payment field.
 */
package com.gartavio.zelle.model.mapper;

import com.gartavio.zelle.client.model.BankResponse;
import com.gartavio.zelle.model.Payment;

import java.util.ArrayList;
import java.util.List;

public class BankMapper {

    private static final BankMapper instance = new BankMapper();

    private BankMapper() {
    }

    public static BankMapper getInstance() {
        return instance;
    }

    /**
     * The bank name is written to both statusText and recipientName. Every other getter feeds one
     * setter, for example the contact-us url into paymentId and the block date into dueDate.
     */
    public Payment toBank(BankResponse bankResponse) {
        if (null == bankResponse) {
            return null;
        }

        Payment payment = new Payment();
        payment.setStatusText(bankResponse.getName());
        payment.setRecipientName(bankResponse.getName());
        payment.setSenderName(bankResponse.getAppStoreAppUrl());
        payment.setDisplayName(bankResponse.getDisplayName());
        payment.setMaxAttempts(bankResponse.getEligibility());
        payment.setReferenceCode(bankResponse.getPlayStoreUrl());
        payment.setDescription(bankResponse.getWebUrl());
        payment.setReasonCode(bankResponse.getLandscapeImageUrl());
        payment.setDeliveryNote(bankResponse.getPortraitImageUrl());
        payment.setTransactionId(bankResponse.getAppPackageId());
        payment.setBankType(bankResponse.getBankType());
        payment.setMemo(bankResponse.getBankOrgId());
        payment.setPaymentId(bankResponse.getContactUsUrl());
        payment.setDueDate(bankResponse.getBlockDate());
        payment.setNotificationTime(bankResponse.getAnnounceDate());
        return payment;
    }

    /**
     * A null list gives null and an empty list gives an empty list. A null element gives a null
     * entry at the same index.
     */
    public List<Payment> toBanks(List<BankResponse> banks) {
        if (banks == null) {
            return null;
        }

        List<Payment> paymentList = new ArrayList<>();

        for (BankResponse bank : banks) {
            paymentList.add(toBank(bank));
        }

        return paymentList;
    }
}
