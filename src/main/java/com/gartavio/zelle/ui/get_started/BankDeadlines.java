/*
 * Works out which prompt stage a payment is in by comparing the current time with deadlines taken
 * from its notification time and due date. deadlineFor builds three deadlines at Pacific midnight,
 * saves them in the shared static schedule, and then picks a DeadlineType. Each DeadlineType holds
 * the string resource ids for its prompt's title, body and two action buttons. getSchedule returns
 * the schedule saved by the latest deadlineFor call that had both timestamps, and it is null until
 * such a call.
 */
package com.gartavio.zelle.ui.get_started;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.model.Payment;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Days;

class BankDeadlines {

    private static final DateTimeZone pacificZone = DateTimeZone.forID("US/Pacific");

    /**
     * Returns the start of the given calendar day in the Pacific zone; month is 1 to 12, as Joda
     * expects.
     */
    static DateTime dateAtMidnight(int year, int month, int day) {
        return new DateTime(year, month, day, 0 , 0, pacificZone);
    }

    /**
     * Shared by all callers and replaced on each deadlineFor call that gets past the null check.
     */
    private static DeadlineSchedule schedule = null;

    static DeadlineSchedule getSchedule() {
        return schedule;
    }

    public static DeadlineType deadlineFor(final Payment payment) {
        final Long bankDeadline = payment.getDueDate();
        final Long notification = payment.getNotificationTime();

        // Nothing is saved on this path, so any schedule from an earlier payment stays in place.
        if (bankDeadline == null || notification == null) {
            return DeadlineType.NO_DEADLINE;
        }

        // These are read in the default zone, so the calendar day taken from them below is the
        // local day, which is then moved to Pacific midnight.
        final DateTime bankDeadlineTime = new DateTime(bankDeadline);
        final DateTime notificationTime = new DateTime(notification);

        // Convert the given datetime stamps to use the Pacific timezone for consistency
        final DateTime firstDeadline = dateAtMidnight(notificationTime.getYear(),
                notificationTime.getMonthOfYear(),
                notificationTime.getDayOfMonth());

        // The same notification date, moved 10 days later.
        final DateTime secondDeadline = dateAtMidnight(notificationTime.getYear(),
                notificationTime.getMonthOfYear(),
                notificationTime.getDayOfMonth()).plusDays(10);

        // The due date's calendar day, at Pacific midnight.
        final DateTime finalDeadline = dateAtMidnight(bankDeadlineTime.getYear(),
                bankDeadlineTime.getMonthOfYear(),
                bankDeadlineTime.getDayOfMonth());

        // Save the computed deadlines.
        setSchedule(firstDeadline, secondDeadline, finalDeadline);

        final DateTime now = DateTime.now();

        // The checks run from the latest deadline to the earliest, so the furthest stage reached
        // wins. For example, twelve days after the notification day but before the due day gives
        // SECOND_DEADLINE. A stage already applies at its exact midnight instant.
        if (now.compareTo(finalDeadline) >= 0) {
            return DeadlineType.FINAL_DEADLINE;
        } else if (now.compareTo(secondDeadline) >= 0) {
            return DeadlineType.SECOND_DEADLINE;
        } else if (now.compareTo(firstDeadline) >= 0) {
            return DeadlineType.FIRST_DEADLINE;
        } else {
            return DeadlineType.NO_DEADLINE;
        }
    }

    static void setSchedule(DateTime start, DateTime middle, DateTime end) {
        schedule = new DeadlineSchedule(start, middle, end);
    }

    enum DeadlineType {
        NO_DEADLINE(
                R.string.use_bank_prompt_title,
                R.string.use_bank_prompt_body,
                R.string.use_bank_prompt_primary_cta,
                R.string.use_bank_prompt_secondary_cta) {
            @Override
            boolean matchesDate(DateTime now) {
                return false;
            }
        },
        FIRST_DEADLINE(
                R.string.retire_bank_prompt_great_news_title,
                R.string.retire_bank_prompt_before_deadline,
                R.string.retire_bank_prompt_goto_bank_cta,
                R.string.retire_bank_prompt_continue_with_zelle_cta) {
            @Override
            boolean matchesDate(DateTime now) {
                return now == null || now.isBefore(DateTime.now().minus(Days.ONE));
            }
        },
        /**
         * Unlike the other stages, its title is a plurals resource.
         */
        SECOND_DEADLINE(
                R.plurals.bank_deadline_num_days_left_title,
                R.string.retire_bank_prompt_before_deadline,
                R.string.retire_bank_prompt_goto_bank_cta,
                R.string.retire_bank_prompt_continue_with_zelle_cta) {
            @Override
            boolean matchesDate(DateTime now) {
                return now == null || now.isBefore(DateTime.now().minus(Days.ONE));
            }
        },
        FINAL_DEADLINE(
                R.string.retire_bank_prompt_time_up_title,
                R.string.retire_bank_prompt_after_deadline,
                R.string.retire_bank_prompt_goto_bank_cta,
                -1) {
            @Override
            boolean matchesDate(DateTime date) {
                return true;
            }
        };

        int titleRes;
        int bodyRes;
        int primaryCtaRes;
        int secondaryCtaRes;

        DeadlineType(int titleRes, int bodyRes, int primaryCtaRes, int secondaryCtaRes) {
            this.titleRes = titleRes;
            this.bodyRes = bodyRes;
            this.primaryCtaRes = primaryCtaRes;
            this.secondaryCtaRes = secondaryCtaRes;
        }

        abstract boolean matchesDate(DateTime date);
    }

    /**
     * Stores only the last of the three deadlines it is given.
     */
    final static class DeadlineSchedule {
        final DateTime deadline;

        DeadlineSchedule(DateTime firstDeadline,
                         DateTime secondDeadline,
                         DateTime finalDeadline) {
            this.deadline = finalDeadline;
        }

        /**
         * daysBetween counts whole days and drops the remainder, so 3.5 days before the deadline
         * gives 3, and adding one makes 4. After the deadline the count keeps falling and reaches
         * 0 once a full day has passed.
         */
        Days getDaysLeft() {
            return Days.daysBetween(DateTime.now(), deadline).plus(Days.ONE);
        }

        DateTime getDeadline() {
            return deadline;
        }
    }

}
