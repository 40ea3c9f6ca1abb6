/*
 * Shows one help page in a WebView under a matching title. createIntent stores a SupportPage
 * extra, and onCreate inflates the layout, binds the views and calls setupPage. setupPage tags the
 * user agent, picks the address and title for that page, and calls loadPage. loadPage installs a
 * client that sends mailto links to an email app, opens the contact page in an external browser
 * and keeps every other link in the view.
 */
package com.gartavio.zelle.ui.termandconditions;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity;
import com.gartavio.zelle.util.AppLogger;

public class SupportWebViewActivity extends ZelleBaseActivity {

    @BindView(R.id.web_view_content) WebView webView;
    @BindView(R.id.web_view_title) TextView titleTextView;

    @BindString(R.string.about_zelle_title) String aboutZelleTitle;
    @BindString(R.string.using_zelle_title) String usingZelleTitle;
    @BindString(R.string.account_profile_title) String accountProfileTitle;
    @BindString(R.string.contact_support_title) String contactSupportTitle;

    /**
     * setupPage sets both fields, and each loadPage call sets currentUrl again; both keep their
     * previous values if the page type matches no case.
     */
    private String currentUrl, currentTitle;

    /**
     * The extra key must match the one getSupportPage reads.
     */
    public static Intent createIntent(Context context, SupportPage supportPage){
        Intent intent = new Intent(context, SupportWebViewActivity.class);
        intent.putExtra("com.gartavio.zelle.extra.param.SUPPORT.type", supportPage);
        return intent;
    }

    private SupportPage getSupportPage(){
        // ABOUT_ZELLE applies only when the Intent has no extras.
        SupportPage supportPage=SupportPage.ABOUT_ZELLE;
        if (getIntent().getExtras()!=null)
            supportPage=(SupportPage) getIntent().getExtras().getSerializable("com.gartavio.zelle.extra.param.SUPPORT.type");
        return supportPage;
    }

    private void setupPage(){
        // append an app marker to the default user agent
        String currentUserAgent = webView.getSettings().getUserAgentString();
        String newUserAgent = currentUserAgent+" Examplepay-app";
        AppLogger.infoTag("Examplepay user-agent", newUserAgent);
        webView.getSettings().setUserAgentString(newUserAgent);

        // For example, CONTACT_SUPPORT sets the contact address and contactSupportTitle, while the
        // default branch leaves both fields as they were.
        switch (getSupportPage()){
            case ABOUT_ZELLE:
                currentUrl="https://www.examplepay.example/support/about-zelle";
                currentTitle=aboutZelleTitle;
                break;
            case USING_ZELLE:
                currentUrl="https://www.examplepay.example/support/using-zelle";
                currentTitle=usingZelleTitle;
                break;
            case ACCOUNT_PROFILE:
                currentUrl="https://www.examplepay.example/support/your-account";
                currentTitle=accountProfileTitle;
                break;
            case CONTACT_SUPPORT:
                currentUrl="https://www.examplepay.example/support/contact";
                currentTitle=contactSupportTitle;
                break;
            default:break;
        }
        // Loading the page this way bypasses shouldOverrideUrlLoading, so a contact page chosen at
        // entry opens inside the WebView, not in the browser.
        loadPage(currentUrl);
        titleTextView.setText(currentTitle);
    }

    public void loadPage(String targetUrl){
        currentUrl = targetUrl;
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
                // below, so both callback paths apply the same rules.
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Handle emails when clicked
                if (url.startsWith("mailto:")) {
                    // Same mail handoff as in LegalContentActivity; without an email app the click
                    // is only logged.
                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
                    try {
                        SupportWebViewActivity.this.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        AppLogger.infoTag("Examplepay mailto", "No email app available");
                    }
                } else if("https://www.examplepay.example/support/contact".equalsIgnoreCase(url)){
                    // the contact page opens in an external browser
                    Intent browser = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    // The match covers the whole address, ignoring case, so a contact link with a
                    // trailing slash or a query string stays in the WebView instead.
                    startActivity(browser);
                } else {
                    // Load all other links within the web view
                    view.loadUrl(url);
                }
                // Returns true in every branch, so the WebView never loads a clicked URL by
                // itself; the last branch loads it explicitly.
                return true;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }
        });
        webView.loadUrl(targetUrl);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be inflated before ButterKnife.bind, and both must come before
        // setupPage, which uses the bound WebView, TextView and title strings.
        setContentView(R.layout.activity_support_webview);
        ButterKnife.bind(this);
        getAppComponent().inject(this);

        setupPage();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getStatusBarColorRes() {
        // Always uses the account title color, because this screen has no enrollment variant.
        return R.color.my_info_title;
    }

    @Override
    public boolean hasHomeButton() {
        return true;
    }

}
