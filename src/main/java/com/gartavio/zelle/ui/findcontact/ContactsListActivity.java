/*
 * Lets the user choose a payment recipient, either from the device contacts or by typing an email
 * address or phone number. onCreate injects dependencies, binds views, reads the transfer type
 * from the intent and checks the contacts permission, which may hand off to AccessContactsActivity
 * and finish. Search text goes to presenter.search when the permission is granted, and the
 * presenter answers through showContactList. A chosen or typed recipient is passed to
 * presenter.findContact, and the presenter replies through the FindContactView callbacks below,
 * which show overlays, open EnterAmountActivity or restore the UI with hideLoading. The shared
 * state is hasContactsPermission, searchQuery, contactsAdapter and transactionType, and
 * updateListVisibility decides which of the panels is shown.
 */
package com.gartavio.zelle.ui.findcontact;

import android.Manifest;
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

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity;
import com.gartavio.zelle.model.TransferType;
import com.gartavio.zelle.ui.dialog.OverlayDialogFragment;
import com.gartavio.zelle.ui.enteramount.EnterAmountActivity;
import com.gartavio.zelle.ui.findcontact.recipient.FindContactPresenter;
import com.gartavio.zelle.ui.findcontact.recipient.FindContactView;
import com.gartavio.zelle.util.ConnectivityUtil;
import com.gartavio.zelle.util.ClickDebouncer;
import com.gartavio.zelle.util.SimpleTextWatcher;
import com.gartavio.zelle.util.AccessibilityUtil;
import com.gartavio.zelle.ui.widget.StickyHeaderDecoration;
import com.gartavio.zelle.util.ZelleTextUtils;
import com.squareup.picasso.Picasso;

import app.action.PaymentSender;
import app.common.ContactAlerts;
import app.analytics.mixpanel.MixPanelHelper;
import app.dialog.ZelleAlertDialogBuilder;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

/**
 * Implements FindContactView so the presenter attached in onCreate can drive the UI; the bound
 * fields below are filled by ButterKnife.bind, which runs after setContentView.
 */
public class ContactsListActivity extends ZelleBaseActivity implements FindContactView {

    @BindView(R.id.contact_list_relativelayout)
    RelativeLayout contactRecyclerViewListLayout;
    @BindView(R.id.contact_list_framelayout)
    FrameLayout contactRecyclerViewListFrameLayout;
    @BindView(R.id.contact_list)
    RecyclerView contactListView;
    @BindView(R.id.placeholder_search)
    EditText placeholderSearch;

    @BindView(R.id.empty_view_text)
    TextView emptyViewText;

    @BindView(R.id.cta_send_to_empty)
    Button sendToEmptyCta;

    /**
     * Used as prefixes: updateEmptyState appends the typed query to these texts.
     */
    @BindString(R.string.no_contacts)
    String emptyText;

    @BindString(R.string.request_no_contacts)
    String requestEmptyText;
    @BindString(R.string.send_to_empty)
    String sendToEmptyText;
    @BindString(R.string.request_from_empty)
    String requestFromEmptyText;
    /**
     * Format strings with one argument, filled by String.format in showFailure with a first name
     * or a formatted phone number.
     */
    @BindString(R.string.out_of_network_overlay_title)
    String outOfNetworkTitle;
    @BindString(R.string.out_of_network_overlay_title_phone)
    String outOfNetworkTitlePhone;
    @BindString(R.string.send_no_contacts_message1)
    String noContactsMessage1;
    @BindString(R.string.send_no_contacts_result_not_found)
    String noResultsFoundString;
    @BindString(R.string.request)
    String requestText;
    @BindString(R.string.send)
    String sendText;

    /**
     * Attached in onCreate and detached in onDestroy; it must be injected before either of those
     * calls.
     */
    @Inject
    FindContactPresenter presenter;

    /**
     * Despite its name, this is the AppState; it supplies isContactPermissionRequested for the
     * permission check and isDdaUser for choosing the empty-result panel.
     */
    @Inject
    AppState searchPresenter;

    /**
     * Assigned only in checkContactsPermission, and only when the permission is missing and was
     * already requested; otherwise it keeps its previous value, which starts as false.
     * updateNoContactsMessage uses it to pick the settings link or the allow-access link.
     */
    private boolean permissionPermanentlyDenied;

