/*
 * onCreate binds the views and listeners, fetches the activity-scoped MyInfoTokenViewModel, seeds
 * its item from the intent only once, and then observes its state. handleViewState returns the
 * view model to WAITING_FOR_USER_ENTRY after INTIALIZE and after every error or cancelled risk
 * check, and that state hides loading and re-enables the buttons. save and delete record
 * changeType before starting the request, because finishWithSuccess reads it when SUCCESS arrives.
 */
package com.gartavio.zelle.ui.myinfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.lifecycle.ViewModelProviders;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity;
import com.gartavio.zelle.util.ConnectivityUtil;
import com.gartavio.zelle.util.SimpleTextWatcher;
import com.gartavio.zelle.util.ZelleTextUtils;

/**
 * Screen for adding an email token, or changing or deleting an existing one. Started without an
 * item it adds a new email; with an item it edits that one. The token view model's state drives
 * progress and results; on SUCCESS the screen returns RESULT_OK with the kind of change in the
 * message extra, which MyInfoActivity appends to its email label.
 */
public class MyInfoEmailActivity extends ZelleBaseActivity {

    /**
     * These keys carry the token item passed in and the result message passed back.
     */
    private static final String EXTRA_PARAM_TOKEN = "com.gartavio.zelle.extra.param.token";
    private static final String EXTRA_PARAM_MESSAGE = "com.gartavio.zelle.extra.param.message";

    AppState presenter;

    private EditText emailField;
    private Button saveCta;
    private Button deleteCta;
    private Button cancelCta;

    private MyInfoTokenViewModel viewModel;
    /**
     * Set by save or delete just before the request and read only in finishWithSuccess, so SUCCESS
     * after either call finds it set.
     */
    private MyInfoActivity.ChangeType changeType;

    /**
     * A null item opens the screen for a new email.
     */
    public static Intent createIntent(Context context, TokenInfoItem item) {
        Intent intent = new Intent(context, MyInfoEmailActivity.class);
        // A null item is stored as a null extra, which getParcelableExtra later returns as null.
        intent.putExtra(EXTRA_PARAM_TOKEN, item);
        return intent;
    }

    @Override
    protected int getStatusBarColorRes() {
        return R.color.my_info_title;
    }

    private boolean isNewToken() {
        // A null item fails instanceof, so it counts as new; any TokenInfoItem counts as existing.
        return !(viewModel.getTokenItem() instanceof TokenInfoItem);
    }

    private String getEmail() {
        // The value is trimmed, so surrounding spaces neither fail validation nor count as a
        // change.
        return emailField.getText().toString().trim();
    }

    /**
     * Save needs a valid email that differs from the one being edited.
     */
    private void updateSaveEnabled() {
        saveCta.setEnabled(ZelleTextUtils.isEmail(getEmail())
                && !TextUtils.equals(getEmail(), viewModel.getTokenItem().getValue()));
    }

    private void setActionButtonsEnabled(boolean enabled) {
        cancelCta.setEnabled(enabled);
        deleteCta.setEnabled(enabled);
        // Save is never switched on directly; it goes through updateSaveEnabled so the validity
        // rule still applies.
        if (enabled) {
            updateSaveEnabled();
        } else {
            saveCta.setEnabled(false);
        }
    }

    /**
     * Shows the item being edited; tokens that may not be edited keep the field and delete
     * disabled.
     */
    private void setupFields() {
        emailField.setText(viewModel.getTokenItem().getValue());
        // An existing token that may not be edited shows its value read-only.
        emailField.setEnabled(isNewToken() || viewModel.isEditable());
        deleteCta.setVisibility(!isNewToken() && viewModel.isEditable() ? View.VISIBLE : View.GONE);
    }

    private void save() {
        // changeType is set before the request starts, because the state may reach SUCCESS and
        // read it.
        changeType = isNewToken() ? MyInfoActivity.ChangeType.added : MyInfoActivity.ChangeType.updated;
        viewModel.saveToken(getEmail());
    }

    private void delete() {
        changeType = MyInfoActivity.ChangeType.deleted;
        viewModel.deleteToken();
    }

    private void finishWithSuccess() {
        Intent intentForResult = new Intent();
        // A space is put before the name, for example " deleted", so the receiver can append the
        // message straight onto its label.
        intentForResult.putExtra(EXTRA_PARAM_MESSAGE, " " + changeType.name());
        setResult(Activity.RESULT_OK, intentForResult);
        finish();
    }

    private void handleViewState(MyInfoTokenViewModel.TokenState tokenState) {
        switch (tokenState) {
            case INTIALIZE:
                setupFields();
                // Moves straight on, so the next state hides loading and enables the buttons.
                viewModel.waitForUserEntry();
                break;
            case WAITING_FOR_USER_ENTRY:
                hideLoading();
                setActionButtonsEnabled(true);
                break;
            case ADD_IN_PROGRESS:
            case UPDATE_IN_PROGRESS:
            case DELETE_IN_PROGRESS:
                // The buttons stay disabled while a request runs, which prevents a second save or
                // delete from starting.
                setActionButtonsEnabled(false);
                showLoading();
                break;
            case SUCCESS:
                hideLoading();
                finishWithSuccess();
                break;
            case GENERIC_ERROR:
                hideLoading();
                showGenericError();
                // Going back to waiting hides loading again and re-enables the buttons for another
                // try.
                viewModel.waitForUserEntry();
                break;
            case NO_NETWORK_CONNECTIVITY_ERROR:
                hideLoading();
                ConnectivityUtil.showConnectivityAlert(this);
                viewModel.waitForUserEntry();
                break;
            case MAX_TOKENS_MAPPED:
                hideLoading();
                showError(getString(R.string.my_info_email_max_tokens_error));
                viewModel.waitForUserEntry();
                break;
            case TOKEN_RESTRICTED:
                hideLoading();
                showError(getString(R.string.my_info_email_restricted_error));
                viewModel.waitForUserEntry();
                break;
            case RISK_CHECK_CANCELLED:
                // No error is shown; the waiting state that follows hides loading and re-enables
                // the buttons.
                viewModel.waitForUserEntry();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_info_email);
        getAppComponent().inject(this);

        emailField = findViewById(R.id.my_info_email);
        saveCta = findViewById(R.id.cta_save);
        deleteCta = findViewById(R.id.cta_delete);
        cancelCta = findViewById(R.id.cta_cancel);

        emailField.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                updateSaveEnabled();
            }
        });
        saveCta.setOnClickListener(v -> save());
        deleteCta.setOnClickListener(v -> delete());
        // Cancel finishes without setting a result, so the caller receives RESULT_CANCELED.
        cancelCta.setOnClickListener(v -> finish());

        // The view model is scoped to this activity, so it outlives a recreation such as rotation.
        viewModel = ViewModelProviders.of(this).get(MyInfoTokenViewModel.class);
        // The item is set once per view model, so a recreated screen keeps what it edits.
        if (viewModel.getTokenItem() == null) {
            TokenInfoItem item = getIntent().getParcelableExtra(EXTRA_PARAM_TOKEN);
            viewModel.setTokenItem(item);
        }
        // The observer is registered last, after the item is set, so each state it receives can
        // read the chosen item.
        viewModel.getState().observe(this, this::handleViewState);
    }
}
