/*
 * Static helpers that GetStartedActivity calls to show its dialogs, overlays and snackbars, and to
 * wire their buttons to the activity or to GetStartedViewModel. Each helper that needs the view
 * model fetches it through ViewModelProviders scoped to the activity, so every helper gets the
 * same instance. handleLaunchIntent reads marker extras from the launch intent and maps each one
 * to a helper. Most dialogs go through the activity's support fragment manager under a fixed tag.
 * The bank-retire flow takes its text from BankDeadlines, whose schedule must be set by
 * deadlineFor before it is read.
 */
package com.gartavio.zelle.ui.get_started;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.lifecycle.ViewModelProviders;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.exception.ErrorStateManager;
import com.gartavio.zelle.model.Payment;
import com.gartavio.zelle.ui.add_debit_card.AddDebitCardActivity;
import com.gartavio.zelle.ui.confirmation_dialog.ConfirmationDialogActivity;
import com.gartavio.zelle.ui.dialog.OverlayDialogFragment;
import com.gartavio.zelle.ui.dialog.AppUpdateDialogHelper;
import com.gartavio.zelle.ui.dialog.ZelleDialogFragment;
import com.gartavio.zelle.ui.get_started.BankDeadlines.DeadlineSchedule;
import com.gartavio.zelle.ui.get_started.BankDeadlines.DeadlineType;
import com.gartavio.zelle.util.ZelleTextUtils;

import org.joda.time.DateTime;

import app.dialog.ZelleAlertDialogBuilder;

import static com.gartavio.zelle.ui.get_started.BankDeadlines.DeadlineType.FINAL_DEADLINE;

/**
 * This will manage showing dialogs, and handling its callbacks.
 */
public class GetStartedDialogs {
    /**
     * There are cases where the Navigator may need to be aware of certain extras
     * which are intended to notify when certain things happen. From the logging out,
     * to displaying certain views, etc.
     * The string of this enum represent the intent extras themselves.
     */
    public enum GetStartedExtra {
        /**
         * Only each constant's name is used, as an intent extra key; handleLaunchIntent checks
         * only whether the key is present, so the stored value does not matter.
         */
        SESSION_TIMED_OUT,
        PASSWORD_UPDATED,
        FULL_LOCKOUT,
        TIMED_LOCKOUT,
        LOGGED_OUT_FOR_SECURITY_REASONS,
        ENROLLMENT_PENDING,
        PERFORM_RESET_USER,
        TOKEN_RESTRICTED,
        PROMPT_RESET_USER
    }

    /**
     * These are the extras really only used when something needs to be passed along with the main Extras.
     */
    private static final String EXTRA_PHONE_TOKEN = "EXTRA_PHONE_TOKEN";

    /**
     * Shows an error-level snackbar instead of a dialog, so there is nothing to dismiss.
     */
    static void showTimedLockoutMessage(GetStartedActivity activity) {
        activity.getErrorStateManager().showSnackbarState(ErrorStateManager.Level.ERROR, activity.getString(R.string.lockout_timed_message));
    }

    static void showTokenKilledDialog(GetStartedActivity activity) {
        OverlayDialogFragment.OverlayDialogFragmentBuilder builder = new OverlayDialogFragment.OverlayDialogFragmentBuilder();
        builder.withTitleRes(R.string.token_killed_overlay_title);
        builder.withMessageRes(R.string.token_killed_overlay_message);
        builder.withAcceptanceTextRes(R.string.token_killed_overlay_positive_cta_button_text);
        builder.withRescindTextRes(R.string.token_killed_overlay_negative_cta_text);

        final OverlayDialogFragment overlayDialogFragment = builder.build();
        // Called with false on dialogs that should stay up until a button is used.
        overlayDialogFragment.setCancelable(false);
        // Accepting only closes the overlay.
        overlayDialogFragment.setAcceptanceListener(overlayDialogFragment::dismiss);
        // Closes the dialog first, then starts the fraud-support call.
        overlayDialogFragment.setRescindListener(() -> {
            overlayDialogFragment.dismiss();
            ZelleTextUtils.callFraudSupport(activity);
        });

        overlayDialogFragment.show(activity.getSupportFragmentManager(), "DIALOG_TOKEN_KILLED");
    }

