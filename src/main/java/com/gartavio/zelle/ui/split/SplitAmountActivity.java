/*
 * Lets the user divide a total among themselves and chosen contacts, then starts the split
 * payment. The calculator first splits the total evenly. Entry 0 of splitAmounts is the user,
 * shown in its own row, and the rest are mirrored into displaySplits for the list. Tapping an
 * amount selects it and opens the keypad, and each key edits that split's amount string. Adjust
 * validates the amount, marks it updated and has the calculator redistribute the remainder, while
 * Cancel restores the old value. The note is edited in another activity and kept across
 * recreation, and Split builds a payment draft from the full list.
 */
package com.gartavio.zelle.ui.split;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindColor;
import butterknife.BindDimen;
import butterknife.BindDrawable;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amulyakhare.textdrawable.TextDrawable;
import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity;
import com.gartavio.zelle.model.PaymentDraft;
import com.gartavio.zelle.model.TransferType;
import com.gartavio.zelle.model.account.AccountRepository;
import com.gartavio.zelle.service.repository.BioAuthRepository;
import com.gartavio.zelle.ui.enternote.EnterNoteContract;
import com.gartavio.zelle.ui.findcontact.RecipientContact;
import com.gartavio.zelle.ui.performtransaction.PerformSplitTransactionActivity;
import com.gartavio.zelle.util.ClickDebouncer;
import com.gartavio.zelle.util.InputValidation;
import com.gartavio.zelle.util.ZelleTextUtils;

import app.analytics.mixpanel.MixPanelHelper;
import app.action.SplitAmountCalculator;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

public class SplitAmountActivity extends ZelleBaseActivity implements SplitAmountAdapter.OnAmountClickListener {
    /**
     * Static, so one calculator instance serves every instance of this screen.
     */
    private static final SplitAmountCalculator splitCalculator = new SplitAmountCalculator();
    @BindView(R.id.split_amount_list)
    RecyclerView recyclerView;
    @BindView(R.id.split_note)
    Button placeHolderNote;
    @BindString(R.string.split_invalid_amount)
    String messageInvalidAmount;
    @BindDimen(R.dimen.split_amount_bottom_offset)
    int splitAmountBottomOffset;

    @BindView(R.id.split_main_layout)
    LinearLayout linearLayoutMain;

    @BindView(R.id.split_label_amount)
    TextView labelAmount;
    @BindView(R.id.split_contents)
    LinearLayout layoutContents;
    @BindView(R.id.split_user_amount)
    TextView userAmount;
    @BindView(R.id.split_user_icon)
    ImageView userIcon;
    @BindView(R.id.split_user_amount_layout)
    LinearLayout userAmountLayout;

    @BindDrawable(R.drawable.background_split_amount_updated)
    Drawable backgroundSplitAmountUpdated;
    @BindDrawable(R.drawable.background_split_amount_underline)
    Drawable backgroundSplitAmountUnderline;
    @BindDimen(R.dimen.split_amount_font_size)
    int splitAmountFontSize;
    @BindColor(R.color.initials_placeholder_color)
    int contactPlaceholderColor;

    @BindView(R.id.split_keypad)
    RelativeLayout splitKeypad;
    @BindView(R.id.calculator_pad)
    GridLayout calculatorPadLayout;
    @BindView(R.id.cta_adjust_split)
    TextView ctaAdjustSplit;
    @BindView(R.id.cta_split_amount)
    TextView ctaSplitAmount;
    @BindView(R.id.cta_reset_amounts)
    Button ctaResetAmounts;
    @Inject
    BioAuthRepository transactionRepository;
    @Inject
    AccountRepository profile;
    private LinearLayoutManager layoutManager;
    private SplitAmountAdapter adapter;
    private List<RecipientContact> contacts;
    /**
     * The list instance given to the adapter. It is refilled in place, so notify calls on the
     * adapter show its new contents.
     */
    private List<SplitContact> displaySplits = new ArrayList<>();
    /**
     * Index 0 is the user's own share; the other entries line up with displaySplits, shifted by
     * one.
     */
    private List<SplitContact> splitAmounts = new ArrayList<>();
    private BigDecimal totalAmount;
    private TransferType transferType;
    /**
     * -1 means the user's own row; any other value is an adapter position in displaySplits.
     */
    private int selectedIndex;
    private SplitContact selectedSplit;
    private final KeypadClickBinder tracker = new KeypadClickBinder();
    private final ClickDebouncer permissionChecker = new ClickDebouncer();
    private final ActivityResultLauncher<String> noteLauncher;
    private final KeypadListener keypadListener;
    private String note;

