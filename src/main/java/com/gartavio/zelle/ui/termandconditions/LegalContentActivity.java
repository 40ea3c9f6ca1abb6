/*
 * Shows one legal document in a WebView with a title and a share button. The caller builds the
 * launch Intent with createIntent, which stores an EntryPoint and a LegalDocument as extras.
 * getLayoutMode reads the EntryPoint to pick the layout and status bar color, and
 * LegalContentViewModel reads the LegalDocument and posts a LegalContentState. showState observes
 * that LiveData, maps the state to a page address and a title string, and calls loadPage, or
 * reports an error when the state has no page. The share button sends whatever address the WebView
 * currently shows.
 */
package com.gartavio.zelle.ui.termandconditions;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity;
import com.gartavio.zelle.ui.termandconditions.LegalContentViewModel.LegalContentState;
import com.gartavio.zelle.util.AppLogger;

public class LegalContentActivity extends ZelleBaseActivity {

    /**
     * Decides the layout and status bar color: ACCOUNT selects the account variants, ENROLLMENT
     * the enrollment ones.
     */
    public enum EntryPoint{
        ENROLLMENT,
        ACCOUNT
    }

    @BindView(R.id.terms_and_conditions_content) WebView webView;
    @BindView(R.id.legal_content_title) TextView titleTextView;
    @BindView(R.id.cta_share) ImageButton shareButton;

    @BindString(R.string.terms_and_conditions_title) String termsAndConditionsTitle;
    @BindString(R.string.privacy_policy_title) String privacyPolicyTitle;
    @BindString(R.string.e_sign_title) String eSignTitle;
    @BindString(R.string.service_agreement_title) String serviceAgreementTitle;
    @BindString(R.string.legal_disclosure_website_title) String websiteTitle;
    @BindString(R.string.legal_disclosure_just_in_time) String justInTimeNoticeTitle;

    /**
     * Obtained in onCreate through ViewModelProviders, so it is scoped to this activity and the
     * same instance comes back after a configuration change.
     */
    private LegalContentViewModel viewModel;

    /**
     * The extra keys written here must match the ones read by getLayoutMode and
     * LegalContentViewModel.getLegalDocument; both enums travel as Serializable extras.
     */
    public static Intent createIntent(Context context, EntryPoint layoutMode, LegalDocument legalDocument){
        Intent intent = new Intent(context, LegalContentActivity.class);
        intent.putExtra("com.gartavio.zelle.extra.param.layout", layoutMode);
        intent.putExtra("com.gartavio.zelle.extra.param.legal.type", legalDocument);
        return intent;
    }

    @Override
    protected int getStatusBarColorRes() {

        // ACCOUNT gets the account title color, and every other mode gets the primary dark color.
        return getLayoutMode().equals(EntryPoint.ACCOUNT)?R.color.my_info_title:R.color.zelle_primary_dark;
    }

    public EntryPoint getLayoutMode(){
        // ENROLLMENT is the fallback only when the Intent carries no extras at all.
        EntryPoint entryPoint=EntryPoint.ENROLLMENT;
        if (getIntent().getExtras()!=null)
            entryPoint=(EntryPoint)getIntent().getExtras().getSerializable("com.gartavio.zelle.extra.param.layout");
        return entryPoint;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // apply different layout for enrollment and account entrypoint.
        if (getLayoutMode().equals(EntryPoint.ACCOUNT))
            setContentView(R.layout.activity_legal_content_account);
        else
            setContentView(R.layout.activity_legal_content_enroll);

        // Binding has to follow setContentView because ButterKnife looks the three views up in
        // whichever layout was just inflated, so both layouts need the same view IDs.
        ButterKnife.bind(this);
        getAppComponent().inject(this);

        // WebView configuration
        String currentUserAgent = webView.getSettings().getUserAgentString();
        String newUserAgent = currentUserAgent+" Examplepay-app";
        AppLogger.infoTag("Examplepay user-agent", newUserAgent);
        // append an app marker to the default user agent
        webView.getSettings().setUserAgentString(newUserAgent);

        shareButton.setOnClickListener(this::onShareClicked);

        viewModel = ViewModelProviders.of(this).get(LegalContentViewModel.class);
        // The observer is registered before loadState so the posted state reaches showState;
        // postValue delivers it on the main thread, and LiveData hands it over once this activity
        // is started.
        viewModel.getState().observe(this, this::showState);
        viewModel.loadState(getIntent());
    }

    private void onShareClicked(View v) {
        // Shares the address currently shown, which can differ from the first page after the user
        // follows links inside the view.
        shareUrl(webView);
    }

    private void shareUrl(WebView webView) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, webView.getUrl());
        sendIntent.setType("text/plain");
        startActivity(sendIntent);
    }

    private void showState(LegalContentState legalContentState){
        String url = null, title=null;
        // UNKNOWN_STATE has no case here, so url and title stay null and the check below routes it
        // to handleMissingContent.
        switch (legalContentState){
            case PRIVACY_POLICY_STATE:
                url = "https://www.examplepay.example/privacy-policy";
                title = privacyPolicyTitle;
                break;
            case TERMS_AND_CONDITIONS_STATE:
                url = "https://www.examplepay.example/terms-use";
                title = termsAndConditionsTitle;
                break;
            case E_SIGN_STATE:
                url = "https://www.examplepay.example/e-sign-disclosure-and-consent";
                title = eSignTitle;
                break;
            case SERVICE_AGREEMENT_STATE:
                url = "https://www.examplepay.example/user-service-agreement";
                title = serviceAgreementTitle;
                break;
            case JUST_IN_TIME_NOTICE_STATE:
                url = "https://www.examplepay.example/just-time-notice";
                title = justInTimeNoticeTitle;
                break;
            case ZELLE_WEBSITE_STATE:
                url = "https://www.examplepay.example";
                title = websiteTitle;
                break;
        }
        // TextUtils.isEmpty treats both null and zero-length strings as empty, so a blank title
        // resource also counts as missing content.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(title))
            handleMissingContent();
        else {
            loadPage(url);
            titleTextView.setText(title);
        }
    }

    /**
     * A state with no page leaves the screen without content, so the user is told that it could
     * not be shown.
     */
    private void handleMissingContent() {
        // The launch extras are included in the log so the unmatched document type can be traced.
        AppLogger.errorTag("LegalContent", "No page for state of " + getIntent().getExtras());
        showGenericError();
    }

    /**
     * Installs new WebView and Chrome clients on every call and then loads targetUrl; these
     * clients decide how links clicked inside the page are handled.
     */
    public void loadPage(String targetUrl){
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // The inherited implementation forwards the request's URL to the String overload
                // below, so both callback paths share the same link handling.
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Handle emails when clicked
                if (url.startsWith("mailto:")) {
                    // ACTION_SENDTO with the mailto URI hands the address to an email app instead
                    // of the WebView.
                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
                    try {
                        LegalContentActivity.this.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // With no email app installed, the click is only logged and nothing opens.
                        AppLogger.infoTag("Examplepay mailto", "No email app available");
                    }
                } else {
                    // Load all other links within the web view
                    view.loadUrl(url);
                }
                // Returning true stops the WebView from loading the URL itself; the mailto branch
                // has already handed the link off, and the other branch loads it explicitly.
                return true;
            }

        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }
        });
        // A direct loadUrl call does not pass through shouldOverrideUrlLoading; only navigations
        // started from within the page do.
        webView.loadUrl(targetUrl);
    }
}
