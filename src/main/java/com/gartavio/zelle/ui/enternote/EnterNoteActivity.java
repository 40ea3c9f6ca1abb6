/*
 * Shows the review screen for a send or request: the amount, the recipient, an optional memo and,
 * for DDA users in the activity flow, a sending-account picker. The EXTRA_IS_ACTIVITY_FLOW extra
 * selects one of two modes. The activity flow receives a ready PaymentDraft and only checks the
 * selected account's limits before launching PerformTransactionActivity. The normal flow builds a
 * new draft from the amount, contact, memo and the default account or payment profile. Continue
 * goes through continueToSend, which may first show a recipient-name or safe-user confirmation,
 * skipped once ContactAlerts reports it for that contact, before validateAndProceed. Choosing a
 * sending account saves it as default, reloads the account list and observes the selection again.
 */
package com.gartavio.zelle.ui.enternote;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.lifecycle.ViewModelProviders;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.client.model.RecipientStatusResponse;
import com.gartavio.zelle.client.model.SaveDefaultSendingAccountRequest;
import com.gartavio.zelle.client.model.SaveDefaultSendingAccountResponse;
import com.gartavio.zelle.client.model.SendPaymentRequest;
import com.gartavio.zelle.common.firebase.CrashlyticsHelper;
import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity;
import com.gartavio.zelle.exception.ErrorStateManager;
import com.gartavio.zelle.model.TransferType;
import com.gartavio.zelle.model.account.AccountRepository;
import com.gartavio.zelle.model.account.DdaAccount;
import com.gartavio.zelle.model.account.DdaPaymentProfile;
import com.gartavio.zelle.model.PaymentDraft;
import com.gartavio.zelle.ui.choose_account.ChooseSendingAccountOverlayDialogFragment;
import com.gartavio.zelle.ui.choose_account.SendingAccountViewModel;
import com.gartavio.zelle.ui.enteramount.AmountLimitError;
import com.gartavio.zelle.ui.findcontact.RecipientContact;
import com.gartavio.zelle.ui.findcontact.recipient.ErrorView;
import com.gartavio.zelle.ui.performtransaction.PerformTransactionActivity;
import com.gartavio.zelle.util.CircleTransformation;
import com.gartavio.zelle.util.ClickDebouncer;
import com.gartavio.zelle.util.InputValidation;
import com.gartavio.zelle.util.ZelleTextUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.action.LoadSendingAccountsAction;
import app.action.SaveDefaultSendingAccountAction;
import app.common.ContactAlerts;
import app.analytics.mixpanel.MixPanelHelper;
import app.dialog.ZelleAlertDialogBuilder;
import app.ui.binding.EnterNoteBinding;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Date;

import retrofit2.HttpException;

public class EnterNoteActivity extends ZelleBaseActivity implements ErrorView {
    /**
     * Confirmations are looked up and stored by the contact's alternative text together with the
     * alert type.
     */
    ContactAlerts alertHelper;
    LoadSendingAccountsAction sendingProfileService;
    SaveDefaultSendingAccountAction sendingAccountService;
    /**
     * One instance serves both launchNoteEditor and continueToSend, so taps on either share the
     * same debounce check.
     */
    private final ClickDebouncer debouncer = new ClickDebouncer();

    /**
     * Fixed in onCreate from the intent and selects between the activity-flow path and the
     * draft-building path.
     */
    private boolean isActivityFlow = false;
    private BigDecimal amount;
    private TransferType action;
    private RecipientContact contact;
    /**
     * Comes from the intent in the activity flow, or is built by prepareTransaction in the normal
     * flow.
     */
    private PaymentDraft transaction;
    /**
     * Stays null for non-DDA users until showAccountPicker creates it; validateAndProceed reaches
     * it only after the DDA check passes.
     */
    private SendingAccountViewModel accountViewModel;

    private String note;
    private EnterNoteBinding binding;

    /**
     * Provides the default sending account and payment profile attached by prepareTransaction.
     */
    AccountRepository transferRepository;

    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the activity starts; the returned memo goes to setNote.
     */
    private final ActivityResultLauncher<String> noteLauncher =
            registerForActivityResult(new EnterNoteContract(),
                    this::setNote);

    @Override
    protected int getStatusBarColorRes() {
        return R.color.zelle_button_purple;
    }

    @Override
    public boolean hasHomeButton() {
        return true;
    }