    public SplitAmountActivity() {
        // Registered during construction because the activity result API requires registration
        // before the activity starts. The returned note goes to showNote.
        noteLauncher = registerForActivityResult(new EnterNoteContract(), this::showNote);
        keypadListener = (keypadInput, view) -> onKeypadKey(keypadInput, view);
    }

    /**
     * The total travels as a formatted string and is parsed back in onCreate. contacts must be an
     * ArrayList, or the cast throws.
     */
    public static Intent createIntent(Context context, TransferType transferType, BigDecimal totalAmount, List<RecipientContact> contacts) {
        Intent intent = new Intent(context, SplitAmountActivity.class);
        intent.putExtra("com.gartavio.zelle.extra.param.action", transferType);
        intent.putExtra("com.gartavio.zelle.extra.param.amount", InputValidation.numberFormat.format(totalAmount));
        intent.putParcelableArrayListExtra("com.gartavio.zelle.extra.param.contacts", (ArrayList<RecipientContact>) contacts);
        return intent;
    }


    private void selectSplit(SplitContact split, int index) {
        // Refuses to select a split that has not been adjusted when the calculator counts one or
        // no unpaid splits.
        if (splitCalculator.countUnpaid(splitAmounts) <= 1 && !split.isUpdated()) {
            return;
        }
        // If the keypad is open on another split, that split first gets its stashed amount back.
        if ((splitKeypad.isShown()) && (selectedSplit != null)) {
            //keep the previous value
            onCancelClick();
        }
        // selectedSplit must be set before showKeypad, which stashes and then clears this split's
        // amount.
        selectedSplit = split;
        showKeypad();
        selectedIndex = index;
    }

    private void loadSplits() {
        // Replaces splitAmounts with a fresh even split, which discards every adjustment.
        splitAmounts = splitCalculator.splitEvenly(totalAmount, contacts);
        setDisplayedSplits(splitAmounts);
        userAmount.setText(splitAmounts.get(0).getAmount());
    }

    private void onKeypadKey(KeypadInput keypadInput, View view) {
        // showKeypad cleared the amount, so typing builds a new value from empty.
        String currentString = selectedSplit.getAmount();
        String amountString = currentString;

        if (keypadInput.getType() == KeypadInput.KeyType.KEY_DELETE) {
            // Example: "12.3" becomes "12." before formatting, while a one-character or empty
            // string becomes "0".
            if (currentString.length() > 1) {
                //cut right most character
                amountString = ZelleTextUtils.formatAmountString(TextUtils.substring(currentString, 0, currentString.length() - 1));
            } else {
                amountString = "0";
            }
        } else if ((KeypadInput.KeyType.KEY_POINT == keypadInput.getType()) && (!currentString.contains("."))) {
            amountString = currentString + ".";
        } else if (InputValidation.amountPattern.matcher(currentString + keypadInput.getText()).matches()) {
            amountString = ZelleTextUtils.formatAmountString(currentString + keypadInput.getText());
        }

        // setScale(2) without a rounding mode throws if there are more than two decimals, so the
        // pattern check above has to limit the digits.
        BigDecimal amount = ZelleTextUtils.parseAmount(amountString).setScale(2);

        // Above the maximum, the key is dropped but amount keeps the rejected value. Adjust is
        // therefore disabled until a later key brings the value back in range.
        if (amount.compareTo(InputValidation.maxAmount) > 0) {
            amountString = currentString;
        }

        ctaAdjustSplit.setEnabled((amount.compareTo(InputValidation.maxAmount) <= 0) && (amount.compareTo(InputValidation.minAmount) >= 0));
        selectedSplit.setAmount(amountString);
        // The user's row is a TextView outside the list, so it is updated directly.
        if (-1 == selectedIndex) {
            userAmount.setText(amountString);
        } else {
            adapter.notifyItemChanged(selectedIndex);
        }
    }