    /**
     * The overlay has only a rescind button, which closes it.
     */
    static void showTokenRestrictedDialog(GetStartedActivity activity) {
        String title = activity.getString(R.string.token_restricted_title);
        // The same product name fills two placeholders in the body string.
        String message = activity.getString(R.string.token_restricted_body, activity.getString(R.string.zelle_mobile), activity.getString(R.string.zelle_mobile));

        OverlayDialogFragment.OverlayDialogFragmentBuilder builder = new OverlayDialogFragment.OverlayDialogFragmentBuilder();
        builder.withTitle(title);
        builder.withIconRes(R.drawable.ic_lockout);
        builder.withMessage(message);
        builder.withRescindTextRes(R.string.got_it_cta);

        OverlayDialogFragment overlayDialogFragment = builder.build();
        // dismissAllowingStateLoss does not throw if the activity has already saved its state,
        // which plain dismiss would.
        overlayDialogFragment.setRescindListener(overlayDialogFragment::dismissAllowingStateLoss);
        overlayDialogFragment.show(activity.getSupportFragmentManager(), "DIALOG_TOKEN_RESTRICTED");
    }

    /**
     * The overlay has a single button that starts a support call; the listener itself does not
     * dismiss the overlay.
     */
    static void showSessionRestrictedDialog(GetStartedActivity activity) {
        OverlayDialogFragment.OverlayDialogFragmentBuilder builder = new OverlayDialogFragment.OverlayDialogFragmentBuilder();
        builder.withIconRes(R.drawable.ic_lockout);
        builder.withTitleRes(R.string.token_restricted_for_session_title);
        builder.withMessageRes(R.string.token_restricted_for_session_body);
        builder.withRescindTextRes(R.string.zelle_contact_support);
        OverlayDialogFragment overlayDialogFragment = builder.build();
        overlayDialogFragment.setRescindListener(() -> ZelleTextUtils.callSupport(activity));
        // Uses the same fragment tag as the token-restricted dialog.
        overlayDialogFragment.show(activity.getSupportFragmentManager(), "DIALOG_TOKEN_RESTRICTED");
    }

    /**
     * Shows the app-update dialog and applies a fade-in enter transition with no exit animation;
     * this method does not finish the activity itself.
     */
    static void finishWithFade(final GetStartedActivity activity) {
        new AppUpdateDialogHelper(activity).show();
        activity.overridePendingTransition(android.R.anim.fade_in, 0);
    }

    /**
     * Always uses NO_DEADLINE texts whatever the payment dates are; the recipient name fills the
     * body placeholder.
     */
    static void showUseBankDialog(final GetStartedActivity activity, int code) {
        // The view model is scoped to the activity, so this returns the instance the other helpers
        // here use.
        final GetStartedViewModel getStartedViewModel = ViewModelProviders.of(activity).get(GetStartedViewModel.class);

        final String recipientName = getStartedViewModel.getFinancialInstitution().getRecipientName();
        final DeadlineType deadlineType = DeadlineType.NO_DEADLINE;
        // The code is handed to the dialog unchanged, and the tag is shared with no other helper
        // in this class.
        ZelleDialogFragment.newInstanceWithSecondary(code,
                activity.getString(deadlineType.titleRes),
                activity.getString(deadlineType.bodyRes, recipientName),
                activity.getString(deadlineType.primaryCtaRes),
                activity.getString(deadlineType.secondaryCtaRes))
                .addToFragmentManager(activity.getSupportFragmentManager(), "DIALOG_USE_BANK");
    }

    /**
     * The overlay sets only an accept label, though both an accept and a rescind listener are
     * attached.
     */
    static void showReEnrollDialog(GetStartedActivity activity) {
        final GetStartedViewModel getStartedViewModel = ViewModelProviders.of(activity).get(GetStartedViewModel.class);
        OverlayDialogFragment.OverlayDialogFragmentBuilder builder = new OverlayDialogFragment.OverlayDialogFragmentBuilder();
        builder.withTitleRes(R.string.re_enroll_overlay_title);
        builder.withMessageRes(R.string.re_enroll_overlay_message);
        builder.withAcceptanceTextRes(R.string.got_it_cta);

        final OverlayDialogFragment overlayDialogFragment = builder.build();
        // Back presses and outside taps cannot close it, so it closes only through its listeners.
        overlayDialogFragment.setCancelable(false);
        // Closing without accepting puts the view model back into its waiting state.
        overlayDialogFragment.setRescindListener(getStartedViewModel::waitForUserTokenLogin);
        // Accepting closes the overlay, then opens debit-card enrollment with a slide transition.
        overlayDialogFragment.setAcceptanceListener(() -> {
            overlayDialogFragment.dismiss();
            activity.startActivity(AddDebitCardActivity.createIntent(activity, AddDebitCardActivity.Mode.ENROLLMENT));
            activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        });

        overlayDialogFragment.show(activity.getSupportFragmentManager(), "DIALOG_TOKEN_RECONNECTION");
    }

