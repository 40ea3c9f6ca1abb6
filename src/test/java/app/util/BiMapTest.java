package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class BiMapTest {

    @Test
    public void returnsStoredValueAndNullForAbsentKey() {
        BiMap<Integer, String> map = new BiMap<>();
        map.put((int) '-', "-");
        map.put((int) '-', "minus");
        assertEquals("minus", map.get((int) '-'));
        assertNull(map.get((int) '>'));
    }
}
