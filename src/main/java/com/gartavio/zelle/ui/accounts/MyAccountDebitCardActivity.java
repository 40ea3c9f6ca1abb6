/*
 * Screen that shows the user's linked card as a masked number, a status line and a brand logo,
 * with actions to switch card and to edit contact info. onCreate injects dependencies, binds views
 * through ButterKnife, routes view-model errors to handleError, and fills the card views from the
 * AppState transaction. Switching card leads to bank selection when getDdaEligibility is true, or
 * to adding a debit card otherwise. If the profile has no account attached, the screen closes
 * itself.
 */
package com.gartavio.zelle.ui.accounts;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindDrawable;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity;
import com.gartavio.zelle.model.UserProfile;
import com.gartavio.zelle.ui.add_debit_card.AddDebitCardActivity;
import com.gartavio.zelle.ui.bank.ChooseBankActivity;
import com.gartavio.zelle.ui.confirmation_dialog.ConfirmationDialogActivity;
import com.gartavio.zelle.ui.dialog.EmailTakenDialogHelper;
import com.gartavio.zelle.ui.get_started.GetStartedActivity;
import com.gartavio.zelle.ui.get_started.GetStartedDialogs.GetStartedExtra;
import com.gartavio.zelle.ui.myinfo.MyInfoActivity;
import com.gartavio.zelle.util.ConnectivityUtil;
import com.gartavio.zelle.util.ZelleTextUtils;

import app.analytics.mixpanel.MixPanelHelper;

import javax.inject.Inject;

public class MyAccountDebitCardActivity extends ZelleBaseActivity {

    @BindView(R.id.add_debit_card_debit_number)
    TextView debitCardFieldNumber;

    @BindView(R.id.debit_card_bank_name)
    TextView debitCardBankName;

    @BindView(R.id.add_debit_card_logo)
    ImageView debitCardImage;

    @BindView(R.id.debit_card_account_recycler)
    RecyclerView recyclerView;

    @BindView(R.id.header)
    TextView header;

    @BindView(R.id.footer)
    TextView footer;

    @BindDrawable(R.drawable.ic_debit_card_visa_logo)
    Drawable visaLogo;

    @BindDrawable(R.drawable.ic_debit_card_master_logo)
    Drawable masterLogo;

    @BindString(R.string.debit_card_mask)
    String debitCardMask;

    @BindString(R.string.my_info_accounts_debit_card_updated_msg)
    String debitCardUpdatedMsg;

    @BindString(R.string.add_us_visa_card_image_text)
    String visaText;

    @BindString(R.string.add_us_mc_card_image_text)
    String mastercardText;

    /**
     * Source of the displayed profile and of the eligibility flag that picks the switch-card
     * route; it is set by getAppComponent().inject in onCreate.
     */
    @Inject
    AppState sessionManager;

    private TokenRegistrationViewModel viewModel;
    private MyAccountDebitCardAdapter adapter;
    /**
     * Profile taken from the session once in onCreate; refreshAccount overwrites only its account
     * part.
     */
    private UserProfile account;
    private EmailTakenDialogHelper dialog;

    public static Intent createIntent(Context context) {
        return new Intent(context, MyAccountDebitCardActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account_debit_card);
        // Injection must come before the code below reads sessionManager, and ButterKnife.bind
        // must follow setContentView so the bound views exist.
        getAppComponent().inject(this);
        ButterKnife.bind(this);

        final MyAccountDebitCardActivity activity = this;
        viewModel = ViewModelProviders.of(this).get(TokenRegistrationViewModel.class);
        // Each error event from the view model is dispatched to handleError on this activity.
        viewModel.getErrorEvent().observe(this, error -> { activity.handleError(error); });

        adapter = new MyAccountDebitCardAdapter(this);
        dialog = new EmailTakenDialogHelper(this);

        account = sessionManager.getTransaction();

        header.setTypeface(null, Typeface.BOLD);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        footer.setOnClickListener(this::onEditContactInfoClicked);

        // The confirmation opens only when the extra is present and its value equals the same
        // string used as its key; a missing extra or any other value skips it. The null check
        // keeps equals from being called on null.
        if ((getIntent().getStringExtra("com.gartavio.zelle.extra.param.debitcard.updt") != null) && (getIntent().getStringExtra("com.gartavio.zelle.extra.param.debitcard.updt").equals("com.gartavio.zelle.extra.param.debitcard.updt"))) {
            showUpdatedConfirmation();
        }

        // Card details are bound here whether or not the confirmation was started.
        refreshAccount();
    }

    private void onEditContactInfoClicked(View view) {
        MixPanelHelper.trackSettingsTab("Edit Contact Info");
        Intent intent = MyInfoActivity.createIntent(this);
        startActivity(intent);
    }

