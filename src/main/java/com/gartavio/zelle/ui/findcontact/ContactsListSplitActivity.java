/*
 * Lets the user pick the people to split an amount with, shown as chips over a searchable contact
 * list. Text typed in the chip editor drives contact searches through the repository. A phone
 * number is looked up at once, and an email once typing pauses for 1.5 seconds. A new pick goes
 * through a recipient status lookup, and the result either adds a chip or opens an overlay. The
 * chip listener keeps the selectedTokens set in step with the chips, and the adapter marks rows
 * from that set. Contacts permission is rechecked on each onStart and after a permission result,
 * and the calculate button passes the chips and the amount extra to the split amount screen.
 */
package com.gartavio.zelle.ui.findcontact;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindInt;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.cts.zellepay.zelle.R;
import app.action.PaymentSender;
import app.action.RecipientStatusTask;
import app.analytics.mixpanel.MixPanelHelper;
import com.gartavio.zelle.client.model.RecipientErrorResponse;
import com.gartavio.zelle.client.model.RecipientStatusResponse;
import com.gartavio.zelle.common.firebase.CrashlyticsHelper;
import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity;
import com.gartavio.zelle.exception.ErrorHandler;
import com.gartavio.zelle.exception.ErrorResponse;
import com.gartavio.zelle.model.EligibilityChecker;
import com.gartavio.zelle.model.EligibilityResult;
import com.gartavio.zelle.model.InvalidTokenFormatException;
import com.gartavio.zelle.model.RecipientIdentifier;
import com.gartavio.zelle.model.TransferType;
import com.gartavio.zelle.service.repository.ContactRepository;
import com.gartavio.zelle.ui.dialog.OverlayDialogFragment;
import com.gartavio.zelle.ui.split.SplitAmountActivity;
import com.gartavio.zelle.ui.widget.StickyHeaderDecoration;
import com.gartavio.zelle.util.AccessibilityUtil;
import com.gartavio.zelle.util.ClickDebouncer;
import com.gartavio.zelle.util.ConnectivityUtil;
import com.gartavio.zelle.util.SimpleTextWatcher;
import com.gartavio.zelle.util.ZelleTextUtils;
import com.google.android.material.chip.Chip;

import app.common.ContactAlerts;

import io.reactivex.disposables.CompositeDisposable;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

import retrofit2.HttpException;

public class ContactsListSplitActivity extends ZelleBaseActivity {
    @BindView(R.id.chip_edit_view)
    ChipEditView mChipEditView;
    @BindView(R.id.contact_list)
    RecyclerView contactListView;
    @BindView(R.id.cta_calculate_split)
    Button calculateSplit;
    @BindView(R.id.contact_list_search_layout)
    LinearLayout contactListSearchLayout;
    @BindView(R.id.contact_list_layout)
    RelativeLayout contactListLayout;
    @BindView(R.id.no_contacts_permissions_message)
    TextView noContactsPermissionMessage;
    @BindView(R.id.no_results_found)
    TextView noResultsFound;
    @BindView(R.id.button_settings)
    ImageView searchIcon;
    @BindView(R.id.contact_list_relativelayout)
    RelativeLayout contactRecyclerViewListLayout;
    @BindView(R.id.contact_list_framelayout)
    FrameLayout contactRecyclerViewListFrameLayout;
    @BindView(R.id.action_amount_title)
    TextView actionAmountTitle;
    @BindView(R.id.ripple)
    View rippleSplit;
    @BindView(R.id.contact_list_name_layout)
    LinearLayout addUnknownContactNameLayout;
    @BindView(R.id.placeholder_for_name)
    EditText placeholderForUnknownName;
    @BindView(R.id.cta_continue_to_unknown)
    Button sendToUnknownCta;
    @BindString(R.string.action_amount_format)
    String actionAmountFormat;
    @BindString(R.string.split)
    String split;
    @BindInt(R.integer.split_search_text_size)
    int splitSearchTextSize;
    @BindString(R.string.send_no_contacts_message1)
    String noContactsMessage1;
    @BindString(R.string.split_search_hint)
    String searchTextString;
    @BindString(R.string.out_of_network_overlay_title)
    String outOfNetworkTitle;
    @BindString(R.string.out_of_network_overlay_title_phone)
    String outOfNetworkTitlePhone;

    @Inject
    ContactRepository contactRepository;
    @Inject
    RecipientStatusTask recipientLookup;
    @Inject
    ContactAlerts contactPhotoLoader;
    @Inject
    RegisteredTokenChecker selfTokenChecker;
    @Inject
    EligibilityChecker eligibilityChecker;

