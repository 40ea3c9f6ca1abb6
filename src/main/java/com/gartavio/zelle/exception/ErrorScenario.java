/*
 * Immutable description of an error to show, given as Android resource ids: title, body, primary
 * call-to-action, an optional help link with a secondary call-to-action, and whether it may be
 * dismissed. The package-level constants are the scenarios that ReasonCodeError selects by reason
 * code; the public ones can also be reached from outside the package.
 */
package com.gartavio.zelle.exception;

import com.android.cts.zellepay.zelle.R;

public class ErrorScenario {
    /**
     * FAQ is the only value; both constants that set it use R.string.learn_more as their primary
     * call-to-action.
     */
    public enum HelpLink {
        FAQ
    }

    /**
     * Boxed, unlike bodyRes, so callers may pass null; addDebitCardScenario6 passes 0 here instead
     * of a string id.
     */
    private final Integer title;
    private final int bodyRes;
    private final int ctaRes;
    private final HelpLink link;
    private final boolean cancelable;
    /**
     * Set only by the five-argument constructor; null for every scenario built with the
     * four-argument one.
     */
    private final Integer secondaryCta;

    static final ErrorScenario addDebitCardScenario1 = new ErrorScenario(
            R.string.add_debit_card_error_scenario1_title,
            R.string.add_debit_card_error_scenario1_body,
            R.string.add_debit_card_error_scenario1_cta,
            false);
    static final ErrorScenario invalidCardOverlay = new ErrorScenario(
            R.string.invalid_card_overlay_title,
            R.string.invalid_card_overlay_message,
            R.string.invalid_card_overlay_positive_cta_button_text,
            false);
    static final ErrorScenario addDebitCardScenario3 = new ErrorScenario(
            R.string.add_debit_card_error_scenario3_title,
            R.string.add_debit_card_error_scenario3_body,
            R.string.add_debit_card_error_scenario3_cta,
            false);

    static final ErrorScenario addDebitCardScenario8 = new ErrorScenario(
            R.string.add_debit_card_error_scenario8_title,
            R.string.add_debit_card_error_scenario8_body,
            R.string.learn_more,
            HelpLink.FAQ,
            R.string.ok);

    static final ErrorScenario addDebitCardScenario4 = new ErrorScenario(
            R.string.add_debit_card_error_scenario4_title,
            R.string.add_debit_card_error_scenario4_body,
            R.string.add_debit_card_error_scenario4_cta,
            false);

    static final ErrorScenario addDebitCardScenario5 = new ErrorScenario(
            R.string.add_debit_card_error_scenario5_title,
            R.string.add_debit_card_error_scenario5_body,
            R.string.add_debit_card_error_scenario5_cta,
            false);

    /**
     * The only constant with cancelable true, and the only one with 0 for both title and
     * call-to-action; unlike the others it is not final.
     */
    static ErrorScenario addDebitCardScenario6 = new ErrorScenario(
            0,
            R.string.add_debit_card_error_scenario6_body,
            0,
            true);

    public static final ErrorScenario addDebitCardScenario7 = new ErrorScenario(
            R.string.add_debit_card_error_scenario7_title,
            R.string.add_debit_card_error_scenario7_body,
            R.string.add_debit_card_error_scenario7_cta,
            false);

    public static final ErrorScenario addDebitCardScenario9 = new ErrorScenario(
            R.string.add_debit_card_error_scenario9_title,
            R.string.add_debit_card_error_scenario9_body,
            R.string.ok,
            false);

    public static final ErrorScenario addDebitCardScenario10 = new ErrorScenario(
            R.string.add_debit_card_error_scenario10_title,
            R.string.add_debit_card_error_scenario10_body,
            R.string.learn_more,
            HelpLink.FAQ,
            R.string.ok);

    static final ErrorScenario addDebitCardScenario11 = new ErrorScenario(
            R.string.add_debit_card_error_scenario11_title,
            R.string.add_debit_card_error_scenario11_body,
            R.string.ok,
            false);

    /**
     * Four-argument form: the scenario has no help link and no secondary call-to-action.
     */
    public ErrorScenario(Integer title, int bodyRes, int ctaRes, boolean cancelable) {
        this.title = title;
        this.bodyRes = bodyRes;
        this.ctaRes = ctaRes;
        this.cancelable = cancelable;
        this.link = null;
        this.secondaryCta = null;
    }

    /**
     * A scenario with a help link is never cancelable; cancelCta becomes the secondary
     * call-to-action, R.string.ok in both constants that use this form.
     */
    public ErrorScenario(Integer title, int bodyRes, int ctaRes, HelpLink helpLink, Integer cancelCta) {
        this.title = title;
        this.bodyRes = bodyRes;
        this.ctaRes = ctaRes;
        this.cancelable = false;
        this.link = helpLink;
        this.secondaryCta = cancelCta;
    }

    public Integer getSecondaryCta() {
        return secondaryCta;
    }

    public int getBodyRes() {
        return bodyRes;
    }

    public int getCtaRes() {
        return ctaRes;
    }

    public HelpLink getLink() {
        return link;
    }

    public Integer getTitle() {
        return title;
    }

    public boolean isCancelable() {
        return cancelable;
    }
}
