/*
 * Runs the home screen of the payment app: it decides from the session which transfer buttons to
 * show, routes Send, Request and Split taps into the contacts or amount-entry screens, and opens
 * the activity history, settings and debit card screens. The injected AppState session is read in
 * almost every branch, mainly to split DDA users from other users; payment profiles and receiving
 * accounts come from the AccountRepository. onCreate may start the button entry animation when
 * launched with a transaction extra and then consumes a pending notification deep link. Each
 * onResume reloads the pending activity badge and may schedule a rate-app prompt, which onPause
 * cancels through the shared CompositeDisposable. Adding a payment profile is a chain: add, then
 * activate, with add failures mapped to token takeover screens.
 */
package com.gartavio.zelle.ui.home;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.transition.Slide;
import android.transition.Transition;
import android.transition.TransitionManager;
import android.transition.TransitionSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.BindColor;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.wrapper.EwsSdkException;
import com.gartavio.zelle.client.model.AddPaymentProfileResponse;
import com.gartavio.zelle.common.firebase.CrashlyticsHelper;
import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity;
import com.gartavio.zelle.model.PaymentDraft;
import com.gartavio.zelle.model.TransferType;
import com.gartavio.zelle.model.account.AccountRepository;
import com.gartavio.zelle.model.account.DdaAccount;
import com.gartavio.zelle.service.repository.BioAuthRepository;
import com.gartavio.zelle.service.repository.PendingNotificationTracker;
import com.gartavio.zelle.ui.accounts.MyAccountDebitCardActivity;
import com.gartavio.zelle.ui.accounts.MyReceivingAccountsActivity;
import com.gartavio.zelle.ui.accountui.MyAccountActivity;
import com.gartavio.zelle.ui.choose_account.ChooseAccountActivity;
import com.gartavio.zelle.ui.enroll.max_token_error.MaxTokenErrorActivity;
import com.gartavio.zelle.ui.enroll.token_take_over.PhoneTokenTakeOverActivity;
import com.gartavio.zelle.ui.enroll.token_take_over.TokenTakeOverErrorMapper;
import com.gartavio.zelle.ui.enteramount.EnterAmountActivity;
import com.gartavio.zelle.ui.findcontact.ContactsListActivity;
import com.gartavio.zelle.ui.qr.QrCodeActivity;
import com.gartavio.zelle.ui.risk_treatment.RiskEngineException;
import com.gartavio.zelle.ui.risk_treatment.RiskTreatmentCanceledException;
import com.gartavio.zelle.ui.transaction.TransactionHistoryActivity;
import com.gartavio.zelle.util.AppLogger;

import app.analytics.mixpanel.MixPanelHelper;
import app.action.ActivityCountTask;
import app.action.ActivityListTask;
import app.action.AddPaymentProfileTask;
import app.action.LoadPaymentProfilesTask;
import app.action.LogoutAction;

import app.dialog.ZelleAlertDialogBuilder;

import io.reactivex.Observable;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import retrofit2.HttpException;

/**
 * Views and resource fields are filled by HomeScreenActivity_ViewBinding during ButterKnife.bind,
 * and the injected fields by getAppComponent().inject in onCreate, so neither kind is usable
 * before those calls.
 */
@SuppressWarnings("squid:MaximumInheritanceDepth")
public class HomeScreenActivity extends ZelleBaseActivity {

    // Android Views
    @BindView(R.id.homeSnackBarLayout)
    CoordinatorLayout showSnackBarLayout;

    /**
     * Window content root; its next global layout triggers the CTA entry animation in
     * animateOnLayout.
     */
    @BindView(android.R.id.content)
    ViewGroup content;

    /**
     * Root for the slide-in TransitionSet, and the view whose background takes ctaActivityColor at
     * bounce step 2.
     */
    @BindView(R.id.container)
    ViewGroup container;

    @BindView(R.id.button_send)
    TextView wrapperSend;

    @BindView(R.id.button_request)
    TextView wrapperRequest;

    /**
     * Shown for DDA users, and for others only when canSplit() holds; the animation code also
     * checks canSplit() before touching it.
     */
    @BindView(R.id.button_split)
    TextView wrapperSplit;

