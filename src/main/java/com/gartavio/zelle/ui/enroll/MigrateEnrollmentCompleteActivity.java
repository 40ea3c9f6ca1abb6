/*
 * Shows the completion screen for users moved to a DDA profile. It fills one info line from the
 * phone, email and account name passed as intent extras, and both continue and back go home.
 */
package com.gartavio.zelle.ui.enroll;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity;
import com.gartavio.zelle.util.ZelleTextUtils;

public class MigrateEnrollmentCompleteActivity extends ZelleBaseActivity {

    @BindView(R.id.cta_continue)
    TextView ctaAllow;

    @BindView(R.id.enrollment_complete_migrate_info_text)
    TextView migrationInfoTextView;

    /**
     * The three extra keys must match the keys read in populateMigrationInfo().
     */
    public static Intent createIntent(Context context, String phoneNumber, String email, String accountName) {
        Intent intent = new Intent(context, MigrateEnrollmentCompleteActivity.class);
        intent.putExtra("phone_token", phoneNumber);
        intent.putExtra("email_token", email);
        intent.putExtra("account_name", accountName);
        return intent;
    }

    private void populateMigrationInfo() {
        String phone = getIntent().getStringExtra("phone_token");
        String email = getIntent().getStringExtra("email_token");
        String accountName = getIntent().getStringExtra("account_name");
        // The phone is formatted before it is used in either template; the other two values are
        // used as passed.
        phone = ZelleTextUtils.formatPhoneInput(phone);
        // isEmpty treats null and "" alike, so a missing email selects the template without it,
        // whose arguments are phone then account name.
        if (!TextUtils.isEmpty(email)) {
            migrationInfoTextView.setText(getString(R.string.enrollment_complete_migrate_info, email, phone, accountName));
        } else {
            migrationInfoTextView.setText(getString(R.string.enrollment_complete_migrate_info_no_email, phone, accountName));
        }
    }

    // Handlers

    @OnClick(R.id.cta_continue)
    public void onAllowClicked() {
        ZelleTextUtils.goToHome(this);
    }

    // Overrides

    @Override
    public void onBackPressed() {
        ZelleTextUtils.goToHome(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_migrate_enrollment_complete);
        getAppComponent().inject(this);
        // Binding must come before populateMigrationInfo(), which writes to the bound
        // migrationInfoTextView.
        ButterKnife.bind(this);
        populateMigrationInfo();
    }

    @Override
    protected int getStatusBarColorRes() {
        return R.color.zelle_primary_dark;
    }
}
