/*
 * Runs the one-time-passcode step of risk treatment on two pages of a ViewAnimator: page 1 to pick
 * where the code is sent and page 0 to type the code. The available destinations travel through
 * the intent as two parallel string lists. When the view model reports UNINITIALIZED they are
 * rebuilt into objects and handed to setup. Every OtpState change goes through renderState, which
 * first disables all controls and then enables only what that state needs. Recoverable errors show
 * a message and move the view model back to a waiting state, while terminal states complete the
 * step, cancel the risk, log out or reset the PIN.
 */
package com.gartavio.zelle.ui.risk_treatment.otp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;

import app.analytics.mixpanel.MixPanelHelper;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.client.model.OtpDestination;
import com.gartavio.zelle.exception.ErrorStateManager;
import com.gartavio.zelle.ui.risk_treatment.RiskTreatmentBaseActivity;
import com.gartavio.zelle.util.SimpleTextWatcher;
import com.gartavio.zelle.util.ZelleTextUtils;

import java.util.ArrayList;
import java.util.List;

public class RiskTreatmentOtpSmsActivity extends RiskTreatmentBaseActivity {

    private View resendButton;
    private ViewAnimator viewSelector;
    private View tokenProgress;
    private View codeProgress;
    private View enterTokenButton;
    private View enterCodeButton;
    private EditText codeEntry;

    private ViewGroup tokenItemsContainer;

    /**
     * Set only by onTokenSelected from the tapped item's tag, and null while nothing is selected.
     */
    private OtpDestination selectedDestination;
    private TextView codeMessageView;
    /**
     * Decides whether a successful verification is tracked as a phone or an email verification.
     */
    private boolean isSmsDestination = false;

    private OtpViewModel viewModel;

    /**
     * Destinations are flattened into parallel lists, skipping any with an empty token and storing
     * "" for an empty display value so indexes stay aligned; for example, tokens a, empty and b
     * with display values null, X and B give [a, b] and ["", B]. A null list adds neither extra.
     */
    public static Intent createIntent(Context context, String riskUrl, boolean allowResend, List<OtpDestination> availableTokens) {
        Intent intent = new Intent(context, RiskTreatmentOtpSmsActivity.class);
        intent.putExtra("EXTRA_RISK_URL", riskUrl);
        intent.putExtra("EXTRA_ALLOW_RESEND", allowResend);
        if (availableTokens != null) {
            ArrayList<String> tokens = new ArrayList<>();
            ArrayList<String> displayTokens = new ArrayList<>();
            for(OtpDestination dest : availableTokens) {
                if (!TextUtils.isEmpty(dest.getToken())) {
                    tokens.add(dest.getToken());
                    displayTokens.add(TextUtils.isEmpty(dest.getDisplayValue()) ? "" : dest.getDisplayValue());
                }
            }
            intent.putExtra("EXTRA_AVAILABLE_TOKENS", tokens);
            intent.putExtra("EXTRA_AVAILABLE_TOKEN_DISPLAY_NAMES", displayTokens);
        }
        return intent;
    }

