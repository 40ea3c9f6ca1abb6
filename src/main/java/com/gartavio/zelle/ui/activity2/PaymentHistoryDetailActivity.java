/*
 * Shows the detail of one payment group passed in the launching intent: the amount, currency and
 * recipient, a chat-style history list, and action buttons chosen by the transaction's action.
 * onCreate finds the views, reads the group from the intent extra, and gets a
 * PaymentDetailViewModel scoped to this activity, then initialises it. Each setup step after that
 * observes part of the view model's LiveData and writes each value into a view. The back button
 * finishes the activity.
 */
package com.gartavio.zelle.ui.activity2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.model.transaction.TransactionAction;
import com.gartavio.zelle.model.transaction.TransactionGroup;

import java.util.List;

public class PaymentHistoryDetailActivity extends AppCompatActivity {

    TextView navigationBarTitle;
    ImageView navigationBarButton;
    TextView currencyAmountView;
    TextView currencySymbolView;
    TextView recipientView;
    RecyclerView chatBubbles;
    ChatAdapter chatAdapter;
    LinearLayout ctaButtons;
    Button primaryButton;
    Button secondaryButton;
    PaymentDetailViewModel viewModel;

    /**
     * The extra key must match the one onCreate reads, or the detail screen receives no group.
     */
    public static Intent createIntent(Context context, TransactionGroup transaction) {
        Intent intent = new Intent(context, PaymentHistoryDetailActivity.class);
        intent.putExtra("intent.extra.payment.activity", transaction);

        return intent;
    }

    private void setupChatList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        // The adapter is created here, so setupChatList must run before setupChatDecorations,
        // whose observer calls chatAdapter.setTransactionId.
        chatAdapter = new ChatAdapter();

        chatBubbles.setItemAnimator(new DefaultItemAnimator());
        chatBubbles.setLayoutManager(layoutManager);
        chatBubbles.setAdapter(chatAdapter);

        viewModel.getHistory().observe(this, this::showChatBubbles);
    }

    private void observeDetails() {
        viewModel.getAmount().observe(this, this::setAmount);
        viewModel.getCurrency().observe(this, this::setCurrencySymbol);
        viewModel.getRecipient().observe(this, this::setRecipient);
        viewModel.getRecipientSpan().observe(this, this::setRecipientText);
    }

    private void observeCtaButtons() {
        // Hidden at first, and shown only once a details value names an action that has buttons.
        ctaButtons.setVisibility(View.GONE);
        viewModel.getDetails().observe(this, this::updateCtaButtons);
    }

    private void bindNavigation() {
        viewModel.getTitle().observe(this, this::setNavigationTitle);
        navigationBarButton.setOnClickListener(this::onBackClicked);
    }

    private void setupChatDecorations() {
        ChatAdapter.LastItemSpacingDecoration spacing = new ChatAdapter.LastItemSpacingDecoration();
        // The decoration only adds spacing; the transaction code observer below it feeds the
        // adapter.
        chatBubbles.addItemDecoration(spacing);

        viewModel.getTransactionCode().observe(this, this::setStatusMessage);
    }

    private void showChatBubbles(List items) {
        chatAdapter.setItems(items);
    }

    private void setAmount(String amount) {
        currencyAmountView.setText(amount);
    }

    private void setCurrencySymbol(String amount) {
        currencySymbolView.setText(amount);
    }

    /**
     * Both this and setRecipientText write recipientView, so whichever LiveData delivers last
     * decides the text shown.
     */
    private void setRecipient(String amount) {
        recipientView.setText(amount);
    }

    private void setRecipientText(SpannableStringBuilder amount) {
        // LinkMovementMethod is needed so that clickable spans in the recipient text respond to
        // taps.
        recipientView.setMovementMethod(LinkMovementMethod.getInstance());
        recipientView.setText(amount, TextView.BufferType.SPANNABLE);
    }

    private void updateCtaButtons(TransactionAction transactionAction) {
        // The null check is required because switching on a null enum throws NullPointerException;
        // a null value leaves the buttons as they were.
        if (transactionAction != null) {
            switch (transactionAction) {
                case CANCEL:
                    ctaButtons.setVisibility(View.VISIBLE);

                    primaryButton.setVisibility(View.VISIBLE);
                    primaryButton.setText(R.string.cancel_payment);

                    secondaryButton.setVisibility(View.GONE);
                    break;
                // The only case that shows two buttons; every other visible case hides the
                // secondary one again, in case a previous value had shown it.
                case SEND_DECLINE:
                    ctaButtons.setVisibility(View.VISIBLE);

                    primaryButton.setVisibility(View.VISIBLE);
                    primaryButton.setText(R.string.send);

                    secondaryButton.setVisibility(View.VISIBLE);
                    secondaryButton.setText(R.string.decline);
                    break;
                case RETRY:
                    ctaButtons.setVisibility(View.VISIBLE);

                    primaryButton.setVisibility(View.VISIBLE);
                    primaryButton.setText(R.string.retry);

                    secondaryButton.setVisibility(View.GONE);
                    break;
                case REOPEN:
                    ctaButtons.setVisibility(View.VISIBLE);

                    primaryButton.setVisibility(View.VISIBLE);
                    primaryButton.setText(R.string.reopen);

                    secondaryButton.setVisibility(View.GONE);
                    break;
                // NONE hides the whole container, while unlisted values fall to default and change
                // nothing.
                case NONE:
                    ctaButtons.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    }

    private void setNavigationTitle(String title) {
        navigationBarTitle.setText(title);
    }

    private void onBackClicked(View view) {
        finish();
    }

    private void setStatusMessage(String statusMessage) {
        chatAdapter.setTransactionId(statusMessage);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_history_detail);

        navigationBarTitle = findViewById(R.id.navigation_bar_title);
        navigationBarButton = findViewById(R.id.navigation_bar_button);
        currencyAmountView = findViewById(R.id.contact_banner_currency_amount);
        currencySymbolView = findViewById(R.id.contact_banner_currency_symbol);
        recipientView = findViewById(R.id.contact_banner_recipient);
        chatBubbles = findViewById(R.id.chat_bubbles);
        ctaButtons = findViewById(R.id.cta_buttons);
        primaryButton = findViewById(R.id.cta_button_primary);
        secondaryButton = findViewById(R.id.cta_button_secondary);

        Intent intent = getIntent();
        // A missing extra yields null, which is passed on to init as it is.
        TransactionGroup transaction = (TransactionGroup) intent.getSerializableExtra("intent.extra.payment.activity");

        // ViewModelProviders returns the same view model across configuration changes, yet init
        // runs again on every onCreate.
        viewModel = ViewModelProviders.of(this).get(PaymentDetailViewModel.class);
        viewModel.init(this, transaction);

        bindNavigation();

        observeDetails();

        setupChatList();

        setupChatDecorations();

        observeCtaButtons();
    }

}