    /**
     * The same instance gates both contact-row taps and the calculate-split button, so a call is
     * refused whenever isClickAllowed returns false.
     */
    private ClickDebouncer clickThrottle = new ClickDebouncer();
    private final CompositeDisposable subscriptions = new CompositeDisposable();
    /**
     * Reassigned only when permission is missing, was requested before and the OS is M or later;
     * otherwise it keeps its last value. It chooses which permission message and link are shown.
     */
    private boolean permissionPermanentlyDenied;
    private ContactsListAdapter contactsAdapter;
    /**
     * Holds the pending delayed email lookup. Each text change cancels it, so only the last pause
     * in typing fires a lookup.
     */
    private Timer searchTimer;
    /**
     * Trimmed editor text last acted on. The chip text watcher compares against it to skip
     * callbacks where the trimmed text did not change, and the calculate button uses it to report
     * whether a search was typed.
     */
    private String lastSearchText;
    /**
     * Latest trimmed editor text. refreshPermissionState reuses it, so a permission change reloads
     * the list for the query already typed.
     */
    private String currentSearchText;
    /**
     * Normalized token of each chip, kept by ChipSelectionListener. handleContactSelection checks
     * it to toggle a pick off, and the adapter uses it to mark chosen rows.
     */
    private final Set<String> selectedTokens = new HashSet<>();
    /**
     * Created in onCreate with this activity; it is used only to send invites.
     */
    PaymentSender inviteSender;
    /**
     * Transfer type read from the intent extra. It feeds the eligibility check, analytics and the
     * intents for the next screens.
     */
    TransferType action;
    /**
     * Refreshed by checkPermissions. While false, loadContacts returns without loading anything.
     */
    private boolean hasContactsPermission;

    @Override
    public boolean hasHomeButton() {
        return true;
    }

    @Override
    protected int getStatusBarColorRes() {
        return R.color.zelle_button_purple;
    }

