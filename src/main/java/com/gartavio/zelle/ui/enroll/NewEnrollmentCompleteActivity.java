/*
 * Shows the completion screen for a newly enrolled DDA user, with the formatted token and the
 * account name. Both values are read from the inherited presenter rather than from the intent.
 * Continue finishes this screen and starts HomeScreenActivity, while back goes through
 * ZelleTextUtils.goToHome instead.
 */
package com.gartavio.zelle.ui.enroll;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity;
import com.gartavio.zelle.model.Payment;
import com.gartavio.zelle.ui.home.HomeScreenActivity;
import com.gartavio.zelle.util.ZelleTextUtils;

public class NewEnrollmentCompleteActivity extends ZelleBaseActivity {

    @BindView(R.id.cta_continue)
    TextView ctaAllow;

    @BindColor(R.color.color_cta_enabled)
    /*package*/ int colorAllow;

    @BindView(R.id.userTokenTextView)
    TextView userTokenTextView;

    @BindView(R.id.userAccountTextView)
    TextView userAccountTextView;

    public static Intent createIntent(Context context, Payment bankDetails) {
        Intent intent = new Intent(context, NewEnrollmentCompleteActivity.class);
        intent.putExtra("com.gartavio.zelle.extra.param.bank", bankDetails);
        return intent;
    }

    private void populateUserInfo() {
        AppState presenter = this.presenter;
        // When presenter is null nothing is set, and the layout's own text stays.
        if (null != presenter) {
            String tokenKey = presenter.getTokenKey();
            userTokenTextView.setText(ZelleTextUtils.formatPhoneNumber(tokenKey));

            // "Bank" is the fallback label. It is replaced only when enrollment, its DDA account
            // and that account's name are all non-null.
            userAccountTextView.setText("Bank");
            if (null != this.presenter && null != this.presenter.getEnrollment()
                    && null != this.presenter.getEnrollment().getDdaAccount()
                    && null != this.presenter.getEnrollment().getDdaAccount().getName()) {
                userAccountTextView.setText(this.presenter.getEnrollment().getDdaAccount().getName());
            }
        }
    }

    public void returnToHome() {
        // Calling finish() before startActivity still lets the home screen start, because finish
        // only schedules this activity's removal.
        finish();
        startActivity(HomeScreenActivity.createIntent(this));
    }

    // Handlers

    @OnClick(R.id.cta_continue)
    public void onAllowClicked() {
        returnToHome();
    }

    // Overrides

    @Override
    public void onBackPressed() {
        // Back takes a different route home than the continue button does.
        ZelleTextUtils.goToHome(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enrollment_complete);
        getAppComponent().inject(this);
        // Binding must come before populateUserInfo(), which writes to the bound TextViews.
        ButterKnife.bind(this);
        populateUserInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getStatusBarColorRes() {
        return R.color.zelle_primary_dark;
    }
}