    @BindView(R.id.button_activity)
    TextView activityCta;

    /**
     * Badge text: hidden for a count of null, zero or below, or on load failure, otherwise 1 to 9
     * or "9+".
     */
    @BindView(R.id.pending_activity_count)
    TextView pendingActivityCount;

    /**
     * Moved and bounced by runCtaRowAnimate; it becomes null after unbind, which delayed animation
     * callbacks check for.
     */
    @BindView(R.id.activity_cta_row)
    ViewGroup activityCtaRow;

    @BindColor(R.color.color_cta_activity)
    int ctaActivityColor;

    // Injected Services
    @Inject
    AppState session;

    @Inject
    BioAuthRepository accountRepository;

    /**
     * Supplies the payment profile list checked by checkPaymentProfiles and the receiving account
     * list used by selectReceivingAccount.
     */
    @Inject
    AccountRepository receivingAccounts;

    @Inject
    ActivityListTask profileService;

    /**
     * Holds the pending notification tag that handleIncomingIntent reads, acts on and then clears.
     */
    @Inject
    PendingNotificationTracker deepLinkStore;

    /**
     * Performs the logout request in logOut; its two callbacks both end by clearing the session.
     */
    @Inject
    LogoutAction tokenService;

    /**
     * First step of the profile chain; on success activatePaymentProfile runs
     * profileActivationService as the second step.
     */
    @Inject
    AddPaymentProfileTask addProfileService;

    @Inject
    LoadPaymentProfilesTask profileActivationService;

    /**
     * Emits the pending activity count shown in the badge on every resume.
     */
    @Inject
    ActivityCountTask pendingActivityRepository;

    // Internal Properties
    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Set on the first run of animateCtaRowIn so later global layout passes do not restart the
     * animation.
     */
    private Boolean ctaAnimated = false;

    /**
     * These five rate-dialog strings are read from resources by the view binding and used in
     * showRateDialog.
     */
    @BindString(R.string.rate_this_app_dialog_title)
    String rateDialogTitle;

    @BindString(R.string.rate_this_app_dialog_message)
    String rateDialogMessage;

    @BindString(R.string.rate_this_app_dialog_button_later)
    String rateDialogLater;

    @BindString(R.string.rate_this_app_dialog_button_cancel)
    String rateDialogCancel;

    @BindString(R.string.rate_this_app_dialog_button_rate)
    String rateDialogRate;

    /**
     * Carries no extras, so handleIncomingIntent skips the entry animation for this intent.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, HomeScreenActivity.class);
    }

    /**
     * handleIncomingIntent only checks that this key is present to start the entry animation; it
     * does not read the PaymentDraft itself.
     */
    public static Intent createIntentWithTransaction(Context context, PaymentDraft paymentDraft) {
        final Intent intent = new Intent(context, HomeScreenActivity.class);
        intent.putExtra("com.gartavio.zelle.extra.param.transaction", paymentDraft);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, since binding looks up views in it and
        // fails on a missing required view.
        setContentView(R.layout.activity_home_screen_settings);

        // Injection comes before any session access below; binding comes before any view field is
        // used.
        getAppComponent().inject(this);
        ButterKnife.bind(this);

        // Hide the QR button
        View qrButton = findViewById(R.id.button_qr);
        // With the button gone, onQrButtonClicked stays bound but cannot be reached by a tap.
        qrButton.setVisibility(View.GONE);

        // A non-DDA user without an active transaction is handed to showEnrollmentPending and
        // onCreate returns at once, so the tag and the deep link handling below never run for that
        // user.
        if (session != null) {
            // Show appropriate dialogs.
            if (session.isDdaUser()) {
                // Both buttons of that dialog call setDeviceBound(false), so it appears again only
                // if the session is marked bound again.
                if (session.isDeviceBound()) {
                    showPhoneNumberRemovedDialog();
                }
                wrapperSplit.setVisibility(View.VISIBLE);
            } else {
                // A non-DDA user whose transaction is enabled continues, and split is offered only
                // when canSplit() is true.
                if (!session.getTransaction().isEnabled()) {
                    session.showEnrollmentPending();
                    return;
                } else  {
                    wrapperSplit.setVisibility(canSplit() ? View.VISIBLE : View.GONE);
                }
            }
        }

        wrapperSend.setTag(session.getDeviceRelationshipUuid());

        // Handle intent extras and pending deep links.
        handleIncomingIntent();
    }

