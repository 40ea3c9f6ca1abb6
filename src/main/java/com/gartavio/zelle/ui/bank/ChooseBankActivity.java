/*
 * Shows a searchable list of banks and routes the user to the next enrollment screen. onCreate
 * binds the views and restyles the search view in switch-debit-card mode. It then wires the list
 * with its adapter and decorations and starts observing the view model's state and bank list. Each
 * state change drives the loading indicator, the error dialogs or the next screen to start. Loaded
 * banks reach the adapter, filtered first in switch mode. Typing filters through the adapter,
 * while row taps and the footer button call back into the view model through
 * BankSelectionListener.
 */
package com.gartavio.zelle.ui.bank;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.client.model.BankResponse;
import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity;
import com.gartavio.zelle.model.Payment;
import com.gartavio.zelle.ui.add_debit_card.AddDebitCardActivity;
import com.gartavio.zelle.ui.choose_email.ChooseEmailActivity;
import com.gartavio.zelle.ui.get_started.GetStartedActivity;
import com.gartavio.zelle.ui.link_bank.LinkBankActivity;
import com.gartavio.zelle.ui.widget.DashedDividerDecoration;
import com.gartavio.zelle.ui.widget.StickyHeaderDecoration;

import java.util.ArrayList;
import java.util.List;

public class ChooseBankActivity extends ZelleBaseActivity implements SearchView.OnQueryTextListener, BankAdapter.BankSelectionListener {

    /**
     * Bound by ButterKnife in onCreate; searchView may later be swapped by replaceSearchView.
     */
    @BindView(R.id.choose_bank_bank_list) RecyclerView recyclerView;

    @BindView(R.id.choose_bank_search_view) SearchView searchView;
    @BindView(R.id.choose_bank_parent_layout) LinearLayout chooseBankParentLayout;
    @BindView(R.id.header) TextView chooseBankHeader;