    private void showNote(String note) {
        this.note = note;
        if (TextUtils.isEmpty(note)) {
            placeHolderNote.setText(R.string.note_placeholder);
        } else {
            placeHolderNote.setText(note);
        }
    }

    private void showKeypad() {
        // The split's note field holds the amount from before the edit, so onCancelClick can
        // restore it.
        selectedSplit.setNote(selectedSplit.getAmount());
        selectedSplit.setAmount("");

        splitKeypad.setVisibility(View.VISIBLE);
        placeHolderNote.setVisibility(View.INVISIBLE);
    }

    /**
     * Index 0 is always removed, so an empty list throws here.
     */
    private void setDisplayedSplits(List<SplitContact> splitAmounts) {
        displaySplits.clear();
        displaySplits.addAll(splitAmounts);
        displaySplits.remove(0);
    }

    private boolean isAmountValid(double amount) {
        // Compared as a double: the amount passes when it is at most the remaining sum the
        // calculator reports for the selected split.
        BigDecimal remaining = splitCalculator.computeRemaining(totalAmount, splitAmounts, selectedSplit);

        return amount <= remaining.doubleValue();
    }

    @Override
    public void onAmountClick(int adapterPosition) {
        // adapterPosition indexes displaySplits, so position n here is entry n+1 of splitAmounts.
        selectSplit(displaySplits.get(adapterPosition), adapterPosition);
        adapter.notifyItemChanged(adapterPosition);
        // Scrolls the tapped row to 24 pixels from the top of the list.
        layoutManager.scrollToPositionWithOffset(adapterPosition, 24);
    }

