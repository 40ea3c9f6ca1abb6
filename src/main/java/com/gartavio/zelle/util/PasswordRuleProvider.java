/*
 * Supplies the four password rules shown in a tooltip, each pairing a message with a pattern from
 * InputValidation.
 */
package com.gartavio.zelle.util;

import android.content.Context;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.common.widget.tooltip.TooltipRule;

import java.util.Arrays;
import java.util.List;

public class PasswordRuleProvider {
    private static List<TooltipRule> passwordRules;

    public static List<TooltipRule> getPasswordRules(Context ctx) {
        // The list is built once, from the first context passed in, and kept in a static field.
        // Later calls return that same fixed-size list and do not read ctx.
        if (passwordRules == null) {
            passwordRules = Arrays.asList(
                new TooltipRule(
                    ctx.getString(R.string.complete_account_password_message_at_least_8),
                    InputValidation.passwordLengthPattern),
                new TooltipRule(
                    ctx.getString(R.string.complete_account_password_message_lowercase),
                    InputValidation.lowerCasePattern),
                new TooltipRule(
                    ctx.getString(R.string.complete_account_password_message_uppercase),
                    InputValidation.upperCasePattern),
                new TooltipRule(
                    ctx.getString(R.string.complete_account_password_message_specials),
                    InputValidation.nonLetterPattern)
            );
        }
        return passwordRules;
    }
}
