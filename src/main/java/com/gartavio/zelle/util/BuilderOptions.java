/*
 * Optional settings stage, where each setter returns this same stage so calls chain until a rule
 * is chosen.
 */
package com.gartavio.zelle.util;

public interface BuilderOptions extends BuilderRules {
    BuilderOptions withPanAllowed(boolean isPanAllowed);
    BuilderOptions withTrigger(FormField.StateListener trigger);
    BuilderOptions withFieldName(String name);
    BuilderOptions withHelperText(String text);
}
