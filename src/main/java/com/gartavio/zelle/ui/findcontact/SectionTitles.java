/*
 * Returns one fixed key for every item, so all of them fall into a single section.
 */
package com.gartavio.zelle.ui.findcontact;

public final class SectionTitles {

    public static String sectionOf(SectionDividerDecoration.SectionedItem item) {
        return "";
    }
}
