/*
 * Runs the amount step of a transfer. Keypad presses go to CalculatorViewModel, whose state
 * redraws the amount and enables Continue. Bank-account users also get a picker backed by
 * SendingAccountViewModel for a send, or PaymentProfileViewModel otherwise. A Continue tap stores
 * the amount in EnterAmountViewModel; a send is first checked against limits, and the answer comes
 * back as an event. The continuePending flag links the tap to the event that may navigate or warn.
 */
package com.gartavio.zelle.ui.enteramount;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity;
import com.gartavio.zelle.exception.ErrorStateManager;
import com.gartavio.zelle.keypadview.CalculatorViewModel;
import com.gartavio.zelle.keypadview.KeypadView;
import com.gartavio.zelle.keypadview.ShiftSpan;
import com.gartavio.zelle.model.TransferType;
import com.gartavio.zelle.model.account.DdaAccount;
import com.gartavio.zelle.model.account.DdaPaymentProfile;
import com.gartavio.zelle.ui.choose_account.ChoosePaymentProfileOverlayDialogFragment;
import com.gartavio.zelle.ui.choose_account.ChooseSendingAccountOverlayDialogFragment;
import com.gartavio.zelle.ui.choose_account.PaymentProfileViewModel;
import com.gartavio.zelle.ui.choose_account.SendingAccountViewModel;
import com.gartavio.zelle.ui.enternote.EnterNoteActivity;
import com.gartavio.zelle.ui.findcontact.ContactsListSplitActivity;
import com.gartavio.zelle.ui.findcontact.RecipientContact;
import com.gartavio.zelle.util.ClickDebouncer;
import com.gartavio.zelle.util.ZelleTextUtils;

import app.analytics.mixpanel.MixPanelHelper;

import java.math.BigDecimal;

/**
 * Amount keypad of a send, request or split. Users of a bank account also pick the account to send
 * from, or the profile to be paid into. A valid amount leads to the note of a send or request, or
 * to the choice of people for a split.
 */
public class EnterAmountActivity extends ZelleBaseActivity {

    private EnterAmountViewModel viewModel;
    private CalculatorViewModel calculatorViewModel;
    private SendingAccountViewModel sendingAccountViewModel;
    private PaymentProfileViewModel paymentProfileViewModel;
    /**
     * Blocks a second Continue tap that comes too soon after the first.
     */
    private final ClickDebouncer debouncer = new ClickDebouncer();

    private TextView amountView;
    private Button accountPicker;
    private Button continueButton;

    /**
     * Set by the continue tap and consumed by the event it leads to, so an event delivered again
     * to a recreated screen does not navigate twice.
     */
    private boolean continuePending;

    public static Intent createIntent(Context context, TransferType action) {
        Intent intent = new Intent(context, EnterAmountActivity.class);
        // The action is sent as a Serializable extra, and EnterAmountViewModel reads it back in
        // readIntentExtras.
        intent.putExtra("com.gartavio.zelle.extra.param.action", action);
        return intent;
    }

    public static Intent createIntent(Context context, TransferType action, RecipientContact contact) {
        Intent intent = createIntent(context, action);
        intent.putExtra("com.gartavio.zelle.extra.param.contact", contact);
        return intent;
    }

    /**
     * For a recipient known before the amount, such as one read from a code or kept from a failed
     * transaction.
     */
    public static Intent createIntentWithContact(Context context, TransferType action, RecipientContact contact) {
        return createIntent(context, action, contact);
    }

    @Override
    protected int getStatusBarColorRes() {
        return R.color.zelle_button_purple;
    }

    @Override
    public boolean hasHomeButton() {
        return true;
    }

