/*
 * Lets the user edit their first and last name. On a fresh start the fields are filled from the
 * presenter's profile. A text watcher keeps Save enabled only while both fields hold non-blank
 * text, and Save hands the field text to MyInfoEntryViewModel.submitEntry. The view model's state
 * LiveData then drives the screen: IN_PROGRESS locks both buttons behind the loading indicator,
 * WAITING_FOR_ENTRY unlocks them, and the error states show an alert and call resetState.
 */
package com.gartavio.zelle.ui.myinfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import androidx.lifecycle.ViewModelProviders;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity;
import com.gartavio.zelle.model.UserProfile;
import com.gartavio.zelle.util.ConnectivityUtil;
import com.gartavio.zelle.util.SimpleTextWatcher;

/**
 * Screen for changing the user's first and last name from My Info. The entry view model's state
 * drives progress and results; on COMPLETE the screen returns RESULT_OK to MyInfoActivity.
 */
public class MyInfoNameActivity extends ZelleBaseActivity {

    private EditText firstNameField;
    private EditText lastNameField;
    private Button saveCta;
    private Button cancelCta;

    /**
     * Obtained through ViewModelProviders, so the same instance and its state outlive a
     * configuration change of this activity.
     */
    private MyInfoEntryViewModel viewModel;

    public static Intent createIntent(Context context) {
        return new Intent(context, MyInfoNameActivity.class);
    }

    @Override
    protected int getStatusBarColorRes() {
        return R.color.my_info_title;
    }

    /**
     * Save needs both names; blank names would fail in the update action.
     */
    private void updateSaveEnabled() {
        // Trimming means a field of only spaces counts as empty; for example "  " and "Ann" leave
        // Save disabled.
        saveCta.setEnabled(!TextUtils.isEmpty(firstNameField.getText().toString().trim())
                && !TextUtils.isEmpty(lastNameField.getText().toString().trim()));
    }

    private void setActionButtonsEnabled(boolean enabled) {
        cancelCta.setEnabled(enabled);
        // Re-enabling goes through updateSaveEnabled rather than setting true, so Save stays off
        // if a name was cleared in the meantime.
        if (enabled) {
            updateSaveEnabled();
        } else {
            saveCta.setEnabled(false);
        }
    }

    private void save() {
        // Sends the fields as typed; progress and the outcome arrive later through
        // handleViewState.
        viewModel.submitEntry(firstNameField.getText().toString(), lastNameField.getText().toString());
    }

    private void handleViewState(MyInfoEntryViewModel.EntryState entryState) {
        switch (entryState) {
            case WAITING_FOR_ENTRY:
                hideLoading();
                setActionButtonsEnabled(true);
                break;
            case IN_PROGRESS:
                setActionButtonsEnabled(false);
                showLoading();
                break;
            case COMPLETE:
                hideLoading();
                setResult(Activity.RESULT_OK);
                finish();
                break;
            case INTERNET_CONNECTIVITY_ERROR:
                hideLoading();
                ConnectivityUtil.showConnectivityAlert(this);
                // After the alert the view model's resetState is called; the buttons, locked since
                // IN_PROGRESS, are re-enabled only when a WAITING_FOR_ENTRY state arrives.
                viewModel.resetState();
                break;
            case GENERIC_ERROR:
                hideLoading();
                showGenericError();
                viewModel.resetState();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_info_name);
        getAppComponent().inject(this);

        firstNameField = findViewById(R.id.my_info_first_name);
        lastNameField = findViewById(R.id.my_info_last_name);
        saveCta = findViewById(R.id.cta_save);
        cancelCta = findViewById(R.id.cta_cancel);

        // The fields start with the names held in the session.
        UserProfile userProfile = presenter.getTransaction();
        // Only on a first create: after a recreation the EditTexts restore what the user typed,
        // which the profile would otherwise overwrite.
        if (savedInstanceState == null && userProfile != null) {
            firstNameField.setText(userProfile.getFirstName());
            lastNameField.setText(userProfile.getLastName());
        }

        SimpleTextWatcher watcher = new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                updateSaveEnabled();
            }
        };
        // Added after the initial setText calls, so the prefill does not run updateSaveEnabled;
        // one watcher serves both fields.
        firstNameField.addTextChangedListener(watcher);
        lastNameField.addTextChangedListener(watcher);

        saveCta.setOnClickListener(v -> save());
        cancelCta.setOnClickListener(v -> finish());

        viewModel = ViewModelProviders.of(this).get(MyInfoEntryViewModel.class);
        viewModel.getState().observe(this, this::handleViewState);
    }
}