    @Override
    protected int getStatusBarColorRes() {
        return R.color.zelle_button_purple;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the badge reflects activity changed while the user was on
        // another screen.
        loadPendingActivityCount();
        refreshAccountStatus();
        // The timer is dropped in onPause; if the user leaves within three seconds, the next
        // resume checks the conditions again and reschedules.
        if (shouldShowRateDialog()) {
            scheduleRateDialog();
        }
    }

    @Override
    public boolean hasHomeButton() {
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // clear() disposes the pending rate timer but keeps the CompositeDisposable usable for the
        // next resume.
        disposables.clear();
    }

    // region View OnClick
    @SuppressWarnings("unused")
    @OnClick(R.id.button_send)
    public void onSendClicked() {
        TransferType type = TransferType.SEND;
        // The transfer start is tracked before the flow checks, so it is recorded even when a
        // dialog blocks the flow.
        MixPanelHelper.trackTransferStart(type);
        startContactsFlow(type);
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.button_request)
    public void onRequestClicked() {
        if (session.isDdaUser()) {
            // checkPaymentProfiles returns true when it has shown the no-profiles dialog, which
            // stops the request flow for a DDA user without profiles.
            if (!checkPaymentProfiles()) {
                TransferType type = TransferType.REQUEST;
                MixPanelHelper.trackTransferStart(type);
                startContactsFlow(type);
            }
        } else {
            // Non-DDA users skip the profile check; startContactsFlow applies the debit card check
            // for them instead.
            TransferType type = TransferType.REQUEST;
            MixPanelHelper.trackTransferStart(type);
            startContactsFlow(type);
        }
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.button_split)
    public void onSplitClicked() {
        if (session.isDdaUser()) {
            if (!checkPaymentProfiles()) {
                TransferType type = TransferType.SPLIT;
                MixPanelHelper.trackTransferStart(type);
                // Split goes to amount entry first, unlike Send and Request, which go to the
                // contacts list.
                startAmountFlow(type);
            }
        } else {
            TransferType type = TransferType.SPLIT;
            MixPanelHelper.trackTransferStart(type);
            startAmountFlow(type);
        }
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.button_qr)
    public void onQrButtonClicked() {
        Intent intent = QrCodeActivity.newIntent(this);
        startActivity(intent);
    }

    /**
     * Handles the Activity View CTA Button
     */
    @SuppressWarnings("unused")
    @OnClick({R.id.button_activity, R.id.activity_cta_row})
    public void onActivityClicked() {
        // Reached from both the activity button and the CTA row, and from a payment deep link;
        // non-DDA users whose account requires a debit card get the card dialog instead of the
        // history.
        if (session.isDdaUser() == false && session.getTransaction().getAccount().requiresDebitCard()) {
            showProfileRequiredDialog();
        } else {
            Intent intent = TransactionHistoryActivity.createIntent(this);
            startActivity(intent);
        }
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.button_settings)
    public void onSettingsClicked() {
        MixPanelHelper.trackSettingsTab("Settings");
        Intent intent = MyAccountActivity.createIntent(this);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so back never leaves the screen directly; it only
        // offers logout.
        ZelleAlertDialogBuilder builder = new ZelleAlertDialogBuilder(this, R.style.SettingsDialogTheme);
        builder.setLogoutAlert(
                (dialogInterface, i) -> onLogOutConfirmed(dialogInterface, i),
                (dialogInterface, i) -> dialogInterface.dismiss()
        );
        Dialog dialog = builder.buildDialog();
        // Not cancelable, so the user must pick confirm or dismiss.
        dialog.setCancelable(false);
        dialog.show();
    }
    // endregion

    // region Animation

