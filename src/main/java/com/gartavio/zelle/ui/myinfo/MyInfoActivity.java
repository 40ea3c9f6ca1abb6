/*
 * Shows the user's name and their phone and email tokens from the shared app session in a
 * non-scrolling list, and opens the name, email and password screens. onCreate injects
 * dependencies, binds views, creates the adapter and fills the list. Each onResume reloads tokens
 * and, on success, rebuilds the rows from the session. Results from the child screens come back
 * through onActivityResult, which picks a confirmation message by request code, shows it and
 * refreshes. Token subscriptions collect in one CompositeDisposable that onDestroy disposes.
 */
package com.gartavio.zelle.ui.myinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.client.model.GetUserTokensResponse;
import com.gartavio.zelle.common.firebase.CrashlyticsHelper;
import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity;
import com.gartavio.zelle.ui.confirmation_dialog.ConfirmationDialogActivity;
import com.gartavio.zelle.ui.password.MyInfoPasswordActivity;
import com.gartavio.zelle.util.AppLogger;

import app.analytics.mixpanel.MixPanelHelper;
import app.action.UserTokenListLoader;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import retrofit2.HttpException;

public class MyInfoActivity extends ZelleBaseActivity {

    /**
     * Created in onCreate. Once the RecyclerView has an adapter, refreshInfo reassigns this field
     * from it.
     */
    MyInfoAdapter myInfoAdapter;

    /**
     * Injected. Its loadUserTokens stream drives the refresh in onResume.
     */
    UserTokenListLoader tokenRepository;

    AppState zelleSession;

    /**
     * Collects each onResume token load so that onDestroy can dispose all of them.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @BindView(R.id.my_info_add_secondary_email_layout)
    LinearLayout addSecondaryEmailLayout;

    @BindView(R.id.my_info)
    RecyclerView myInfoRecyclerView;

    @BindView(R.id.my_info_layout)
    LinearLayout showSnackBarLayout;

    @BindView(R.id.my_info_footer_layout)
    LinearLayout myInfoFooterLayout;

    @BindView(R.id.my_info_name)
    TextView myInfoName;

    @Override
    protected int getStatusBarColorRes() {
        return R.color.my_info_title;
    }


    @Override
    public boolean hasHomeButton() {
        return true;
    }

    public enum ChangeType {
        added,
        updated,
        deleted
    }

    /**
     * Set by onActivityResult before the confirmation screen starts. Otherwise it keeps its last
     * value.
     */
    private String confirmationMessage;

    private void refreshInfo() {

        // The name is set even when the transition case below returns early.
        myInfoName.setText(zelleSession.getTransaction().getFullName());

        // While the session needs the DDA transition, the footer and add-email row are hidden and
        // the token list is left as it was.
        if (zelleSession.needsDdaTransition()) {
            myInfoFooterLayout.setVisibility(View.GONE);
            addSecondaryEmailLayout.setVisibility(View.GONE);
            return;
        }

        if (myInfoRecyclerView.getAdapter() == null) {
            myInfoRecyclerView.setAdapter(myInfoAdapter);
        // The layout manager is set only together with the first adapter, and it refuses vertical
        // scrolling.
        myInfoRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        } else
            myInfoAdapter = (MyInfoAdapter)myInfoRecyclerView.getAdapter();

        // Phone tokens come first in session order, followed by the email tokens.
        List<TokenInfoItem> items = new ArrayList<>();

        final List<TokenInfoItem> phoneTokens = zelleSession.getAccounts().stream().filter(
                it -> GetUserTokensResponse.TokenTypeEnum.PHONE == it.getTokenType()).collect(Collectors.toList());

        items.addAll(phoneTokens);

        final List<TokenInfoItem> emailTokens = zelleSession.getAccounts().stream().filter(
                it -> GetUserTokensResponse.TokenTypeEnum.EMAIL == it.getTokenType()).collect(Collectors.toList());

        // The comparator returns -1 whenever lhs is primary and 1 when only rhs is, so a primary
        // email sorts ahead. Collections.sort is stable, so non-primary emails keep session order.
        // Example: [a, P, b] with P primary becomes [P, a, b].
        Collections.sort(emailTokens, (lhs, rhs) ->
                lhs.getPrimaryToken() ? -1 :
                        rhs.getPrimaryToken() ? 1 : 0);

        // force the primary email address at the top of the myinfo ui
        items.addAll(emailTokens);

        myInfoAdapter.setItems(items);
        myInfoAdapter.notifyDataSetChanged();
    }

