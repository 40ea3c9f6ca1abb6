/*
 * Lists the legal documents LegalContentActivity can show; the chosen one is passed to it as a
 * Serializable Intent extra.
 */
package com.gartavio.zelle.ui.termandconditions;

public enum LegalDocument {
    ESIGN,
    PRIVACY_POLICY,
    TERMS_AND_CONDITIONS,
    SERVICE_AGREEMENT,
    JUST_IN_TIME_NOTICE,
    ZELLE_WEBSITE;
}
