/*
 * One dated entry in a transaction's history, holding its id, memo, timestamp and direction of
 * money flow.
 */
package com.gartavio.zelle.model.transaction;

import java.io.Serializable;

import org.joda.time.DateTime;

public class TransactionEvent implements Serializable {

    private String id;
    private String memo;
    private DateTime timestamp;
    private TransferDirection direction;

    /**
     * The id is the second argument, after status. Both are strings, so passing them swapped still
     * compiles.
     */
    public TransactionEvent(String status, String id, String memo, DateTime timestamp, TransferDirection direction, String subStatus) {
        this.id = id;
        this.memo = memo;
        this.timestamp = timestamp;
        this.direction = direction;
    }

    public TransferDirection getDirection() {
        return direction;
    }

    public String getMemo() {
        return memo;
    }

    public String getId() {
        return id;
    }

    public DateTime getTimestamp() {
        return timestamp;
    }

}