    private ChooseBankViewModel viewModel;
    private BankAdapter adapter;
    private StickyHeaderDecoration headerDecoration;
    /**
     * Boxed and unboxed at each check; it stays false until onCreate reads the intent extra.
     */
    private Boolean switchDebitCardMode = false;

    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, ChooseBankActivity.class);
        // Stores false explicitly, which behaves the same as a missing extra because onCreate
        // reads it with a false default.
        intent.putExtra("SwitchDebitCardMode", Boolean.FALSE);
        return intent;
    }
    /**
     * true puts the screen into switch-debit-card mode: restyled search, some DDA banks hidden,
     * ACCOUNT mode for adding a card, and a plain back action.
     */
    public static Intent createIntentWithMode(Context context, Boolean switchDebitCardMode) {
        Intent intent = new Intent(context, ChooseBankActivity.class);
        intent.putExtra("SwitchDebitCardMode", switchDebitCardMode);
        return intent;
    }


    /**
     * Must run before onCreate configures searchView, because it replaces the field with a fresh
     * themed instance, and the listener and styling apply to whichever view the field then holds.
     */
    private void replaceSearchView() {
        // set the header view layout and text color
        chooseBankHeader.setBackgroundColor(ContextCompat.getColor(this, R.color.zelle_settings_header));
        chooseBankHeader.setTextColor(ContextCompat.getColor(this, R.color.zelle_black));
        chooseBankParentLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.zelle_background));

        // replace the default search view with one styled for switch card flow
        int index = chooseBankParentLayout.indexOfChild(searchView);
        chooseBankParentLayout.removeView(searchView);
        searchView = new SearchView(new ContextThemeWrapper(this, R.style.SwitchCardSearchView));
        searchView.setBackgroundColor(ContextCompat.getColor(this, R.color.zelle_settings_header));
        chooseBankParentLayout.addView(searchView, index);
    }

    @Override
    public void onNoBankFound() {
        // Reached from the footer button; reset clears any selection and navigates as if no bank
        // was found.
        viewModel.reset();
    }

    @Override
    public void onBankSelected(Payment bank) {
        viewModel.selectBank(bank);
    }

    /**
     * Receives each list the view model publishes. In switch mode it removes entries before
     * handing the list to the adapter, which copies it. For example, a DDA bank with max attempts
     * 2 is dropped, while a DDA bank with 1 or a non-DDA bank with 2 stays.
     */
    public void onBanksLoaded(List<Payment> banks) {
        // In switch card mode, leave out DDA banks whose max attempts is 2
        if (switchDebitCardMode) {
            List<Payment> listWithNulls = new ArrayList<>();
            for (Payment bank : banks) {
                if ((bank.getBankType() == BankResponse.BankTypeEnum.DDA) && (bank.getMaxAttempts() == 2)) {
                    continue;
                }
                listWithNulls.add(bank);
            }
            // Clears and refills the same list object the view model's LiveData holds, so that
            // list also loses the removed banks.
            banks.clear();
            banks.addAll(listWithNulls);
        }
        adapter.setBanks(banks);
    }

    public void onStateChanged(ChooseBankViewModel.BankScreenState state) {
        // Clears the indicator first so that only the loading states below show it again.
        hideLoading();

        switch (state) {
            case UNINITIALIZED:
                showLoading();
                // The first observed state starts the fetch; loadBanks then moves to
                // RETRIEVING_BANK_LIST, which shows loading again.
                viewModel.loadBanks();
                break;
            case RETRIEVING_BANK_LIST:
                showLoading();
                break;
            case RETRIEVING_BANK_LIST_ERROR:
                // The positive action retries loadBanks; the negative one goes through
                // onBackPressed, which leaves according to the mode.
                showAlertDialogWithCallback(
                        R.string.choose_bank_list_error_title,
                        R.string.choose_bank_list_error_body,
                        R.string.choose_bank_list_error_positive_cta,
                        viewModel::loadBanks,
                        R.string.choose_bank_list_error_negative_cta,
                        this::onBackPressed);
                break;
            case RETRIEVING_DETAILED_BANK_INFORMATION:
                showLoading();
                break;
            case RETRIEVING_DETAILED_BANK_INFORMATION_ERROR:
                showGenericError();
                // Returns to the waiting state so the list can be used again after the error.
                viewModel.showBankSelection();
                break;
            case SELECTED_BANK_NOT_SUPPORTED_ERROR:
                // The state is reset before the dialog is shown, and the dialog's action does
                // nothing further.
                viewModel.showBankSelection();
                showAlertDialog(
                        R.string.choose_bank_eligibility_none_title,
                        R.string.choose_bank_eligibility_none_body,
                        R.string.choose_bank_eligibility_none_positive_cta,
                        () -> {});
                break;
            case TRANSITION_TO_LINK_YOUR_BANK:
                // Reached after a DDA bank's details load; getSelectedBank then returns the
                // detailed bank set by the view model.
                final Intent linkIntent = LinkBankActivity.createIntent(getApplication(), LinkBankActivity.LinkBankReason.ZTB_ENROLLMENT,
                        viewModel.getSelectedBank(), false, switchDebitCardMode);
                linkIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(linkIntent);
                overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                break;
            case TRANSITION_TO_DEBIT_BANK:
                // Reached when the selected bank's max attempts is 1 or 2.
                final Intent linkIntentUseExisting = LinkBankActivity.createIntent(getApplication(), LinkBankActivity.LinkBankReason.DEBIT_ENROLLMENT,
                        viewModel.getSelectedBank(), false, switchDebitCardMode);
                linkIntentUseExisting.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(linkIntentUseExisting);
                overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                break;
            case TRANSITION_TO_EMAIL_ENROLLMENT:
                final Intent emailEnrollmentIntent = ChooseEmailActivity.createIntent(this);
                emailEnrollmentIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(emailEnrollmentIntent);
                overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                break;
            case TRANSITION_TO_ADD_DEBIT_CARD:
                // Uses ENROLLMENT by default and ACCOUNT in switch mode. States without a case
                // here, such as WAITING_FOR_USER_BANK_SELECTION, only hide the loading indicator.
                AddDebitCardActivity.Mode mode = AddDebitCardActivity.Mode.ENROLLMENT;
                if (switchDebitCardMode) {
                    mode = AddDebitCardActivity.Mode.ACCOUNT;
                }
                final Intent addDebitCardIntent = AddDebitCardActivity.createIntent(this, mode);
                addDebitCardIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(addDebitCardIntent);
                overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submission to SearchView's default handling, since filtering
        // already happens on each change.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        // An empty query shows the placeholder view and hides the list. A query of only spaces
        // counts as non-empty here, so the list shows, and the adapter trims it to empty and lists
        // all banks.
        final boolean isEmpty = TextUtils.isEmpty(query);
        this.findViewById(R.id.no_search_query_view).setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        this.findViewById(R.id.choose_bank_bank_list).setVisibility(isEmpty ? View.GONE : View.VISIBLE);

        headerDecoration.setHeadersEnabled(true);
        adapter.setSearchQuery(query);

        return true;
    }

    @Override
    public void onBackPressed() {
        // Switch mode uses normal back behavior. Otherwise it opens the get-started enrollment
        // screen with a reverse slide and finishes this one.
        if (switchDebitCardMode) {
            super.onBackPressed();
        } else {
            startActivity(GetStartedActivity.createEnrollmentIntent(this, false));
            overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window background is set before super.onCreate and the layout inflation.
        getWindow().getDecorView().setBackgroundColor(getResources().getColor(R.color.transactions_background));

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_bank);
        // Must follow setContentView, because the bound views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);

        // Read before any view setup, because replaceSearchView and later checks depend on it.
        switchDebitCardMode = getIntent().getBooleanExtra("SwitchDebitCardMode", false);
        if (switchDebitCardMode) {
            replaceSearchView();
        }

        searchView.setOnQueryTextListener(this);
        searchView.setIconifiedByDefault(false);
        // The search plate id comes from the SDK's resources, and its background is made
        // transparent.
        searchView.findViewById(com.gartavio.sdk.R.id.search_plate)
                .setBackground(new ColorDrawable(Color.TRANSPARENT));
        searchView.requestFocus();

        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);

        final Typeface stickyHeadTypeface = ResourcesCompat.getFont(this, R.font.avenir_next_lt_pro_bold);
        headerDecoration =
                new StickyHeaderDecoration(
                        this, 32, 18, getResources().getColor(R.color.zelle_primary), stickyHeadTypeface);
        // The decoration is added before the adapter is set, and the adapter acts as the
        // HeaderProvider for header text.
        recyclerView.addItemDecoration(headerDecoration);
        adapter = new BankAdapter(this);
        recyclerView.setAdapter(adapter);

        // Add divider decoration 64dp from the start with 16dp padding from sides
        final float itemDividerStartMarginPx =
                TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 64, getResources().getDisplayMetrics());
        final float itemDividerPaddingPx =
                TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        final DashedDividerDecoration itemDividerDecoration =
                new DashedDividerDecoration(
                        getResources(), (int) itemDividerStartMarginPx, (int) itemDividerPaddingPx);
        recyclerView.addItemDecoration(itemDividerDecoration);

        recyclerView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // Observers are registered last, after the adapter and header decoration exist, because
        // both callbacks use them.
        viewModel = ViewModelProviders.of(this).get(ChooseBankViewModel.class);
        viewModel.getScreenState().observe(this, this::onStateChanged);
        viewModel.getBanks().observe(this, this::onBanksLoaded);
    }

    @Override
    protected int getStatusBarColorRes() {
        return R.color.zelle_primary_dark;
    }
}