    /**
     * The request code and grant results are ignored; the state is read again from the system,
     * which covers both grant and denial.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, final String[] permissions, final int[] grantResults) {
        refreshPermissionState();
    }

    /**
     * Two-step button. The first press, while the label equals unknown_text, opens the name field
     * and relabels the button. The second press builds a contact from the typed name and the raw
     * editor text, adds it as a chip, restores the first-step label and reloads the full list.
     */
    @OnClick
    public void onSendToUnknownCtaClicked() {
        if (sendToUnknownCta.getText().toString().equalsIgnoreCase(getString(R.string.unknown_text))) {
            addUnknownContactNameLayout.setVisibility(View.VISIBLE);
            placeholderForUnknownName.setVisibility(View.VISIBLE);
            placeholderForUnknownName.requestFocus();
            actionAmountTitle.setText(getString(R.string.send_contact_add_name));
            searchIcon.setVisibility(View.INVISIBLE);
            sendToUnknownCta.setEnabled(false);
            sendToUnknownCta.setText(getString(R.string.unknown_confirm_text));
        } else {
            // The token is the editor's current text, so the chip keeps the number or email that
            // was typed.
            RecipientContact contact = new RecipientContact();
            contact.setName(placeholderForUnknownName.getText().toString());
            contact.setAlternativeText(mChipEditView.getEditText());
            addUnknownContactNameLayout.setVisibility(View.GONE);
            placeholderForUnknownName.setText("");
            placeholderForUnknownName.setVisibility(View.GONE);
            actionAmountTitle.setText(getString(R.string.split));
            sendToUnknownCta.setText(getString(R.string.unknown_text));
            sendToUnknownCta.setEnabled(true);
            addContactChip(contact);
            loadContacts(null);
        }

        // Enables the button whenever the name field has text or at least one chip exists, and
        // disables it otherwise.
        placeholderForUnknownName.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null) {
                    if (s.toString().isEmpty() && !mChipEditView.hasChips()) {
                        sendToUnknownCta.setEnabled(false);
                    } else {
                        sendToUnknownCta.setEnabled(true);
                    }
                } else {
                    sendToUnknownCta.setEnabled(false);
                }
            }
        });
    }

    /**
     * Returning from system settings runs this again, so a grant made there reloads the contact
     * list.
     */
    @Override
    protected void onStart() {
        super.onStart();
        refreshPermissionState();
    }

    /**
     * Adds a {@code recipient} to the list of selected recipients. If the {@code recipient} is already present, this call
     * is a no-op.
     *
     * @param recipient to add
     */
    public void addContactChip(final RecipientContact recipient) {

        // Duplicates are matched by containsContact, so the same token written in another format
        // is not added twice.
        if (!containsContact(mChipEditView.getAddedContacts(), recipient)) {
            mChipEditView.addContact(recipient);
        }

    }

    /**
     * @param recipient when contact is clicked from recyclerview
     *                  Checks if corresponding recipient already exists in list, if it does will remove preexisting recipient
     */
    public void handleContactSelection(final RecipientContact recipient) {
        if (selfTokenChecker.isRegisteredToken(recipient.getAlternativeText())) {
            showSelfSendDialog();
        } else {
            // Comparison uses the normalized token, the same form ChipSelectionListener stores.
            // Removing the chip makes onChipRemoved drop it from the set.
            if (selectedTokens.contains(
                    ZelleTextUtils.normalizeContact(recipient.getAlternativeText()))) {
                mChipEditView.removeContact(recipient);
            } else {
                // The row is highlighted before the asynchronous lookup. Both result handlers call
                // clearSelection, which removes the highlight again.
                markContactSelected(recipient);
                recipientLookup.setRecipient(recipient.getAlternativeText());
                // Both callbacks capture this recipient, so a late response still acts on the
                // contact that started it.
                recipientLookup.subscribeWithCallbacks(status -> handleRecipientStatus(recipient, status), error -> handleRecipientError(recipient, error));
            }
        }
    }

    /**
     * Stores the status on the recipient, then maps the eligibility result to an action: add,
     * invite dialog or out-of-network overlay.
     */
    private void handleRecipientStatus(final RecipientContact recipient, RecipientStatusResponse response) {
        clearSelection();
        Boolean smallBusinessAccount = presenter.isDeviceBound();
        RecipientStatusResponse.TokenStatusEnum tokenStatus = response.getTokenStatus();
        boolean isPhoneToken = ZelleTextUtils.isPhoneNumber(recipient.getAlternativeText());
        // Only an ACTIVE status counts as active; every other status leaves the recipient
        // inactive.
        recipient.setActive(RecipientStatusResponse.TokenStatusEnum.ACTIVE.equals(tokenStatus));
        recipient.setTokenStatus(tokenStatus);
        // Eligibility depends on the device-bound flag, whether the token is a phone number, the
        // transfer type and the token status.
        EligibilityResult eligibility = eligibilityChecker.evaluateEligibility(smallBusinessAccount, isPhoneToken, action, recipient.getTokenStatus());
        switch (eligibility) {
            case OK:
                // DDA users go through handleEligibleContact. If the name is itself a phone number
                // or email, that method puts it back into the editor instead of adding a chip.
                if (presenter.isDdaUser()) {
                    handleEligibleContact(recipient);
                    break;
                }
                addContactChip(recipient);
                break;
            case INVITE:
            case INVITE_OPTED_OUT_USER:
                showInviteDialog(recipient);
                break;
            case BLOCK:
                showOutOfNetworkOverlay(new Exception(), recipient);
                break;
            // Any result without a case here throws rather than being silently dropped.
            default:
                throw new IllegalArgumentException("This token eligibility is not handled: " + eligibility);
        }
    }

    /**
     * Checks run in a fixed order and the first match wins: connectivity alert, out-of-network,
     * not enrolled, then the known error codes. An unknown code or a missing response ends in the
     * generic error.
     */
    private void handleRecipientError(final RecipientContact recipient, Throwable error) {
        // HTTP and IO failures are left out of crash reporting; all other errors are recorded.
        CrashlyticsHelper.recordExceptionExcept(error, HttpException.class, IOException.class);
        clearSelection();
        if (ConnectivityUtil.isConnectivityError(error)) {
            ConnectivityUtil.showConnectivityAlert(this);
            return;
        }
        ErrorResponse errorResponse = ErrorHandler.toErrorResponse(this, error);
        // An out-of-network error shows its overlay and stops here, before the not-enrolled
        // and code checks.
        if (ErrorHandler.isOutOfNetwork(errorResponse)) {
            showOutOfNetworkOverlay(error, recipient);
            return;
        }
        // A not-enrolled recipient gets the same out-of-network overlay.
        if (ErrorHandler.isNotEnrolled(errorResponse)) {
            showOutOfNetworkOverlay(error, recipient);
            return;
        }
        if (errorResponse != null && errorResponse.getErrorCode() != null) {
            if (TextUtils.equals(errorResponse.getErrorCode(), RecipientErrorResponse.ErrorCodeEnum.BANK_RESTRICTION.name())) {
                showBankRestrictionOverlay();
                return;
            }
            if (TextUtils.equals(errorResponse.getErrorCode(), RecipientErrorResponse.ErrorCodeEnum.RECIPIENT_RESTRICTED.name())) {
                showRestrictedRecipientOverlay(recipient);
                return;
            }
            // This code is compared as a literal string, unlike the two enum names above.
            if (TextUtils.equals(errorResponse.getErrorCode(), "BUSINESS_PROFILE_NOT_ELIGIBLE")) {
                showBusinessProfileOverlay(recipient);
                return;
            }
            showGenericError();
            return;
        }
        showGenericError();
    }

    /**
     * Cancels any pending email lookup first. A phone number is selected at once, while an email
     * is selected 1500 ms after the last change. For example, typing one more character within
     * that window cancels the earlier timer, so only the final text is looked up.
     */
    public void onSearchTextChanged(CharSequence phoneNumber) {
        if (searchTimer != null) {
            searchTimer.cancel();
            searchTimer = null;
        }
        String num = phoneNumber.toString();
        if (ZelleTextUtils.isPhoneNumber(phoneNumber.toString())) {
            // Digits are normalized and then formatted, and the formatted string serves as both
            // name and token. That keeps the typed number in one form when it is compared with
            // chips.
            String formattedNumber = ZelleTextUtils.formatPhoneNumber(ZelleTextUtils.normalizeDigits(num));

            RecipientContact unknownNumberContact = new RecipientContact();
            unknownNumberContact.setName(formattedNumber);
            unknownNumberContact.setAlternativeText(formattedNumber);
            unknownNumberContact.setRecent(false);
            unknownNumberContact.setNonContact(true);
            handleContactSelection(unknownNumberContact);
        } else if (ZelleTextUtils.isEmail(phoneNumber.toString())) {
            searchTimer = new Timer();
            searchTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Timer tasks run on a background thread, so the selection, which touches
                    // views and the adapter, is posted to the UI thread.
                    runOnUiThread(() ->
                            addContactFromText(num)
                    );
                }

                private void addContactFromText(String num) {
                    RecipientContact email = new RecipientContact();
                    email.setName(num);
                    email.setAlternativeText(num);
                    email.setRecent(false);
                    email.setNonContact(true);
                    handleContactSelection(email);
                }
            }, 1500L);

        }
    }

    /**
     * The title uses only the first word of a name, so "Ana Ruiz" becomes "Ana". When the name is
     * a phone number, the title uses the number reformatted.
     */
    public void showOutOfNetworkOverlay(Throwable error, final RecipientContact recipient) {

        String title;
        if (!ZelleTextUtils.isPhoneNumber(recipient.getName())) {
            title = String.format(outOfNetworkTitle, recipient.getName().split(" ")[0]);
        } else {
            title = String.format(outOfNetworkTitlePhone, ZelleTextUtils.formatPhoneNumber(ZelleTextUtils.normalizeDigits(recipient.getName())));
        }
        OverlayDialogFragment.OverlayDialogFragmentBuilder builder = new OverlayDialogFragment.OverlayDialogFragmentBuilder();
        builder.withTitle(title);
        builder.withMessageRes(R.string.out_of_network_overlay_message);
        builder.withAcceptanceTextRes(R.string.got_it_cta);

        OverlayDialogFragment dialog = builder.build();
        // The dialog was just built, so this check passes on each call; showing it twice stacks
        // two overlays under the same tag.
        if (!dialog.isAdded())
            dialog.show(getSupportFragmentManager(), "OutOfNetworkOverlay");
    }

    public void showBankRestrictionOverlay() {
        OverlayDialogFragment.OverlayDialogFragmentBuilder builder = new OverlayDialogFragment.OverlayDialogFragmentBuilder();
        builder.withTitleRes(R.string.bank_restriction_overlay_title);
        builder.withMessageRes(R.string.bank_restriction_overlay_message);
        builder.withAcceptanceTextRes(R.string.ok);

        OverlayDialogFragment dialog = builder.build();
        if (!dialog.isAdded())
            dialog.show(getSupportFragmentManager(), "BankRestrictionOverlay");
    }

    /**
     * Uncheck the last selected contact.
     */
    public void clearSelection() {
        if (contactsAdapter != null) {
            contactsAdapter.setSelection(null, selectedTokens);
        }
    }

    /**
     * Nothing is sent unless the user accepts; cancelling just closes the dialog.
     */
    public void showInviteDialog(RecipientContact contact) {
        OverlayDialogFragment.OverlayDialogFragmentBuilder inviteDialogBuilder = new OverlayDialogFragment.OverlayDialogFragmentBuilder();
        inviteDialogBuilder.withTitleRes(R.string.invite_user_title);
        inviteDialogBuilder.withMessageRes(R.string.invite_user_message);
        inviteDialogBuilder.withAcceptanceTextRes(R.string.invite_user_ok);
        inviteDialogBuilder.withRescindTextRes(R.string.invite_user_cancel);

        OverlayDialogFragment slideUpOverlayDialog = inviteDialogBuilder.build();
        slideUpOverlayDialog.setAcceptanceListener(() -> confirmInvite(contact));
        slideUpOverlayDialog.show(getSupportFragmentManager(), "InviteUserDialog");

    }

    private void confirmInvite(RecipientContact contact) {
        sendInvite(contact);
    }

    public void sendInvite(final RecipientContact contact) {
        // Only the token is passed; the second argument is null.
        inviteSender.sendPayment(contact.getAlternativeText(), null);
    }

    /**
     * Uses mobile wording when the name is a phone number, or when the name is not an email and
     * the token is a phone number; otherwise it uses email wording. Both accepting and dismissing
     * clear the highlight.
     */
    public void showRestrictedRecipientOverlay(final RecipientContact selectedContact) {
        int zelleType_ResourceID;
        String zelleType;
        if (ZelleTextUtils.isPhoneNumber(selectedContact.getName()) || (!ZelleTextUtils.isEmail(selectedContact.getName()) && ZelleTextUtils.isPhoneNumber(selectedContact.getAlternativeText()))) {
            zelleType_ResourceID = R.string.zelle_mobile;
        } else {
            zelleType_ResourceID = R.string.zelle_email;
        }
        zelleType = getApplication().getString(zelleType_ResourceID);
        String overlayBody = getApplication().getString(R.string.token_restricted_transaction_body, zelleType);

        OverlayDialogFragment.OverlayDialogFragmentBuilder builder = new OverlayDialogFragment.OverlayDialogFragmentBuilder();
        builder.withTitleRes(R.string.token_restricted_transaction_title);
        builder.withMessage(overlayBody);
        builder.withAcceptanceTextRes(R.string.got_it_cta);
        OverlayDialogFragment dialog = builder.build();
        dialog.setAcceptanceListener(this::clearSelection);
        dialog.setDismissListener(di -> onRestrictedOverlayDismissed(di));

        if (!dialog.isAdded())
            dialog.show(getSupportFragmentManager(), "TokenRestrictedOverlay");
    }

    private void onRestrictedOverlayDismissed(DialogInterface di) {
        clearSelection();
    }

    /**
     * Picks the same mobile or email wording as the restricted overlay, but with the
     * small-business message body; accept and dismiss both clear the highlight.
     */
    public void showBusinessProfileOverlay(final RecipientContact recipient) {

        int zelleType_ResourceID;
        String zelleType;
        if (ZelleTextUtils.isPhoneNumber(recipient.getName()) || (!ZelleTextUtils.isEmail(recipient.getName()) && ZelleTextUtils.isPhoneNumber(recipient.getAlternativeText()))) {
            zelleType_ResourceID = R.string.zelle_mobile;
        } else {
            zelleType_ResourceID = R.string.zelle_email;
        }
        zelleType = getApplication().getString(zelleType_ResourceID);
        String overlayMessage = getApplication().getString(R.string.small_business_token_restricted_transaction_request_body, zelleType);

        OverlayDialogFragment.OverlayDialogFragmentBuilder builder = new OverlayDialogFragment.OverlayDialogFragmentBuilder();
        builder.withTitleRes(R.string.token_restricted_transaction_title);
        builder.withMessage(overlayMessage);
        builder.withAcceptanceTextRes(R.string.got_it_cta);
        OverlayDialogFragment dialog = builder.build();
        dialog.setAcceptanceListener(this::clearSelection);
        dialog.setDismissListener(dialogInterface -> onBusinessOverlayDismissed(dialogInterface));

        if (!dialog.isAdded())
            dialog.show(getSupportFragmentManager(), "TokenRestrictedOverlay");
    }

    private void onBusinessOverlayDismissed(DialogInterface di) {
        clearSelection();
    }

    /**
     * Opens this app's details page in system settings, where a permanently denied permission can
     * still be granted.
     */
    private void openAppSettings(final View view) {
        final Intent i = new Intent();
        i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.setData(Uri.fromParts("package", getPackageName(), null));
        startActivity(i);
    }

    /**
     * The request code 100 is not checked by onRequestPermissionsResult, which handles any code
     * the same way.
     */
    private void requestContactsPermission(final View view) {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, 100);
    }

    /**
     * Stops pending contact loads and the status lookup so their callbacks no longer reach this
     * activity's views.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        subscriptions.dispose();
        recipientLookup.cancel();
    }

    @SuppressLint("RxLeakedSubscription")
    private void loadContacts(final String searchQuery) {

        if (!hasContactsPermission) {
            return;
        }

        if (TextUtils.isEmpty(searchQuery)) {
            final List<RecipientContact> recentContacts = contactRepository.loadRecentContacts();
            subscriptions.add(contactRepository.searchContacts(null)
                    .subscribe(contacts -> refreshContacts(recentContacts, contacts), error -> {
                        CrashlyticsHelper.logException(error);
                    }));
        } else {
            subscriptions.add(contactRepository.searchContacts(searchQuery)
                    .subscribe(contacts -> refreshContactsForQuery(searchQuery, contacts), error -> {
                        CrashlyticsHelper.logException(error);
                    }));
        }
    }

    /**
     * Three checks in order: object equality, equal parsed identifiers, then exact token text. The
     * last check still catches duplicates whose token RecipientIdentifier cannot parse.
     */
    private boolean containsContact(final List<RecipientContact> contacts, final RecipientContact contactToSearch) {
        for (RecipientContact contact : contacts) {
            if (contact.equals(contactToSearch)) {
                return true;
            }
        }

        if (containsEquivalentContact(contacts, contactToSearch)) {
            return true;
        }

        for (final RecipientContact contact : contacts) {
            if (TextUtils.equals(contact.getAlternativeText(), contactToSearch.getAlternativeText())) {
                return true;
            }
        }

        return false;
    }

    /**
     * A token that fails to parse is skipped. If the searched token itself is invalid, every
     * iteration throws and the result is false.
     */
    private boolean containsEquivalentContact(final List<RecipientContact> contacts, final RecipientContact contactToSearch) {
        for (final RecipientContact contact : contacts) {
            try {
                final RecipientIdentifier primaryId = new RecipientIdentifier(contact.getAlternativeText());
                final RecipientIdentifier searchId = new RecipientIdentifier(contactToSearch.getAlternativeText());
                if (primaryId.equals(searchId)) {
                    return true;
                }
            } catch (InvalidTokenFormatException e) {

            }
        }

        return false;
    }

    /**
     * Search results are shown with an empty recents list.
     */
    private void refreshContactsForQuery(final String query, final List<RecipientContact> remoteContacts) {
        updateAdapter(remoteContacts, new ArrayList<>(), query);
    }

    /**
     * This is the only path that passes recents along; there is no query here.
     */
    private void refreshContacts(final List<RecipientContact> recentContacts, final List<RecipientContact> remoteContacts) {
        updateAdapter(remoteContacts, recentContacts, null);
    }

    private void setupChipListeners() {
        mChipEditView.addTextWatcher(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                /* Format digits to be spoken individually by TalkBack */
                AccessibilityUtil.addDigitSpans(s);

                currentSearchText = ZelleTextUtils.trimSafe(s.toString());
                // A callback with the same trimmed text, such as one caused by added trailing
                // spaces or by the digit spans, stops here without searching again.
                if (TextUtils.equals(currentSearchText, lastSearchText)) {
                    return;
                }
                lastSearchText = currentSearchText;
                onSearchTextChanged(currentSearchText);
                // For DDA users the visibility state is updated, and the unknown-contact button
                // goes back to its first step after each new search text.
                if (presenter.isDdaUser()) {
                    updateSearchState(currentSearchText);
                    sendToUnknownCta.setText(getString(R.string.unknown_text));
                }
                loadContacts(currentSearchText);
            }
        });

        mChipEditView.setChipListener(new ChipSelectionListener());
    }

    /**
     * When the system will no longer prompt, the message links to app settings; otherwise it links
     * to a fresh permission request.
     */
    private void updatePermissionMessage() {
        if (permissionPermanentlyDenied) {
            noContactsPermissionMessage.setText(R.string.send_no_contacts_message1);
            ZelleTextUtils.makeLinkText(noContactsPermissionMessage, "settings", this::openAppSettings);
        } else {
            noContactsPermissionMessage.setText(R.string.turn_on_contacts_copy_text);
            ZelleTextUtils.makeLinkText(noContactsPermissionMessage, "Allow access", this::requestContactsPermission);
        }
    }

    private void handleEligibleContact(RecipientContact contact) {
        if (ZelleTextUtils.isEmail(contact.getName()) || ZelleTextUtils.isPhoneNumber(contact.getName())) {
            mChipEditView.setText(contact.getName());
        } else {
            addContactChip(contact);
            loadContacts(null);
        }
    }

    /**
     * The split control is shown and the permission message hidden only when chips exist; with no
     * chips both are left as they were.
     */
    private void showContactListState() {
        noResultsFound.setVisibility(View.INVISIBLE);
        mChipEditView.setEnabled(true);
        sendToUnknownCta.setVisibility(View.INVISIBLE);
        contactListView.setVisibility(View.VISIBLE);
        if (mChipEditView.hasChips()) {
            noContactsPermissionMessage.setVisibility(View.GONE);
            rippleSplit.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The first call creates the adapter with the recents. Later calls hand only the contacts and
     * the query to updateContacts. The search state is updated only when presenter is set and the
     * user is a DDA user.
     */
    private void updateAdapter(final List<RecipientContact> contacts, final List<RecipientContact> recentContacts, String searchQuery) {
        if (contactsAdapter == null) {
            contactsAdapter = new ContactsListAdapter(contacts, recentContacts, contactPhotoLoader, this::onContactClicked);
            contactListView.setAdapter(contactsAdapter);
        } else {
            contactsAdapter.updateContacts(contacts, searchQuery);
        }

        if (presenter != null && presenter.isDdaUser()) {
            updateSearchState(searchQuery);
        }
    }

    /**
     * Debounced so that quick repeated taps do not start several lookups for one row.
     */
    private void onContactClicked(final RecipientContact recipient) {
        if (!clickThrottle.isClickAllowed()) {
            return;
        }
        handleContactSelection(recipient);
    }

    /**
     * Four states. An empty query shows the list. A full email or valid phone number hides the
     * list, locks the editor and offers the unknown-contact button. A query with matching rows
     * shows the list. Otherwise the list is hidden, and "no results" appears only when contacts
     * permission is granted.
     */
    public void updateSearchState(final String searchQuery) {
        if (TextUtils.isEmpty(searchQuery)) {
            showContactListState();
            return;
        }

        if (ZelleTextUtils.isEmail(searchQuery) || ZelleTextUtils.isValidPhoneNumber(searchQuery)) {
            noResultsFound.setVisibility(View.GONE);
            noContactsPermissionMessage.setVisibility(View.GONE);
            mChipEditView.setEnabled(false);
            sendToUnknownCta.setVisibility(View.VISIBLE);
            rippleSplit.setVisibility(View.GONE);
            contactListView.setVisibility(View.GONE);
        } else if (contactsAdapter != null && !contactsAdapter.isEmpty()) {
            showContactListState();
        } else {
            if (hasContactsPermission)
                noResultsFound.setVisibility(View.VISIBLE);
            mChipEditView.setEnabled(true);
            sendToUnknownCta.setVisibility(View.GONE);
            if (mChipEditView.hasChips()) {
                rippleSplit.setVisibility(View.VISIBLE);
            }
            contactListView.setVisibility(View.GONE);
        }
    }

    public void showSelfSendDialog() {
        OverlayDialogFragment.OverlayDialogFragmentBuilder builder = new OverlayDialogFragment.OverlayDialogFragmentBuilder();
        builder.withTitleRes(R.string.self_overlay_title);
        builder.withMessageRes(R.string.self_split_dialog_message);
        builder.withAcceptanceTextRes(R.string.ok_cta);

        OverlayDialogFragment d = builder.build();
        d.show(getSupportFragmentManager(), "SendToSelfDialog");
    }

    /**
     * The amount is stored as a formatted string. onCreate shows it as-is in the title, while
     * checkPermissions and onCalculateSplitSelected parse it back into a number.
     */
    public static Intent newIntent(final Context context, final TransferType transferType, BigDecimal amount, boolean runInAnimation) {
        final Intent intent = new Intent(context, ContactsListSplitActivity.class);
        intent.putExtra("com.gartavio.zelle.extra.param.action", transferType);
        intent.putExtra("com.gartavio.zelle.extra.param.amount", ZelleTextUtils.formatAmount(amount));
        intent.putExtra("SlideInAnimation", runInAnimation);
        return intent;
    }

    /**
     * No effect until the first contact load has created the adapter.
     */
    public void markContactSelected(final RecipientContact recipient) {
        if (contactsAdapter != null) {
            contactsAdapter.setSelection(recipient, selectedTokens);
        }
    }

    /**
     * Hides the list and the message first, then shows the one that fits. On a first start
     * currentSearchText is null, so the full list loads. The permission message appears only when
     * neither the split control nor the unknown-contact button is visible.
     */
    private void refreshPermissionState() {
        checkPermissions();
        contactRecyclerViewListLayout.setVisibility(View.GONE);
        noContactsPermissionMessage.setVisibility(View.GONE);
        if (hasContactsPermission) {
            contactRecyclerViewListLayout.setVisibility(View.VISIBLE);
            loadContacts(currentSearchText);
        } else {
            updatePermissionMessage();
            if (rippleSplit.getVisibility() != View.VISIBLE && sendToUnknownCta.getVisibility() != View.VISIBLE)
                noContactsPermissionMessage.setVisibility(View.VISIBLE);
        }
    }

    private void checkPermissions() {
        hasContactsPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED;
        // The presenter tracks whether permission has ever been requested, which tells a first
        // visit apart from a denial.
        final boolean contactPermissionRequested = presenter.isContactPermissionRequested();

        // The rationale check is skipped until a request has been made, because before any request
        // it returns false and would look like a permanent denial.
        if (!hasContactsPermission && contactPermissionRequested && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            permissionPermanentlyDenied = !shouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS);
        }

        // On a first visit with no permission, the user is sent to the contacts access screen with
        // the same action and amount, and this activity finishes.
        if (!hasContactsPermission && !permissionPermanentlyDenied && !contactPermissionRequested) {
            final String splitTotalString = getIntent().getStringExtra("com.gartavio.zelle.extra.param.amount");
            startActivity(AccessContactsActivity.createIntent(this, action, ZelleTextUtils.parseAmount(splitTotalString)));
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_list_split);
        // Injection runs before checkPermissions and the other calls below that use the injected
        // checkers, presenter and repository.
        getAppComponent().inject(this);
        ButterKnife.bind(this);

        inviteSender = new PaymentSender(this);
        // The action is read before checkPermissions because the redirect to the access screen
        // passes it along.
        action = (TransferType) getIntent().getSerializableExtra("com.gartavio.zelle.extra.param.action");
        checkPermissions();
        String amount = getIntent().getExtras().getString("com.gartavio.zelle.extra.param.amount");
        if (getIntent().getBooleanExtra("SlideInAnimation", false)) {
            overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }

        // Built by plain concatenation, so the split label, the format string and the formatted
        // amount appear one after another.
        String actionTitle = split + actionAmountFormat + amount;
        actionAmountTitle.setText(actionTitle);

        setupChipListeners();

        contactListView.setLayoutManager(new LinearLayoutManager(this));
        contactListView.addItemDecoration(new StickyHeaderDecoration(this, 16, 18,
                getResources().getColor(R.color.contact_list_group), ResourcesCompat.getFont(this, R.font.avenir_next_lt_pro_bold), Paint.Align.LEFT));
        contactListView.addItemDecoration(new SectionDividerDecoration(getResources().getDrawable(R.drawable.dotted_line_contacts, null), getResources().getDimensionPixelSize(R.dimen.contact_list_divider_start),
                getResources().getDimensionPixelSize(R.dimen.contact_list_divider_end),
                getResources().getDimensionPixelSize(R.dimen.contact_list_divider_height)));

        contactListView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // Starts with the state messages and the unknown-contact button hidden;
        // refreshPermissionState and updateSearchState show them later as needed.
        noResultsFound.setVisibility(View.GONE);
        noContactsPermissionMessage.setVisibility(View.GONE);
        sendToUnknownCta.setVisibility(View.GONE);
        mChipEditView.setEnabled(true);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the reverse of the slide-in animation used on entry.
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    }

    @OnClick
    public void onCalculateSplitSelected() {
        if (!clickThrottle.isClickAllowed()) {
            return;
        }
        // Nothing happens when no chips exist.
        List<RecipientContact> selections = mChipEditView.getAddedContacts();

        if (!selections.isEmpty()) {
            final Intent i = getIntent();
            final Bundle extras = i.getExtras();
            RecipientContact[] selectionsArray = new RecipientContact[selections.size()];
            // Analytics records whether any search text was typed and which contacts were chosen.
            MixPanelHelper.trackContactsAdded(action, !TextUtils.isEmpty(lastSearchText), selections.toArray(selectionsArray));
            final String splitTotalString = extras.getString("com.gartavio.zelle.extra.param.amount");
            // The amount is parsed again from the intent extra, which holds the formatted string
            // from newIntent.
            startActivity(SplitAmountActivity.createIntent(this, action, ZelleTextUtils.parseAmount(splitTotalString), selections));
            overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }
    }

    /**
     * Keeps selectedTokens equal to the normalized tokens of the chips. A chip whose token
     * normalizes to empty is never tracked, and the adapter is refreshed only when the set
     * actually changed.
     */
    private class ChipSelectionListener implements ChipEditView.ChipListener {

        @Override
        public void onChipRemoved(Chip chip) {
            String normalizedValue = ZelleTextUtils.normalizeContact(((RecipientContact) chip.getTag()).getAlternativeText());
            if (!TextUtils.isEmpty(normalizedValue)) {
                boolean removed = selectedTokens.remove(normalizedValue);
                if (removed && contactsAdapter != null) {
                    contactsAdapter.setSelection(null, selectedTokens);
                }
            }
            // The split control is hidden once the last chip is gone.
            if (!mChipEditView.hasChips()) {
                rippleSplit.setVisibility(View.GONE);
            }
        }

        @Override
        public void onChipAdded(Chip chip) {
            final String normalizedValue = ZelleTextUtils.normalizeContact(((RecipientContact) chip.getTag()).getAlternativeText());
            if (!TextUtils.isEmpty(normalizedValue)) {
                final boolean added = selectedTokens.add(normalizedValue);
                if (added && contactsAdapter != null) {
                    contactsAdapter.setSelection(null, selectedTokens);
                }
            }
            rippleSplit.setVisibility(View.VISIBLE);
            // For DDA users the contact list is hidden after each chip is added.
            if (presenter.isDdaUser()) {
                contactListView.setVisibility(View.GONE);
            }
        }
    }
}