    /**
     * The enter button is enabled only at exactly six characters, so five or seven characters
     * disable it.
     */
    private SimpleTextWatcher codeTextWatcher = new SimpleTextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            enterCodeButton.setEnabled(s.length() == 6);
        }

    };


    /**
     * The display value is preferred; if it is empty, the token is used, formatted after digit
     * normalisation when it is a phone number; a null destination or one with neither value gives
     * "".
     */
    private String getDestinationLabel(OtpDestination dest) {
        String destLabel = "";
        if (dest != null) {
            String destToken = dest.getToken();
            destLabel = dest.getDisplayValue();

            if (TextUtils.isEmpty(destLabel) && !TextUtils.isEmpty(destToken)) {
                destLabel = destToken;
                if (ZelleTextUtils.isPhoneNumber(destToken)) {
                    // Format token phone destinations
                    destLabel = ZelleTextUtils.formatPhoneNumber(ZelleTextUtils.normalizeDigits(destToken));
                }
            }
        }
        return destLabel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_risk_treatment_otp_sms);


        viewSelector = findViewById(R.id.view_selector);
        // The first page appears without the pop-in animation, and later page switches animate.
        viewSelector.setAnimateFirstView(false);
        viewSelector.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.pop_in));
        viewSelector.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.pop_out));

        View codeEntryBlock = findViewById(R.id.risk_treatment_verify_code);
        View tokenSelectBlock = findViewById(R.id.risk_treatment_select_token);


        // Setup token selection items
        TextView title = tokenSelectBlock.findViewById(R.id.risk_treatment_select_token_title);
        ZelleTextUtils.boldText(title);
        tokenProgress = tokenSelectBlock.findViewById(R.id.risk_treatment_select_token_progress);
        tokenItemsContainer = tokenSelectBlock.findViewById(R.id.token_items);
        enterTokenButton = tokenSelectBlock.findViewById(R.id.risk_treatment_select_token_enter_cta);
        enterTokenButton.setOnClickListener(this::onEnterTokenClicked);

        Button cancelSelectionButton = tokenSelectBlock.findViewById(R.id.risk_treatment_select_token_cancel_cta);
        cancelSelectionButton.setOnClickListener(this::onCancelTokenSelection);

        // Setup code entry items
        title = codeEntryBlock.findViewById(R.id.risk_treatment_code_title);
        ZelleTextUtils.boldText(title);
        codeProgress = codeEntryBlock.findViewById(R.id.risk_treatment_code_progress);

        codeMessageView = codeEntryBlock.findViewById(R.id.risk_treatment_code_message);

        Button cancelCodeEntryButton = codeEntryBlock.findViewById(R.id.risk_treatment_code_cancel_cta);
        cancelCodeEntryButton.setOnClickListener(this::onCancelCodeEntry);

        enterCodeButton = codeEntryBlock.findViewById(R.id.risk_treatment_code_enter_cta);
        // The button starts disabled and only the text watcher or renderState turns it on.
        enterCodeButton.setEnabled(false);
        enterCodeButton.setOnClickListener(this::onEnterCodeClicked);

        codeEntry = codeEntryBlock.findViewById(R.id.risk_code_entry);
        codeEntry.addTextChangedListener(codeTextWatcher);
        codeEntry.setOnEditorActionListener(this::onEditorAction);

        boolean allowResend = getIntent().getBooleanExtra("EXTRA_ALLOW_RESEND", false);
        resendButton = codeEntryBlock.findViewById(R.id.risk_code_resend);
        // Resend defaults to hidden when the extra is missing.
        resendButton.setVisibility(allowResend ? View.VISIBLE : View.GONE);
        resendButton.setOnClickListener(this::onResendClicked);


        viewModel = ViewModelProviders.of(this).get(OtpViewModel.class);
        viewModel.getSelectedDestination().observe(this, this::showSelectedDestination);
        viewModel.getDestinations().observe(this, this::showTokenSelection);
        viewModel.getState().observe(this, this::renderState);
    }

    /**
     * Enter or Done works like tapping the enter button, but only while that button is enabled,
     * and the event is always consumed.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if ((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || actionId == EditorInfo.IME_ACTION_DONE) {
            if (enterCodeButton.isEnabled()) {
                enterCodeButton.performClick();
            }
        }
        return true;
    }

    private void onResendClicked(View v) {
        viewModel.resendCode();
    }

    private void onCancelCodeEntry(View v) {
        viewModel.cancel();

    }

    private void onEnterCodeClicked(View v) {
        String code = codeEntry.getText().toString();
        viewModel.verifyCode(code);
    }

    private void onCancelTokenSelection(View view) {
        viewModel.cancel();
    }

    /**
     * The enter button is enabled only after a destination is selected, so selectedDestination is
     * non-null here.
     */
    private void onEnterTokenClicked(View v) {
        viewModel.sendCode(selectedDestination);
    }

    private void setTokenItemsEnabled(boolean enabled) {
        for (int i = 0; i < tokenItemsContainer.getChildCount(); i++) {
            View tokenItem = tokenItemsContainer.getChildAt(i);
            tokenItem.setEnabled(enabled);
        }
    }

    /**
     * Passing null clears the selection, which unchecks every item and disables the enter button;
     * renderState relies on this to reset the list.
     */
    private void onTokenSelected(View selectedItem) {
        enterTokenButton.setEnabled(false);
        selectedDestination = null;
        for (int i = 0; i < tokenItemsContainer.getChildCount(); i++) {
            View tokenItem = tokenItemsContainer.getChildAt(i);
            ImageView checkmark = tokenItem.findViewById(R.id.overlay_image);
            if (tokenItem == selectedItem) {
                // The tag is the OtpDestination attached in showTokenSelection.
                selectedDestination = (OtpDestination) tokenItem.getTag();
                enterTokenButton.setEnabled(true);
                checkmark.setImageDrawable(ContextCompat.getDrawable(
                        checkmark.getContext(), R.drawable.purple_check_mark_filled));
            } else {
                checkmark.setImageDrawable(ContextCompat.getDrawable(
                        checkmark.getContext(), R.drawable.unfilled_check_mark));
            }
        }
    }

    private void showPage(int page) {
        // The page is changed only when it differs from the one already displayed.
        if (viewSelector.getDisplayedChild() != page) {
            viewSelector.setDisplayedChild(page);
        }
    }

    public void showSelectedDestination(OtpDestination destination) {
        // getToken is called directly, so the observed destination must be non-null.
        isSmsDestination = ZelleTextUtils.isPhoneNumber(destination.getToken());
        String label = getDestinationLabel(destination);
        if (!TextUtils.isEmpty(label)) {
            // The label is inserted into the message and then made bold inside it.
            codeMessageView.setText(getString(R.string.verification_code_dialog_launcher_message, label));
            ZelleTextUtils.boldSubstring(codeMessageView, label);
        } else {
            codeMessageView.setText("");
        }
    }

    /**
     * The list is rebuilt from scratch, so any earlier selection is lost and the enter button is
     * disabled until the user taps again.
     */
    public void showTokenSelection(List<OtpDestination> destinations) {
        enterTokenButton.setEnabled(false);
        tokenItemsContainer.removeAllViews();
        for (OtpDestination dest : destinations) {

            View tokenItem = LayoutInflater.from(this)
                    .inflate(R.layout.activity_risk_treatment_otp_sms_selection_item, tokenItemsContainer, false);
            tokenItem.setTag(dest); // Store the destination object
            tokenItem.setOnClickListener(this::onTokenSelected);

            TextView destLabel = tokenItem.findViewById(R.id.overlay_title);
            destLabel.setText(getDestinationLabel(dest)); // Show destination label

            ImageView checkmark = tokenItem.findViewById(R.id.overlay_image);
            checkmark.setImageDrawable(ContextCompat.getDrawable(
                    checkmark.getContext(), R.drawable.unfilled_check_mark));

            tokenItemsContainer.addView(tokenItem);
        }
    }

    public void renderState(OtpViewModel.OtpState state) {
        // Every state starts from hidden progress indicators and disabled controls; each case
        // turns back on only what it needs, so a state with no case leaves the screen inert.
        tokenProgress.setVisibility(View.INVISIBLE);
        codeProgress.setVisibility(View.INVISIBLE);
        setTokenItemsEnabled(false);
        resendButton.setEnabled(false);
        enterCodeButton.setEnabled(false);
        codeEntry.setEnabled(false);
        switch (state) {
            case UNINITIALIZED:
                ArrayList<String> availableTokens = getIntent().getStringArrayListExtra("EXTRA_AVAILABLE_TOKENS");
                ArrayList<String> tokenDisplayNames = getIntent().getStringArrayListExtra("EXTRA_AVAILABLE_TOKEN_DISPLAY_NAMES");
                ArrayList<OtpDestination> destinations = new ArrayList<>();
                // Destinations are rebuilt only when both lists exist with equal sizes; otherwise
                // setup receives an empty list.
                if (availableTokens != null && availableTokens.size() == tokenDisplayNames.size()) {
                    for(int i = 0; i<availableTokens.size(); ++i) {
                        OtpDestination dest = new OtpDestination();
                        dest.setToken(availableTokens.get(i));
                        dest.setDisplayValue(tokenDisplayNames.get(i));
                        destinations.add(dest);
                    }
                }
                // riskUrl comes from the base activity, and setup moves the view model out of
                // UNINITIALIZED.
                viewModel.setup(riskUrl, destinations);
                break;
            case WAITING_FOR_TOKEN_SELECTION:
                setTokenItemsEnabled(true);
                showPage(1);
                // Clears any earlier selection, since the list may still show a checked item after
                // a failed send.
                onTokenSelected(null);
                break;
            case SEND_CODE_IN_PROGRESS:
                showPage(1);
                tokenProgress.setVisibility(View.VISIBLE);
                enterTokenButton.setEnabled(false);
                codeEntry.setEnabled(true);
                break;
            case SEND_CODE_GENERIC_EXCEPTION:
                showPage(1);
                showError(getString(R.string.verification_code_send_error));
                // After the error is shown, the view model is asked to go back to token selection
                // so the user can try again.
                viewModel.showTokenSelection();
                break;
            case WAITING_FOR_CODE:
                showPage(0);
                resendButton.setEnabled(true);
                codeEntry.setEnabled(true);
                break;
            case RESEND_CODE_IN_PROGRESS:
                showPage(0);
                codeProgress.setVisibility(View.VISIBLE);
                break;
            // This case does not change the page; it shows an info snackbar and returns to
            // waiting, which re-enables code entry and resend.
            case RESEND_CODE_SUCCESS:
                getErrorStateManager().showSnackbarState(ErrorStateManager.Level.INFO, getString(R.string.verification_code_send_message));
                viewModel.showWaitingForCode();
                break;
            case RESEND_CODE_GENERIC_EXCEPTION:
                showPage(0);
                showError(getString(R.string.verification_code_send_error));
                viewModel.showWaitingForCode();
                break;
            case CODE_VERIFICATION_IN_PROGRESS:
                showPage(0);
                codeProgress.setVisibility(View.VISIBLE);
                break;
            // The destination type recorded in showSelectedDestination picks the analytics event
            // before the step completes.
            case CODE_VERIFICATION_SUCCESS:
                if (isSmsDestination) {
                    MixPanelHelper.trackPhoneVerification();
                } else {
                    MixPanelHelper.trackEmailVerification();
                }
                showPage(0);
                completeWithoutResponse();
                break;
            case CODE_VERIFICATION_INCORRECT_OTP:
                showPage(0);
                showError(getString(R.string.verification_code_error_check_message));
                // Clearing the entry fires the text watcher, which keeps the enter button disabled
                // until six new characters are typed.
                codeEntry.setText("");
                viewModel.showWaitingForCode();
                break;
            case CODE_VERIFICATION_EXPIRED_OTP:
                showPage(0);
                showError(getString(R.string.verification_code_timeout_message));
                codeEntry.setText("");
                viewModel.showWaitingForCode();
                break;
            // Reaching the hard lock limit ends the session instead of returning to code entry.
            case CODE_VERIFICATION_HARD_LOCK_ATTEMPTS_REACHED:
                cancelAndLogout();
                break;
            case CODE_VERIFICATION_GENERIC_EXCEPTION:
                showPage(0);
                showGenericError();
                codeEntry.setText("");
                viewModel.showWaitingForCode();
                break;
            // Too many codes sent and too many attempts both end in a PIN reset.
            case MAX_VERIFICATION_CODES_SENT:
                cancelAndResetPin();
                break;
            case CODE_VERIFICATION_TOO_MANY_ATTEMPTS:
                cancelAndResetPin();
                break;
            case CANCELED:
                // Cancel from either page ends up here, ending the risk treatment.
                cancelRisk();
                break;
        }
    }
}
