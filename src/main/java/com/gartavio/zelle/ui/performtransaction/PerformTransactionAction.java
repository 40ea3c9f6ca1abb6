/*
 * Describes each button a failed-transaction screen can show. Each button pairs a string resource
 * label with what happens when it is pressed. The view model picks a positive and a negative
 * constant when it builds a failure state. The screen reads getLabelResId for the button text and
 * calls navigate on a press. navigate always builds a home-screen intent that clears the task. It
 * then does one of four things: starts home alone, stacks a second destination on top of home,
 * reopens the amount screen, or relaunches the transaction screen after setting a
 * duplicate-warning override on the draft.
 */
package com.gartavio.zelle.ui.performtransaction;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.StringRes;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.model.PaymentDraft;
import com.gartavio.zelle.ui.enteramount.EnterAmountActivity;
import com.gartavio.zelle.ui.findcontact.RecipientContact;
import com.gartavio.zelle.ui.home.HomeScreenActivity;
import com.gartavio.zelle.ui.transaction.TransactionHistoryActivity;
import com.gartavio.zelle.util.ZelleTextUtils;

public enum PerformTransactionAction {
    START_OVER(R.string.got_it_cta_start_over),
    MAYBE_LATER(R.string.sender_token_killed_positive_cta_button_text),
    SUPPORT_FAQ(R.string.unable_process_transaction_support),
    CHANGE_AMOUNT(R.string.send_payment_overlay_button_text),
    CALL_SUPPORT_TIER1(R.string.transaction_error_cta_contact_support),
    CALL_FRAUD(R.string.sender_token_killed_negative_cta_text),
    CHECK_ACTIVITY(R.string.go_to_activity_cta),
    /**
     * Both duplicate rerun constants share one label resource, so the button text is the same for
     * either. Which override gets set depends only on which constant the view model chose.
     */
    OVERRIDE_DUPLICATE_PAYMENT_WARNING_AND_RERUN(R.string.send_payment_duplicate_transaction_positive_cta),
    OVERRIDE_DUPLICATE_RECIPIENT_WARNING_AND_RERUN(R.string.send_payment_duplicate_transaction_positive_cta),
    OVERRIDE_DUPLICATE_WARNING_CANCEL_PAYMENT(R.string.send_payment_duplicate_transaction_negative_cta),
    GOT_IT(R.string.zelle_got_it);

    /**
     * Fixed per constant by its declaration and never reassigned.
     */
    private final int labelResId;

    PerformTransactionAction(@StringRes int label) {
        labelResId = label;
    }

    public @StringRes int getLabelResId() {
        return labelResId;
    }

    /**
     * The draft is read or changed only by CHANGE_AMOUNT and the two override reruns; every other
     * action ignores it. amountEditable is only passed on to the relaunched transaction screen, so
     * a rerun keeps the same choice between CHANGE_AMOUNT and START_OVER for limit errors.
     */
    public void navigate(Activity activity, PaymentDraft transaction, boolean amountEditable) {
        Intent i = HomeScreenActivity.createIntent(activity);
        // NEW_TASK together with CLEAR_TASK makes home the root of a fresh task and drops the
        // transaction screens below it. This holds whether home is started alone or as the bottom
        // of a stacked pair.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        switch (this) {
            case START_OVER:
            case GOT_IT:
            case MAYBE_LATER:
            case OVERRIDE_DUPLICATE_WARNING_CANCEL_PAYMENT: {
                activity.startActivity(i);
                break;
            }

            case CHANGE_AMOUNT: {
                // The first split contact is taken as the recipient, so the draft must hold at
                // least one or get(0) throws. CLEAR_TOP brings back an amount screen already in
                // the back stack, if there is one, instead of adding another.
                RecipientContact contact = transaction.getSplitContacts().get(0).getContact();
                Intent changeAmountIntent = EnterAmountActivity.createIntentWithContact(activity, transaction.getTransferType(), contact);
                changeAmountIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(changeAmountIntent);
                break;
            }

            case CALL_SUPPORT_TIER1: {
                Intent supportIntent = ZelleTextUtils.makeSupportIntent(activity);
                // TaskStackBuilder starts home and the support intent together, so backing out of
                // support lands on home rather than on the failed transaction. The three cases
                // below follow the same pattern.
                androidx.core.app.TaskStackBuilder taskStackBuilder = androidx.core.app.TaskStackBuilder.create(activity);
                taskStackBuilder.addNextIntent(i);
                taskStackBuilder.addNextIntent(supportIntent);
                taskStackBuilder.startActivities();
                break;
            }

            case CALL_FRAUD: {
                Intent fraudIntent = ZelleTextUtils.makeFraudSupportIntent(activity);
                androidx.core.app.TaskStackBuilder taskStackBuilder = androidx.core.app.TaskStackBuilder.create(activity);
                taskStackBuilder.addNextIntent(i);
                taskStackBuilder.addNextIntent(fraudIntent);
                taskStackBuilder.startActivities();
                break;
            }

            case SUPPORT_FAQ: {
                // Opens a fixed help page through whichever app handles ACTION_VIEW for the URI,
                // with home beneath it.
                Intent faqIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.payments-help.example/support/contact"));
                androidx.core.app.TaskStackBuilder taskStackBuilder = androidx.core.app.TaskStackBuilder.create(activity);
                taskStackBuilder.addNextIntent(i);
                taskStackBuilder.addNextIntent(faqIntent);
                taskStackBuilder.startActivities();
                break;
            }

            case CHECK_ACTIVITY: {
                Intent activityIntent = TransactionHistoryActivity.createIntent(activity);
                androidx.core.app.TaskStackBuilder taskStackBuilder = androidx.core.app.TaskStackBuilder.create(activity);
                taskStackBuilder.addNextIntent(i);
                taskStackBuilder.addNextIntent(activityIntent);
                taskStackBuilder.startActivities();
                break;
            }

            case OVERRIDE_DUPLICATE_PAYMENT_WARNING_AND_RERUN: {
                // The flag is set on the draft before it is packed into the relaunch intent, so
                // the rerun carries the override. The current screen is finished so the relaunched
                // one replaces it instead of stacking on top.
                transaction.setDuplicatePaymentOverride(true);
                Intent duplicateWarningActivity = PerformTransactionActivity.createIntent(activity, transaction, false, amountEditable);
                activity.finish();
                activity.startActivity(duplicateWarningActivity);

                break;
            }

            case OVERRIDE_DUPLICATE_RECIPIENT_WARNING_AND_RERUN: {
                // Mirrors the duplicate-payment case but sets the recipient override. The view
                // model stored the original call request id on this draft when it chose this
                // action.
                transaction.setDuplicateRecipientOverride(true);
                Intent overrideWarningActivity = PerformTransactionActivity.createIntent(activity, transaction, false, amountEditable);
                activity.finish();
                activity.startActivity(overrideWarningActivity);

                break;
            }
        }
    }
}
