/*
 * Shows a send or request being carried out and its result. onCreate reads the PaymentDraft and
 * flags from the intent, shows the first split contact and the title, and observes
 * PerformTransactionViewModel. The NOT_STARTED state starts both the looping animation and the
 * transaction. Completion states set animationDone, which the animation listener picks up at the
 * end of a loop, and then either reveal the all-done button or show an OverlayDialogFragment.
 * homeOnExit decides whether navigateHome opens home plainly or with the draft, and back is
 * ignored throughout.
 */
package com.gartavio.zelle.ui.performtransaction;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity;
import com.gartavio.zelle.model.PaymentDraft;
import com.gartavio.zelle.model.TransferType;
import com.gartavio.zelle.ui.dialog.OverlayDialogFragment;
import com.gartavio.zelle.ui.findcontact.RecipientContact;
import com.gartavio.zelle.ui.home.HomeScreenActivity;
import com.gartavio.zelle.util.CircleTransformation;
import com.gartavio.zelle.util.ZelleTextUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.ui.binding.ConfirmTransactionBinding;

/**
 * Result screen of a send or request: it starts the transaction once, animates while it runs and
 * shows the outcome, or an overlay with the actions the failure allows.
 */
public class PerformTransactionActivity extends ZelleBaseActivity {

    private ConfirmTransactionBinding binding;
    private PerformTransactionViewModel viewModel;
    /**
     * The draft from the intent; it is passed unchanged to startTransaction, to the failure
     * actions and to home.
     */
    private PaymentDraft transaction;
    /**
     * Read from the intent and forwarded to the view model and to the failure actions.
     */
    private boolean amountEditable;
    /**
     * true opens home plainly, and false hands the draft to home. Only a successful completion
     * sets it false, and dismissing the review overlay sets it back to true.
     */
    private boolean homeOnExit = true;
    /**
     * Written only by the state observer and read by the animation listener; once true it stays
     * true.
     */
    private boolean animationDone;

    /**
     * @param firstRun       false when the draft is run again after a warning was overridden
     * @param amountEditable a limit error may offer to change the amount
     */
    public static Intent createIntent(Context context, PaymentDraft transaction, boolean firstRun, boolean amountEditable) {
        Intent intent = new Intent(context, PerformTransactionActivity.class);
        intent.putExtra("com.gartavio.zelle.extra.param.transaction", transaction);
        intent.putExtra("com.gartavio.zelle.extra.param.first.run", firstRun);
        intent.putExtra("com.gartavio.zelle.extra.param.amount.editable", amountEditable);
        return intent;
    }

    @Override
    protected int getStatusBarColorRes() {
        return R.color.gradient_confirmation_status_bar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ConfirmTransactionBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // The fade plays only on a first run; the extra defaults to true, so an intent without it
        // also fades.
        if (getIntent().getBooleanExtra("com.gartavio.zelle.extra.param.first.run", true)) {
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }

        transaction = getIntent().getParcelableExtra("com.gartavio.zelle.extra.param.transaction");
        amountEditable = getIntent().getBooleanExtra("com.gartavio.zelle.extra.param.amount.editable", false);

        // Needs the draft to have at least one split contact; only the first one is shown.
        showRecipient(transaction.getSplitContacts().get(0).getContact());
        String title = ZelleTextUtils.buildTransactionTitle(transaction.getTransferType(), transaction.getAmount(),
                getString(R.string.action_amount_format),
                getString(R.string.sending_prefix),
                getString(R.string.requesting_prefix),
                getString(R.string.requesting_prefix));
        binding.confirmTitle.setCurrentText(title);
        binding.confirmTitle.setContentDescription(title);
        // INVISIBLE rather than GONE keeps the button's layout space until showDone reveals it.
        binding.allDoneButton.setVisibility(View.INVISIBLE);
        binding.allDoneButton.setOnClickListener(v -> navigateHome());

        // The observer receives the view model's current state at once, and every NOT_STARTED it
        // receives starts the animation and the transaction.
        viewModel = ViewModelProviders.of(this).get(PerformTransactionViewModel.class);
        viewModel.getState().observe(this, this::onTransactionStateChanged);
    }

    private void showRecipient(RecipientContact contact) {
        CharSequence name = ZelleTextUtils.setContactText(binding.contactName, contact.getName(),
                binding.contactToken, contact.getDisplayText());
        binding.contactName.setContentDescription(name);

        // Picasso crops the photo to a circle and shows the contact drawable while it loads.
        RequestCreator creator = Picasso.get().load(contact.getPhotoUri());
        creator.transform(new CircleTransformation());
        creator.placeholder(ZelleTextUtils.getContactDrawable(this, contact));
        creator.into(binding.confirmImage);

        // The enrolled-as message replaces the layout's text only when a formatted core name
        // exists.
        if (contact.getFormattedCoreName() != null) {
            binding.messageText.setText(getString(R.string.enrolled_as, contact.getFormattedCoreName()));
        }
    }

