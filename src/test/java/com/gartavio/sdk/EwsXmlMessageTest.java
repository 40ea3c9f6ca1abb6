/*
 * Round-trips secure messages and relationship records through their XML text form. A message is
 * filled field by field, written with toXml inside a Transactions wrapper, and read into a second
 * instance with fromString, whose getters must give back every value; the read reports false when
 * the wrapper holds no message. Relationship lists are read in two ways: the static fromString
 * fills a map keyed by id, where a later element with the same id replaces an earlier one, while
 * the instance fromString keeps only the first element.
 */
package com.gartavio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.util.ObjectPool;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class EwsXmlMessageTest {

    /**
     * toXml appends only the message element, so this adds the enclosing Transactions element that
     * fromString is given in every test.
     */
    private static String wrapped(EwsSecureMessage msg) {
        StringBuilder xml = new StringBuilder("<Transactions>");
        msg.toXml(xml);
        return xml.append("</Transactions>").toString();
    }

    @Test
    public void secureMessageReadsBackWhatItWrites() {
        EwsSecureMessage msg = new EwsSecureMessage();
        // Every instance that is filled or read for comparison is init()ed first; only the
        // negative read at the end of the next test skips it.
        msg.init();
        msg.id.append("m-7");
        msg.associationId.append("rel-1");
        msg.businessTransactionId.append("tx-42");
        msg.transactionType = EwsSecureMessage.EWS_SECURE_MSG_TYPE_SELECT;
        msg.msgText.append("Pick one");
        msg.setRspStatus(EwsSecureMessage.EWS_SECURE_MSG_RSP_STATUS_CONFIRM);
        msg.setRspData("yes");
        msg.buttonText.append("OK");
        msg.declineButtonText.append("No");
        msg.summary.append("Sum");
        msg.soHelp.append("Help");
        // Options keyed 0 and 1 must come back as a count of 2, with each text at the same index
        // it was put under.
        msg.selectOptionsMap.put(0, "first");
        msg.selectOptionsMap.put(1, "second");

        EwsSecureMessage read = new EwsSecureMessage();
        read.init();
        // The reader is a separate instance, so each value asserted below has to travel through
        // the XML text rather than through shared fields.
        assertTrue(read.fromString(wrapped(msg)));

        assertEquals("m-7", read.getSecureMsgId());
        assertEquals("rel-1", read.getRelationshipId());
        assertEquals("tx-42", read.businessTransactionId.toString());
        assertEquals(EwsSecureMessage.EWS_SECURE_MSG_TYPE_SELECT, read.getSecureMsgType());
        assertEquals("Pick one", read.getMsgText());
        assertEquals(EwsSecureMessage.EWS_SECURE_MSG_RSP_STATUS_CONFIRM, read.getRspStatus());
        assertEquals("yes", read.getRspData());
        assertEquals("OK", read.getOkButtonText());
        assertEquals("No", read.getCancelButtonText());
        assertEquals("Sum", read.summary.toString());
        assertEquals("Help", read.getHelpText());
        assertEquals(2, read.getSelectOptionCount());
        assertEquals("first", read.getSelectText(0));
        assertEquals("second", read.getSelectText(1));
    }

    @Test
    public void secureMessageWithoutRelationshipIdCarriesTheNameAndNeedsAChild() {
        EwsSecureMessage msg = new EwsSecureMessage();
        msg.init();
        msg.businessName.append("Shop");
        // No associationId is appended here, so the read below shows what the XML carries when
        // only businessName identifies the relationship.
        msg.transactionType = EwsSecureMessage.EWS_SECURE_MSG_TYPE_MSG_DELIVERY;

        EwsSecureMessage read = new EwsSecureMessage();
        read.init();
        assertTrue(read.fromString(wrapped(msg)));
        assertEquals("Shop", read.getRelationshipName());
        // The missing id reads back as an empty string, not null.
        assertEquals("", read.getRelationshipId());

        // A wrapper with no message element inside makes fromString return false.
        assertFalse(new EwsSecureMessage().fromString("<Transactions></Transactions>"));
    }

    @Test
    public void relationshipListIsKeyedByIdAndSingleReadTakesTheFirst() {
        String xml = "<Relationships>"
                + "<Relationship id=\"a\" name=\"Bank A\" status=\"1\" numTransactions=\"3\" enabled=\"false\"/>"
                + "<Relationship id=\"b\" name=\"Bank B\" status=\"2\"/>"
                + "<Relationship id=\"a\" name=\"Bank A2\"/>"
                + "</Relationships>";
        Map<String, EwsRelationship> map = new HashMap<>();
        // Three elements carry only two distinct ids, so the map ends with two entries and "a"
        // holds the values of the third element, "Bank A2".
        EwsRelationship.fromString(xml, new ObjectPool<EwsRelationship>(), map);

        assertEquals(2, map.size());
        assertEquals("Bank A2", map.get("a").getName());
        // The status attribute "2" is read as the int 2.
        assertEquals(2, map.get("b").getRelationshipStatus());

        EwsRelationship first = new EwsRelationship();
        // The instance read takes the first element, so it sees name "Bank A", status 1,
        // numTransactions 3 (returned by getSecureMsgTotal) and enabled="false".
        assertTrue(first.fromString(xml));
        assertEquals("Bank A", first.getName());
        assertEquals(1, first.getRelationshipStatus());
        assertEquals(3, first.getSecureMsgTotal());
        assertFalse(first.isEnabled());
        // A list with no Relationship element gives false.
        assertFalse(new EwsRelationship().fromString("<Relationships/>"));
    }
}
