/*
 * Checks SplitAmountCalculator's cent arithmetic: even splits with the user's share first,
 * redistribution around hand-edited shares, the most one share may take, and a null total.
 */
package app.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.gartavio.zelle.ui.findcontact.RecipientContact;
import com.gartavio.zelle.ui.split.SplitContact;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class SplitAmountCalculatorTest {

    private final SplitAmountCalculator calculator = new SplitAmountCalculator();

    /**
     * Builds a share whose updated flag marks it as hand-edited, which splitRemaining and
     * computeRemaining leave untouched.
     */
    private static SplitContact share(String name, String amount, boolean updated) {
        SplitContact contact = new SplitContact(new RecipientContact(null, 1L, name), amount);
        contact.setUpdated(updated);
        return contact;
    }

    @Test
    public void splitEvenlyGivesTheUserTheRemainderShareFirst() {
        // 10.00 over the user plus two contacts: 10.00 / 3 = 3.33 with 0.01 left, which goes to
        // the prepended ME entry, giving 3.34, 3.33, 3.33.
        List<SplitContact> split = calculator.splitEvenly(new BigDecimal("10.00"),
                Arrays.asList(new RecipientContact(null, 1L, "A"), new RecipientContact(null, 2L, "B")));

        assertEquals(3, split.size());
        assertEquals("ME", split.get(0).getContact().getName());
        assertEquals("3.34", split.get(0).getAmount());
        assertEquals("3.33", split.get(1).getAmount());
        assertEquals("3.33", split.get(2).getAmount());
    }

    @Test
    public void splitRemainingKeepsEditedSharesAndSpreadsTheRest() {
        List<SplitContact> split = Arrays.asList(share("ME", "0", false), share("A", "2.00", true),
                share("B", "0", false), share("C", "0", false));

        // A's edited 2.00 stays; 8.00 is spread over ME, B and C as 2.66 each with 0.02 left,
        // which ME takes, giving 2.68.
        calculator.splitRemaining(new BigDecimal("10.00"), split);

        assertEquals("2.68", split.get(0).getAmount());
        assertEquals("2.00", split.get(1).getAmount());
        assertEquals("2.66", split.get(2).getAmount());
        assertEquals("2.66", split.get(3).getAmount());
        assertEquals(3, calculator.countUnpaid(split));
    }

    @Test
    public void computeRemainingLeavesTheMinimumForOtherUneditedShares() {
        SplitContact toEdit = share("ME", "0", false);
        List<SplitContact> split = Arrays.asList(toEdit, share("A", "3.00", true),
                share("B", "0", false), share("C", "0", false));

        // 10.00 minus A's 3.00 minus 0.01 kept for each of B and C leaves 6.98; when edited shares
        // exceed the total, the result is the full total (1.00), not a negative amount.
        assertEquals(new BigDecimal("6.98"), calculator.computeRemaining(new BigDecimal("10.00"), split, toEdit));
        assertEquals(new BigDecimal("1.00"),
                calculator.computeRemaining(new BigDecimal("1.00"), Arrays.asList(toEdit, share("A", "5.00", true)), toEdit));
    }

    @Test
    public void missingAmountGivesNoSplit() {
        // A null total gives an empty split and a zero remainder, not an exception.
        assertTrue(calculator.splitEvenly(null, Arrays.asList(new RecipientContact(null, 1L, "A"))).isEmpty());
        assertEquals(BigDecimal.ZERO, calculator.computeRemaining(null, Arrays.asList(share("A", "1", false)), null));
    }
}