    /**
     * The first clip loops while the transaction runs; once it is done the closing clip plays and
     * the animation stops.
     */
    private void startAnimation() {
        // -1 repeats the first clip without end until the listener below stops it.
        binding.confirmAnimation.setRepeatCount(-1);
        binding.confirmAnimation.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator animation) {
                // Checked at each loop end, so the switch waits for the current loop to finish;
                // for example, a result arriving halfway through loop two shows at the end of loop
                // two.
                if (animationDone) {
                    // Listeners are removed first so this branch runs only once, and a repeat
                    // count of 0 plays the closing clip a single time.
                    binding.confirmAnimation.removeAllAnimatorListeners();
                    binding.confirmAnimation.setRepeatCount(0);
                    binding.confirmAnimation.setAnimation("animations/main_animation_loop3.json");
                    binding.confirmAnimation.playAnimation();
                }
            }
        });
        binding.confirmAnimation.setAnimation("animations/main_animation_loop1.json");
        binding.confirmAnimation.playAnimation();
    }

    private void onTransactionStateChanged(TransactionInfo state) {
        switch (state.getStatus()) {
            case NOT_STARTED:
                startAnimation();
                // The animation starts before the transaction, so it is already running when a
                // quick result sets animationDone.
                viewModel.startTransaction(transaction, amountEditable);
                break;

            case TRANSACTION_COMPLETE_SUCCESSFUL:
                animationDone = true;
                // Only a completed transaction is handed to home.
                homeOnExit = false;
                showDone(transaction.getTransferType() == TransferType.REQUEST
                        ? R.string.message_confirmation_requested
                        : R.string.message_confirmation_sent);
                break;

            case TRANSACTION_COMPLETE_PENDING:
                animationDone = true;
                // Pending ends at plain home, unlike success.
                homeOnExit = true;
                showDone(R.string.message_confirmation_pending);
                break;

            case TRANSACTION_COMPLETE_UNDER_REVIEW:
                animationDone = true;
                OverlayDialogFragment.OverlayDialogFragmentBuilder reviewBuilder = new OverlayDialogFragment.OverlayDialogFragmentBuilder();
                reviewBuilder.withTitle(getString(R.string.send_payment_under_review_title));
                reviewBuilder.withMessage(getString(R.string.send_payment_under_review_message));
                // The review overlay takes its phone number from the state's getErrorMessage.
                reviewBuilder.withPhoneNumber(state.getErrorMessage());
                reviewBuilder.withAcceptanceTextRes(R.string.send_payment_under_review_text);
                OverlayDialogFragment reviewDialog = reviewBuilder.build();
                // Accepting the review overlay always returns to plain home through
                // onInReviewDismissed.
                reviewDialog.setAcceptanceListener(this::onInReviewDismissed);
                reviewDialog.showWithTag(getSupportFragmentManager(), "IN_REVIEW_DIALOG_TAG");
                break;

            case TRANSACTION_FAILED:
                animationDone = true;
                // For failures the transaction and reference ids carry the title and the message,
                // and the two parties carry the actions.
                OverlayDialogFragment.OverlayDialogFragmentBuilder errorBuilder = new OverlayDialogFragment.OverlayDialogFragmentBuilder();
                errorBuilder.withTitle(state.getTransactionId());
                errorBuilder.withMessage(state.getReferenceId());
                // -1 is passed for a missing party, and onAction then ignores that button's press
                // because the action is null.
                errorBuilder.withAcceptanceTextRes(state.getSender() != null ? state.getSender().getLabelResId() : -1);
                errorBuilder.withRescindTextRes(state.getRecipient() != null ? state.getRecipient().getLabelResId() : -1);
                OverlayDialogFragment errorDialog = errorBuilder.build();
                errorDialog.setAcceptanceListener(() -> onAction(state.getSender()));
                errorDialog.setRescindListener(() -> onAction(state.getRecipient()));
                errorDialog.showWithTag(getSupportFragmentManager(), "ERROR_DIALOG_TAG");
                break;

            default:
                break;
        }
    }

    private void showDone(int titleRes) {
        binding.confirmTitle.setText(getText(titleRes));
        binding.confirmTitle.setContentDescription(getText(titleRes));
        binding.allDoneButton.setVisibility(View.VISIBLE);
    }

    private void onAction(PerformTransactionAction action) {
        if (action != null) {
            action.navigate(this, transaction, amountEditable);
        }
    }

    private void onInReviewDismissed() {
        // Set before navigating, so an under-review result never hands the draft to home.
        homeOnExit = true;
        navigateHome();
    }

    private void navigateHome() {
        // For example, after TRANSACTION_COMPLETE_SUCCESSFUL homeOnExit is false, so home gets
        // createIntentWithTransaction with the draft; after pending or review it gets the plain
        // intent.
        Intent intent = homeOnExit
                ? HomeScreenActivity.createIntent(this)
                : HomeScreenActivity.createIntentWithTransaction(this, transaction);
        // Clears the task so this screen cannot be returned to from home.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // finish is not called; clearing the task takes this activity with it.
        startActivity(intent);
    }

    /**
     * Back is swallowed while on this screen, so a transaction cannot be left half-way.
     */
    @Override
    public void onBackPressed() {
    }
}