    static void showTermsDialog(GetStartedActivity activity) {
        final GetStartedViewModel getStartedViewModel = ViewModelProviders.of(activity).get(GetStartedViewModel.class);
        final ReOptContentBuilder contentBuilder = new ReOptContentBuilder(activity);

        // The title, text and button label all come from ReOptContentBuilder, based on the terms
        // the view model reports as not yet accepted.
        final ReOptContentBuilder.OverlayContent overlayContent = contentBuilder.buildOverlayContent(getStartedViewModel.getUnacceptedTerms());
        final ReOptOverlayDialogFragment reOptOverlayDialogFragment =
                ReOptOverlayDialogFragment.newInstance(overlayContent.getTitleRes(), overlayContent.getText(), overlayContent.getCtaRes());

        reOptOverlayDialogFragment.setCancelable(false);
        // Accepting hands control to the view model, which carries out the acceptance.
        reOptOverlayDialogFragment.setAcceptanceListener(getStartedViewModel::acceptTermsAndConditions);
        // Closing the terms overlay without accepting retries the login.
        reOptOverlayDialogFragment.setCloseListener(getStartedViewModel::declineTerms);
        reOptOverlayDialogFragment.show(activity.getSupportFragmentManager(), "DIALOG_TERMS_AND_CONDITIONS");
    }

    /**
     * Shows FINAL_DEADLINE texts with only a primary button; the body gets no format arguments. It
     * shares the DIALOG_BANK_RETIRE tag with showBankRetireDialog.
     */
    static void showBankDeadlinePassedDialog(GetStartedActivity activity, int resultCode) {
        ZelleDialogFragment.newPrimaryOnlyInstance(
                resultCode,
                activity.getString(FINAL_DEADLINE.titleRes),
                activity.getString(FINAL_DEADLINE.bodyRes),
                activity.getString(FINAL_DEADLINE.primaryCtaRes))
                .addToFragmentManager(activity.getSupportFragmentManager(), "DIALOG_BANK_RETIRE");
    }

    static void showBankRetireDialog(GetStartedActivity activity, int resultCode) {
        final GetStartedViewModel getStartedViewModel = ViewModelProviders.of(activity).get(GetStartedViewModel.class);

        // The financial institution comes back as a Payment, and its recipient name and due date
        // drive all the text below.
        final Payment profile = getStartedViewModel.getFinancialInstitution();

        final String recipientName = profile.getRecipientName();
        // The due date is a boxed Long of epoch milliseconds, so it may be null.
        final Long bankDeadline = profile.getDueDate();

        // A deadline whose exact instant has passed goes straight to the final dialog with result
        // code 1, not the caller's resultCode. A null deadline falls through to deadlineFor, which
        // yields NO_DEADLINE.
        if (bankDeadline != null) {
            final DateTime bankDeadlineTime = new DateTime(bankDeadline);

            // compareTo returning zero or more means now is at or after the deadline; for example,
            // a due date one millisecond ago takes this branch.
            if (DateTime.now().compareTo(bankDeadlineTime) >= 0) {
                showBankDeadlinePassedDialog(activity, 1);
                return;
            }
        }

        // deadlineFor must run before getSchedule, because it is what sets the schedule. If the
        // payment has no notification date, the schedule may still be null, or may belong to a
        // different payment.
        final DeadlineType deadlineType = BankDeadlines.deadlineFor(profile);
        final DeadlineSchedule schedule = BankDeadlines.getSchedule();

        // Formats the final deadline with the month name and the day, for example "March 5", using
        // the schedule's Pacific zone.
        String deadlineDate = schedule == null ? null : schedule.getDeadline().toString("MMMM d");
        String deadlineTitle;

        switch (deadlineType) {
            // The day count selects the plural form and also fills the number in the title.
            case SECOND_DEADLINE:
                // For example, 3 days left passes 3 twice: once as the quantity that picks the
                // plural form and once as the number in the title.
                int numDaysLeft = schedule.getDaysLeft().getDays();

                deadlineTitle = activity.getResources().getQuantityString(deadlineType.titleRes,
                        numDaysLeft,
                        numDaysLeft);
                break;
            default:
                // Every other deadline type uses a plain title string with no count.
                deadlineTitle = activity.getString(deadlineType.titleRes);
                break;
        }

        // A secondary resource of -1 turns into a null button text, which is the case for
        // FINAL_DEADLINE.
        String secondaryCtaText = deadlineType.secondaryCtaRes == -1 ? null :
                activity.getString(deadlineType.secondaryCtaRes);

        // The body always gets two format arguments, the recipient name and then the deadline
        // date; a body string with fewer placeholders ignores the extra argument.
        ZelleDialogFragment.newInstanceWithSecondary(resultCode,
                deadlineTitle,
                activity.getString(deadlineType.bodyRes, recipientName, deadlineDate),
                activity.getString(deadlineType.primaryCtaRes),
                secondaryCtaText)
                .addToFragmentManager(activity.getSupportFragmentManager(), "DIALOG_BANK_RETIRE");
    }

