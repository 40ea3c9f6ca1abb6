/*
 * Choosing a regex or a custom rule ends the chain at Buildable.
 */
package com.gartavio.zelle.util;

public interface BuilderRules {
    Buildable withRegex(String regex);
    Buildable withRule(FormField.TextRule textRule);
}
