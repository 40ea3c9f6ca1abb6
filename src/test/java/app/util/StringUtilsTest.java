/*
 * Checks the case-insensitive match used for attribute names and the bounded character search.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StringUtilsTest {

    @Test
    public void attributeNamesMatchIgnoringCaseAndWholeWhenAsked() {
        // With true the whole string must match; false accepts a prefix, and a null string never
        // matches.
        assertTrue(StringUtils.startsWithIgnoreCase("MsgText", "msgtext", true));
        assertFalse(StringUtils.startsWithIgnoreCase("msgTextX", "msgText", true));
        assertTrue(StringUtils.startsWithIgnoreCase("msgTextX", "msgText", false));
        assertFalse(StringUtils.startsWithIgnoreCase(null, "id", true));
    }

    @Test
    public void indexOfCharReportsTheHitInsideTheRangeOnly() {
        StringBuilder sb = new StringBuilder("a=b=c");
        Position p = new Position();
        assertTrue(StringUtils.indexOfChar(sb, 2, 5, '=', p));
        assertEquals(3, p.start);
        assertFalse(StringUtils.indexOfChar(sb, 4, 5, '=', p));
        // An end past the builder's length (9 > 5) yields false rather than a search to the end.
        assertFalse(StringUtils.indexOfChar(sb, 0, 9, '=', p));
    }
}