    /**
     * Only an accept button is set, and it just closes the overlay.
     */
    static void showRegisteredInCxcDialog(GetStartedActivity activity) {
        OverlayDialogFragment.OverlayDialogFragmentBuilder builder = new OverlayDialogFragment.OverlayDialogFragmentBuilder();
        builder.withTitleRes(R.string.token_registered_in_cxc_title);
        builder.withMessageRes(R.string.token_registered_in_cxc_message);
        builder.withAcceptanceTextRes(R.string.got_it_cta);

        final OverlayDialogFragment overlayDialogFragment = builder.build();
        overlayDialogFragment.setAcceptanceListener(overlayDialogFragment::dismiss);
        overlayDialogFragment.show(activity.getSupportFragmentManager(), "DIALOG_REGISTERED_IN_CXC");
    }

    /**
     * Uses the same title, icon and tag as showTokenRestrictedDialog, but with a settings-specific
     * body, and its only button starts a support call instead of closing.
     */
    static void showTokenRestrictedSettingsDialog(GetStartedActivity activity) {
        String title = activity.getString(R.string.token_restricted_title);
        String message = activity.getString(R.string.token_restricted_for_settings_body);

        OverlayDialogFragment.OverlayDialogFragmentBuilder builder = new OverlayDialogFragment.OverlayDialogFragmentBuilder();
        builder.withTitle(title);
        builder.withIconRes(R.drawable.ic_lockout);
        builder.withMessage(message);
        builder.withRescindTextRes(R.string.zelle_contact_support);

        OverlayDialogFragment overlayDialogFragment = builder.build();
        overlayDialogFragment.setRescindListener(() -> ZelleTextUtils.callSupport(activity));
        overlayDialogFragment.show(activity.getSupportFragmentManager(), "DIALOG_TOKEN_RESTRICTED");
    }

    /**
     * Uses the fragment's own tag constant rather than a string literal.
     */
    static void showEnrollmentPendingDialog(GetStartedActivity activity) {
        EnrollmentPendingDialogFragment.newInstance()
                .show(activity.getSupportFragmentManager(), EnrollmentPendingDialogFragment.FRAGMENT_TAG);
    }

    /**
     * No title is set. Accepting closes the overlay even after state is saved, and rescinding
     * starts a support call.
     */
    static void showFullLockoutDialog(GetStartedActivity activity) {
        OverlayDialogFragment.OverlayDialogFragmentBuilder builder = new OverlayDialogFragment.OverlayDialogFragmentBuilder();
        builder.withMessageRes(R.string.account_locked_overlay_message);
        builder.withAcceptanceTextRes(R.string.account_locked_overlay_positive_cta_button_text);
        builder.withRescindTextRes(R.string.account_locked_overlay_negative_cta_text);

        OverlayDialogFragment overlayDialogFragment = builder.build();
        overlayDialogFragment.setAcceptanceListener(overlayDialogFragment::dismissAllowingStateLoss);
        overlayDialogFragment.setRescindListener(() ->  ZelleTextUtils.callSupport(activity));

        overlayDialogFragment.show(activity.getSupportFragmentManager(), "DIALOG_FULL_LOCKOUT");
    }

