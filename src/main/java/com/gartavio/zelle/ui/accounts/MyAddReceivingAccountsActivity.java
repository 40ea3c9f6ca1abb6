/*
 * Screen for adding an email or phone token to the DdaAccount passed in its intent. A tap on the
 * add button trims the field, saves the text in token and asks the view model to add a payment
 * profile. Three event streams then drive the screen: loading toggles the spinner, and each result
 * either finishes with a confirmation or marks the field with an error. Take-over states route to
 * the take-over or max-token screens.
 */
package com.gartavio.zelle.ui.accounts;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import butterknife.ButterKnife;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity;
import com.gartavio.zelle.model.TokenTakeOverState;
import com.gartavio.zelle.model.account.DdaAccount;
import com.gartavio.zelle.ui.confirmation_dialog.ConfirmationDialogActivity;
import com.gartavio.zelle.ui.enroll.token_take_over.PhoneTokenTakeOverActivity;
import com.gartavio.zelle.util.ConnectivityUtil;
import com.gartavio.zelle.util.ZelleTextUtils;

import app.once.ResourceWrapper;

/**
 * Adds an email or mobile number token to one receiving account through PaymentProfileViewModel.
 * A token held elsewhere goes to the take-over screen, and a full token list to the max-token
 * screen.
 */
public class MyAddReceivingAccountsActivity extends ZelleBaseActivity {

    /**
     * Keys that createIntent writes and that onCreate reads back.
     */
    private static final String EXTRA_ACCOUNT_NAME = "com.gartavio.zelle.extra.param.account.name";
    private static final String EXTRA_ACCOUNT = "com.gartavio.zelle.extra.param.account";

    private PaymentProfileViewModel viewModel;
    /**
     * Read from the intent in onCreate and passed unchanged to every add request.
     */
    private DdaAccount account;
    private EditText tokenField;
    /**
     * Text of the last add attempt, kept so the success message can say whether an email or a
     * phone number was added.
     */
    private String token;

    /**
     * The account travels as a Serializable extra and is cast back to DdaAccount in onCreate.
     */
    public static Intent createIntent(Context context, String accountName, DdaAccount account) {
        Intent intent = new Intent(context, MyAddReceivingAccountsActivity.class);
        intent.putExtra(EXTRA_ACCOUNT_NAME, accountName);
        intent.putExtra(EXTRA_ACCOUNT, account);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_add_receiving_accounts);
        getAppComponent().inject(this);
        // Binds the base screen's home button.
        ButterKnife.bind(this);

        // If the extra is missing, account is null, and it is still passed as it is to
        // addPaymentProfile.
        account = (DdaAccount) getIntent().getSerializableExtra(EXTRA_ACCOUNT);
        ((TextView) findViewById(R.id.receiving_account_add_account_name)).setText(getIntent().getStringExtra(EXTRA_ACCOUNT_NAME));
        tokenField = findViewById(R.id.receiving_account_add_token);
        Button addButton = findViewById(R.id.receiving_account_add_cta);
        addButton.setOnClickListener(v -> onAddClicked());

        viewModel = ViewModelProviders.of(this).get(PaymentProfileViewModel.class);
        viewModel.getResultEvent().observe(this, this::onResult);
        viewModel.getLoadingEvent().observe(this, this::onLoading);
        viewModel.getAccountEvent().observe(this, this::onTakeOverState);
    }

    private void onAddClicked() {
        ZelleTextUtils.hideKeyboard(tokenField, this);
        // Surrounding spaces are trimmed, so they neither reach the request nor affect the email
        // check on success.
        token = tokenField.getText().toString().trim();
        viewModel.addPaymentProfile(account, token);
    }

    private void onLoading(ResourceWrapper<Boolean> event) {
        Boolean loading = event.take();
        // A null from take means there is nothing to act on, so the method returns without
        // touching the spinner.
        if (loading == null) {
            return;
        }
        if (loading) {
            showLoading();
        } else {
            hideLoading();
        }
    }

    private void onResult(ResourceWrapper<PaymentProfileViewModel.PaymentProfileResult> event) {
        PaymentProfileViewModel.PaymentProfileResult result = event.take();
        if (result == null) {
            return;
        }
        switch (result) {
            case SUCCESS:
                // The label follows the token that was sent; " added" is appended to the localized
                // email or phone word.
                String message = getString(ZelleTextUtils.isEmail(token) ? R.string.user_email : R.string.user_phone) + " added";
                // Back to the existing accounts list, then the confirmation on top of it.
                startActivity(MyReceivingAccountsActivity.createIntent(this).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                startActivity(ConfirmationDialogActivity.createIntent(this, message, ConfirmationDialogActivity.Status.Success));
                // Finishing removes this form, so going back from the accounts list does not
                // return to it.
                finish();
                break;
            case EXISTING_EMAIL:
                // Each rejection marks the input field itself and leaves the user on this screen
                // to edit the token.
                getErrorStateManager().setInputError(tokenField, getString(R.string.my_account_add_receiving_accounts_existing_email));
                break;
            case EXISTING_PHONE:
                getErrorStateManager().setInputError(tokenField, getString(R.string.my_account_add_receiving_accounts_existing_phone));
                break;
            case INVALID_TOKEN:
                getErrorStateManager().setInputError(tokenField, getString(R.string.my_account_add_receiving_accounts_invalid_token));
                break;
            case INTERNET_CONNECTIVITY_ERROR:
                hideLoading();
                ConnectivityUtil.showConnectivityAlert(this);
                break;
            default:
                showGenericError();
                break;
        }
    }

    private void onTakeOverState(ResourceWrapper<TokenTakeOverState> event) {
        TokenTakeOverState state = event.take();
        if (state == null) {
            return;
        }
        // The spinner is hidden before any branch, because each branch either leaves the screen or
        // shows another one.
        hideLoading();
        switch (state.getTakeOverAction()) {
            case TOKEN_IS_MAPPED_TO_ANOTHER_ACCOUNT:
            case TOKEN_IS_REGISTERED_BY_ANOTHER_CUSTOMER:
            case TOKEN_IS_MAPPED_TO_ANOTHER_FI:
                // The take-over action's enum name is passed as a string, together with the
                // SETTINGS flow, so the take-over screen receives the case that started it.
                startActivity(PhoneTokenTakeOverActivity.createIntent(this, state.getToken(), state.getPaymentMethod(),
                        state.getTakeOverAction().name(), PhoneTokenTakeOverActivity.TokenTakeOverFlow.SETTINGS));
                // This form is closed, so leaving the take-over screen does not come back here.
                finish();
                break;
            case MAX_TOKENS_MAPPED:
                // There is no finish here, so going back from the max-token screen returns to this
                // form.
                startActivity(MyReceivingAccountsMaxTokenActivity.createIntent(this));
                break;
            default:
                showGenericError();
                break;
        }
    }

    @Override
    protected int getStatusBarColorRes() {
        return R.color.my_info_title;
    }

    @Override
    public boolean hasHomeButton() {
        // Returning true makes the base screen show the home button, which the ButterKnife.bind
        // call in onCreate wires up.
        return true;
    }
}
