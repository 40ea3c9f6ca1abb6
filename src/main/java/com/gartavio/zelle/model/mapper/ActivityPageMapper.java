/*
 * Turns one page of activity responses into a TransactionHistory that keeps the page's has-more
 * flag. Each activity on the page becomes a TransactionGroup through the shared
 * PaymentActivityMapper, which maps each payment with PaymentMapper, which in turn maps each event
 * with EventMapper.
 */
package com.gartavio.zelle.model.mapper;

import com.gartavio.zelle.client.model.ActivityResponse20;
import com.gartavio.zelle.client.model.PaymentActivity20;
import com.gartavio.zelle.model.transaction.TransactionGroup;
import com.gartavio.zelle.model.transaction.TransactionHistory;

import java.util.ArrayList;
import java.util.List;

public class ActivityPageMapper {

    private static final ActivityPageMapper instance = new ActivityPageMapper();

    private final static PaymentActivityMapper paymentActivityMapper = PaymentActivityMapper.getInstance();

    private ActivityPageMapper() {
    }

    public static ActivityPageMapper getInstance() {
        return instance;
    }

    /**
     * Keeps the input order and size, so a null activity becomes a null group at the same
     * position.
     */
    private List<TransactionGroup> toActivities(List<PaymentActivity20> responses) {
        List<TransactionGroup> groups = new ArrayList<>(responses.size());

        for (PaymentActivity20 response : responses) {
            groups.add(paymentActivityMapper.toPaymentActivity(response));
        }

        return groups;
    }

    public TransactionHistory toActivityPage(ActivityResponse20 page) {
        if (page == null) {
            return null;
        }

        return new TransactionHistory(page.isHasMore(), toActivities(page.getActivity()));
    }

}
