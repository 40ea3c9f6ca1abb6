/*
 * Shows the max-token error during enrollment and passes the user on. A caller builds the intent
 * with newIntent or newRetryIntent, and onCreate reads the receiving account, error code and retry
 * flag back from it. It then binds views and strings and fills the texts, choosing the second
 * title when the flag is set. The positive button hands the same account and error code to
 * MaxTokenWelcomeBackActivity and closes this screen; the negative button calls support.
 */
package com.gartavio.zelle.ui.enroll.max_token_error;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity;
import com.gartavio.zelle.model.account.DdaAccount;
import com.gartavio.zelle.util.ZelleTextUtils;

/**
 * Screen shown when the enrolling token is already linked to the most accounts allowed. Once the
 * user has removed a link elsewhere, the positive button opens the welcome-back screen that retries
 * linking the receiving account; the negative button calls support.
 */
public class MaxTokenErrorActivity extends ZelleBaseActivity {
    /**
     * These keys are shared by newRetryIntent and onCreate, so a change to one must be matched in
     * the other.
     */
    private static final String EXTRA_RECEIVING_ACCOUNT = "EXTRA_RECEIVING_ACCOUNT";
    private static final String EXTRA_ERROR_CODE = "EXTRA_ERROR_CODE_ENUM";
    private static final String EXTRA_IS_RETRY = "EXTRA_IS_RETRY";

    @BindView(R.id.header)
    TextView header;
    @BindView(com.gartavio.sdk.R.id.title)
    TextView title;
    @BindView(R.id.body1)
    TextView body1;
    @BindView(R.id.body2)
    TextView body2;
    @BindView(R.id.bullet_layout)
    LinearLayout bulletLayout;
    @BindView(R.id.negative_cta)
    Button negativeCta;
    @BindView(R.id.positive_cta)
    Button positiveCta;

    @BindString(R.string.activity_max_token_error_header_1)
    String headerString;
    @BindString(R.string.activity_max_token_error_title_1)
    String titleString;
    @BindString(R.string.activity_max_token_error_title_2)
    String retryTitleString;
    @BindString(R.string.activity_max_token_error_body_1)
    String bodyString;
    @BindString(R.string.activity_max_token_error_body_3)
    String stepsString;
    @BindString(R.string.activity_max_token_error_continue_cta)
    String continueString;
    @BindString(R.string.zelle_contact_support)
    String supportString;

    /**
     * Null when the intent carried no extras, which sends the positive button to the generic
     * error.
     */
    private DdaAccount receivingAccount;
    private String errorCode;
    private boolean isRetry;

    /**
     * First visit: the token hit the limit while enrolling.
     */
    public static Intent newIntent(Context context, DdaAccount receivingAccount, String errorCode) {
        // Passing false gives the first-visit title.
        return newRetryIntent(context, receivingAccount, errorCode, false);
    }

    /**
     * isRetry is true when the limit was hit again by a retry or a take-over, which changes the
     * title.
     */
    public static Intent newRetryIntent(Context context, DdaAccount receivingAccount, String errorCode, boolean isRetry) {
        Intent intent = new Intent(context, MaxTokenErrorActivity.class);
        // onCreate reads this back with getSerializableExtra, so the account travels as a
        // Serializable.
        intent.putExtra(EXTRA_RECEIVING_ACCOUNT, receivingAccount);
        intent.putExtra(EXTRA_ERROR_CODE, errorCode);
        intent.putExtra(EXTRA_IS_RETRY, isRetry);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_max_token);
        getAppComponent().inject(this);
        // Binding must follow setContentView, because the views are looked up in the content view.
        ButterKnife.bind(this);
        // With no extras, the account and code stay null and isRetry stays false.
        if (getIntent() != null && getIntent().getExtras() != null) {
            receivingAccount = (DdaAccount) getIntent().getSerializableExtra(EXTRA_RECEIVING_ACCOUNT);
            errorCode = getIntent().getExtras().getString(EXTRA_ERROR_CODE);
            isRetry = getIntent().getExtras().getBoolean(EXTRA_IS_RETRY, false);
        }
        header.setText(headerString);
        // For example, newRetryIntent(..., true) shows retryTitleString, and newIntent shows
        // titleString.
        title.setText(isRetry ? retryTitleString : titleString);
        body1.setText(bodyString);
        body2.setText(stepsString);
        positiveCta.setText(continueString);
        negativeCta.setText(supportString);
    }

    /**
     * Back is swallowed so the user leaves only through one of the two buttons.
     */
    @Override
    public void onBackPressed() {
        // no-op
    }

    @Override
    protected int getStatusBarColorRes() {
        return R.color.zelle_primary_dark;
    }

    /**
     * Without a receiving account there is nothing to retry, so the generic error is shown.
     */
    @OnClick(R.id.positive_cta)
    public void continueToRetry() {
        if (receivingAccount == null) {
            showGenericError();
            return;
        }
        // The error code is passed on unchanged.
        startActivity(MaxTokenWelcomeBackActivity.newIntent(this, receivingAccount, errorCode));
        // Finishing means Back on the next screen does not return to this error.
        finish();
    }

    @OnClick(R.id.negative_cta)
    public void callSupport() {
        ZelleTextUtils.callSupport(this);
    }
}