    @Override
    public void onHomeButtonClicked() {
        ZelleTextUtils.goToHome(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_amount);
        getAppComponent().inject(this);

        // The view models outlive recreation, so the amount and events survive a rotation.
        viewModel = ViewModelProviders.of(this).get(EnterAmountViewModel.class);
        viewModel.readIntentExtras(this);
        calculatorViewModel = new ViewModelProvider(this).get(CalculatorViewModel.class);

        TextView titleView = findViewById(R.id.action_amount_title);
        amountView = findViewById(R.id.enter_amount_value);
        accountPicker = findViewById(R.id.enter_amount_account_picker);
        continueButton = findViewById(R.id.cta_enter_amount);
        KeypadView keypadView = findViewById(R.id.enter_amount_keypad);

        titleView.setText(buildTitle());
        // The button shows the enum name, for example "SEND".
        continueButton.setText(viewModel.getAction().name());
        continueButton.setOnClickListener(this::onContinueClicked);
        // Each key press goes straight to the calculator; the screen only reacts to the state it
        // publishes.
        keypadView.setKeypadviewListener(calculatorViewModel::press);
        calculatorViewModel.getState().observe(this, this::onAmountChanged);

        if (presenter.isDdaUser()) {
            // The flag is true only on a fresh start, so a rotation does not open the picker
            // again.
            setUpAccountPicker(savedInstanceState == null);
        } else {
            accountPicker.setVisibility(View.GONE);
        }
        viewModel.getEvents().observe(this, this::onEvent);

        if (savedInstanceState == null) {
            // Counted only on a fresh start, so recreation does not log a second transfer start.
            MixPanelHelper.trackTransferStart(viewModel.getAction());
        }
    }

    private String buildTitle() {
        RecipientContact contact = viewModel.getContact();
        switch (viewModel.getAction()) {
            case SEND:
                // For a send to a known contact the title names them; without one it is just the
                // action's word.
                return contact != null ? getString(R.string.enter_amount_send_to, contact.getName()) : getString(R.string.send);
            case REQUEST:
                return contact != null ? getString(R.string.enter_amount_request_from, contact.getName()) : getString(R.string.request);
            default:
                // Any action other than send or request is titled as a split.
                return getString(R.string.split);
        }
    }

    /**
     * A send needs the account to send from; a request or split needs the profile to be paid
     * into. The picker opens at once when there is none yet.
     */
    private void setUpAccountPicker(boolean firstStart) {
        accountPicker.setVisibility(View.VISIBLE);
        accountPicker.setOnClickListener(v -> viewModel.requestAccountPicker());
        if (viewModel.getAction() == TransferType.SEND) {
            sendingAccountViewModel = ViewModelProviders.of(this).get(SendingAccountViewModel.class);
            // Any change of the selected index redraws the picker label from the current account.
            sendingAccountViewModel.getSelectedAccountIndex().observe(this, index -> showSendingAccount());
            if (firstStart && sendingAccountViewModel.getSelectedAccount() == null) {
                viewModel.requestAccountPicker();
            }
        } else {
            paymentProfileViewModel = ViewModelProviders.of(this).get(PaymentProfileViewModel.class);
            paymentProfileViewModel.getSelectedProfile().observe(this, this::showPaymentProfile);
            // The picker opens only when no profile has been chosen yet.
            if (firstStart && paymentProfileViewModel.getSelectedProfile().getValue() == null) {
                viewModel.requestAccountPicker();
            }
        }
    }

    private void showSendingAccount() {
        DdaAccount account = sendingAccountViewModel.getSelectedAccount();
        // Without an account, the label asks the user to pick one.
        accountPicker.setText(account != null
                ? getString(R.string.enter_amount_from_account, account.getName())
                : getString(R.string.enter_note_account_picker_text));
    }

    private void showPaymentProfile(DdaPaymentProfile profile) {
        // The label shows the display value of the profile's token.
        accountPicker.setText(profile != null
                ? getString(R.string.enter_amount_into_profile, profile.getToken().getDisplayValue())
                : getString(R.string.enter_note_account_picker_text));
    }

