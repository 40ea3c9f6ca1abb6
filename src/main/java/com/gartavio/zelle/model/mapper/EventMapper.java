/*
 * Converts a client Event into a TransactionEvent. It carries over the id, text, source name and
 * image URL, wraps the timestamp in a Joda DateTime and translates the direction enum by constant
 * name.
 */
package com.gartavio.zelle.model.mapper;

import com.gartavio.zelle.client.model.Event;
import com.gartavio.zelle.model.transaction.TransactionEvent;
import com.gartavio.zelle.model.transaction.TransferDirection;

import org.joda.time.DateTime;

// cross domain type, utility class
public class EventMapper {

    private static final EventMapper instance = new EventMapper();

    private EventMapper() {
    }

    public static EventMapper getInstance() {
        return instance;
    }

    /**
     * Matches by name, so each Event.DirectionEnum constant needs a TransferDirection constant of
     * the same name, or valueOf throws IllegalArgumentException. A null direction throws
     * NullPointerException at name().
     */
    private TransferDirection toDirection(Event.DirectionEnum directionEnum) {
        return TransferDirection.valueOf(directionEnum.name());
    }

    public TransactionEvent toEvent(Event response) {
        if (response == null) {
            return null;
        }

        return new TransactionEvent(response.getEventId(),
                response.getText(),
                response.getSourceName(),
                new DateTime(response.getTimeStamp()),
                toDirection(response.getDirection()),
                response.getSourceImageURL());
    }

}