    private void onPickAccountClicked(View v) {
        showAccountPicker();
    }

    private void onContinueClicked(View v) {
        continueToSend();
    }

    /**
     * The index value is not read; the button is relabelled with the selected account's name and
     * stays unchanged while none is selected.
     */
    private void onBalanceChanged(Integer balance) {
        DdaAccount sendingAccount = accountViewModel.getSelectedAccount();
        if (sendingAccount != null) {
            binding.accountPickerButton.setText(sendingAccount.getName());
        }
    }

    /**
     * Records the alert for this recipient so a later continue skips the dialog, then proceeds.
     */
    private void onRecipientNameAlertConfirmed(RecipientContact contact, DialogInterface dialog, int which) {
        alertHelper.addAlert(contact.getAlternativeText(), ContactAlerts.AlertType.RECIPIENT_NAME_ALERT);
        validateAndProceed();
    }

    /**
     * Records the safe-user alert for this recipient so a later continue skips the dialog, then
     * proceeds.
     */
    private void onSafeUserAlertConfirmed(RecipientContact contact, DialogInterface dialog, int which) {
        alertHelper.addAlert(contact.getAlternativeText(), ContactAlerts.AlertType.SAFE_USER_ALERT);
        validateAndProceed();
    }

    /**
     * Reloads the accounts, then observes the selection again, which reopens the picker if the
     * index is still -1.
     */
    private void onSendingAccountSaved(SaveDefaultSendingAccountResponse response) {
        loadSendingProfile();
        observeSendingAccountBalance();
    }

    /**
     * After 250 ms the picker reopens so the user can choose again; the no-argument Handler uses
     * the calling thread's Looper.
     */
    private void onSendingAccountSaveError(Throwable t) {
        CrashlyticsHelper.recordExceptionExcept(t,
                HttpException.class,
                IOException.class);
        Handler handler = new Handler();
        handler.postDelayed(this::onRetryDelayed, 250);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = EnterNoteBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        getAppComponent().inject(this);

        String amountString =
                getIntent().getStringExtra("com.gartavio.zelle.extra.param.amount");
        contact =
                getIntent().getParcelableExtra("com.gartavio.zelle.extra.param.contact");
        isActivityFlow = getIntent().getBooleanExtra("EXTRA_IS_ACTIVITY_FLOW", false);
        action =
                (TransferType) getIntent().getSerializableExtra("com.gartavio.zelle.extra.param.action");
        // Rounds half-up to cents: a parsed 12.345 becomes 12.35 and 12.344 becomes 12.34.
        amount = ZelleTextUtils.parseAmount(amountString).setScale(2, BigDecimal.ROUND_HALF_UP);

        // In the activity flow the memo button is hidden and the draft's type is forced to SEND.
        // DDA users get the picker and start observing the selection, which opens the picker when
        // nothing is selected yet.
        if (isActivityFlow) {
            transaction = getIntent().getParcelableExtra("EXTRA_TRANSACTION_FROM_ACTIVITY");
            transaction.setTransferType(TransferType.SEND);
            binding.noteButton.setVisibility(View.GONE);
            if(presenter.isDdaUser()) {
                binding.accountPickerGroup.setVisibility(View.VISIBLE);
                accountViewModel = ViewModelProviders.of(this).get(SendingAccountViewModel.class);
                observeSendingAccountBalance();
            } else {
                binding.accountPickerGroup.setVisibility(View.INVISIBLE);
            }
        } else {
            // INVISIBLE rather than GONE keeps the picker's layout space.
            binding.accountPickerGroup.setVisibility(View.INVISIBLE);
        }

        binding.noteButton.setOnClickListener(this::onNoteFieldClicked);
        binding.accountPickerButton.setOnClickListener(this::onPickAccountClicked);
        binding.ctaEnterNote.setOnClickListener(this::onContinueClicked);
        // Restores a memo saved by onSaveInstanceState; null shows the placeholder.
        if (savedInstanceState != null) {
            setNote(savedInstanceState.getString("state_note"));
        } else {
            setNote(null);
        }

        renderSummary();
    }

    /**
     * A null or empty memo shows the placeholder string instead.
     */
    private void setNote(String note) {
        this.note = note;
        if (TextUtils.isEmpty(note)) {
            binding.noteButton.setText(R.string.note_placeholder);
        } else {
            binding.noteButton.setText(note);
        }
    }


