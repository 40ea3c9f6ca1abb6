/*
 * Shows the saved deposit account (type, routing number and account number) read from
 * presenter.getDeviceRelationship(), and offers a button that either removes or replaces it.
 * Removal goes through two dialogs and then DeletePaymentProfileViewModel. Its loading flag drives
 * the spinner, and its COMPLETE state finishes the screen with RESULT_OK. Replacement starts
 * DepositAccountActivity with request code 1, and a RESULT_OK coming back shows an "updated"
 * snackbar. A "created" snackbar is shown on entry when the launching intent asks for it.
 */
package com.gartavio.zelle.ui.deposit_account;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.common.firebase.CrashlyticsHelper;
import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity;
import com.gartavio.zelle.exception.ErrorStateManager;
import com.gartavio.zelle.model.profile.SecondaryPaymentProfile;
import com.gartavio.zelle.util.ZelleTextUtils;

import app.dialog.ZelleAlertDialogBuilder;

public class ReviewDepositAccountActivity extends ZelleBaseActivity {
    @BindView(R.id.account_type)
    TextView accountType;
    @BindView(R.id.routing_number)
    TextView routingNumber;
    @BindView(R.id.account_number)
    TextView accountNumber;
    @BindView(R.id.cta_switch_account)
    Button switchAccountCta;
    private DeletePaymentProfileViewModel viewModel;


    /**
     * onCreate reads showDepositAccountAdded to decide whether to announce a newly created
     * account.
     */
    public static Intent createIntent(Context context, boolean showDepositAccountAdded) {
        Intent intent = new Intent(context, ReviewDepositAccountActivity.class);
        intent.putExtra("EXTRA_SHOW_DEPOSIT_ACCOUNT_ADDED", showDepositAccountAdded);
        return intent;
    }

    private void removeDepositAccount() {
        // Deletes the profile the screen displays, fetched again from the presenter at the moment
        // of confirmation.
        viewModel.requestDeletion(presenter.getDeviceRelationship());
    }

    private void onRemoveConfirmed(DialogInterface dialogInterface, int i) {
        // This is the second confirmation step; the deletion only starts from the warning dialog's
        // OK callback.
        showAlertDialogCancelable(R.string.remove_deposit_warning_title, R.string.remove_deposit_warning_message, R.string.ok, () -> removeDepositAccount(), true);
    }

    private void onAddAccountConfirmed(DialogInterface dialogInterface, int i) {
        // Request code 1 is the value onActivityResult checks before showing the "updated"
        // snackbar.
        startActivityForResult(DepositAccountActivity.createIntent(ReviewDepositAccountActivity.this), 1);
    }

    private void onViewStateChanged(DeletePaymentProfileViewModel.DeletePaymentProfileState deletePaymentProfileState) {
        // Only GENERIC_ERROR and COMPLETE are handled; any other state leaves the screen as it is.
        switch (deletePaymentProfileState) {
        case GENERIC_ERROR:
            showGenericError();
            break;
        case COMPLETE:
            setResult(Activity.RESULT_OK);
            finish();
            break;
        }
    }

    private void onLoadingChanged(boolean isLoading) {
        if (isLoading) {
            showLoading();
        } else {
            hideLoading();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // DepositAccountActivity sets RESULT_OK only in its successful-save state, so cancelling
        // there shows nothing here.
        if (resultCode == RESULT_OK && requestCode == 1) {
            // Displays Snack-bar with Successful message
            getErrorStateManager().showSnackbarState(ErrorStateManager.Level.INFO, getString(R.string.snack_bar_deposit_account_success_updated_text));
        }
    }

    @Override
    protected int getStatusBarColorRes() {
        return R.color.my_info_title;
    }

    @Override
    public boolean hasHomeButton() {
        return true;
    }

    @Override
    public void onBackPressed() {
        // cancel a pending removal before leaving
        viewModel.cancel();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review_secondary_profile);
        ButterKnife.bind(this);
        setSecureScreen();

        // A null profile is logged and reported, but the view model and its observers are still
        // set up below either way.
        SecondaryPaymentProfile secondaryPaymentProfile = presenter.getDeviceRelationship();

        if (presenter.getDeviceRelationship() == null) {
            CrashlyticsHelper.logException(new RuntimeException("secondaryPaymentProfile was null"));
            showGenericError();
        } else {
            accountType.setText(secondaryPaymentProfile.getAccountType()
                                        .getLabel());
            routingNumber.setText(secondaryPaymentProfile.getRoutingTransitNumber());
            accountNumber.setText(secondaryPaymentProfile.getAccountNumber());
        }
        viewModel = ViewModelProviders.of(this).get(DeletePaymentProfileViewModel.class);
        viewModel.getInProgress()
                .observe(this, this::onLoadingChanged);
        viewModel.getState()
                .observe(this, this::onViewStateChanged);

        if (getIntent().getBooleanExtra("EXTRA_SHOW_DEPOSIT_ACCOUNT_ADDED", false)) {
            // Show the message only once
            getIntent().removeExtra("EXTRA_SHOW_DEPOSIT_ACCOUNT_ADDED");

            // Displays Snack-bar with Successful message
            getErrorStateManager().showSnackbarState(ErrorStateManager.Level.INFO, getString(R.string.snack_bar_deposit_account_success_created_text));
        }
    }

    @OnClick
    public void onSaveClicked(View v) {
        // Opens a dialog with two choices: the first callback leads to removal and the second to
        // adding a new account. Clicks come from cta_switch_account through the binding class.
        ZelleTextUtils.hideKeyboard(switchAccountCta, this);
        ZelleAlertDialogBuilder alertDialog = new ZelleAlertDialogBuilder(this, R.style.ZelleDialogTheme);
        alertDialog.setModifyAccountAlert((dialog, which) -> onRemoveConfirmed(dialog, which), (dialog, which) -> onAddAccountConfirmed(dialog, which));
        alertDialog.buildDialog().show();
    }
}