    /**
     * The loaded list is not read. The refresh rebuilds the rows from the session's accounts.
     */
    private void onTokensLoaded(List tokenInfoItems) {
        refreshInfo();
    }

    /**
     * HTTP and IO failures are left out of crash reporting, but every error is logged with this
     * class's simple name as the tag.
     */
    private void onTokensError(Throwable throwable) {
        CrashlyticsHelper.recordExceptionExcept(throwable, HttpException.class, IOException.class);
        AppLogger.errorTag(getClass().getSimpleName(), throwable.getMessage());
    }

    private void showConfirmation(SingleEmitter it) {
        startActivity(ConfirmationDialogActivity.createIntent(this, confirmationMessage, ConfirmationDialogActivity.Status.Success));
    }

    private void scheduleDelayed(SingleOnSubscribe delayedSubscriber, int delayInMilliseconds) {
        Single.create(delayedSubscriber)
            .delay(delayInMilliseconds, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());
    }

    @OnClick
    public void addSecondaryEmail(View view) {
        // mixpanel tracker
        MixPanelHelper.trackSettingsTab("Add Email");

        Intent intent = MyInfoEmailActivity.createIntent(this, null);
        // Request code 226 matches the email case in onActivityResult. The adapter's email rows
        // use the same code, passing their own item instead of null.
        startActivityForResult(intent, 226);
    }

    @OnClick
    public void changeName(View view) {
        // track click
        MixPanelHelper.trackSettingsTab("Name");

        Intent intent = MyInfoNameActivity.createIntent(this);
        // 200 is the name case in onActivityResult.
        startActivityForResult(intent, 200);
    }

    @OnClick
    public void changePassword(View view) {
        // mixpanel tracker
        MixPanelHelper.trackSettingsTab("Change Password");

        startActivityForResult(MyInfoPasswordActivity.createIntent(this), 222);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Each known request code maps to a string resource. Only the email case appends the
        // child's message extra, and any other code uses the extra alone.
        switch (requestCode) {

            case 222:
                if (resultCode == RESULT_OK)
                    confirmationMessage = getString(R.string.user_password);
                break;

            case 200:
                if (resultCode == RESULT_OK)
                    confirmationMessage = getString(R.string.user_name);
                break;

            case 226:
                if (resultCode == RESULT_OK) {
                    // The returned message extra is appended directly after the user_email string,
                    // with no separator.
                    confirmationMessage = getString(R.string.user_email).concat(
                            data.getStringExtra("com.gartavio.zelle.extra.param.message"));
                }
                break;

            default:
                if (resultCode == RESULT_OK)
                    confirmationMessage = data.getStringExtra("com.gartavio.zelle.extra.param.message");
                break;
        }

        // A non-OK result shows nothing and leaves this activity's own result unchanged.
        if (resultCode == RESULT_OK) {
            startActivity(ConfirmationDialogActivity.createIntent(this, confirmationMessage, ConfirmationDialogActivity.Status.Success));
            refreshAndConfirm();
            setResult(RESULT_OK);
        }
    }

    @Override
    public void onBackPressed() {
        // Back always reports RESULT_OK, whether or not anything changed.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_info_update);

        // Injection and view binding both have to run before refreshInfo, which reads zelleSession
        // and the bound views.
        getAppComponent().inject(this);

        ButterKnife.bind(this);

        // Created before refreshInfo, which sets it on the RecyclerView the first time it runs.
        myInfoAdapter = new MyInfoAdapter(this);

        refreshInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        disposables.dispose();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume. Success rebuilds the rows from the session, and failure is only
        // reported and logged.
        final Disposable load = tokenRepository.loadUserTokens().subscribe(
                this::onTokensLoaded,
                this::onTokensError
        );

        disposables.add(load);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, MyInfoActivity.class);
    }

    public void refreshAndConfirm() {

        refreshInfo();

        SingleOnSubscribe delayedSubscriber = emitter -> showConfirmation(emitter);
        scheduleDelayed(delayedSubscriber, 800);

    }
}