    private void observeSendingAccountBalance() {
        accountViewModel.getSelectedAccountIndex().observe(this, this::onBalanceChanged);
        if(accountViewModel.getSelectedAccountIndex().getValue() == -1) {
            showAccountPicker();
        }
    }

    private void onSendingAccountChosen(boolean sendingAccountIsDefault) {
        if (accountViewModel.getSelectedAccount() == null) {
            return;
        }
        DdaAccount selectedAccount = accountViewModel.getSelectedAccount();
        SaveDefaultSendingAccountRequest request = new SaveDefaultSendingAccountRequest();
        request.setSendingAccountId(selectedAccount.getAccountId());
        sendingAccountService.setRequest(request);
        sendingAccountService.subscribeWithCallbacks(this::onSendingAccountSaved, this::onSendingAccountSaveError);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    }

    /**
     * Fills the title, amount summary, avatar and recipient text. With a null contact, only the
     * titles and button are set.
     */
    private void renderSummary() {
        binding.accountsPickerFrom.setText(action == TransferType.SEND ? getString(R.string.note_review_and_send_title)
                : getString(R.string.note_review_and_request_title));
        String summary = ZelleTextUtils.buildTransactionTitle(action,
                amount,
                getString(R.string.action_amount_format),
                getString(R.string.send),
                getString(R.string.request),
                getString(R.string.split));
        binding.amount.setText(summary);

        if (contact != null) {
            // Loads the photo center-cropped to 480x480 and circle-transformed, showing the
            // contact drawable until it arrives.
            RequestCreator creator = Picasso.get().load(contact.getPhotoUri());
            creator.transform(new CircleTransformation());
            creator.centerCrop();
            creator.resize(480, 480);
            creator.placeholder(ZelleTextUtils.getContactDrawable(this, contact));
            creator.into(binding.avatar);

            CharSequence text = ZelleTextUtils.setContactText(null,
                    contact.getName(),
                    binding.token,
                    contact.getAlternativeText());
            // SEND uses the to_prefix string; any other action uses from_prefix.
            binding.recipient.setText(SpannableStringBuilder.valueOf(action == TransferType.SEND ? getString(R.string.to_prefix)
                    : getString(R.string.from_prefix)).append(text));

            // The enrolled-name line is shown only when the contact has a formatted core name.
            if (TextUtils.isEmpty(contact.getFormattedCoreName())) {
                binding.enrolledName.setVisibility(View.GONE);
            } else {
                binding.enrolledName.setVisibility(View.VISIBLE);
                binding.enrolledName.setText(getString(R.string.enrolled_as, contact.getFormattedCoreName()));
            }
        }

        // action must be non-null, so the intent must carry the action extra; the button shows the
        // enum constant's name.
        binding.ctaEnterNote.setText(action.name());
        // The same summary text serves as the button's accessibility description.
        binding.ctaEnterNote.setContentDescription(summary);
    }


    /**
     * Hides continue so it cannot be tapped again while proceeding; onResume shows it again on
     * return. In the activity flow, only a DDA user with a selected account gets the limit check;
     * everyone else starts the existing draft directly. The normal flow builds a draft first.
     */
    private void validateAndProceed() {
        binding.ctaEnterNote.setVisibility(View.INVISIBLE);
        if (isActivityFlow) {
            if (presenter.isDdaUser() && accountViewModel.getSelectedAccount() != null) {
                DdaAccount sendingAccount = accountViewModel.getSelectedAccount();
                AmountLimitError amountLimitError = ZelleTextUtils.checkAmountLimit(amount,
                        sendingAccount.getAmountAvailableToSend(), sendingAccount.getBalance());
                if (amountLimitError != null) {
                    switch (amountLimitError) {
                        case OVER_SEND_LIMIT:
                            getErrorStateManager().showSnackbarState(ErrorStateManager.Level.WARNING, getString(R.string.you_are_over_send_limit_text));
                            break;
                        case OVER_ACCOUNT_BALANCE:
                            getErrorStateManager().showSnackbarState(ErrorStateManager.Level.WARNING, getString(R.string.amount_over_your_account_balance_text));
                            break;
                    }
                    // Any limit error stops here without starting the transaction, and the
                    // continue button is shown again so the user can retry.
                    binding.ctaEnterNote.setVisibility(View.VISIBLE);
                    return;
                }
            }
            startTransactionNow();
        } else {
            prepareTransaction();
        }
    }