    /**
     * Records confirmed alerts for a contact token, and is also handed to the adapter when the
     * adapter is created.
     */
    @Inject
    ContactAlerts analyticsTracker;

    @BindView(R.id.empty_view)
    View emptyView;

    /**
     * Second input, shown only after the first tap on the unknown-recipient button, for the
     * display name of a typed email or phone recipient.
     */
    @BindView(R.id.placeholder_for_name)
    EditText placeholderForUnknownName;

    @BindView(R.id.cta_continue_to_unknown)
    Button sendToUnknownCta;

    @BindView(R.id.action_amount_title)
    TextView actionAmountTitle;

    @BindView(R.id.contact_list_search_layout)
    LinearLayout contactListSearchLayout;

    @BindView(R.id.ripple)
    FrameLayout rippleLayout;

    @BindView(R.id.no_contacts_permissions_message)
    TextView noContactsPermissionMessage;

    @BindView(R.id.no_contacts_permissions_layout)
    RelativeLayout noContactsPermissionsLayout;

    @BindView(R.id.contact_list_name_layout)
    LinearLayout addUnknownContactNameLayout;

    /**
     * Hidden while the name field for an unknown recipient is shown.
     */
    @BindView(R.id.button_settings)
    ImageView searchIcon;

    @BindView(R.id.no_results_found)
    TextView noResultsFound;

    /**
     * Recomputed by each checkContactsPermission call; it decides whether typing goes through
     * presenter.search or straight to updateListVisibility.
     */
    private boolean hasContactsPermission;
    /**
     * Read from the intent extra in onCreate before checkContactsPermission, which forwards it to
     * AccessContactsActivity; a missing extra leaves it null, which matches neither SEND nor
     * REQUEST.
     */
    TransferType transactionType;
    private PaymentSender paymentSender;
    /**
     * Trimmed search text; it is null until the first text change, so refreshPermissionState may
     * pass null to presenter.search.
     */
    private String searchQuery;
    /**
     * Shared by the empty-view button and the adapter row callback; both return early when
     * isClickAllowed reports false.
     */
    private ClickDebouncer clickGuard = new ClickDebouncer();

    /**
     * Null until the first showContactList call, which is why showLoading, hideLoading and
     * updateListVisibility check it before use.
     */
    private ContactsListAdapter contactsAdapter;

    /**
     * The extra keys written here must match the keys read in onCreate. The amount extra read in
     * checkContactsPermission is not set by this method.
     */
    public static Intent createIntent(Context context, TransferType action, boolean slideInAnimation) {
        final Intent intent = new Intent(context, ContactsListActivity.class);
        intent.putExtra("com.gartavio.zelle.extra.param.action", action);
        intent.putExtra("SlideInAnimation", slideInAnimation);
        return intent;
    }

    @Override
    protected int getStatusBarColorRes() {
        return R.color.zelle_button_purple;
    }

    @Override
    public boolean hasHomeButton() {
        return true;
    }

    @Override
    public void onHomeButtonClicked() {
        ZelleTextUtils.goToHome(this);
    }