    private void runSlideInTransition() {
        // Durations fall from 600 to 300 ms down the column, so the activity button finishes first
        // and the send button last.
        Transition sendSlide = new Slide()
                .addTarget(wrapperSend)
                .setDuration(600);

        Transition requestSlide = new Slide()
                .addTarget(wrapperRequest)
                .setDuration(500);

        Transition splitSlide = new Slide()
                .addTarget(wrapperSplit)
                .setDuration(400);

        Transition activitySlide = new Slide()
                .addTarget(activityCta)
                .setDuration(300);

        // The split slide is included only when canSplit() is true, matching the visibility change
        // below.
        TransitionSet set = canSplit() ?
                new TransitionSet()
                        .addTransition(sendSlide)
                        .addTransition(requestSlide)
                        .addTransition(splitSlide)
                        .addTransition(activitySlide) :
                new TransitionSet()
                        .addTransition(sendSlide)
                        .addTransition(requestSlide)
                        .addTransition(activitySlide);

        // Must come before the visibility changes so the transition captures the INVISIBLE start
        // state and animates to VISIBLE.
        TransitionManager.beginDelayedTransition(container, set);
        wrapperSend.setVisibility(View.VISIBLE);
        wrapperRequest.setVisibility(View.VISIBLE);
        if (canSplit()) {
            wrapperSplit.setVisibility(View.VISIBLE);
        }
    }

    private void hideCtaButtons() {
        // INVISIBLE keeps each button's layout space, so the layout does not shift while they wait
        // to slide in.
        wrapperSend.setVisibility(View.INVISIBLE);
        wrapperRequest.setVisibility(View.INVISIBLE);
        if (canSplit()) {
            wrapperSplit.setVisibility(View.INVISIBLE);
        }
    }

    private void animateOnLayout(View targetView) {
        hideCtaButtons();
        // The listener is not removed, so it fires on every layout pass; ctaAnimated makes only
        // the first call do anything.
        targetView.getViewTreeObserver().addOnGlobalLayoutListener(() -> animateCtaRowIn());
    }

    /**
     * Configure and start orchestrated animation of CTA follow up animation.
     */
    private void animateCtaRowIn() {
        if (ctaAnimated == false) {
            ctaAnimated = true;

            // Pushes the row down by its own height; step 1 later moves it up by the same height,
            // back to its laid-out position.
            activityCtaRow.setY(activityCtaRow.getY() + activityCtaRow.getHeight());

            final HomeScreenActivity activity = this;
            // The buttons start sliding 100 ms after the first layout and the row rises at 200 ms;
            // each later step starts from the previous step's end action.
            new Handler().postDelayed(
                    () -> activity.runSlideInTransition(),
                    100
            );
            new Handler().postDelayed(
                    () -> runCtaAnimationStep1(),
                    200
            );
        }
    }

    /**
     * ViewProperyAnimator helper
     *
     * @param step Animation Step between 1 and 5
     */
    private void runCtaRowAnimate(int step) {
        // Steps run from delayed posts and end actions, which can fire after unbind has nulled the
        // row.
        if (activityCtaRow == null) {
            return;
        }

        final ViewPropertyAnimator animator = activityCtaRow.animate();

        switch (step) {
            case 1:
                // Cancels the initial offset over 1000 ms. The later steps move -30, +30, -10 and
                // +10 pixels, summing to 0, so the row ends where it started.
                animator
                        .yBy(-activityCtaRow.getHeight())
                        .setDuration(1000)
                        .setInterpolator(new DecelerateInterpolator())
                        .withEndAction(() -> runCtaAnimationStep2());
                break;
            case 2:
                animator
                        .yBy(-30)
                        .setDuration(150)
                        .withEndAction(() -> runCtaAnimationStep3());
                // Runs when step 2 starts, at the top of the first bounce.
                container.setBackgroundColor(ctaActivityColor);
                break;
            case 3:
                animator
                        .yBy(30)
                        .setDuration(150)
                        .withEndAction(() -> runCtaAnimationStep4());
                break;
            case 4:
                animator
                        .yBy(-10)
                        .setDuration(150)
                        .withEndAction(() -> runCtaAnimationStep5());
                break;
            case 5:
                animator
                        .yBy(10)
                        .setDuration(150)
                        .withEndAction(() -> {
                            // Nothing
                        });
                break;
            default:
                // Only steps 1 to 5 exist; the step methods pass fixed values, so this throws only
                // on a new caller's mistake.
                throw new RuntimeException("runCtaRowAnimate called with invalid index");
        }

        // End actions chain the steps; step 5's end action is empty, which ends the sequence.
        animator.start();
    }
    // endregion