    /**
     * The roles here are the reverse of showFullLockoutDialog: accepting starts the support call
     * and rescinding closes the overlay.
     */
    static void showFraudLockoutDialog(GetStartedActivity activity) {
        String title = activity.getString(R.string.risk_profile_locked_title);
        String message = activity.getString(R.string.risk_lockout_full_fraud_body);

        OverlayDialogFragment.OverlayDialogFragmentBuilder builder = new OverlayDialogFragment.OverlayDialogFragmentBuilder();
        builder.withTitle(title);
        builder.withIconRes(R.drawable.ic_lockout);
        builder.withMessage(message);
        builder.withAcceptanceTextRes(R.string.risk_lockout_full_fraud_call_cta);
        builder.withRescindTextRes(R.string.risk_lockout_full_fraud_later_cta);

        final OverlayDialogFragment overlayDialogFragment = builder.build();
        overlayDialogFragment.setAcceptanceListener(() -> ZelleTextUtils.callSupport(activity));
        overlayDialogFragment.setRescindListener(overlayDialogFragment::dismissAllowingStateLoss);
        overlayDialogFragment.show(activity.getSupportFragmentManager(), "DIALOG_FULL_LOCKOUT_FRAUD");
    }

    static void showResetUserDialog(GetStartedActivity activity, String phoneToken) {
        final String title = activity.getString(R.string.risk_profile_locked_title);
        final String message = activity.getString(R.string.risk_locked_reset_account_body);

        final OverlayDialogFragment.OverlayDialogFragmentBuilder builder = new OverlayDialogFragment.OverlayDialogFragmentBuilder();
        builder.withTitle(title);
        builder.withIconRes(R.drawable.ic_lockout);
        builder.withMessage(message);
        builder.withAcceptanceTextRes(R.string.cvv_risk_reenroll);
        builder.withRescindTextRes(R.string.zelle_cancel);
        // Buttons leave the dialog open so it stays up while the re-enroll confirmation is shown.
        builder.withDismissOnAction(false);

        final OverlayDialogFragment dialog = builder.build();
        // Accepting opens a second confirmation instead of resetting right away.
        dialog.setAcceptanceListener(() -> showReEnrollConfirmation(activity, phoneToken, dialog));
        // The dismiss callback dismisses whichever dialog interface it receives.
        dialog.setDismissListener(DialogInterface::dismiss);
        dialog.show(activity.getSupportFragmentManager(), "ReEnroll Confirmation Dialog");
    }

    /**
     * An error-level snackbar, the same kind showTimedLockoutMessage uses.
     */
    static void showRiskLogoutMessage(GetStartedActivity activity) {
        activity.getErrorStateManager().showSnackbarState(ErrorStateManager.Level.ERROR, activity.getString(R.string.get_started_risk_logout));
    }

    static void showOfacMatchDialog(GetStartedActivity activity) {
        LoginOfacMatchDialogFragment.newInstance()
                .show(activity.getSupportFragmentManager(), LoginOfacMatchDialogFragment.TAG);
    }

    /**
     * Starts a separate confirmation activity with Success status for the password, rather than
     * showing a dialog.
     */
    static void showPasswordUpdatedDialog(GetStartedActivity activity) {
        activity.startActivity(ConfirmationDialogActivity.createIntent(activity, activity.getString(R.string.user_password), ConfirmationDialogActivity.Status.Success));
    }

