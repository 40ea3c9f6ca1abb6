/*
 * Hosts the two-step add-debit-card flow: a card form followed by an address form, both kept in
 * one container with one visible at a time. The required Mode extra sets the view model's flow
 * type. That type then picks the theme, status bar color, card fragment arguments, back behavior,
 * bank-linking route and completion screen. onCreate binds to AddDebitCardViewModel first, and
 * onFlowStateChanged turns each emitted state into a fragment switch, loading indicator, dialog or
 * navigation. Error paths and onStop clear both fragments' errors and reset the view model.
 */
package com.gartavio.zelle.ui.add_debit_card;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity;
import com.gartavio.zelle.exception.ErrorScenario;
import com.gartavio.zelle.model.Payment;
import com.gartavio.zelle.model.UserProfile;
import com.gartavio.zelle.service.repository.BioAuthRepository;
import com.gartavio.zelle.ui.accounts.MyAccountDebitCardActivity;
import com.gartavio.zelle.ui.bank.BankAppLauncher;
import com.gartavio.zelle.ui.bank.ChooseBankActivity;
import com.gartavio.zelle.ui.complete_account.CompleteAccountActivity;
import com.gartavio.zelle.ui.dialog.OverlayDialogFragment;
import com.gartavio.zelle.ui.home.HomeScreenActivity;
import com.gartavio.zelle.ui.link_bank.LinkBankActivity;
import com.gartavio.zelle.util.ConnectivityUtil;

import javax.inject.Inject;

import app.analytics.mixpanel.MixPanelHelper;

public class AddDebitCardActivity extends ZelleBaseActivity {

    /////////////////////////
    //
    //  Constants
    //
    /////////////////////////

    public enum Mode {
        ENROLLMENT,
        ACCOUNT
    }

    /**
     * Key for the Mode extra: createIntent sets it, and onCreate throws when it is absent.
     */
    public static final String MODE_PARAM = "AddDebitCardMode";

    /////////////////////////
    //
    //  Resources
    //
    /////////////////////////

    @Inject
    AppState userSession;

    /**
     * Registered with this activity in onStart and unregistered in onStop.
     */
    @Inject
    BioAuthRepository analytics;

    /////////////////////////
    //
    //  Members
    //
    /////////////////////////

    private AddDebitCardViewModel      viewModel;
    /**
     * Both fragments live in fragment_container under fixed tags, which is how onCreate finds them
     * again after recreation.
     */
    private AddDebitCardFragment       debitCardFragment;
    private AddDebitCardAddressFragment addressFragment;

    /////////////////////////
    //
    //  Intent Helpers
    //
    /////////////////////////

    public static Intent createIntent(Context context, AddDebitCardActivity.Mode mode) {
        Intent intent = new Intent(context, AddDebitCardActivity.class);
        intent.putExtra(MODE_PARAM, mode);
        return intent;
    }

    /////////////////////////
    //
    //  Helpers
    //
    /////////////////////////

    private void clearFlowState() {
        // Touches both fragments, so it can only run after onCreate has added or restored them.
        debitCardFragment.clearErrors();
        addressFragment.clearErrors();
        viewModel.reset();
    }

    private AddDebitCardFragment createFragment() {
        AddDebitCardFragment fragment = null;
        switch (viewModel.getFlowType()) {
            case ACCOUNT:
                // Null whenever the session has no transaction, account or bank reference;
                // otherwise that reference goes to the fragment.
                String redeemedFromAmount = userSession.getTransaction() != null
                        && userSession.getTransaction().getAccount() != null
                        && userSession.getTransaction().getAccount().getBankReference() != null
                        ? userSession.getTransaction().getAccount().getBankReference() : null;
                fragment = AddDebitCardFragment.newInstance(
                        userSession.hasVerifiedAccount(),
                        redeemedFromAmount
                );
                break;
            case ENROLLMENT:
                // Enrollment always passes false and no reference.
                fragment = AddDebitCardFragment.newInstance(false, null);
                break;
        }
        return fragment;
    }

    private void applyTheme() {
        // Runs before setContentView, so the chosen theme applies when the layout inflates.
        int apiVersion = Build.VERSION.SDK_INT;
        switch (viewModel.getFlowType()) {
            case ACCOUNT:
                setTheme(R.style.ZelleTheme_Settings);
                // The light status bar flag exists from API 23; the enrollment branch sets the
                // flags to 0, which clears it.
                if (apiVersion >= Build.VERSION_CODES.M) {
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }
                break;
            case ENROLLMENT:
                setTheme(R.style.ZelleTheme);
                if (apiVersion >= Build.VERSION_CODES.M) {
                    getWindow().getDecorView().setSystemUiVisibility(0);
                }
                break;
        }
    }

    /////////////////////////
    //
    //  Navigation
    //
    /////////////////////////

