package com.gartavio.zelle.ui.performtransaction;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity;
import com.gartavio.zelle.model.PaymentDraft;
import com.gartavio.zelle.model.TransferType;
import com.gartavio.zelle.ui.dialog.OverlayDialogFragment;
import com.gartavio.zelle.ui.findcontact.ItemMarginDecoration;
import com.gartavio.zelle.ui.home.HomeScreenActivity;
import com.gartavio.zelle.util.InputValidation;
import com.gartavio.zelle.util.ZelleTextUtils;

import java.math.BigDecimal;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Confirmation screen for a split request: it starts the transaction, plays the loop animations,
 * and routes to home when the user is done.
 */
public class PerformSplitTransactionActivity extends ZelleBaseActivity
{
	private FrameLayout rippleLayout;
	private Button doneButton;
	private LottieAnimationView animationView;
	private RecyclerView recyclerView;
	private PerformTransactionViewModel viewModel;
	private PaymentDraft transaction;
	private int animationLoop = 1;
	private boolean homeOnExit = true;
	private TextView titleView;

	public static Intent createIntent(Context context, PaymentDraft transaction, TransferType action, BigDecimal amount)
	{
		Intent i = new Intent(context, PerformSplitTransactionActivity.class);
		i.putExtra("com.gartavio.zelle.extra.param.action", action);
		i.putExtra("com.gartavio.zelle.extra.param.transaction", transaction);
		// The amount is passed as formatted text, not as a BigDecimal.
		i.putExtra("com.gartavio.zelle.extra.param.amount", InputValidation.numberFormat.format(amount));
		return i;
	}

	private void startAnimationLoop()
	{
		// Plays the loop animations one after another, then pauses
		animationView.setRepeatCount(-1);
		animationView.addAnimatorListener(new AnimatorListenerAdapter()
		{
			@Override
			public void onAnimationRepeat(Animator animator)
			{
				// animationLoop stays 1 until a completion state sets it to 2, so clip 2 keeps
				// restarting until then. After clip 3, -1 makes the next repeat pause.
				if (animationLoop == 1)
				{
					animationView.setAnimation("animations/main_animation_loop2.json");
					animationView.setProgress(0f);
					animationView.playAnimation();
				}
				else if (animationLoop == 2)
				{
					animationView.setAnimation("animations/main_animation_loop3.json");
					animationView.setProgress(0f);
					animationView.playAnimation();
					animationLoop = -1;
				}
				else
				{
					animationView.pauseAnimation();
				}

			}
		});

		animationView.setAnimation("animations/main_animation_loop1.json");
		animationView.playAnimation();
	}

	private void navigateHome()
	{
		Intent i = homeOnExit ?
				HomeScreenActivity.createIntent(this) :
				HomeScreenActivity.createIntentWithTransaction(this, transaction);

		// Clears the task so this screen cannot be returned to from home.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		this.startActivity(i);
	}

	private void onDoneClicked(final View v)
	{
		navigateHome();
	}

	private void onInReviewDismissed() {
		// A reviewed transaction goes home without passing the transaction along.
		homeOnExit = true;
		navigateHome();
	}

	/**
	 * Back is swallowed, so only the done button or a dialog can leave the screen.
	 */
	@Override
	public void onBackPressed()
	{
		//thou shalt not pass
	}

	@Override
	public boolean hasHomeButton()
	{
		return true;
	}

