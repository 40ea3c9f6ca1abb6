/*
 * Explains contacts access before the system permission prompt. The action and amount arrive in
 * the intent, and the amount is sent as formatted text and parsed back. Both Allow, after the
 * system dialog answers, and Not now lead to returnToContactList, which records the request and
 * reopens the right contact list.
 */
package com.gartavio.zelle.ui.findcontact;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.app.ActivityCompat;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity;
import com.gartavio.zelle.model.TransferType;
import com.gartavio.zelle.util.ZelleTextUtils;

import java.math.BigDecimal;

/**
 * Explains why the contacts are read before the system asks for the permission. Whatever the user
 * answers, the request is recorded and the contact list for the same action opens again.
 */
public class AccessContactsActivity extends ZelleBaseActivity {

    /**
     * The request code is not checked when the result arrives.
     */
    private static final int REQUEST_CODE_CONTACTS = 100;

    private TransferType action;
    private BigDecimal amount;

    public static Intent createIntent(Context context, TransferType action, BigDecimal amount) {
        Intent intent = new Intent(context, AccessContactsActivity.class);
        intent.putExtra("com.gartavio.zelle.extra.param.action", action);
        // The amount travels as formatted text and is parsed back in onCreate.
        intent.putExtra("com.gartavio.zelle.extra.param.amount", ZelleTextUtils.formatAmount(amount));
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_access_contacts);
        getAppComponent().inject(this);

        action = (TransferType) getIntent().getSerializableExtra("com.gartavio.zelle.extra.param.action");
        amount = ZelleTextUtils.parseAmount(getIntent().getStringExtra("com.gartavio.zelle.extra.param.amount"));

        findViewById(R.id.access_contacts_allow).setOnClickListener(this::onAllowClicked);
        findViewById(R.id.access_contacts_not_now).setOnClickListener(this::onNotNowClicked);
    }

    private void onAllowClicked(View view) {
        // The result arrives in onRequestPermissionsResult, whether access is granted or refused.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS},
                REQUEST_CODE_CONTACTS);
    }

    private void onNotNowClicked(View view) {
        returnToContactList();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The contact list opens again even when access is denied; it decides what it can show.
        returnToContactList();
    }

    /**
     * The flag is set first, so the contact list does not send the user back here.
     */
    private void returnToContactList() {
        presenter.setContactPermissionRequested(true);
        // A split returns to the split list with its amount; other actions return to the plain
        // list.
        if (action == TransferType.SPLIT) {
            startActivity(ContactsListSplitActivity.newIntent(this, action, amount, false));
        } else {
            startActivity(ContactsListActivity.createIntent(this, action, false));
        }
        // Finishing keeps this screen out of the back stack.
        finish();
    }
}