    private void onForceRedirectConfirmed(Payment redirect, DialogInterface dialog) {
        // Clears the flow and hides loading before handing the redirect to BankAppLauncher.
        clearFlowState();
        hideLoading();
        BankAppLauncher.openBank(this, redirect);
    }

    private void onOverlayDismissed() {
        clearFlowState();
        hideLoading();
        overlayDialogFragment.dismiss();
    }

    private void onFlowStateChanged(AddDebitCardViewModel.ViewState viewState) {
        switch (viewState.getState()) {
            case WAITING_CARD:
                // Returning to the card step pops the address transaction if one is on the back
                // stack. This is where the back stack is popped, so onBackPressed relies on it.
                if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    getSupportFragmentManager().popBackStack();
                }
                hideLoading();
                break;
            case WAITING_ADDRESS:
                hideLoading();
                // setCustomAnimations applies to operations added after it. So the address form
                // slides in from the right, the card form slides out to the left, and the pop
                // animations reverse both.
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.setCustomAnimations(R.anim.slide_in_from_right, 0, 0, R.anim.slide_out_to_right);
                transaction.show(addressFragment);
                transaction.setCustomAnimations(0, R.anim.slide_out_to_left, R.anim.slide_in_from_left, 0);
                transaction.hide(debitCardFragment);
                // The back stack entry lets WAITING_CARD undo this with popBackStack.
                transaction.addToBackStack(null);
                transaction.commit();
                break;
            case SAVING:
                // Saving is the only state that shows loading. Every other state hides it here or
                // in the method it calls, except force redirect, where the dialog's dismissal
                // hides it.
                showLoading();
                break;
            case UNEXPECTED_ERROR:
                hideLoading();
                // Unexpected errors use a fixed scenario; the overlay and snackbar cases use the
                // error carried by the state.
                showErrorOverlay(ErrorScenario.addDebitCardScenario7);
                break;
            case OVERLAY_ERROR:
                hideLoading();
                showErrorOverlay(viewState.getError());
                break;
            case INVALID_CARD_OVERLAY_ERROR:
                hideLoading();
                showInvalidCardOverlay(viewState.getError());
                break;
            case SNACKBAR_ERROR:
                hideLoading();
                showErrorSnackbar(viewState.getError().getBodyRes());
                break;
            case FORCE_REDIRECT:
                showForceRedirectOverlay(viewState.getRedirect());
                break;
            case LINK_YOUR_BANK:
                launchLinkBank(viewState.getRedirect());
                break;
            case NO_INTERNET_CONNECTIVITY_ERROR:
                hideLoading();
                ConnectivityUtil.showConnectivityAlert(this);
                break;
            case COMPLETED:
                navigateToCompletion();
                break;
        }
    }

    @Override
    protected int getStatusBarColorRes() {
        // Any other flow type falls through to the enrollment color.
        switch (viewModel.getFlowType()) {
            case ACCOUNT:
                return R.color.zelle_settings_header;
            case ENROLLMENT:
            default:
                return R.color.zelle_primary_dark;
        }
    }

    public void launchLinkBank(Payment redirect) {
        hideLoading();
        switch (viewModel.getFlowType()) {
            case ACCOUNT:
                // Before the account route, the session's count is zeroed and its onboarding state
                // set to NEEDS_TRANSITION_TO_DDA. Enrollment leaves the session alone and adds a
                // slide transition. Neither branch finishes this activity.
                userSession.getTransaction().setCount(0);
                userSession.getTransaction().setOnboardingState(UserProfile.OnboardingState.NEEDS_TRANSITION_TO_DDA);
                startActivity(LinkBankActivity.createIntent(this, LinkBankActivity.LinkBankReason.D2D_MIGRATION, redirect, Boolean.FALSE, false));
                break;
            case ENROLLMENT:
                startActivity(LinkBankActivity.createIntent(this, LinkBankActivity.LinkBankReason.ZTB_ENROLLMENT, redirect, Boolean.TRUE, false));
                overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                break;
        }
    }

    /////////////////////////
    //
    //  Lifecycle
    //
    /////////////////////////

    @Override
    public void onBackPressed() {
        // With the address step showing, back only resets the view model and leaves the pop to
        // onFlowStateChanged.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            viewModel.reset();
        } else {
            switch (viewModel.getFlowType()) {
                case ACCOUNT:
                    super.onBackPressed();
                    break;
                case ENROLLMENT:
                    // Enrollment replaces this screen with bank selection instead of the default
                    // back, sliding out to the right.
                    startActivity(ChooseBankActivity.createIntent(this));
                    finish();
                    overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Check Parameters
        AddDebitCardActivity.Mode mode = (AddDebitCardActivity.Mode) getIntent().getSerializableExtra(AddDebitCardActivity.MODE_PARAM);
        // Every flow-type switch below reads this mode, so a missing extra fails fast here.
        if (mode == null) throw new IllegalArgumentException("Missing required intent extra: " + AddDebitCardActivity.MODE_PARAM);

        // Bind viewmodel
        viewModel = ViewModelProviders.of(this).get(AddDebitCardViewModel.class);
        // The observer is attached before the flow type is set, and LiveData only delivers to it
        // once the activity is started.
        viewModel.getState().observe(this, this::onFlowStateChanged);
        // Set before super.onCreate, so getStatusBarColorRes, applyTheme and createFragment can
        // already read it.
        viewModel.setFlowType(mode);

        // Activity setup
        super.onCreate(savedInstanceState);

        // Set theme
        applyTheme();

        setContentView(R.layout.activity_layout);

        // Injection must come before createFragment, which reads userSession.
        getAppComponent().inject(this);
        setSecureScreen();

        // On recreation the fragment manager has already re-added both fragments, so they are
        // looked up by tag and not added again.
        if (savedInstanceState != null) {
            debitCardFragment = (AddDebitCardFragment) getSupportFragmentManager().findFragmentByTag("AddDebitCardFragment");
            addressFragment = (AddDebitCardAddressFragment) getSupportFragmentManager().findFragmentByTag("AddDebitCardAddressFragment");
            return;
        }

        debitCardFragment = createFragment();
        addressFragment = AddDebitCardAddressFragment.newInstance();

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fragment_container, debitCardFragment, "AddDebitCardFragment");
        transaction.add(R.id.fragment_container, addressFragment, "AddDebitCardAddressFragment");
        // The address form starts hidden; WAITING_ADDRESS shows it.
        transaction.hide(addressFragment);
        transaction.commit();
    }

    @Override
    protected void onStart() {
        super.onStart();
        analytics.registerUiListener(AddDebitCardActivity.this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        analytics.unregisterUiListener();
        // Tracks a background event unless the card fragment reports scanning unavailable, then
        // resets the flow whenever the screen stops.
        if (!debitCardFragment.isScanUnavailable()) {
            MixPanelHelper.trackBackgroundAddCard();
        }

        clearFlowState();
    }

    public void navigateToCompletion() {
        switch (viewModel.getFlowType()) {
            case ACCOUNT:
                // The extra uses the same string as key and value, and the flags clear activities
                // above an existing account screen.
                startActivity(MyAccountDebitCardActivity.createIntent(this)
                        .putExtra("com.gartavio.zelle.extra.param.debitcard.updt", "com.gartavio.zelle.extra.param.debitcard.updt")
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                finish();
                break;
            case ENROLLMENT:
                // A user waiting on token reconnection goes home; every other enrollment goes on
                // to complete the account.
                if (userSession.getTransaction().getOnboardingState() == UserProfile.OnboardingState.NEED_TOKEN_RECONNECTION) {
                    startActivity(HomeScreenActivity.createIntent(this));
                } else {
                    startActivity(CompleteAccountActivity.createIntent(this));
                }
                finish();
                overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                break;
        }
        hideLoading();
    }

    public void showForceRedirectOverlay(Payment redirect) {
        OverlayDialogFragment.OverlayDialogFragmentBuilder overlayBuilder = new OverlayDialogFragment.OverlayDialogFragmentBuilder();
        // The confirm button shows the uppercased string. The dialog can be cancelled, and the
        // dismiss listener set below is its only callback.
        overlayBuilder.withRescindText(R.string.cta_use_my_bank, getString(R.string.cta_use_my_bank).toUpperCase());
        overlayBuilder.withTitleRes(R.string.force_redirect_overlay_title);
        overlayBuilder.withCancelable(true);
        overlayBuilder.withMessageRes(R.string.force_redirect_overlay_message);
        OverlayDialogFragment overlayDialogFragment = overlayBuilder.build();

        overlayDialogFragment.setDismissListener((dialog) -> onForceRedirectConfirmed(redirect, dialog));
        overlayDialogFragment.show(getSupportFragmentManager(), "ForceRedirectDialog");
    }

    public void showInvalidCardOverlay(ErrorScenario error) {
        clearFlowState();
        // State is cleared before the dialog shows, and again through onOverlayDismissed when its
        // action is taken.
        showAlertDialogCancelable(
                error.getTitle(),
                error.getBodyRes(),
                error.getCtaRes(),
                () -> onOverlayDismissed(),
                true
        );
    }

    public void showErrorOverlay(ErrorScenario scenario) {
        // Clears the flow before the dialog, then passes the scenario's title, body, call to
        // action, secondary action and link.
        clearFlowState();
        showErrorDialog(
                scenario.getTitle(),
                scenario.getBodyRes(),
                scenario.getCtaRes(),
                scenario.getSecondaryCta(),
                scenario.getLink(),
                true
        );
    }

    public void showErrorSnackbar(int errorRes) {
        clearFlowState();
        // clearFlowState already resets the view model; it is reset once more after the message is
        // shown.
        showError(getString(errorRes));
        viewModel.reset();
    }
}