    /**
     * Normal-flow intent: the amount is stored as a formatted string, which onCreate parses, and
     * EXTRA_IS_ACTIVITY_FLOW is false.
     */
    public static Intent createIntent(Context context, TransferType action, BigDecimal amount, RecipientContact contact) {
        Intent intent = new Intent(context, EnterNoteActivity.class);
        intent.putExtra("com.gartavio.zelle.extra.param.action", action);
        intent.putExtra("com.gartavio.zelle.extra.param.amount", InputValidation.numberFormat.format(amount));
        intent.putExtra("com.gartavio.zelle.extra.param.amount.big.decimal", amount);
        intent.putExtra("com.gartavio.zelle.extra.param.contact", contact);
        intent.putExtra("EXTRA_IS_ACTIVITY_FLOW", false);
        return intent;
    }

    /**
     * The recipient is the draft's first split contact, so getSplitContacts() must hold at least
     * one entry; the action is always SEND.
     */
    public static Intent createIntentFromTransaction(Context context, PaymentDraft transaction) {
        Intent intent = new Intent(context, EnterNoteActivity.class);
        intent.putExtra("com.gartavio.zelle.extra.param.action", TransferType.SEND);
        intent.putExtra("com.gartavio.zelle.extra.param.amount", InputValidation.numberFormat.format(transaction.getAmount()));
        intent.putExtra("com.gartavio.zelle.extra.param.amount.big.decimal", transaction.getAmount());
        intent.putExtra("com.gartavio.zelle.extra.param.contact", transaction.getSplitContacts().get(0).getContact());
        intent.putExtra("EXTRA_IS_ACTIVITY_FLOW", true);
        intent.putExtra("EXTRA_TRANSACTION_FROM_ACTIVITY", transaction);
        return intent;
    }

    /**
     * Uses the presenter's UUID and token key. On success the account view model refreshes; on
     * failure the picker reopens.
     */
    private void loadSendingProfile() {
        sendingProfileService.setToken(presenter.getDeviceRelationshipUuid());
        sendingProfileService.setTicket(presenter.getTokenKey());
        sendingProfileService.subscribeWith(this::reloadAccounts, this::onSendingProfileError);
    }

    /**
     * Builds a draft that is dated now, not editable and not scheduled. A DDA SEND gets the
     * default sending account's id and type, and a DDA REQUEST gets the default payment profile.
     * If either is missing, a generic error is shown and nothing is launched.
     */
    private void prepareTransaction() {
        MixPanelHelper.trackMemoEntered(note);

        // Alters the contact object held in the field, not a copy made here.
        contact.setAlternativeText(ZelleTextUtils.normalizeDigits(contact.getAlternativeText()));
        PaymentDraft.PaymentDraftBuilder builder = new PaymentDraft.PaymentDraftBuilder();
        builder.transferType(action);
        builder.amount(amount);
        builder.recipient(contact);
        builder.memo(note);
        builder.senderToken(presenter.getTokenKey());
        builder.date(new Date());
        builder.editable(false);
        builder.scheduled(false);
        transaction = builder.build();

        if (presenter.isDdaUser() && action == TransferType.SEND) {
            DdaAccount sendingAccount = transferRepository.getDefaultSendingAccount();
            if (sendingAccount != null) {
                transaction.setSendingAccountId(sendingAccount.getAccountId());
                // valueOf matches by constant name, so each account type needs a same-named
                // SendingAccountTypeEnum constant, or IllegalArgumentException is thrown.
                transaction.setSendingAccountType(SendPaymentRequest.SendingAccountTypeEnum.valueOf(sendingAccount.getAccountType().name()));
            } else {
                showGenericError();
                return;
            }
        }
        if (presenter.isDdaUser() && action == TransferType.REQUEST) {
            DdaPaymentProfile paymentProfile = transferRepository.getDefaultPaymentProfile();
            if (paymentProfile != null) {
                transaction.setPaymentProfileId(paymentProfile.getPaymentProfileId());
            } else {
                showGenericError();
                return;
            }
        }


        launchTransactionFlow();
    }

    /**
     * Stamps the draft with the current time in milliseconds before launching, then records the
     * analytics event.
     */
    private void startTransactionNow() {
        transaction.setDateMillis(new Date().getTime());
        Intent intent = PerformTransactionActivity.createIntent(this, transaction, true, isActivityFlow);
        startActivity(intent);
        MixPanelHelper.trackAcceptRequest(transaction.getContactToken(), transaction.getReference(), transaction.getAmount());
    }

