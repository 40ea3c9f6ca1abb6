/*
 * Shows the completion screen that non-DDA enrollments are routed to. The continue button and back
 * both lead to ZelleTextUtils.goToHome.
 */
package com.gartavio.zelle.ui.enroll;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity;
import com.gartavio.zelle.util.ZelleTextUtils;

public class DebitEnrollmentCompleteActivity extends ZelleBaseActivity {
    public static Intent createIntent(Context context) {
        return new Intent(context, DebitEnrollmentCompleteActivity.class);
    }

    @OnClick(R.id.cta_continue)
    public void onContinueClick() {
        ZelleTextUtils.goToHome(this);
    }

    @Override
    public void onBackPressed() {
        // Super is not called, so back never simply finishes to whatever screen lies beneath.
        ZelleTextUtils.goToHome(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debit_enrollment_complete);
        // Binding must follow setContentView so that the continue button exists when its click
        // handler is attached.
        ButterKnife.bind(this);
    }

    @Override
    protected int getStatusBarColorRes() {
        return R.color.zelle_primary_dark;
    }
}