    @OnClick
    public void onAdjustClick() {
        // Parsed from the string the keypad left. The same value is validated and then written
        // back in the standard format.
        BigDecimal selectedAmount = ZelleTextUtils.parseAmount(selectedSplit.getAmount());
        if (!isAmountValid(selectedAmount.doubleValue())) {
            getErrorStateManager().showError(messageInvalidAmount);
            return;
        }

        splitKeypad.setVisibility(View.GONE);
        placeHolderNote.setVisibility(View.VISIBLE);
        ctaResetAmounts.setVisibility(View.VISIBLE);

        selectedSplit.setAmount(ZelleTextUtils.AMOUNT_FORMAT.format(selectedAmount));
        // Marks the split as set by hand before the calculator spreads the rest of the total over
        // the list.
        selectedSplit.setUpdated(true);
        splitCalculator.splitRemaining(totalAmount, splitAmounts);
        setDisplayedSplits(splitAmounts);
        // The calculator may change any share, so every row and the user's amount are refreshed.
        adapter.notifyItemRangeChanged(0, displaySplits.size());
        userAmount.setText(splitAmounts.get(0).getAmount());
        ctaAdjustSplit.setEnabled(false);
        // Only an edit of the user's own share switches its row to the updated background.
        if (-1 == selectedIndex) {
            userAmountLayout.setBackground(backgroundSplitAmountUpdated);
            userAmount.setBackground(null);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    }

    @OnClick
    public void onCancelClick() {
        // Puts back the amount that showKeypad stashed in the note field.
        selectedSplit.setAmount(selectedSplit.getNote());
        splitKeypad.setVisibility(View.GONE);
        placeHolderNote.setVisibility(View.VISIBLE);
        ctaAdjustSplit.setEnabled(false);
        if (-1 == selectedIndex) {
            userAmount.setText(selectedSplit.getAmount());
        } else {
            adapter.notifyItemChanged(selectedIndex);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are bound before injection and before any field is read. Contacts are set before
        // loadSplits because the even split uses them.
        setContentView(R.layout.activity_split_amounts);
        ButterKnife.bind(this);
        getAppComponent().inject(this);

        String totalAmountString = getIntent().getStringExtra("com.gartavio.zelle.extra.param.amount");
        ArrayList<RecipientContact> contacts = getIntent().getParcelableArrayListExtra("com.gartavio.zelle.extra.param.contacts");

        totalAmount = ZelleTextUtils.parseAmount(totalAmountString);
        transferType = (TransferType) getIntent().getSerializableExtra("com.gartavio.zelle.extra.param.action");

        setContacts(contacts);

        adapter = new SplitAmountAdapter(splitAmounts, this);

        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new LastItemSpacingDecoration(splitAmountBottomOffset));
        // Without an item animator, the frequent notifyItemChanged calls while typing redraw rows
        // without change animations.
        recyclerView.setItemAnimator(null);

        // Fills displaySplits before the adapter is attached, so the first layout shows the even
        // split.
        loadSplits();

        adapter = new SplitAmountAdapter(displaySplits, this);
        adapter.setOnAmountClickListener(this);
        recyclerView.setAdapter(adapter);

        // Keypad presses reach onKeypadKey through keypadListener, and that same instance is
        // unregistered in onDestroy.
        tracker.attachTo(calculatorPadLayout, keypadListener);

        String actionTitle = ZelleTextUtils.buildTransactionTitle(transferType, totalAmount,
                getString(R.string.action_amount_format),
                getString(R.string.send),
                getString(R.string.request),
                getString(R.string.split));

        labelAmount.setText(actionTitle);
        ctaSplitAmount.setText(transferType.name());

        TextDrawable.IConfigBuilder iconConfig = TextDrawable.builder().beginConfig();
        iconConfig.fontSize(splitAmountFontSize);
        // The user's own icon is a round placeholder with the letter "Y".
        userIcon.setImageDrawable(iconConfig.endConfig().buildRound("Y", contactPlaceholderColor));

        // On recreation the note saved under "state_note" comes back; otherwise the placeholder
        // text is shown.
        if (null != savedInstanceState) {
            //restore the note
            showNote(savedInstanceState.getString("state_note"));
        } else {
            showNote(null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        tracker.unregister(keypadListener);
    }

    @OnClick
    public void onNoteClicked() {
        // Repeated taps inside the debounce window are ignored, so the note screen opens once.
        if (!permissionChecker.isClickAllowed()) {
            return;
        }
        noteLauncher.launch(note);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The repository keeps this activity as its UI listener only between onResume and onPause.
        transactionRepository.unregisterUiListener();
    }

    @OnClick
    public void onResetAmountsClick() {
        // There is nothing to reset before the splits are loaded.
        if (splitAmounts.isEmpty()) {
            return;
        }

        // Discards all adjustments and restores the look of a fresh even split: no updated
        // background, keypad hidden, reset button hidden and the underline back on the user
        // amount.
        loadSplits();
        userAmountLayout.setBackground(null);
        adapter.notifyItemRangeChanged(0, displaySplits.size());
        placeHolderNote.setVisibility(View.VISIBLE);
        ctaResetAmounts.setVisibility(View.GONE);
        splitKeypad.setVisibility(View.GONE);
        userAmount.setBackground(backgroundSplitAmountUnderline);
    }

    @Override
    protected void onResume() {
        super.onResume();
        transactionRepository.registerUiListener(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("state_note", note);
    }

    @OnClick
    public void onSplitClick() {
        MixPanelHelper.trackMemoEntered(note);

        PaymentDraft.PaymentDraftBuilder builder = new PaymentDraft.PaymentDraftBuilder();
        builder.transferType(transferType);
        builder.amount(totalAmount);
        // The draft gets the full list, including the user's own share at index 0.
        builder.splitContacts(splitAmounts);
        builder.memo(note);
        builder.date(new Date());
        builder.senderToken(presenter.getTransaction().getUserId());
        PaymentDraft paymentDraft = builder.build();

        // Only DDA users get the default payment profile attached to the draft.
        if (presenter.isDdaUser()) {
            paymentDraft.setPaymentProfileId(profile.getDefaultPaymentProfile().getPaymentProfileId());
        }
        startActivity(PerformSplitTransactionActivity.createIntent(getApplicationContext(), paymentDraft, TransferType.SPLIT, totalAmount));
    }

    @OnClick
    public void onUserAmountClicked() {
        // Index -1 marks the user's row, which sits outside the list.
        selectSplit(splitAmounts.get(0), -1);
        // Clears the displayed value to match the amount that showKeypad emptied.
        if (-1 == selectedIndex) {
            userAmount.setText("");
        }
    }

    public void setContacts(List<RecipientContact> contacts) {
        this.contacts = contacts;
    }

    @Override
    protected int getStatusBarColorRes() {
        return R.color.zelle_button_purple;
    }

    @Override
    public boolean hasHomeButton() {
        return true;
    }
}
