/*
 * Lists the help pages SupportWebViewActivity can show; the chosen one is passed as a Serializable
 * Intent extra.
 */
package com.gartavio.zelle.ui.termandconditions;

public enum SupportPage {
    ABOUT_ZELLE,USING_ZELLE,ACCOUNT_PROFILE,CONTACT_SUPPORT;
}
