/*
 * Pairs a message with a regex. matches uses Matcher.matches, so the whole input has to fit the
 * pattern, not just part of it.
 */
package com.gartavio.zelle.common.widget.tooltip;

import java.util.regex.Pattern;

public class TooltipRule {

    private final String message;
    private final Pattern pattern;

    public TooltipRule(String message, Pattern pattern) {
        this.message = message;
        this.pattern = pattern;
    }

    public String getMessage() {
        return message;
    }

    public boolean matches(String input) {
        return this.pattern.matcher(input).matches();
    }

}