    /**
     * The dollar sign is drawn smaller and raised in front of the amount.
     */
    private void onAmountChanged(CalculatorViewModel.CalculatorState state) {
        SpannableStringBuilder text = new SpannableStringBuilder(getString(R.string.currency_prefix));
        // Both spans cover only the prefix, and SPAN_EXCLUSIVE_EXCLUSIVE keeps the digits appended
        // next from taking on the smaller size.
        text.setSpan(new RelativeSizeSpan(0.5f), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(new ShiftSpan(0.5f), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.append(state.display);
        amountView.setText(text);
        // The spoken description is plain text, for example the prefix followed by "12.50", with
        // no spans.
        amountView.setContentDescription(getString(R.string.currency_prefix) + state.display);
        // Continue is enabled only while the calculator reports a positive amount, so zero keeps
        // it disabled.
        continueButton.setEnabled(state.positive);
    }

    private void onContinueClicked(View view) {
        if (!debouncer.isClickAllowed()) {
            return;
        }
        // The current calculator state is read directly; its value is the amount that moves on.
        BigDecimal amount = calculatorViewModel.getState().getValue().value;
        viewModel.setAmount(amount);
        MixPanelHelper.trackTransferAmountEntered(viewModel.getAction(), amount,
                viewModel.isSendingAccountUpdating(), presenter.isDdaUser());
        // Set before any branch, so the navigation or warning that follows knows it came from this
        // tap.
        continuePending = true;
        // A request or split moves on at once; only a send is checked further.
        if (viewModel.getAction() != TransferType.SEND) {
            goToNextStep();
        } else if (presenter.isDdaUser() && sendingAccountViewModel.getSelectedAccount() == null) {
            viewModel.requestAccountPicker();
        } else {
            // The limit checks answer through the events.
            viewModel.validateAmount(amount, sendingAccountViewModel);
        }
    }

    private void onEvent(EnterAmountViewModel.EnterAmountEvent event) {
        switch (event) {
            case SHOW_ACCOUNT_PICKER:
                // Loading is turned off before the dialog opens.
                viewModel.setLoading(false);
                showAccountPicker();
                break;
            case ENTER_MEMO:
                // ENTER_MEMO moves forward only after a Continue tap, so a repeated event does not
                // navigate twice.
                if (continuePending) {
                    goToNextStep();
                }
                break;
            case OVER_SEND_LIMIT:
                showLimitWarning(R.string.you_are_over_send_limit_text);
                break;
            case OVER_ACCOUNT_BALANCE:
                showLimitWarning(R.string.amount_over_your_account_balance_text);
                break;
            case OVER_DAILY_LIMIT:
                showLimitWarning(R.string.you_are_over_daily_limit_text);
                break;
        }
    }

    private void showLimitWarning(int messageRes) {
        // The flag is cleared, so a warning event delivered again shows no second snackbar.
        if (continuePending) {
            continuePending = false;
            getErrorStateManager().showSnackbarState(ErrorStateManager.Level.WARNING, getString(messageRes));
        }
    }

    private void showAccountPicker() {
        if (viewModel.getAction() == TransferType.SEND) {
            ChooseSendingAccountOverlayDialogFragment.showOverlay(this, this::onSendingAccountChosen);
        } else if (getSupportFragmentManager().findFragmentByTag(ChoosePaymentProfileOverlayDialogFragment.FRAGMENT_TAG) == null) {
            ChoosePaymentProfileOverlayDialogFragment.show(this, false, this::onPaymentProfileChosen);
        }
    }

    /**
     * The chosen account is saved as the default sending account; the accounts are reloaded once
     * it is.
     */
    private void onSendingAccountChosen(boolean sendingAccountIsDefault) {
        viewModel.saveDefaultSendingAccount(sendingAccountIsDefault, sendingAccountViewModel);
    }

    private void onPaymentProfileChosen() {
        viewModel.saveDefaultPaymentProfile(paymentProfileViewModel);
    }

    private void goToNextStep() {
        // Cleared first, so a later ENTER_MEMO does not start the next screen again.
        continuePending = false;
        BigDecimal amount = viewModel.getAmount();
        if (viewModel.getAction() == TransferType.SPLIT) {
            // A split carries the amount to the people picker; send and request go to the note
            // screen with a sliding transition.
            startActivity(ContactsListSplitActivity.newIntent(this, TransferType.SPLIT, amount, true));
        } else {
            startActivity(EnterNoteActivity.createIntent(this, viewModel.getAction(), amount, viewModel.getContact()));
            overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }
    }

    /**
     * The device risk prompts are tied to this screen while it is in front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        viewModel.openAddAccount(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the openAddAccount call in onResume; it runs each time the screen leaves the
        // front.
        viewModel.onAddAccountClicked();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The slide runs in the opposite direction to the forward move.
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    }
}
