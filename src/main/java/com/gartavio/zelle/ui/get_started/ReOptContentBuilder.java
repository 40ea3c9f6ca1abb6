/*
 * Builds the message text, title and button label for an overlay asking the user to accept updated
 * legal terms, based on which documents a list of TermsAndConditionsResponse contains. The
 * constructor binds the string fields from the activity's resources, so they are filled before any
 * build call reads them. buildOverlayContent picks one of three layouts: a combined sentence with
 * two links, a privacy-policy-only text, or a service-agreement text. Each link is a ClickableSpan
 * that opens LegalContentActivity at the enrollment entry point for its document, using the
 * activity as the context.
 */
package com.gartavio.zelle.ui.get_started;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;
import android.view.View;

import butterknife.BindString;
import butterknife.ButterKnife;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.client.model.TermsAndConditionsResponse;
import com.gartavio.zelle.ui.termandconditions.LegalContentActivity;
import com.gartavio.zelle.ui.termandconditions.LegalDocument;

import java.util.List;

public class ReOptContentBuilder {
    /**
     * Immutable result holding the message and the string resource ids for the overlay's title and
     * button text.
     */
    static class OverlayContent {
        private final SpannableStringBuilder text;
        private final int titleRes;
        private final int ctaRes;

        OverlayContent(SpannableStringBuilder text, int titleRes, int ctaRes) {
            this.text = text;
            this.titleRes = titleRes;
            this.ctaRes = ctaRes;
        }

        int getCtaRes() {
            return ctaRes;
        }

        SpannableStringBuilder getText() {
            return text;
        }

        int getTitleRes() {
            return titleRes;
        }
    }

    @BindString(R.string.re_opt_view_new)
    protected String viewTheNew;

    @BindString(R.string.re_opt_overlay_multi_message_start)
    protected String reOptMultiStart;

    @BindString(R.string.re_opt_overlay_multi_service_agreement)
    protected String serviceAgreement;

    @BindString(R.string.re_opt_overlay_multi_privacy_policy)
    protected String privacyPolicy;

    @BindString(R.string.re_opt_overlay_multi_and)
    protected String multiAnd;

    private final Context context;
    /**
     * The activity is kept as the context for starting LegalContentActivity when a link is tapped,
     * and ButterKnife.bind fills the string fields every build method reads.
     */
    public ReOptContentBuilder(Activity activity) {
        context = activity;
        ButterKnife.bind(this, activity);
    }

    private OverlayContent buildMultiDocumentContent() {
        // Produces "<start> <agreement> <and> <policy>.". For example, with start "A" and
        // agreement "SA" the text is "A SA" after the next append.
        SpannableStringBuilder preMessage = new SpannableStringBuilder(reOptMultiStart).append(" ");
        preMessage.append(serviceAgreement);
        // The span covers exactly the agreement text just appended; in the example that is from 4
        // - 2 = 2 to 4.
        preMessage.setSpan(
                new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        context.startActivity(LegalContentActivity
                                .createIntent(context, LegalContentActivity.EntryPoint.ENROLLMENT, LegalDocument.SERVICE_AGREEMENT));
                    }
                }, preMessage.length() - serviceAgreement.length(), preMessage.length(), 0);
        // Continuing the example with "and" and policy "PP", the text becomes "A SA and PP." of
        // length 12, so the next span runs from 12 - 2 - 1 = 9 to 11 and covers "PP".
        preMessage.append(" ").append(multiAnd).append(" ");
        preMessage.append(privacyPolicy).append(".");
        // The span excludes the trailing period.
        preMessage.setSpan(
                new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        context.startActivity(LegalContentActivity
                                .createIntent(context, LegalContentActivity.EntryPoint.ENROLLMENT, LegalDocument.PRIVACY_POLICY));
                    }
                }, preMessage.length() - privacyPolicy.length() - 1, preMessage.length() - 1, 0);

        return new OverlayContent(preMessage,
                R.string.re_opt_overlay_title,
                R.string.re_opt_overlay_cta_multi);
    }

    /**
     * Compares enum values by identity and returns false for an empty list.
     */
    private boolean containsType(TermsAndConditionsResponse.NameEnum type, List<TermsAndConditionsResponse> responses) {
        for (TermsAndConditionsResponse response: responses) {
            if (type == response.getName()) {
                return true;
            }
        }
        return false;
    }

    /**
     * responses must not be null. Any list with more than one entry gives the combined text
     * without checking the document types, so two entries of the same type still produce both
     * links. An empty list, or a single entry of neither known type, gives just the opening phrase
     * with no link, under the service agreement title and button.
     */
    OverlayContent buildOverlayContent(List<TermsAndConditionsResponse> responses) {
        if (responses.size() > 1) {
            return buildMultiDocumentContent();
        } else {
            SpannableStringBuilder preMessage = new SpannableStringBuilder();
            preMessage.append(viewTheNew).append(" ");
            if (containsType(TermsAndConditionsResponse.NameEnum.PRIVACY_POLICY, responses)) {
                preMessage.append(privacyPolicy);
                preMessage.setSpan(
                        new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                context.startActivity(LegalContentActivity
                                        .createIntent(context, LegalContentActivity.EntryPoint.ENROLLMENT, LegalDocument.PRIVACY_POLICY));
                            }
                        }, preMessage.length() - privacyPolicy.length(), preMessage.length(), 0);
                // Returns early, so the privacy case gets its own title and button text, while
                // every other single-entry case falls through to the service agreement ones.
                return new OverlayContent(preMessage,
                        R.string.re_opt_overlay_privacy_title,
                        R.string.re_opt_overlay_privacy_cta);
            } else if (containsType(TermsAndConditionsResponse.NameEnum.SERVICE_AGREEMENT, responses)) {
                preMessage.append(serviceAgreement);
                preMessage.setSpan(
                        new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                context.startActivity(LegalContentActivity
                                        .createIntent(context, LegalContentActivity.EntryPoint.ENROLLMENT, LegalDocument.SERVICE_AGREEMENT));
                            }
                        }, preMessage.length() - serviceAgreement.length(), preMessage.length(), 0);
            }

            // Reached both for a service agreement entry and when no known type matched.
            return new OverlayContent(preMessage,
                    R.string.re_opt_overlay_service_agreement_title,
                    R.string.re_opt_overlay_service_agreement_cta);
        }
    }
}