	/**
	 * Called when the activity is starting. This is where most initialization should go: calling
	 * {@code setContentView(int)} to inflate the activity's UI, using {@code findViewById} to
	 * programmatically interact with widgets in the UI, calling
	 * {@code managedQuery(android.net.Uri, String[], String, String[], String)} to retrieve
	 * cursors for data being displayed, etc.
	 * <p>
	 * You can call {@code finish()} from within this function, in which case onDestroy() will be
	 * immediately called without any of the rest of the activity lifecycle ( {@code onStart()},
	 * {@code onResume()}, {@code onPause()}, etc) executing.
	 * <p>
	 * <em>Derived classes must call through to the super class's implementation of this method.
	 * If they do not, an exception will be thrown.</em></p>
	 * Always followed by {@code onPostCreate()}.
	 *
	 * @param savedInstanceState If the activity is being re-initialized after
	 *                           previously being shut down then this Bundle contains the data it most
	 *                           recently supplied in onSaveInstanceState(Bundle). <b><i>Note: Otherwise it is null.</i></b>
	 * @see #onStart
	 * @see #onSaveInstanceState
	 * @see #onRestoreInstanceState
	 * @see #onPostCreate
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_perform_split_transaction);
		ButterKnife.bind(this);
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		this.animationView = findViewById(R.id.split_confirm_animation);
		this.transaction = getIntent().getParcelableExtra("com.gartavio.zelle.extra.param.transaction");
		recyclerView = findViewById(R.id.recycler_view);
		// Assumes the parcelable extra is present; a missing transaction throws here.
		PerformSplitTransactionAdapter adapter = new PerformSplitTransactionAdapter(transaction.getSplitContacts());
		recyclerView.setAdapter(adapter);
		recyclerView.addItemDecoration(new ItemMarginDecoration(this));
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.setVerticalFadingEdgeEnabled(true);
		recyclerView.setFadingEdgeLength(150);
		// With five or fewer contacts the list is not expected to scroll, so the overscroll glow
		// is turned off.
		if(transaction.getSplitContacts().size()  <= 5) {
			recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		}

		rippleLayout = findViewById(R.id.ripple);
		doneButton = findViewById(R.id.cta_all_done);
		doneButton.setOnClickListener(v -> onDoneClicked(v));
		titleView = findViewById(R.id.confirm_title);
		StringBuilder result = new StringBuilder();
		result.append(getString(R.string.requesting_prefix));
		result.append(getString(R.string.action_amount_format));
		result.append(ZelleTextUtils.formatAmount(transaction.getAmount()));
		titleView.setText(result);
		titleView.setContentDescription(result);
		this.viewModel = ViewModelProviders.of(this).get(PerformTransactionViewModel.class);

		this.viewModel.getState().observe(this, state -> onTransactionStateChanged(state));
	}

	private void retryAction(TransactionInfo state)
	{
		state.getSender().navigate(this, transaction, false);
	}

	private void cancelAction(TransactionInfo state)
	{
		state.getRecipient().navigate(this, transaction, false);
	}

	private void onTransactionStateChanged(TransactionInfo state)
	{
		switch (state.getStatus())
		{
			case TRANSACTION_COMPLETE_SUCCESSFUL:
				animationLoop = 2;
				titleView.setText(getText(R.string.message_confirmation_requested_split));
				titleView.setContentDescription(getText(R.string.message_confirmation_requested_split));  // set contentDescription
				// Only a successful completion sends the transaction to home; a pending one goes
				// home plainly.
				homeOnExit = false;
				doneButton.setVisibility(View.VISIBLE);
				// The focus event is delayed by one second so it reaches accessibility services
				// after the layout updates.
				sendAccessibilityEventDelayed(rippleLayout);

				break;

			case TRANSACTION_COMPLETE_PENDING:
				animationLoop = 2;
				titleView.setText(getText(R.string.message_confirmation_requested_split));
				titleView.setContentDescription(getText(R.string.message_confirmation_requested_split));
				homeOnExit = true;
				doneButton.setVisibility(View.VISIBLE);
				sendAccessibilityEventDelayed(rippleLayout);
				break;

			case TRANSACTION_COMPLETE_UNDER_REVIEW:
				OverlayDialogFragment.OverlayDialogFragmentBuilder b1 = new OverlayDialogFragment.OverlayDialogFragmentBuilder();
				b1.withTitle(this.getString(R.string.send_payment_under_review_title));
				b1.withMessage(this.getString(R.string.send_payment_under_review_message));
				b1.withPhoneNumber(state.getErrorMessage());
				b1.withAcceptanceTextRes(R.string.send_payment_under_review_text);
				OverlayDialogFragment dialog = b1.build();
				dialog.setAcceptanceListener(()->onInReviewDismissed());
				dialog.showWithTag(this.getSupportFragmentManager(), "IN_REVIEW_DIALOG_TAG");
				break;

			case TRANSACTION_FAILED:
				OverlayDialogFragment.OverlayDialogFragmentBuilder b = new OverlayDialogFragment.OverlayDialogFragmentBuilder();
				// For failures the transaction and reference ids carry the dialog title and
				// message text.
				b.withTitle(state.getTransactionId());
				b.withMessage(state.getReferenceId());
				// A -1 label is passed when there is no sender or recipient action.
				b.withAcceptanceTextRes(state.getSender()!=null?state.getSender().getLabelResId(): -1);
				b.withRescindTextRes(state.getRecipient()!=null?state.getRecipient().getLabelResId(): -1);
				OverlayDialogFragment errorDialog = b.build();
				errorDialog.setAcceptanceListener(()->retryAction(state));
				errorDialog.setRescindListener(()->cancelAction(state));
				errorDialog.showWithTag(this.getSupportFragmentManager(), "ERROR_DIALOG_TAG");
				break;

			// The first state starts both the animation and the transaction.
			case NOT_STARTED:
				startAnimationLoop();
				this.viewModel.startTransaction(transaction, false);
				break;

			default:
				break;
		}
	}
	private static void sendAccessibilityEventDelayed(final View view) {
		Runnable sendAccessibilityEventRunnable = new Runnable() {
			@Override
			public void run() {
				view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
			}
		};

		// A new single-thread executor is created on every call. The event is sent from that
		// thread, not the main thread.
		ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
		executor.schedule(sendAccessibilityEventRunnable, 1, TimeUnit.SECONDS);
	}

	/**
	 * Retrieves the resource id of the status bar color used by the UI.
	 */
	@Override
	protected int getStatusBarColorRes()
	{
		return R.color.gradient_confirmation_status_bar;
	}




}
