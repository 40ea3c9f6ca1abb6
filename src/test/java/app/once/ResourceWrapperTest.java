/*
 * Checks that ResourceWrapper gives its value to the first take only, marks itself consumed, and
 * returns null on a later take.
 */
package app.once;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ResourceWrapperTest {

    @Test
    public void handsTheValueOutOnlyOnce() {
        ResourceWrapper<String> event = new ResourceWrapper<>("done");
        assertFalse(event.isConsumed());
        assertEquals("done", event.take());
        assertTrue(event.isConsumed());
        assertNull(event.take());
    }
}
