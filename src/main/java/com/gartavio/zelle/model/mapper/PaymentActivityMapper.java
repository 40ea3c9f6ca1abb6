/*
 * Builds a TransactionGroup from one PaymentActivity20: the activity id, the total amount as a
 * BigDecimal, the split flag, the memo and the activity's payments, each mapped by the shared
 * PaymentMapper. ActivityPageMapper calls it once for each activity on a page.
 */
package com.gartavio.zelle.model.mapper;

import com.gartavio.zelle.client.model.Payment20;
import com.gartavio.zelle.client.model.PaymentActivity20;
import com.gartavio.zelle.model.transaction.Transaction;
import com.gartavio.zelle.model.transaction.TransactionGroup;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

// cross domain type, utility class
public class PaymentActivityMapper {

    private static final PaymentActivityMapper instance = new PaymentActivityMapper();

    private final static PaymentMapper paymentMapper = PaymentMapper.getInstance();

    private PaymentActivityMapper() {
    }

    public static PaymentActivityMapper getInstance() {
        return instance;
    }

    /**
     * The result has the same size and order as the input, and null payments stay null entries.
     */
    private List<Transaction> toPayments(List<Payment20> responses) {
        List<Transaction> payments = new ArrayList<>(responses.size());

        for (Payment20 response : responses) {
            payments.add(paymentMapper.toPayment(response));
        }

        return payments;
    }

    public TransactionGroup toPaymentActivity(PaymentActivity20 response) {
        if (response == null) {
            return null;
        }

        return new TransactionGroup(response.getActivityId(),
            new BigDecimal(response.getTotalAmount().getAmount()),
            response.isIsSplit(),
            response.getPaymentMemo(),
            toPayments(response.getPayments()));
    }

}
