/*
 * Shows the legal disclosure page that GetStartedActivity opens for a result. The primary button
 * stays disabled until the checkbox is ticked, and pressing it returns RESULT_OK. Three text views
 * get formatted strings whose inserted document titles become clickable spans, and tapping one
 * opens LegalContentActivity for the document whose title matches. Back does not return a result;
 * it restarts the sign-in screen in a cleared task instead.
 */
package com.gartavio.zelle.ui.get_started;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity;
import com.gartavio.zelle.ui.termandconditions.LegalContentActivity;
import com.gartavio.zelle.ui.termandconditions.LegalDocument;
import com.gartavio.zelle.util.AppLogger;

import app.analytics.mixpanel.MixPanelHelper;

public class LegalDisclosureActivity extends ZelleBaseActivity {

    @BindView ( R.id.legal_disclosure_legal_checkbox)
    AppCompatCheckBox legalTermsCheckbox;

    @BindView(R.id.legal_disclosure_legal_text)
    TextView legalTermsText;

    @BindView(R.id.legal_disclosure_primary_cta)
    Button legalDisclosurePrimaryCta;

    @BindView(R.id.privacy_disclosure_answer3)
    TextView legalDisclosureText;

    @BindView(R.id.security_disclosure_answer)
    TextView securityDisclosureText;

    /**
     * The bound title strings are both the values inserted into the formatted text and the keys
     * that each span's onClick compares against to choose a document.
     */
    @BindString(R.string.legal_disclosure_just_in_time)
    String justInTimeNotice;

    @BindString(R.string.add_debit_card_privacy_policy)
    String privacyPolicy;

    @BindString(R.string.add_debit_card_esign)
    String eSign;

    @BindString(R.string.add_debit_card_service_agreement)
    String serviceAgreement;

    @BindString(R.string.legal_disclosure_website)
    String website;

    @BindString(R.string.add_debit_card_legal_terms)
    String legalTerms;

    @BindString(R.string.activity_security_disclosure_answer)
    String securityDisclosure;

    @BindString(R.string.activity_privacy_disclosure_answer3)
    String privacyDisclosure;


    /**
     * LinkMovementMethod must be set on each view for taps on the ClickableSpan ranges to reach
     * onClick.
     */
    private void setupLinkText() {
        final SpannableStringBuilder termsText = buildLegalTermsText();
        legalTermsText.setMovementMethod(LinkMovementMethod.getInstance());
        legalTermsText.setText(termsText, TextView.BufferType.SPANNABLE);
        final SpannableStringBuilder disclosureText = buildPrivacyDisclosure();
        legalDisclosureText.setMovementMethod(LinkMovementMethod.getInstance());
        legalDisclosureText.setText(disclosureText, TextView.BufferType.SPANNABLE);
        final SpannableStringBuilder securityText = buildSecurityDisclosure();
        securityDisclosureText.setMovementMethod(LinkMovementMethod.getInstance());
        securityDisclosureText.setText(securityText, TextView.BufferType.SPANNABLE);
    }