    /**
     * Maps each view-model error to one UI response. TOKEN_RESTRICTED restarts the get-started
     * flow with a reset action and closes this screen, and any value without its own case gets the
     * generic error.
     */
    private void handleError(TokenRegistrationViewModel.TokenRegistrationError error) {

        switch (error) {
            case INTERNET_CONNECTIVIY_ERROR:
                ConnectivityUtil.showConnectivityAlert(this);
                break;

            case TOKEN_ALREADY_REGISTERED_ERROR:
                dialog.showEmailTakenDialog();
                break;

            case REGISTER_ERROR:
                showError(getString(R.string.my_account_registration_error_message));
                break;

            case UNREGISTER_ERROR:
                showError(getString(R.string.my_account_un_registration_error_message));
                break;
            case TOKEN_RESTRICTED:
                startActivity(GetStartedActivity.createIntentWithResetAction(this, GetStartedExtra.TOKEN_RESTRICTED));
                finish();
                break;

            default:
                showGenericError();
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
    public void onDestroy() {
        super.onDestroy();
    }

    @OnClick(R.id.cta_switch_card)
    public void onSwitchCardClicked() {
        MixPanelHelper.trackSettingsTab("Switch Accounts");
        // The flag picks the route: true opens bank selection with its slide animation, false
        // opens the add-debit-card screen in ACCOUNT mode.
        if (sessionManager.getDdaEligibility()) {
            openChooseBank();
        }
        else {
            openAddDebitCard();
        }
    }

    public void openAddDebitCard() {
        startActivity(AddDebitCardActivity.createIntent(MyAccountDebitCardActivity.this, AddDebitCardActivity.Mode.ACCOUNT));
    }

    /**
     * Reads the account from the session again and redraws. If that account is null,
     * bindCardDetails finishes the activity, and hideLoading still runs afterwards.
     */
    public void refreshAccount() {
        account.setAccount(sessionManager.getTransaction().getAccount());
        bindCardDetails();
        hideLoading();
    }


    public void openChooseBank() {
        startActivity(ChooseBankActivity.createIntentWithMode(MyAccountDebitCardActivity.this, true));
        // Overrides the transition for this launch only; on Android it must follow startActivity
        // to take effect.
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    }

    public void showUpdatedConfirmation() {
        startActivity(ConfirmationDialogActivity.createIntent(this, debitCardUpdatedMsg, ConfirmationDialogActivity.Status.Success));
    }

    private void bindCardDetails() {

        if (account.getAccount() == null){
            finish();
            return;
        }
        // The bank reference is passed through lastFourDigits into both the content description
        // and the debitCardMask format, so the full value is never set on the view.
        String cardNumber = account.getAccount().getBankReference();

        debitCardFieldNumber.setContentDescription(String.format(getString(R.string.debit_card_mask_description),ZelleTextUtils.lastFourDigits(cardNumber)));
        debitCardFieldNumber.setText(String.format(debitCardMask, ZelleTextUtils.lastFourDigits(cardNumber)));
        // The status line is set only when payment data exists; otherwise it keeps whatever text
        // it already had.
        if (account.getAccount().getPayment() != null) {
            debitCardBankName.setText(account.getAccount().getPayment().getStatusText());
        }
        // Made visible before the logo is chosen, because either logo method may hide it again
        // when no brand matches.
        debitCardImage.setVisibility(View.VISIBLE);

        // When getMessage is null, the brand is inferred from the reference's first character;
        // otherwise it is matched on that text.
        if (account.getAccount().getMessage() == null) {
            showBrandLogoFromCardNumber();
        }
        else{
            showBrandLogoFromCardType();
        }
    }

    /**
     * A reference starting with 4 shows visaLogo, and one starting with 5 shows masterLogo, so
     * 5123 picks masterLogo. Any other first character hides the image with INVISIBLE, which keeps
     * its layout space.
     */
    private void showBrandLogoFromCardNumber() {

        if (account.getAccount().getBankReference().startsWith("4")) {
            debitCardImage.setImageDrawable(visaLogo);
            debitCardImage.setContentDescription(visaText);
        }
        else if (account.getAccount().getBankReference().startsWith("5")) {
            debitCardImage.setImageDrawable(masterLogo);
            debitCardImage.setContentDescription(mastercardText);
        }
        else {
            debitCardImage.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Gives the same outcome as the number check, keyed on the type text compared ignoring case,
     * so any capitalisation of either brand string matches.
     */
    private void showBrandLogoFromCardType() {

        if (account.getAccount().getMessage().equalsIgnoreCase("visa")) {
            debitCardImage.setImageDrawable(visaLogo);
            debitCardImage.setContentDescription(visaText);
        }
        else if (account.getAccount().getMessage().equalsIgnoreCase("mastercard")) {
            debitCardImage.setImageDrawable(masterLogo);
            debitCardImage.setContentDescription(mastercardText);
        }
        else {
            debitCardImage.setVisibility(View.INVISIBLE);
        }
    }

}
