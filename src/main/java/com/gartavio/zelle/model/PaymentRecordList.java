/*
 * Accumulates activity records in insertion order and silently skips nulls. getItems exposes the
 * live list, and the constructor's string is ignored.
 */
package com.gartavio.zelle.model;

import java.util.ArrayList;
import java.util.List;

public class PaymentRecordList {

    private List<ActivityRecord> items = new ArrayList<>();

    public PaymentRecordList(String s) {
    }

    public void add( ActivityRecord item ) {
        if (item != null) {
            items.add(item);
        }
    }

    public List<ActivityRecord> getItems() {
        return items;
    }

}
