package app.action;

import com.gartavio.zelle.ui.findcontact.RecipientContact;
import com.gartavio.zelle.ui.split.SplitContact;
import com.gartavio.zelle.util.InputValidation;
import com.gartavio.zelle.util.ZelleTextUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Computes per-person shares of a money amount for a split payment. Every division floors to two
 * decimals, and the first share absorbs the leftover cents, so the shares add back to the amount.
 * A share that would be zero or negative is replaced with InputValidation.minAmount. splitEvenly
 * builds a fresh list with an extra ME entry. splitRemaining rewrites, in place, the amounts of
 * contacts the user has not edited. computeRemaining caps what one contact may be given.
 */
public class SplitAmountCalculator
{
    /**
     * Equally split the amount amongst all the users
     */
    public List<SplitContact> splitEvenly(BigDecimal amount, List<RecipientContact> users)
    {
        BigDecimal totalAmount = BigDecimal.ZERO;
        List<SplitContact> newSplitList = new ArrayList<>();

        // null check
        if (amount == null || users.isEmpty())
        {
            // An empty user list also returns an empty list, so no ME entry is produced without at
            // least one other person.
            return new ArrayList<>();
        }

        // The extra slot is the current user. For example, 10.00 split with two users divides by
        // 3: the shares are 3.33 each, and ME gets 10.00 - 6.66 = 3.34.
        int splitCount = users.size()+1;
        BigDecimal splitAmount = divideShare(amount, splitCount);
        BigDecimal lastAmount = lastShare(amount,splitAmount, splitCount);

        RecipientContact me = new RecipientContact(null, -1L, "ME");
        String lastAmountStr = ZelleTextUtils.AMOUNT_FORMAT.format(lastAmount);
        newSplitList.add(new SplitContact(me, lastAmountStr));

        totalAmount = totalAmount.add(lastAmount);

        for (RecipientContact splitUser : users) {

            String splitStr = ZelleTextUtils.AMOUNT_FORMAT.format(splitAmount);
            newSplitList.add(new SplitContact(splitUser, splitStr));

            totalAmount = totalAmount.add(splitAmount);

            // The total normally reaches the amount only after the last user, so this has no
            // effect. It matters when floored shares were raised to minAmount and the sum
            // overshoots; any users after that point get zero.
            if (totalAmount.doubleValue() >= amount.doubleValue())
            {
                splitAmount = BigDecimal.ZERO;
            }
        }

        return newSplitList;
    }

    /**
     * Edited contacts keep their amounts; the rest split what is left. For example, 30.00 over
     * three contacts with one edited to 12.00 leaves 18.00 for two contacts, 9.00 each. If every
     * contact is edited, nothing changes.
     */
    public List<SplitContact> splitRemaining(BigDecimal amount, List<SplitContact> splitList) {

        // null check
        if (amount == null || splitList.isEmpty())
        {
            return splitList;
        }

        BigDecimal updatedAmount = BigDecimal.ZERO;
        int updatedSplitCount = 0;
        for (SplitContact split : splitList) {
            if (split.isUpdated()) {
                updatedAmount = updatedAmount.add(ZelleTextUtils.parseAmount(split.getAmount()));
                updatedSplitCount++;
            }
        }

        int splitCount = splitList.size() - updatedSplitCount;
        if (splitCount > 0) {
            amount = amount.subtract(updatedAmount);

            BigDecimal splitAmount = divideShare(amount,splitCount);
            BigDecimal lastAmount = lastShare(amount, splitAmount, splitCount);

            boolean first = true;
            for (SplitContact split : splitList) {
                if (!split.isUpdated()) {
                    // The first unedited contact in list order receives the remainder share,
                    // matching how ME receives it in splitEvenly.
                    BigDecimal theAmount = first ? lastAmount : splitAmount;
                    first = false;
                    split.setAmount(ZelleTextUtils.AMOUNT_FORMAT.format(theAmount));
                }
            }
        }
        return splitList;
    }

    /**
     * Counts contacts whose amount the user has not edited; the empty check only short-circuits to
     * the same 0 the loop would give.
     */
    public int countUnpaid(List<SplitContact> splitList) {
        int numUnsplit = 0;

        // null check
        if (splitList.isEmpty())
        {
            return 0;
        }

        for (SplitContact sc : splitList) {
            if (!sc.isUpdated()) {
                numUnsplit ++;
            }

        }
        return numUnsplit;
    }

    /**
     * Returns the most the edited contact may be given. The other edited amounts are summed
     * (toEdit is excluded by equals), and one minAmount is reserved for each other unedited
     * contact. For example, 30.00 with three contacts and another edited at 12.00 gives 18.00
     * minus one minAmount.
     */
    public BigDecimal computeRemaining(BigDecimal amount, List<SplitContact> splitList, SplitContact toEdit) {

        // null checks
        if (amount == null || splitList.isEmpty() || toEdit == null)
        {
            return BigDecimal.ZERO;
        }

        BigDecimal updatedAmount = BigDecimal.ZERO;
        int updatedSplitCount = 0;
        for (SplitContact split : splitList) {
            if (split.isUpdated() && !split.equals(toEdit)) {
                updatedAmount = updatedAmount.add(ZelleTextUtils.parseAmount(split.getAmount()));
                updatedSplitCount++;
            }
        }

        // When the other edits already exceed the total, the whole amount is returned instead of a
        // negative figure.
        if (updatedAmount.doubleValue() > amount.doubleValue()) {
            return amount;
        }

        // must leave enough money to split write the other recipients, don't let user enter too much
        int splitCount = splitList.size() - updatedSplitCount - 1;

        // don't let user enter too much
        BigDecimal minAmount = InputValidation.minAmount.multiply(new BigDecimal(splitCount));
        BigDecimal remaining = amount.subtract(updatedAmount).subtract(minAmount).setScale(2, BigDecimal.ROUND_CEILING);

        return remaining;
    }

    private BigDecimal divideShare(BigDecimal amount, int splitCount)
    {
        // Floors to two decimals, e.g. 10.00 / 3 = 3.33. A result of zero or less, such as 0.05
        // over ten people, becomes minAmount.
        BigDecimal splitAmount = amount.divide(new BigDecimal(splitCount), 2, BigDecimal.ROUND_FLOOR);
        if (splitAmount.doubleValue() <= 0)
        {
            splitAmount = InputValidation.minAmount;
        }

        return splitAmount;
    }

    private BigDecimal lastShare(BigDecimal amount, BigDecimal splitAmount, int splitCount)
    {
        // The remainder left after splitCount - 1 regular shares, e.g. 10.00 - 3.33 x 2 = 3.34. It
        // falls back to minAmount when nothing positive is left.
        BigDecimal lastAmount = amount.subtract(splitAmount.multiply(new BigDecimal(splitCount - 1)).setScale(2, BigDecimal.ROUND_FLOOR));

        if (lastAmount.doubleValue() <= 0)
        {
            lastAmount = InputValidation.minAmount;
        }

        return lastAmount;
    }
}
