package com.gartavio.zelle.model;

import java.util.ArrayList;
import java.util.List;

public class PaymentRecordList {

    /**
     * Null entries are never stored, because add skips them.
     */
    private List<PaymentRecord2> items = new ArrayList<>();

    /**
     * The argument is ignored.
     */
    public PaymentRecordList(String s) {
    }

    public void add( PaymentRecord2 item ) {
        if (item != null) {
            items.add(item);
        }
    }

    public List<PaymentRecord2> getItems() {
        return items;
    }

}
