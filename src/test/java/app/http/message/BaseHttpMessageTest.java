/*
 * Checks BaseHttpMessage's header map and body, and ResourceDescriptor's default and null
 * handling.
 */
package app.http.message;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Iterator;
import org.junit.Test;

public class BaseHttpMessageTest {

    @Test
    public void writesHeadersCaseInsensitivelyAndBody() {
        BaseHttpMessage message = new BaseHttpMessage();
        message.putHeader("Content-Type", "text/xml");
        // The same name in another case replaces the value but keeps the first spelling, so the
        // iterator shows one entry, Content-Type, holding application/json.
        message.putHeader("content-type", "application/json");
        message.setBody(new byte[] {1, 2});

        assertEquals("application/json", message.getHeader("CONTENT-TYPE"));
        Iterator<String> names = message.getHeaderNames();
        assertEquals("Content-Type", names.next());
        assertFalse(names.hasNext());
        assertArrayEquals(new byte[] {1, 2}, message.getBody());
    }

    @Test
    public void missingHeaderReadsEmptyButIsNotPresent() {
        BaseHttpMessage message = new BaseHttpMessage();
        // An absent header reads as the empty string, so only hasHeader tells it apart from a
        // header set to empty.
        message.putHeader("X-Empty", "");
        assertEquals("", message.getHeader("Host"));
        assertFalse(message.hasHeader("Host"));
        assertTrue(message.hasHeader("x-empty"));
    }

    @Test(expected = UnsupportedOperationException.class)
    public void headerNamesCannotBeRemovedThroughTheIterator() {
        BaseHttpMessage message = new BaseHttpMessage();
        message.putHeader("Host", "h");
        Iterator<String> names = message.getHeaderNames();
        names.next();
        // The names iterator is read-only, so headers cannot be dropped through it.
        names.remove();
    }

    @Test
    public void descriptorStartsAsWildcardAndRejectsNull() {
        ResourceDescriptor message = new ResourceDescriptor();
        assertEquals("*", message.getDescriptor());
        message.setDescriptor("/users");
        // Null throws IllegalArgumentException and leaves /users in place; getting past the try
        // means null was accepted, and the test fails.
        try {
            message.setDescriptor(null);
        } catch (IllegalArgumentException expected) {
            assertEquals("/users", message.getDescriptor());
            return;
        }
        throw new AssertionError("null descriptor accepted");
    }
}
