/*
 * Converts API models into app models: activity types, payment statuses, money strings,
 * timestamps, names and split contacts. Callers reach the mapping methods through one shared
 * instance, while formatAmount is static. Nothing is kept between calls; the only shared object is
 * the static output formatter.
 */
package com.gartavio.zelle.util;

import com.gartavio.zelle.client.model.ActivityItem;
import com.gartavio.zelle.client.model.ActivityResponse;
import com.gartavio.zelle.client.model.Money;
import com.gartavio.zelle.client.model.PaymentRequestRequest;
import com.gartavio.zelle.model.PaymentDraft.DraftStatus;
import com.gartavio.zelle.model.TransactionType;
import com.gartavio.zelle.model.TransferType;
import com.gartavio.zelle.model.profile.PaymentChannel;
import com.gartavio.zelle.ui.findcontact.RecipientContact;
import com.gartavio.zelle.ui.split.SplitContact;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MappingUtil {
    /**
     * Output always has two decimals, at least one integer digit, no grouping and a dot separator.
     * For example, 1234.5 gives "1234.50" and 0.567 gives "0.57".
     */
    private final static DecimalFormat decimalFormat = new DecimalFormat("#####0.00", DecimalFormatSymbols.getInstance(Locale.US));
    private static final MappingUtil INSTANCE = new MappingUtil();

    private MappingUtil() {}

    public static MappingUtil getInstance() {
        return INSTANCE;
    }

    public static String formatAmount(BigDecimal amount) {
        return decimalFormat.format(amount);
    }

    /**
     * Maps by constant name. A null value, or a name with no matching TransactionType, yields
     * UNDEFINED instead of throwing.
     */
    public TransactionType toActivityType(ActivityResponse.ActivityTypeEnum activityType) {
        if (activityType == null) {
            return TransactionType.UNDEFINED;
        }
        try {
            return TransactionType.valueOf(activityType.name());
        } catch (Exception ex) {
            return TransactionType.UNDEFINED;
        }
    }

    /**
     * Uses US symbols, so the decimal separator is always a dot whatever the device locale. Parsing
     * to BigDecimal avoids binary rounding. A parse failure is rethrown as an unchecked exception.
     */
    public BigDecimal parseBigDecimal(String parsedAmount) {
        // Grouping commas are accepted on input, so "1,234.50" parses to the value 1234.5. Parsing
        // reads from the start and stops at the first character it cannot use, so "12abc" yields
        // 12.
        DecimalFormat df = new DecimalFormat("#,##0.###", DecimalFormatSymbols.getInstance(Locale.US));
        df.setParseBigDecimal(true);
        try {
            return (BigDecimal) df.parse(parsedAmount);
        } catch (ParseException e) {
            throw new IllegalStateException("MappingUtil.bigDecimal(): ParseException: ", e);
        }
    }

    /**
     * Builds one SplitContact per activity item, in list order. The contact's alternative text is
     * the peer token, and its name falls back to that token when the peer name is null.
     */
    public List<SplitContact> toSplitItems(List<ActivityItem> activityContacts) {
        List<SplitContact> splitItems = new ArrayList<>();
        for (int i = 0; i < activityContacts.size(); i++) {
            ActivityItem activityContact = activityContacts.get(i);
            SplitContact splitItem = new SplitContact();
            RecipientContact recipientContact = new RecipientContact();
            recipientContact.setAlternativeText(activityContact.getPeerToken());
            if (activityContact.getPeerName() != null) {
                recipientContact.setName(activityContact.getPeerName());
            } else {
                recipientContact.setName(activityContact.getPeerToken());
            }
            splitItem.setContact(recipientContact);
            splitItem.setAmount(activityContact.getAmount());
            splitItem.setDisplayName(activityContact.getPaymentRequestId());
            splitItem.setPhotoUrl(activityContact.getUuid());
            splitItem.setToken(activityContact.getStatus());
            // A null payment type leaves the transfer type unset. A type that matches no
            // PaymentChannel constant makes valueOf throw IllegalArgumentException.
            if (activityContact.getPaymentType() != null) {
                splitItem.setTransferType(PaymentChannel.valueOf(activityContact.getPaymentType()));
            }
            splitItems.add(splitItem);
        }
        return splitItems;
    }

    public <T> T firstOrNull(List<T> values) {
        // A null list and an empty list both give null, so a null result can also mean the first
        // element itself is null.
        if (values == null || values.isEmpty()) {
            return null;
        }
        return values.get(0);
    }

    public String getFirstPeerName(List<SplitContact> peers) {
        if (peers == null || peers.size() == 0) {
            return null;
        }
        SplitContact first = peers.get(0);
        return first.getContact().getName();
    }

    public String getFirstPeerToken(List<SplitContact> peers) {
        if (peers == null || peers.size() == 0) {
            return null;
        }
        SplitContact first = peers.get(0);
        // The token is the first contact's alternative text with its digits normalized, the same
        // form toPaymentRequests sends as the recipient token.
        return ZelleTextUtils.normalizeDigits(first.getContact().getAlternativeText());
    }

    public List<PaymentRequestRequest> toPaymentRequests(List<SplitContact> peers, String messagePreset) {
        List<PaymentRequestRequest> result = new ArrayList<>();
        for (SplitContact peer : peers) {
            // Peers without alternative text are skipped, so the result can be shorter than the
            // input.
            if (peer.getContact().getAlternativeText() != null) {
                PaymentRequestRequest paymentRequestItem = new PaymentRequestRequest();
                paymentRequestItem.amount(peer.getAmount());
                paymentRequestItem.memo(messagePreset);
                paymentRequestItem.recipientToken(ZelleTextUtils.normalizeDigits(peer.getContact().getAlternativeText()));
                // splitNameInTwo always returns two elements, so both gets are in range. "first
                // middle last" gives first name "first" and last name "middle last".
                List<String> splitName = StringUtil.splitNameInTwo(peer.getContact().getName());
                paymentRequestItem.setFirstName(splitName.get(0));
                paymentRequestItem.setLastName(splitName.get(1));
                result.add(paymentRequestItem);
            }
        }
        return result;
    }

    /**
     * COMPLETED is the only API value that is renamed. Every other value must match a
     * DraftStatus constant exactly, or valueOf throws.
     */
    public DraftStatus toPaymentStatus(String apiPaymentStatus) {
        if (apiPaymentStatus.equals("COMPLETED")) {
            return DraftStatus.DONE;
        }
        return DraftStatus.valueOf(apiPaymentStatus);
    }

    public TransferType toTransactionType(ActivityResponse.ActivityTypeEnum activityType) {
        if (activityType == null) {
            return TransferType.UNDEFINED;
        }
        // Direction is dropped: SEND and RECEIVE both map to SEND, both request directions map to
        // REQUEST, and any other constant maps to UNDEFINED.
        switch (activityType) {
            case SEND:
            case RECEIVE:
                return TransferType.SEND;
            case REQUEST_SENT:
            case REQUEST_RECEIVED:
                return TransferType.REQUEST;
            case SPLIT:
                return TransferType.SPLIT;
            default:
                return TransferType.UNDEFINED;
        }
    }

    public org.joda.time.DateTime toDateTime(String timeStamp) {
        // Null, empty and whitespace-only timestamps give null instead of a parse error. Anything
        // else goes to Joda's ISO-8601 parser.
        if (StringUtil.isBlank(timeStamp)) {
            return null;
        }
        return org.joda.time.DateTime.parse(timeStamp);
    }

    public BigDecimal toAmount(Money amount) {
        if (amount == null) {
            return null;
        }
        // A non-null Money is parsed from its amount string by parseBigDecimal, so a malformed
        // amount throws IllegalStateException.
        return parseBigDecimal(amount.getAmount());
    }

    public String toEnumName(String name) {
        if (StringUtil.isBlank(name)) {
            return null;
        }
        // Turns an API-style name into enum-constant form: "request-sent" becomes "REQUEST_SENT".
        // Blank input gives null.
        return name.toUpperCase().replace("-", "_");
    }
}