    /**
     * The link offset is taken from fullText, which matches textBuilder because the builder was
     * created from it. Only the first occurrence of linkText becomes clickable. If linkText is
     * absent, the offset is -1 and setSpan throws.
     */
    private void addClickableLink(final String fullText, final SpannableStringBuilder textBuilder, final String linkText) {
        final int linkOffset = fullText.indexOf(linkText);
        // Italicizes the first occurrence of the fixed word, with a span five characters long to
        // match that word. This runs on every call, so a text with three links gets three spans
        // over the same range.
        if (textBuilder.toString().contains("Zelle")) {
            int zelleOffset = textBuilder.toString().indexOf("Zelle");
            final StyleSpan italicStyle = new StyleSpan(Typeface.ITALIC);

            textBuilder.setSpan(italicStyle, zelleOffset, zelleOffset+5, 0);
        }
        ClickableSpan clickableSpan = new ClickableSpan() {

            @Override
            public void onClick(final View widget) {
                MixPanelHelper.trackLegalDocumentView(linkText);
                // The document is chosen by comparing linkText with the bound titles. A title that
                // matches none of them only logs an IllegalStateException.
                if (TextUtils.equals(linkText, eSign)) {
                    startActivity(LegalContentActivity.createIntent(LegalDisclosureActivity.this, LegalContentActivity.EntryPoint.ENROLLMENT, LegalDocument.ESIGN));
                } else if (TextUtils.equals(linkText, privacyPolicy)) {
                    startActivity(LegalContentActivity.createIntent(LegalDisclosureActivity.this, LegalContentActivity.EntryPoint.ENROLLMENT, LegalDocument.PRIVACY_POLICY));
                } else if (TextUtils.equals(linkText, serviceAgreement)) {
                    startActivity(LegalContentActivity.createIntent(LegalDisclosureActivity.this, LegalContentActivity.EntryPoint.ENROLLMENT, LegalDocument.SERVICE_AGREEMENT));
                } else if (TextUtils.equals(linkText, justInTimeNotice)) {
                    startActivity(LegalContentActivity.createIntent(LegalDisclosureActivity.this, LegalContentActivity.EntryPoint.ENROLLMENT, LegalDocument.JUST_IN_TIME_NOTICE));
                } else if (TextUtils.equals(linkText, website)) {
                    startActivity(LegalContentActivity.createIntent(LegalDisclosureActivity.this, LegalContentActivity.EntryPoint.ENROLLMENT, LegalDocument.ZELLE_WEBSITE));
                } else {
                    AppLogger.errorTag("Zelle", AppLogger.getStackTraceString(new IllegalStateException("This value is not allowed here: " + linkText)));
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };
        textBuilder.setSpan(clickableSpan, linkOffset, linkOffset + linkText.length(), 0);
    }
    public static Intent createIntent(Context context) {
        return new Intent(context, LegalDisclosureActivity.class);
    }

    private SpannableStringBuilder buildPrivacyDisclosure() {
        // The first placeholder in the format string receives justInTimeNotice and the second
        // receives privacyPolicy. Both titles must appear verbatim in the result for
        // addClickableLink to find them.
        final String disclosure = String.format(privacyDisclosure, justInTimeNotice, privacyPolicy);
        final SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(disclosure);
        addClickableLink(disclosure, spannableStringBuilder, justInTimeNotice);
        addClickableLink(disclosure, spannableStringBuilder, privacyPolicy);
        return spannableStringBuilder;
    }

    private SpannableStringBuilder buildLegalTermsText() {
        // The legal terms string has three placeholders, filled in the order e-sign, privacy
        // policy, service agreement, and each title is then made clickable.
        final String termsText = String.format(legalTerms, eSign, privacyPolicy, serviceAgreement);
        final SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(termsText);
        addClickableLink(termsText, spannableStringBuilder, eSign);
        addClickableLink(termsText, spannableStringBuilder, privacyPolicy);
        addClickableLink(termsText, spannableStringBuilder, serviceAgreement);
        return spannableStringBuilder;
    }

    private SpannableStringBuilder buildSecurityDisclosure() {
        // Links the website and the service agreement. The service agreement title gets its own
        // span here, separate from the one in the terms text.
        final String disclosure = String.format(securityDisclosure, website, serviceAgreement);
        final SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(disclosure);
        addClickableLink(disclosure, spannableStringBuilder, website);
        addClickableLink(disclosure, spannableStringBuilder, serviceAgreement);
        return spannableStringBuilder;
    }

    private void onTermsCheckedChanged(final CompoundButton buttonView,  final boolean isChecked) {
        // Reads the checkbox itself rather than the isChecked argument; both hold the same value
        // inside this callback.
        legalDisclosurePrimaryCta.setEnabled(legalTermsCheckbox.isChecked());
    }

    @OnClick(R.id.legal_disclosure_primary_cta)
    public void acceptLegalDisclosure(final View unused) {
        // GetStartedActivity receives this OK result and calls acceptLegalDisclosure on its view
        // model with the typed number.
        setResult(RESULT_OK);
        finish();
    }


    @Override
    public void onBackPressed() {
        startActivity(GetStartedActivity.createEnrollmentIntent(this, false));
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
        finish();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_legal_disclosure);
        ButterKnife.bind(this);
        getAppComponent().inject(this);
        // Starts unchecked and disabled so acceptance needs an explicit tick. The listener is
        // attached afterward, so this initial setChecked does not trigger it.
        legalTermsCheckbox.setChecked(false);
        legalDisclosurePrimaryCta.setEnabled(false);
        legalTermsCheckbox.setOnCheckedChangeListener((buttonView, isChecked) -> onTermsCheckedChanged(buttonView, isChecked));
        setupLinkText();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected int getStatusBarColorRes() {
        // Fixed to the same color GetStartedActivity uses in enrollment mode.
        return R.color.zelle_primary_dark;
    }
}