    /**
     * Each extra is removed as it is handled, so the same message does not show again when the
     * intent is read later. Several extras can be present, and each one found shows its own
     * message, in this order.
     */
    static void handleLaunchIntent(GetStartedActivity activity) {
        final Intent launchIntent = activity.getIntent();

        // An activity started without an intent has nothing to handle.
        if (launchIntent == null) {
            return;
        }
        // For example, an intent carrying SESSION_TIMED_OUT and TIMED_LOCKOUT shows the timeout
        // overlay and then the lockout snackbar, and both extras are gone afterward.
        if (launchIntent.hasExtra(GetStartedExtra.SESSION_TIMED_OUT.name())) {
           launchIntent.removeExtra(GetStartedExtra.SESSION_TIMED_OUT.name());
            showSessionTimeoutDialog(activity);
        }
        if (launchIntent.hasExtra(GetStartedExtra.PASSWORD_UPDATED.name())) {
            launchIntent.removeExtra(GetStartedExtra.PASSWORD_UPDATED.name());
            showPasswordUpdatedDialog(activity);
        }
        if (launchIntent.hasExtra(GetStartedExtra.FULL_LOCKOUT.name())) {
            launchIntent.removeExtra(GetStartedExtra.FULL_LOCKOUT.name());
            showFullLockoutDialog(activity);
        }
        if (launchIntent.hasExtra(GetStartedExtra.TIMED_LOCKOUT.name())) {
            launchIntent.removeExtra(GetStartedExtra.TIMED_LOCKOUT.name());
            showTimedLockoutMessage(activity);
        }
        // Needs both the prompt extra and the phone token. A prompt without a token is left on the
        // intent and not shown.
        if (launchIntent.hasExtra(GetStartedExtra.PROMPT_RESET_USER.name()) && launchIntent.hasExtra(EXTRA_PHONE_TOKEN)) {
            // The token is read before the extras are removed, because removing them first would
            // lose it.
            showResetUserDialog(activity, launchIntent.getStringExtra(EXTRA_PHONE_TOKEN));
            launchIntent.removeExtra(GetStartedExtra.PROMPT_RESET_USER.name());
            launchIntent.removeExtra(EXTRA_PHONE_TOKEN);
        }
        if (launchIntent.hasExtra(GetStartedExtra.LOGGED_OUT_FOR_SECURITY_REASONS.name())) {
            launchIntent.removeExtra(GetStartedExtra.LOGGED_OUT_FOR_SECURITY_REASONS.name());
            showRiskLogoutMessage(activity);
        }
        if (launchIntent.hasExtra(GetStartedExtra.ENROLLMENT_PENDING.name())) {
            launchIntent.removeExtra(GetStartedExtra.ENROLLMENT_PENDING.name());
            showEnrollmentPendingDialog(activity);
        }
        // This extra opens the settings variant, not showTokenRestrictedDialog.
        if (launchIntent.hasExtra(GetStartedExtra.TOKEN_RESTRICTED.name())) {
            launchIntent.removeExtra(GetStartedExtra.TOKEN_RESTRICTED.name());
            showTokenRestrictedSettingsDialog(activity);
        }
    }

    /**
     * Confirming closes the parent overlay and this dialog, then resets the user with the given
     * phone token. Cancelling only closes this dialog, leaving the parent open.
     */
    static void showReEnrollConfirmation(GetStartedActivity activity, String phoneToken, OverlayDialogFragment parentDialog) {
        final ZelleAlertDialogBuilder alertDialogBuilder =
                new ZelleAlertDialogBuilder(activity, R.style.SettingsDialogTheme);

        // The first listener is the confirm action and the second is the cancel action.
        alertDialogBuilder.setCvvRiskReenrollAlert((dialogInterface, i) -> {
                    parentDialog.dismiss();
                    dialogInterface.dismiss();
                    // The view model is looked up at click time, scoped to the activity, so it is
                    // the same instance the other helpers use.
                    final GetStartedViewModel viewModel = ViewModelProviders.of(activity).get(GetStartedViewModel.class);

                    // The first argument is null; only the phone token from the launch intent is
                    // passed.
                    viewModel.resetUser(null, phoneToken);
                }, (dialogInterface, i) -> dialogInterface.dismiss());

        alertDialogBuilder.buildDialog().show();
    }

    /**
     * Reached from handleLaunchIntent for SESSION_TIMED_OUT. It has only an accept button, which
     * closes the overlay even after state is saved.
     */
    static void showSessionTimeoutDialog(GetStartedActivity activity) {
        OverlayDialogFragment.OverlayDialogFragmentBuilder builder = new OverlayDialogFragment.OverlayDialogFragmentBuilder();
        builder.withMessageRes(R.string.session_timeout_overlay_message);
        builder.withTitleRes(R.string.session_timeout_overlay_title);
        builder.withAcceptanceTextRes(R.string.session_timeout_overlay_cta);

        final OverlayDialogFragment overlayDialogFragment = builder.build();
        overlayDialogFragment.setAcceptanceListener(overlayDialogFragment::dismissAllowingStateLoss);
        overlayDialogFragment.show(activity.getSupportFragmentManager(), "DIALOG_SESSION_TIMEOUT");
    }
}