    /**
     * Does not restamp the date, since prepareTransaction already set it when building the draft.
     */
    private void launchTransactionFlow() {
        Intent intent = PerformTransactionActivity.createIntent(this, transaction, true, isActivityFlow);
        startActivity(intent);
    }

    private void reloadAccounts() {
            accountViewModel.refreshAccounts();
    }

    private void onSendingProfileError(Throwable t) {
        CrashlyticsHelper.recordExceptionExcept(t,
                HttpException.class,
                IOException.class);
        showAccountPicker();
    }

    /**
     * Delayed target after a failed save of the default sending account.
     */
    private void onRetryDelayed() {
        showAccountPicker();
    }

    private void onNoteFieldClicked(View v) {
        launchNoteEditor();
    }

    @Override
    public void onHomeButtonClicked() {
        ZelleTextUtils.goToHome(this);
    }

    /**
     * Shows continue again, since validateAndProceed hides it before navigating away.
     */
    @Override
    public void onResume() {
        super.onResume();
        binding.ctaEnterNote.setVisibility(View.VISIBLE);
    }

    /**
     * Saves the memo under state_note, which onCreate reads back after recreation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("state_note", note);
    }

    /**
     * Skips the dialog if this recipient already confirmed the name alert; confirming records it
     * and proceeds, cancelling only dismisses.
     */
    public void checkRecipientName(RecipientContact contact) {
        if (alertHelper.isAlerted(contact.getAlternativeText(), ContactAlerts.AlertType.RECIPIENT_NAME_ALERT)) {
            validateAndProceed();
        } else {
            final ZelleAlertDialogBuilder builder = new ZelleAlertDialogBuilder(this, R.style.ZelleDialogTheme);
            builder.setRecipientNameAlert(contact, (dialog, id) -> onRecipientNameAlertConfirmed(contact, dialog, id), (dialog, id) -> dialog.dismiss());
            builder.buildDialog().show();
        }
    }

    /**
     * Same pattern as checkRecipientName, but for the safe-user alert.
     */
    public void checkSafeUser(RecipientContact contact) {
        if (alertHelper.isAlerted(contact.getAlternativeText(), ContactAlerts.AlertType.SAFE_USER_ALERT)) {
            validateAndProceed();
        } else {
            final ZelleAlertDialogBuilder builder = new ZelleAlertDialogBuilder(this, R.style.ZelleDialogTheme);
            builder.setSafeUserAlert(contact, (dialog, id) -> onSafeUserAlertConfirmed(contact, dialog, id), (dialog, id) -> dialog.dismiss());
            builder.buildDialog().show();
        }
    }


    /**
     * ViewModelProviders.of(this) returns the same activity-scoped instance on repeat calls, so
     * creating it lazily here does not replace one made in onCreate.
     */
    public void showAccountPicker() {
        if(accountViewModel == null) {
            accountViewModel = ViewModelProviders.of(this).get(SendingAccountViewModel.class);
        }
        ChooseSendingAccountOverlayDialogFragment.showOverlay(this, this::onSendingAccountChosen);
    }

    public void launchNoteEditor() {
        if (!debouncer.isClickAllowed()) return;
        // Passes the current memo, which may be null, as the editor's input.
        noteLauncher.launch(note);
    }

    /**
     * Non-SEND actions skip recipient checks. For SEND with an ACTIVE token, a non-contact shown
     * to a non-DDA user gets the name check, and everyone else gets the safe-user check.
     * RECIPIENT_UNKNOWN for a saved contact proceeds directly, and any other status gets the
     * safe-user check. For example, ACTIVE, non-contact and a DDA user leads to checkSafeUser.
     */
    public void continueToSend() {
        if (!debouncer.isClickAllowed()) return;
        if (action == TransferType.SEND) {
            if(contact.getTokenStatus() == RecipientStatusResponse.TokenStatusEnum.ACTIVE) {
                if(contact.isNonContact() && !presenter.isDdaUser()) {
                    checkRecipientName(contact);
                } else {
                    checkSafeUser(contact);
                }
            } else if(contact.getTokenStatus() == RecipientStatusResponse.TokenStatusEnum.RECIPIENT_UNKNOWN && !contact.isNonContact()) {
                validateAndProceed();
            } else {
                checkSafeUser(contact);
            }
        } else {
            validateAndProceed();
        }
    }
}