    // region View Methods
    public void showPhoneNumberRemovedDialog() {
        // true makes both buttons clear the device-bound flag, and the positive one then selects a
        // receiving account.
        showProfileDialog(
                true,
                R.string.phone_number_removed_dialog_title,
                R.string.phone_number_removed_dialog_message,
                R.string.phone_number_removed_dialog_positive_cta,
                R.string.phone_number_removed_dialog_negative_cta
        );
    }

    public void showNoPaymentProfilesDialog() {
        // false sends the positive button to the receiving accounts screen instead.
        showProfileDialog(
                false,
                R.string.no_payment_profiles_dialog_title,
                R.string.no_payment_profiles_dialog_message,
                R.string.no_payment_profiles_dialog_positive_cta,
                R.string.no_payment_profiles_dialog_negative_cta
        );
    }

    public void showProfileDialog(
            boolean showDeBindMessage,
            int title,
            int message,
            int positiveButton,
            int negativeButton
    ) {
        SpannableStringBuilder stringBuilder;
        Dialog dialog;

        String text = getString(title);
        stringBuilder = new SpannableStringBuilder(text);
        // Sets the whole title to an absolute size of 60 pixels; SPAN_INCLUSIVE_INCLUSIVE covers
        // the full text from 0 to its length.
        stringBuilder.setSpan(
                new AbsoluteSizeSpan(60),
                0,
                text.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
        );

        AlertDialog.Builder builder = new ZelleAlertDialogBuilder(this, R.style.ZelleDialogTheme);
        builder.setTitle(stringBuilder);
        builder.setMessage(getString(message));
        // Both handlers get showDeBindMessage, which decides what each button does.
        builder.setPositiveButton(
                getString(positiveButton),
                (dialogInterface, i) -> onAddAccountChoice(showDeBindMessage, dialogInterface, i)
        );
        builder.setNegativeButton(
                getString(negativeButton),
                (dialogInterface, i) -> onDismissPaymentProfilePrompt(showDeBindMessage, dialogInterface, i)
        );
        dialog = builder.create();
        dialog.show();
    }
    // endregion

