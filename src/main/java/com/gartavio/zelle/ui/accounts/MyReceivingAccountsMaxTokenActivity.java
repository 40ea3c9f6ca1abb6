/*
 * Builds one row per stored payment profile. It hands the rows, the matching profiles and the
 * delete, load, session and store objects to ReceivingAccountsAdapter, which runs the deletion.
 * The activity itself only sets up the list and stops the two tasks in onDestroy.
 */
package com.gartavio.zelle.ui.accounts;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity;
import com.gartavio.zelle.model.account.AccountRepository;
import com.gartavio.zelle.model.account.DdaPaymentProfile;

import app.action.DeletePaymentProfileAction;
import app.action.LoadPaymentProfilesTask;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Shown when a token can't be added because the maximum number of tokens is in use: lists every
 * receiving token so the user can delete one. The adapter deletes it, refreshes the profiles and
 * finishes this screen.
 */
public class MyReceivingAccountsMaxTokenActivity extends ZelleBaseActivity {

    /**
     * Passed to the adapter and canceled in onDestroy.
     */
    @Inject
    DeletePaymentProfileAction deleteService;

    /**
     * Passed to the adapter for the refresh after a delete, and disposed in onDestroy.
     */
    @Inject
    LoadPaymentProfilesTask profileService;

    @Inject
    AppState session;

    @Inject
    AccountRepository profileStore;

    public static Intent createIntent(Context context) {
        return new Intent(context, MyReceivingAccountsMaxTokenActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_receiving_accounts_max_token);
        getAppComponent().inject(this);
        // Binds the base screen's home button.
        ButterKnife.bind(this);

        // Rows and profiles are built in the same order, since the adapter pairs them by position.
        List<DdaPaymentProfile> profiles = profileStore.getPaymentProfiles();
        List<ReceivingAccountsAdapter.ReceivingAccountItem> items = new ArrayList<>();
        for (DdaPaymentProfile profile : profiles) {
            // Each row shows the token's raw display value, without the phone formatting used on
            // the receiving-accounts screen, beside the name of its account.
            items.add(new ReceivingAccountsAdapter.ReceivingAccountItem(profile.getToken().getDisplayValue(),
                    profile.getDdaAccount().getName()));
        }

        RecyclerView recyclerView = findViewById(R.id.max_token_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The activity is passed as well, so the adapter can finish it after the refresh. An empty
        // store gives an empty list.
        recyclerView.setAdapter(new ReceivingAccountsAdapter(items, profiles, deleteService, profileService, this, session, profileStore));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (deleteService != null) {
            deleteService.cancel();
            profileService.dispose();
        }
    }

    @Override
    protected int getStatusBarColorRes() {
        return R.color.my_info_title;
    }

    @Override
    public boolean hasHomeButton() {
        return true;
    }
}