    /**
     * The order matters: the layout must be set before ButterKnife.bind, and injection must happen
     * before checkContactsPermission, which reads searchPresenter and may start
     * AccessContactsActivity and call finish.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_list);

        getAppComponent().inject(this);
        ButterKnife.bind(this);
        paymentSender = new PaymentSender(this);
        transactionType = (TransferType) getIntent().getSerializableExtra("com.gartavio.zelle.extra.param.action");
        checkContactsPermission();
        presenter.attachView(this);
        initViews();

        boolean slideInAnimation = getIntent().getBooleanExtra("SlideInAnimation", false);
        // checkContactsPermission may already have called finish, and in that case the slide-in
        // transition is skipped.
        if (slideInAnimation && !isFinishing()) {
            overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }

        // The header starts with the activity title; onSendToUnknownCtaClicked later replaces it
        // with the add-name text and then with the send or request label.
        actionAmountTitle.setText(getTitle());
        sendToUnknownCta.setText(getString(R.string.unknown_text));
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }

    /**
     * Sets up scrolling, list decorations and the search watcher, then hides every result panel;
     * onStart's refreshPermissionState decides what is shown first.
     */
    private void initViews() {

        emptyView.setVisibility(View.GONE);
        // Any state other than settling (idle or dragging) resumes the tagged image loads and
        // hides the keyboard, so starting a drag on the list dismisses the keyboard.
        contactListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                Picasso picasso = Picasso.get();
                // Pause contact image loading while the list is settling
                if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    picasso.pauseTag("contactItemTag");
                } else {
                    picasso.resumeTag("contactItemTag");
                    ZelleTextUtils.hideKeyboard(recyclerView, ContactsListActivity.this);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        contactListSearchLayout.setOnClickListener(this::onSearchLayoutClick);

        placeholderSearch.setSingleLine(true);
        contactListView.setLayoutManager(new LinearLayoutManager(this));
        // Two decorations stack on the list: sticky section headers drawn in the primary color
        // with the bold font, left-aligned, and a dotted divider sized from the dimension
        // resources.
        contactListView.addItemDecoration(new StickyHeaderDecoration(this, 16, 18,
            getResources().getColor(R.color.zelle_primary),
            ResourcesCompat.getFont(this, R.font.avenir_next_lt_pro_bold), Paint.Align.LEFT));
        contactListView.addItemDecoration(new SectionDividerDecoration(
            getResources().getDrawable(R.drawable.dotted_line_contacts, null),
            getResources().getDimensionPixelSize(R.dimen.contact_list_divider_start),
            getResources().getDimensionPixelSize(R.dimen.contact_list_divider_end),
            getResources().getDimensionPixelSize(R.dimen.contact_list_divider_height)));

        contactListView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // Runs after checkContactsPermission in onCreate, so permissionPermanentlyDenied is
        // already current when the link text is chosen.
        updateNoContactsMessage();

        // On each edit, digit spans are added to the editable first, then the trimmed text is
        // stored. With the permission, the presenter produces results through showContactList;
        // without it, no search runs and the panel is chosen from the query alone.
        placeholderSearch.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                AccessibilityUtil.addDigitSpans(s);

                searchQuery = ZelleTextUtils.trimSafe(s.toString());
                if (hasContactsPermission) {
                    presenter.search(searchQuery);
                } else {
                    updateListVisibility(searchQuery);
                }
            }
        });

        // Every result panel starts hidden; later calls to updateListVisibility or
        // refreshPermissionState make one of them visible.
        contactRecyclerViewListLayout.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        sendToUnknownCta.setVisibility(View.GONE);
        noContactsPermissionsLayout.setVisibility(View.GONE);
        noResultsFound.setVisibility(View.GONE);

    }

    /**
     * When the permission is permanently denied, the system prompt cannot be shown, so the link
     * opens the app settings page; otherwise the link triggers the runtime request.
     */
    private void updateNoContactsMessage() {
        if (permissionPermanentlyDenied) {
            noContactsPermissionMessage.setText(R.string.send_no_contacts_message1);
            ZelleTextUtils.makeLinkText(noContactsPermissionMessage, "settings", this::openAppSettings);
        } else {
            noContactsPermissionMessage.setText(R.string.turn_on_contacts_copy_text);
            ZelleTextUtils.makeLinkText(noContactsPermissionMessage, "Allow access", this::requestContactsPermission);
        }
    }

    /**
     * The request code is not checked: onRequestPermissionsResult re-reads the permission state
     * whatever the code or results.
     */
    private void requestContactsPermission(View view) {
        // ask for permission to access contacts.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS},
            100);
    }

    /**
     * Opens this app's details screen in system settings, addressed by a package URI. When the
     * user comes back, onStart runs refreshPermissionState and picks up a permission granted
     * there.
     */
    private void openAppSettings(View view) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    /**
     * Builds a non-contact recipient from the raw, untrimmed search text, using it as both name
     * and alternative text, and lets the presenter resolve it for the current transfer type.
     */
    @OnClick(R.id.cta_send_to_empty)
    public void onSendToEmptyClicked() {
        if (!clickGuard.isClickAllowed()) {
            return;
        }
        RecipientContact contact = new RecipientContact();
        String searchText = placeholderSearch.getText().toString();
        contact.setName(searchText);
        contact.setAlternativeText(searchText);
        contact.setRecent(false);
        contact.setNonContact(true);
        presenter.findContact(contact, transactionType);
    }

    /**
     * Works in two steps. A tap while the name field is empty reveals that field, switches the
     * header and button into confirm mode and disables the button. A tap with a name entered
     * builds a non-contact recipient from that name plus the search text, restores the header and
     * calls findContact.
     */
    @OnClick(R.id.cta_continue_to_unknown)
    public void onSendToUnknownCtaClicked() {

        if (placeholderForUnknownName.getText().toString().isEmpty()) {
            addUnknownContactNameLayout.setVisibility(View.VISIBLE);
            placeholderForUnknownName.setVisibility(View.VISIBLE);
            placeholderForUnknownName.requestFocus();
            actionAmountTitle.setText(getString(R.string.send_contact_add_name));
            searchIcon.setVisibility(View.INVISIBLE);
            sendToUnknownCta.setEnabled(false);
            sendToUnknownCta.setText(getString(R.string.unknown_confirm_text));
        } else {
            RecipientContact contact = new RecipientContact();
            contact.setNonContact(true);
            contact.setName(placeholderForUnknownName.getText().toString());
            addUnknownContactNameLayout.setVisibility(View.GONE);
            placeholderForUnknownName.setVisibility(View.GONE);
            actionAmountTitle.setText(transactionType == TransferType.SEND ? sendText : requestText);
            contact.setAlternativeText(placeholderSearch.getText().toString());
            presenter.findContact(contact, transactionType);

        }

        // Enables the confirm button only while the name field holds at least one character; a
        // null or empty value disables it.
        placeholderForUnknownName.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                sendToUnknownCta.setVisibility(View.VISIBLE);
                if (s != null) {
                    if (s.toString().isEmpty()) {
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
     * Row callback given to the adapter; it goes through the same click guard as the empty-view
     * button before handing the contact to the presenter.
     */
    private void onContactSendRequested(RecipientContact contact) {
        if (!clickGuard.isClickAllowed()) {
            return;
        }
        presenter.findContact(contact, transactionType);
    }

    /**
     * Runs the permission check each time the screen becomes visible, which covers a return from
     * the settings page or from the permission dialog.
     */
    @Override
    protected void onStart() {
        super.onStart();
        refreshPermissionState();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        refreshPermissionState();
    }

    /**
     * Hides both the list and the permission panel, then re-derives which one to show. With the
     * permission granted, it reshows the list and runs the stored query again. Without it, the
     * permission panel is shown only when neither the unknown-recipient button nor the empty view
     * is already visible, so the panel does not cover a state that updateListVisibility has
     * already chosen.
     */
    private void refreshPermissionState() {

        checkContactsPermission();
        contactRecyclerViewListLayout.setVisibility(View.GONE);
        noContactsPermissionsLayout.setVisibility(View.GONE);

        if (hasContactsPermission) {
            contactRecyclerViewListLayout.setVisibility(View.VISIBLE);
            presenter.search(searchQuery);
        } else {
            updateNoContactsMessage();
            if (sendToUnknownCta.getVisibility() != View.VISIBLE && emptyView.getVisibility() != View.VISIBLE) {
                noContactsPermissionsLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Covers three cases. If the permission is granted, only the flag is set. If it is missing and
     * was requested before, then on API 23 and above no rationale means the user chose not to be
     * asked again, which marks it as permanently denied. If it is missing, not permanently denied
     * and never requested, the user is sent to AccessContactsActivity and this activity finishes.
     */
    private void checkContactsPermission() {
        int contactsPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS);
        hasContactsPermission = contactsPermission == PackageManager.PERMISSION_GRANTED;
        boolean contactsPermissionRequested = searchPresenter.isContactPermissionRequested();

        if (!hasContactsPermission && contactsPermissionRequested) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                permissionPermanentlyDenied = !shouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS);
            }
        }

        if (!hasContactsPermission && !permissionPermanentlyDenied && !contactsPermissionRequested) {
            // Read from a key that createIntent does not write, so the value may be null before it
            // is parsed.
            String amount = getIntent().getStringExtra("com.gartavio.zelle.extra.param.amount");
            startActivity(AccessContactsActivity.createIntent(
                this, transactionType, ZelleTextUtils.parseAmount(amount)));
            finish();
        }
    }

    /**
     * Tapping the search row only dismisses the keyboard.
     */
    private void onSearchLayoutClick(View view) {
        ZelleTextUtils.hideKeyboard(placeholderSearch, this);
    }

    @Override
    public void showOffline() {
        ConnectivityUtil.showConnectivityAlert(this);
    }

    /**
     * Freezes input while the presenter resolves a recipient: the empty-view button and the search
     * field are disabled, and the adapter marks the pending contact. hideLoading undoes each of
     * these steps.
     */
    @Override
    public void showLoading(RecipientContact contact) {

        sendToEmptyCta.setEnabled(false);
        if (contactsAdapter != null) {
            contactsAdapter.setSelection(contact, Collections.emptySet());
        }
        if (placeholderSearch != null) {
            placeholderSearch.setEnabled(false);
        }
    }

    /**
     * Shown for a send to or request from oneself; REQUEST gets the request wording, and any other
     * type gets the send wording.
     */
    @Override
    public void showInvalidInput() {
        final OverlayDialogFragment.OverlayDialogFragmentBuilder builder = new OverlayDialogFragment.OverlayDialogFragmentBuilder();
        builder.withTitleRes(R.string.self_overlay_title);
        builder.withMessageRes(transactionType == TransferType.REQUEST
            ? R.string.self_request_dialog_message
            : R.string.self_send_dialog_message);
        builder.withAcceptanceTextRes(R.string.ok_cta);

        builder.build()
            .show(getSupportFragmentManager(), "SendToSelfDialog");
    }

    /**
     * When selectedCommunication is true, the opted-out title and message replace the default
     * ones. Accepting the overlay sends a payment to the contact's token through confirmInvite.
     */
    @Override
    public void showInvite(RecipientContact contact, boolean selectedCommunication) {
        String inviteTitle = getString(R.string.invite_user_title);
        String inviteMessage = getString(R.string.invite_user_message);

        if (selectedCommunication) {
            inviteTitle = getString(R.string.invite_user_title_opted_out);
            inviteMessage = getString(R.string.invite_user_message_opted_out);
        }

        final OverlayDialogFragment.OverlayDialogFragmentBuilder builder = new OverlayDialogFragment.OverlayDialogFragmentBuilder();
        builder.withTitle(inviteTitle);
        builder.withMessage(inviteMessage);
        builder.withAcceptanceTextRes(R.string.invite_user_ok);
        builder.withRescindTextRes(R.string.invite_user_cancel);

        final OverlayDialogFragment fragment = builder.build();
        fragment.setAcceptanceListener(() -> confirmInvite(contact));
        fragment.show(getSupportFragmentManager(), "InviteUserDialog");
    }

    private void confirmInvite(RecipientContact contact) {
        sendPayment(contact);
    }

    /**
     * Null-checks the views because the presenter can call this from overlay listeners; passing a
     * null selection to the adapter clears the row that showLoading marked.
     */
    @Override
    public void hideLoading() {
        if (sendToEmptyCta != null) {
            sendToEmptyCta.setEnabled(true);
        }
        if (contactsAdapter != null) {
            contactsAdapter.setSelection(null, Collections.emptySet());
        }
        if (placeholderSearch != null) {
            placeholderSearch.setEnabled(true);
        }
    }

    /**
     * Accepting or dismissing the overlay both lead to hideLoading, so input is re-enabled however
     * the overlay closes.
     */
    @Override
    public void showBankRestriction() {
        final OverlayDialogFragment.OverlayDialogFragmentBuilder builder = new OverlayDialogFragment.OverlayDialogFragmentBuilder();
        builder.withTitleRes(R.string.bank_restriction_overlay_title);
        builder.withMessageRes(R.string.bank_restriction_overlay_message);
        builder.withAcceptanceTextRes(R.string.ok);

        final OverlayDialogFragment fragment = builder.build();
        fragment.setAcceptanceListener(this::hideLoading);
        fragment.setDismissListener(this::onBankRestrictionDismissed);
        if (!fragment.isAdded()) {
            fragment.show(getSupportFragmentManager(), "BankRestrictionOverlay");
        }
    }

    private void onBankRestrictionDismissed(DialogInterface dialog) {
        hideLoading();
    }

    /**
     * Builds the title from the contact name. A name that is not a phone number is cut to its
     * first word, so "Pat Lee" becomes "Pat". A phone number is reduced to its digits and then
     * formatted before it is inserted.
     */
    @Override
    public void showFailure(Throwable throwable, RecipientContact contact) {
        String alertTitle;
        if (!ZelleTextUtils.isPhoneNumber(contact.getName())) {
            String recipientName = contact.getName().split(" ")[0];
            alertTitle = String.format(outOfNetworkTitle, recipientName);
        } else {
            String phone = ZelleTextUtils.normalizeDigits(contact.getName());
            phone = ZelleTextUtils.formatPhoneNumber(phone);
            alertTitle = String.format(outOfNetworkTitlePhone, phone);
        }

        final OverlayDialogFragment.OverlayDialogFragmentBuilder builder = new OverlayDialogFragment.OverlayDialogFragmentBuilder();
        builder.withTitle(alertTitle);
        builder.withMessageRes(R.string.out_of_network_overlay_message);
        builder.withAcceptanceTextRes(R.string.got_it_cta);

        final OverlayDialogFragment fragment = builder.build();
        fragment.setAcceptanceListener(this::onOutOfNetworkConfirmed);
        fragment.setDismissListener(this::onOutOfNetworkDismissed);
        if (!fragment.isAdded()) {
            fragment.show(getSupportFragmentManager(), "OutOfNetworkOverlay");
        }
    }

    private void onOutOfNetworkDismissed(DialogInterface dialog) {
        hideLoading();
    }

    private void onOutOfNetworkConfirmed() {
        hideLoading();
    }

    /**
     * Chooses the mobile label when the name is a phone number, or when the name is not an email
     * and the token is a phone number; any other case gets the email label. For example, the name
     * "Pat" with a phone-number token gets the mobile label, and an email name gets the email
     * label.
     */
    @Override
    public void showRecipientRestricted(RecipientContact contact) {
        int resourseText;
        if (ZelleTextUtils.isPhoneNumber(contact.getName()) || (!ZelleTextUtils.isEmail(contact.getName())
            && ZelleTextUtils.isPhoneNumber(contact.getToken()))) {
            resourseText = R.string.zelle_mobile;
        } else {
            resourseText = R.string.zelle_email;
        }
        String contactName = getApplication().getString(resourseText);
        String formatString = getApplication().getString(R.string.token_restricted_transaction_body, contactName);

        final OverlayDialogFragment.OverlayDialogFragmentBuilder builder = new OverlayDialogFragment.OverlayDialogFragmentBuilder();
        builder.withTitleRes(R.string.token_restricted_transaction_title);
        builder.withMessage(formatString);
        builder.withAcceptanceTextRes(R.string.got_it_cta);

        final OverlayDialogFragment fragment = builder.build();
        fragment.setAcceptanceListener(this::hideLoading);
        fragment.setDismissListener(this::onTransactionRestrictionDismissed);
        if (!fragment.isAdded()) {
            fragment.show(getSupportFragmentManager(), "TokenRestrictedOverlay");
        }
    }

    /**
     * The positive button records a safe-user alert and routes the recipient as a send; the
     * negative button only closes the dialog.
     */
    @Override
    public void showSafeUserAlert(RecipientContact contact) {
        ZelleAlertDialogBuilder zelleAlertDialogBuilder = new ZelleAlertDialogBuilder(this, R.style.ZelleDialogTheme);
        zelleAlertDialogBuilder.setSafeUserAlert(contact,
            (dialogInterface, value) -> onSafeUserConfirmed(contact, dialogInterface, value),
            (dialogInterface, value) -> dialogInterface.dismiss());

        zelleAlertDialogBuilder.buildDialog().show();
    }

    @Override
    public void showRecipientNameAlert(RecipientContact contact) {
        ZelleAlertDialogBuilder zelleAlertDialogBuilder = new ZelleAlertDialogBuilder(this, R.style.ZelleDialogTheme);
        zelleAlertDialogBuilder.setRecipientNameAlert(contact,
            (dialogInterface, which) -> onRecipientNameConfirmed(contact, dialogInterface, which),
            (dialogInterface, which) -> dialogInterface.dismiss());

        zelleAlertDialogBuilder.buildDialog().show();
    }

    /**
     * Uses the same mobile-or-email label rule as showRecipientRestricted, then picks the request
     * body for REQUEST and the send body for any other type.
     */
    @Override
    public void showBusinessProfileNotEligible(RecipientContact contact) {

        int resourseText;
        if (ZelleTextUtils.isPhoneNumber(contact.getName()) || (!ZelleTextUtils.isEmail(contact.getName())
            && ZelleTextUtils.isPhoneNumber(contact.getToken()))) {
            resourseText = R.string.zelle_mobile;
        } else {
            resourseText = R.string.zelle_email;
        }
        String contactName = getApplication().getString(resourseText);
        String sendFormatString = getApplication().getString(
            R.string.small_business_token_restricted_transaction_send_body, contactName);

        String textToShow = sendFormatString;

        if (transactionType == TransferType.REQUEST) {
            textToShow = getApplication().getString(
                R.string.small_business_token_restricted_transaction_request_body, contactName);
        }

        final OverlayDialogFragment.OverlayDialogFragmentBuilder builder = new OverlayDialogFragment.OverlayDialogFragmentBuilder();
        builder.withTitleRes(R.string.token_restricted_transaction_title);
        builder.withMessage(textToShow);
        builder.withAcceptanceTextRes(R.string.got_it_cta);

        final OverlayDialogFragment fragment = builder.build();
        fragment.setAcceptanceListener(this::hideLoading);
        fragment.setDismissListener(this::onSendRestrictionDismissed);
        if (!fragment.isAdded()) {
            fragment.show(getSupportFragmentManager(), "TokenRestrictedOverlay");
        }
    }

    private void onSendRestrictionDismissed(DialogInterface dialog) {
        hideLoading();
    }

    private void onTransactionRestrictionDismissed(DialogInterface dialog) {
        hideLoading();
    }

    /**
     * Records the alert against the contact token before routing, so the alert is stored even if
     * routing fails.
     */
    private void onRecipientNameConfirmed(RecipientContact contact, DialogInterface dialogInterface, int value) {
        analyticsTracker.addAlert(contact.getToken(), ContactAlerts.AlertType.RECIPIENT_NAME_ALERT);
        presenter.routeRecipient(contact, TransferType.SEND);
    }

    private void onSafeUserConfirmed(RecipientContact contact, DialogInterface dialogInterface, int value) {
        analyticsTracker.addAlert(contact.getToken(), ContactAlerts.AlertType.SAFE_USER_ALERT);
        presenter.routeRecipient(contact, TransferType.SEND);
    }

    /**
     * Passes only the recipient token, with null as the second argument.
     */
    public void sendPayment(RecipientContact recipient) {
        String token = recipient.getToken();
        paymentSender.send(token, null);
    }

    /**
     * The analytics flag reports whether the search field held text when the recipient was chosen;
     * the recipient and transfer type are then handed to EnterAmountActivity.
     */
    @Override
    public void showRecipient(RecipientContact recipient) {

        MixPanelHelper.trackContactsAdded(
            transactionType,
            !TextUtils.isEmpty(placeholderSearch.getText().toString()),
            recipient);

        startActivity(EnterAmountActivity.createIntent(this, transactionType, recipient));
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    /**
     * The first call creates the adapter with both lists and the row callback; later calls pass
     * only the contacts and the query. Accessibility announcements are made only for a non-empty
     * query while the window has focus, so initial loads stay silent. For example, three matches
     * announce the many-found string with 3.
     */
    @Override
    public void showContactList(List<RecipientContact> contacts, List<RecipientContact> tempTokens,
                                String query) {
        if (contactsAdapter == null) {
            contactsAdapter = new ContactsListAdapter(contacts, tempTokens, analyticsTracker,
                this::onContactSendRequested);
            contactListView.setAdapter(contactsAdapter);
        } else {
            contactsAdapter.updateContacts(contacts, query);
        }

        if (!TextUtils.isEmpty(query) && hasWindowFocus()) {
            String announcement;
            switch (contacts.size()) {
                case 0:
                    announcement = getString(R.string.contacts_no_contacts_found);
                    break;
                case 1:
                    announcement = getString(R.string.contacts_one_contact_found);
                    break;
                default:
                    announcement = getString(R.string.contacts_many_contacts_found, contacts.size());
                    break;
            }

            contactListView.announceForAccessibility(announcement);
        }

        // Runs after the adapter has been updated, because it reads whether the adapter is empty.
        updateListVisibility(query);
    }

    /**
     * Used when isDdaUser is true. A valid email or phone query offers the unknown-recipient
     * button; any other query shows the no-results text, or the permission panel when contacts are
     * not readable.
     */
    private void updateSearchResultState(String query) {
        if (ZelleTextUtils.isEmail(query) || ZelleTextUtils.isValidPhoneNumber(query)) {
            sendToUnknownCta.setVisibility(View.VISIBLE);
        } else {
            if (hasContactsPermission) {
                noResultsFound.setVisibility(View.VISIBLE);
                noResultsFound.announceForAccessibility(noResultsFoundString);
            } else {
                noContactsPermissionsLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Used when isDdaUser is false. An email is appended directly to the prefix, while a phone
     * number is formatted and joined with a space. The button's content description is its label
     * in upper case. A query that is neither gets the same fallback as updateSearchResultState.
     */
    private void updateEmptyState(String query) {
        if (ZelleTextUtils.isEmail(query)) {
            emptyView.setVisibility(View.VISIBLE);
            String text;
            String buttonCta;
            if (TransferType.REQUEST == transactionType) {
                text = requestEmptyText + query;
                buttonCta = requestFromEmptyText;
            } else {
                text = emptyText + query;
                buttonCta = sendToEmptyText;
            }
            emptyViewText.setText(text);
            sendToEmptyCta.setText(buttonCta);
            sendToEmptyCta.setContentDescription(buttonCta.toUpperCase());
        } else if (ZelleTextUtils.isValidPhoneNumber(query)) {
            emptyView.setVisibility(View.VISIBLE);
            String text;
            String buttonCta;
            if (TransferType.REQUEST == transactionType) {
                text = requestEmptyText + " " + ZelleTextUtils.formatPhoneNumber(query);
                buttonCta = requestFromEmptyText;
            } else {
                text = emptyText + " " + ZelleTextUtils.formatPhoneNumber(query);
                buttonCta = sendToEmptyText;
            }
            emptyViewText.setText(text);
            sendToEmptyCta.setText(buttonCta);
            sendToEmptyCta.setContentDescription(buttonCta.toUpperCase());
        } else {
            if (hasContactsPermission) {
                noResultsFound.setVisibility(View.VISIBLE);
                noResultsFound.announceForAccessibility(noResultsFoundString);
            } else {
                noContactsPermissionsLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    private void updateListVisibility(String query) {
        contactRecyclerViewListLayout.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        sendToUnknownCta.setVisibility(View.GONE);
        noContactsPermissionsLayout.setVisibility(View.GONE);
        noResultsFound.setVisibility(View.GONE);

        if (contactsAdapter != null && !contactsAdapter.isEmpty()) {
            contactRecyclerViewListLayout.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(query)) {
            if (searchPresenter != null && searchPresenter.isDdaUser()) {
                updateSearchResultState(query);
            } else {
                updateEmptyState(query);
            }
        } else {
            if (hasContactsPermission) {
                noResultsFound.setVisibility(View.VISIBLE);
                noResultsFound.announceForAccessibility(noResultsFoundString);
            } else {
                noContactsPermissionsLayout.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Calls the superclass first, then tells the presenter, then plays the reverse slide so the
     * exit mirrors the entry animation.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        presenter.onBack();
        overridePendingTransition(R.anim.slide_in_from_left,
            R.anim.slide_out_to_right);
    }

}
