/*
 * Converts a Payment20 into a Transaction. Type, status and available action are translated by
 * matching enum constant names, and the peer token becomes a RecipientIdentifier whose kind is
 * reduced to email or phone. The amount becomes a BigDecimal, the timestamp a Joda DateTime, and
 * each event goes through the shared EventMapper. PaymentActivityMapper uses it for every payment
 * in a group.
 */
package com.gartavio.zelle.model.mapper;

import com.gartavio.zelle.client.model.Event;
import com.gartavio.zelle.client.model.NormalizedToken;
import com.gartavio.zelle.client.model.Payment20;
import com.gartavio.zelle.model.RecipientIdentifier;
import com.gartavio.zelle.model.RecipientIdentifier.IdentifierType;
import com.gartavio.zelle.model.transaction.Transaction;
import com.gartavio.zelle.model.transaction.TransactionAction;
import com.gartavio.zelle.model.transaction.TransactionEvent;
import com.gartavio.zelle.model.transaction.TransactionStatus;
import com.gartavio.zelle.model.transaction.TransactionType;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

// cross domain type, utility class
public class PaymentMapper {

    private static final PaymentMapper instance = new PaymentMapper();

    private static EventMapper eventMapper = EventMapper.getInstance();

    private PaymentMapper() {
    }

    public static PaymentMapper getInstance() {
        return instance;
    }

    /**
     * Name matching: a Payment20 action with no TransactionAction of the same name makes valueOf
     * throw IllegalArgumentException.
     */
    private TransactionAction toAvailableAction(Payment20.AvailableActionEnum availableActionEnum) {
        return TransactionAction.valueOf(availableActionEnum.name());
    }

    private List<TransactionEvent> toEvents(List<Event> responses) {
        List<TransactionEvent> events = new ArrayList<>(responses.size());

        for (Event response : responses) {
            events.add(eventMapper.toEvent(response));
        }

        return events;
    }

    /**
     * EMAIL and ZELLE_TOKEN become EMAIL, and DEVICE and PHONE become PHONE. Any other constant
     * falls out of the switch and returns null, and a null type throws NullPointerException at the
     * switch.
     */
    private IdentifierType toTokenType(NormalizedToken.UserTokenTypeEnum typeEnum) {
        switch (typeEnum) {
            case EMAIL:
            case ZELLE_TOKEN: { return IdentifierType.EMAIL; }
            case DEVICE:
            case PHONE: { return IdentifierType.PHONE; }
        }

        return null;
    }

    private TransactionStatus toPaymentStatus(Payment20.PaymentStatusEnum statusEnum) {
        return TransactionStatus.valueOf(statusEnum.name());
    }

    private TransactionType toPaymentType(Payment20.PaymentTypeEnum typeEnum) {
        return TransactionType.valueOf(typeEnum.name());
    }

    /**
     * A null response returns null. Otherwise the peer token, amount, type, status, action and
     * event list must all be present, because each is dereferenced without a check.
     */
    public Transaction toPayment(Payment20 response) {
        if (response == null) {
            return null;
        }
        return new Transaction(response.getPaymentId(),
                response.getTransactionId(),
                toPaymentType(response.getPaymentType()),
                toPaymentStatus(response.getPaymentStatus()),
                new BigDecimal(response.getAmount().getAmount()),
                response.getPeerName(),
                new RecipientIdentifier(response.getPeerToken().getToken(), toTokenType(response.getPeerToken().getUserTokenType())),
                new DateTime(response.getTimeStamp()),
                response.getStatusDescriptionForList(),
                response.getStatusDescriptionForDetail(),
                toAvailableAction(response.getAvailableAction()),
                toEvents(response.getEvents()),
                response.getPeerImageURL());
    }
}