    // region Click Handlers
    @SuppressWarnings("unused")
    private void onAddAccountChoice(boolean showDeBindMessage, DialogInterface dialogInterface, int i) {
        if (showDeBindMessage) {
            // The flag is cleared before selecting an account, so the removed-number dialog is not
            // shown again on the next create.
            session.setDeviceBound(false);
            selectReceivingAccount();
        } else {
            MixPanelHelper.trackSettingsTab("Receiving Accounts");
            Intent intent = MyReceivingAccountsActivity.createIntent(this);
            // FLAG_ACTIVITY_NEW_TASK makes the receiving accounts screen start as a new task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    @SuppressWarnings("unused")
    private void onDismissPaymentProfilePrompt(boolean showDeBindMessage, DialogInterface dialogInterface, int i) {
        if (showDeBindMessage) {
            session.setDeviceBound(false);
        }

        dialogInterface.dismiss();
    }

    /**
     * The three rate buttons pass 180, 120 and 14 to deferRateAppPrompt; Rate passes the largest
     * value and Later the smallest.
     */
    @SuppressWarnings("unused")
    private void onRateAppClicked(DialogInterface dialogInterface, int i) {
        // Postpone the next rate prompt
        session.deferRateAppPrompt(180);

        // Send the user to Google play
        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.example.moneyapp");
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    @SuppressWarnings("unused")
    private void onRateCancelClicked(DialogInterface dialogInterface, int i) {
        session.deferRateAppPrompt(120);
    }

    @SuppressWarnings("unused")
    private void onRateLaterClicked(DialogInterface dialogInterface, int i) {
        session.deferRateAppPrompt(14);
    }

    @SuppressWarnings("unused")
    private void onLogOutConfirmed(DialogInterface dialogInterface, int i) {
        // The confirm dialog is dismissed first so it does not stay over the loading state shown
        // by logOut.
        dialogInterface.dismiss();
        logOut();
    }

    // endregion

    // region Service Methods

    public void logOut() {
        MixPanelHelper.trackSettingsTab("Log Out");
        // Loading is shown here and hidden in the success and error paths below.
        showLoading();
        // The token goes in as the user id and the token key as the session token; both must be
        // set before the subscribe below.
        tokenService.setUserId(session.getToken());
        tokenService.setSessionToken(session.getTokenKey());
        // The success and error callbacks each hide the loading and clear the session, so the
        // session ends even when the request fails.
        tokenService.subscribeWithCallbacks(this::onLogOutSuccess, this::handleError);
    }

    @SuppressWarnings("unused")
    private void onLogOutSuccess(Optional result) {
        hideLoading();
        session.clearSession();
    }

    private void onPaymentProfileAdded() {
        AppLogger.error("  Observation: addPaymentProfileAction successful");
        hideLoading();
    }

    public void addPaymentProfile(DdaAccount account) {
        addProfileService.setPaymentInstrument(account);
        addProfileService.setAccountId(session.getTokenKey());
        addProfileService.setToken(session.getTokenKey());
        addProfileService.setInstitutionId(session.getToken());

        // The Disposable from onSubscribe is not kept, so onPause does not cancel this request.
        addProfileService.subscribe(new SingleObserver<AddPaymentProfileResponse>() {

            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onError(@NonNull Throwable throwable) {
                // The listed types are expected failures and are left out of crash reporting;
                // other throwables are recorded.
                CrashlyticsHelper.recordExceptionExcept(
                        throwable,
                        EwsSdkException.class,
                        RiskEngineException.class,
                        RiskTreatmentCanceledException.class,
                        HttpException.class,
                        IOException.class
                );

                AppLogger.error("  Observation: addPaymentProfileAction failed");
                hideLoading();
                showGenericError();
                // May open a takeover or max-token screen over the generic error shown just above.
                handleAddProfileError(throwable, account);
            }

            @Override
            public void onSuccess(AddPaymentProfileResponse addPaymentProfileResponse) {
                AppLogger.error("  Observation: addPaymentProfileAction successful");
                // Loading stays up here; activatePaymentProfile's callbacks hide it.
                activatePaymentProfile();
            }
        });
    }

    /**
     * Map the add profile error to the matching error screen
     */
    public void handleAddProfileError(Throwable throwable, DdaAccount account) {
        TokenTakeOverErrorMapper.TokenTakeOverError errorType = TokenTakeOverErrorMapper.mapError(throwable);

        switch (errorType) {
            // The three takeover cases share one block and send the error name to the takeover
            // screen in the LOGIN flow.
            case TOKEN_IS_MAPPED_TO_ANOTHER_ACCOUNT:
            case TOKEN_IS_REGISTERED_BY_ANOTHER_CUSTOMER:
            case TOKEN_IS_MAPPED_TO_ANOTHER_FI: {
                Intent intent = PhoneTokenTakeOverActivity.createIntent(
                        HomeScreenActivity.this,
                        session.getTokenKey(),
                        account,
                        errorType.name(),
                        PhoneTokenTakeOverActivity.TokenTakeOverFlow.LOGIN
                );
                startActivity(intent);
            }
            break;
            // MAX_TOKENS_MAPPED opens its own screen with the account and the error name.
            case MAX_TOKENS_MAPPED: {
                Intent intent = MaxTokenErrorActivity.newIntent(
                        HomeScreenActivity.this,
                        account,
                        errorType.name()
                );
                startActivity(intent);
            }
            break;
            // Any other mapped error falls back to the generic error.
            default: {
                hideLoading();
                showGenericError();
            }
        }
    }

    public void activatePaymentProfile() {
        // The token key is the target id and the token the owner id, the same session values used
        // by addPaymentProfile.
        profileActivationService.setTargetId(session.getTokenKey());
        profileActivationService.setOwnerId(session.getToken());

        // onPaymentProfileAdded hides the loading on success; onAddPaymentProfileFailed hides it
        // and shows the generic error.
        profileActivationService.subscribeWith(this::onPaymentProfileAdded, this::onAddPaymentProfileFailed);
    }

    // endregion

    // region Internal Methods

    private void runCtaAnimationStep1() {
        // Each step method forwards a fixed index, so the end actions can chain the five steps as
        // method references.
        runCtaRowAnimate(1);
    }

    private void runCtaAnimationStep2() {
        runCtaRowAnimate(2);
    }

    private void runCtaAnimationStep3() {
        runCtaRowAnimate(3);
    }

    private void runCtaAnimationStep4() {
        runCtaRowAnimate(4);
    }

    private void runCtaAnimationStep5() {
        runCtaRowAnimate(5);
    }

    @SuppressWarnings("unused")
    private void onAddPaymentProfileFailed(Throwable throwable) {
        // HTTP and IO failures are left out of crash reporting; any other throwable is recorded.
        CrashlyticsHelper.recordExceptionExcept(throwable, HttpException.class, IOException.class);
        AppLogger.error("  Observation: addPaymentProfileAction failed");
        hideLoading();
        showGenericError();
    }

    private void scheduleRateDialog() {
        // Fires once three seconds after subscribing, on the main thread scheduler.
        // The subscription is added to disposables so onPause can cancel it.
        Disposable subscription = Observable.timer(3, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribe(
                        result -> showRateDialog(result),
                        error -> AppLogger.errorTagThrowable("HomeScreenActivity", "showRateDialog: ", error)
                );

        disposables.add(subscription);
    }

    private boolean shouldShowRateDialog() {
        // Both conditions must hold: with 3 transactions and a prompt time already past, it
        // returns true; with 2 transactions, or a prompt time still ahead, it returns false.
        return session.getTransactionCount() >= 3 && System.currentTimeMillis() > session.getRateAppPromptTime();
    }

    private void showRateDialog(Long subscription) {
        DialogInterface.OnClickListener onRateClicked = (dialog, which) -> onRateAppClicked(dialog, which);
        DialogInterface.OnClickListener onCancelClicked = (dialog, which) -> onRateCancelClicked(dialog, which);
        DialogInterface.OnClickListener onLaterClicked = (dialog, which) -> onRateLaterClicked(dialog, which);

        // Each button passes its own number to deferRateAppPrompt through the handlers above.
        AlertDialog.Builder builder = new ZelleAlertDialogBuilder(this, R.style.ZelleDialogTheme);
        builder.setTitle(rateDialogTitle);
        builder.setMessage(rateDialogMessage);
        builder.setPositiveButton(rateDialogRate, onRateClicked);
        builder.setNegativeButton(rateDialogCancel, onCancelClicked);
        builder.setNeutralButton(rateDialogLater, onLaterClicked);
        // Together with setCanceledOnTouchOutside(false), the back key and outside taps do not
        // close it, so it closes through one of the three buttons.
        builder.setCancelable(false);

        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Checks the account status again while no verified account is known
     */
    private void refreshAccountStatus() {
        if (!session.hasVerifiedAccount()) {
            session.hasVerifiedAccount();
        }
    }

    /**
     * Load badged count for pending activities.
     *
     * Updates the UI for each situation, found, error, none.
     */
    private void loadPendingActivityCount() {
        pendingActivityRepository.subscribe(new SingleObserver<Integer>() {
            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onSuccess(Integer count) {
                // The null test comes first so the later comparisons never unbox a null Integer.
                if (count == null || count == 0 || count < 0) {
                    pendingActivityCount.setVisibility(View.GONE);
                } else if (count > 9) {
                    pendingActivityCount.setVisibility(View.VISIBLE);
                    pendingActivityCount.setText("9+");
                } else {
                    pendingActivityCount.setVisibility(View.VISIBLE);
                    pendingActivityCount.setText(String.valueOf(count));
                }
            }

            @Override
            public void onError(@NonNull Throwable throwable) {
                // A failed load hides the badge instead of keeping an old count.
                CrashlyticsHelper.recordExceptionExcept(throwable, HttpException.class, IOException.class);
                AppLogger.error("  Observation: getPaymentActvities failed");
                pendingActivityCount.setVisibility(View.GONE);
            }
        });
    }

    // region Deep Linking
    private void handleIncomingIntent() {
        final Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("com.gartavio.zelle.extra.param.transaction")) {
                // The animation waits for the next layout of the content root, when view heights
                // are known.
                animateOnLayout(content);
            }
        }

        // Open the screen requested by a pending deep link.
        String deepLink = deepLinkStore.getPendingNotificationTag();
        if (!TextUtils.isEmpty(deepLink)) {
            // An update notification opens settings and a payment notification opens the activity
            // screen; any other tag opens nothing.
            if (deepLinkStore.isUpdateNotification(deepLink)) {
                onSettingsClicked();
            } else if (deepLinkStore.isPaymentNotification(deepLink)) {
                onActivityClicked();
            }
            // The tag is cleared whatever its type, so each pending link is handled once.
            deepLinkStore.setPendingNotificationTag(null);
        }
    }
    // endregion

    private boolean canSplit() {
        // Split is offered only when the session reports a verified account.
        return session.hasVerifiedAccount();
    }

    private void showProfileRequiredDialog() {
        ZelleAlertDialogBuilder builder = new ZelleAlertDialogBuilder(this, R.style.ZelleDialogTheme);
        // The positive button opens the debit card screen and the negative one only dismisses.
        builder.setExpiredDebitCardAlert(
                (dialogInterface, i) -> openDebitCard(dialogInterface, i),
                (dialogInterface, i) -> dialogInterface.dismiss()
        );
        Dialog dialog = builder.buildDialog();
        dialog.show();
    }

    @SuppressWarnings("unused")
    private void openDebitCard(DialogInterface dialogInterface, int i) {
        // The debit card screen is started with FLAG_ACTIVITY_NEW_TASK.
        startActivity(MyAccountDebitCardActivity.createIntent(this).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    private boolean checkPaymentProfiles() {
        // A null session or a null or empty profile list shows the dialog; the null test comes
        // before size() to avoid calling it on null.
        if (session == null || receivingAccounts.getPaymentProfiles() == null ||
                receivingAccounts.getPaymentProfiles().size() == 0) {
            showNoPaymentProfilesDialog();
            return true;
        } else {
            return false;
        }
    }

    private void startAmountFlow(TransferType type) {
        // DDA users go straight to amount entry; others first pass the debit card check.
        if (session.isDdaUser()) {
            Intent intent = EnterAmountActivity.createIntent(this, type);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        } else {
            if (session.getTransaction().getAccount().requiresDebitCard()) {
                showProfileRequiredDialog();
            } else {
                Intent intent = EnterAmountActivity.createIntent(this, type);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
            }
        }
    }

    private void startContactsFlow(TransferType type) {
        if (session.isDdaUser()) {
            // Both branches open the contacts list with the same arguments; only non-DDA users can
            // be stopped by the debit card check.
            Intent intent = ContactsListActivity.createIntent(this, type, true);
            startActivity(intent);
        } else {
            if (session.getTransaction().getAccount().requiresDebitCard()) {
                showProfileRequiredDialog();
            } else {
                Intent intent = ContactsListActivity.createIntent(this, type, true);
                startActivity(intent);
            }
        }
    }

    public void selectReceivingAccount() {
        List<DdaAccount> receivingAccountList = receivingAccounts.getReceivingAccounts();
        // More than one account opens the chooser. A single account is used directly, and an
        // empty list does nothing.
        if (receivingAccountList.size() > 1) {
            // Loading is hidden before the chooser opens, since this screen does not add the
            // profile in that case.
            hideLoading();
            // With exactly one account the chooser is skipped and addPaymentProfile runs on that
            // account.
            Intent intent = ChooseAccountActivity.createIntentWithExtras(this, true, false);
            startActivity(intent);
        } else if (!receivingAccountList.isEmpty()) {
            DdaAccount receivingAccount = receivingAccountList.get(0);
            addPaymentProfile(receivingAccount);
        }
    }

    private void handleError(Throwable error) {
        // The error path of logOut also clears the session, so a failed logout still signs the
        // user out locally.
        hideLoading();
        CrashlyticsHelper.recordExceptionExcept(error, HttpException.class, IOException.class);
        session.clearSession();
    }

    // endregion

}
