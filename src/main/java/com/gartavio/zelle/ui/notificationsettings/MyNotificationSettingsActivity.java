/*
 * Builds one row per user token with three switches and saves each switch change at once through
 * UpdateUserTokenAction. UserTokenListLoader loads the token list on every resume, and showTokens
 * renders it. bindSwitch sets each switch's value and lock before attaching its listener, so
 * binding does not trigger a save. A save writes the new flag into the TokenInfoItem first and
 * hands that item to the action; on failure the flag and the switch are set back under the
 * reverting guard. Load errors and save errors share onError.
 */
package com.gartavio.zelle.ui.notificationsettings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.wrapper.EwsSdkException;
import com.gartavio.zelle.common.firebase.CrashlyticsHelper;
import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity;
import com.gartavio.zelle.ui.myinfo.TokenInfoItem;
import com.gartavio.zelle.ui.risk_treatment.RiskEngineException;
import com.gartavio.zelle.ui.risk_treatment.RiskTreatmentCanceledException;
import com.gartavio.zelle.util.ConnectivityUtil;

import app.action.UpdateUserTokenAction;
import app.action.UserTokenListLoader;

import io.reactivex.disposables.CompositeDisposable;

import java.io.IOException;
import java.util.List;
import java.util.function.BiConsumer;

import retrofit2.HttpException;

/**
 * Notification settings: one row per user token with switches for account updates, request
 * activity and payment activity. Each change is saved at once; a failed save puts the switch back.
 */
public class MyNotificationSettingsActivity extends ZelleBaseActivity {

    /**
     * Package-private, which lets MyNotificationSettingsActivityInjector in the same package
     * assign it.
     */
    UserTokenListLoader tokenLoader;

    UpdateUserTokenAction updateAction;

    /**
     * Holds the token load subscriptions, one added per resume, which are all disposed together in
     * onDestroy.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    private LinearLayout settingsList;

    /**
     * Set while a switch is put back after a failed save, so that change is not saved again.
     */
    private boolean reverting;

    public static Intent createIntent(Context context) {
        return new Intent(context, MyNotificationSettingsActivity.class);
    }

    @Override
    protected int getStatusBarColorRes() {
        return R.color.my_info_title;
    }

    @Override
    public boolean hasHomeButton() {
        return true;
    }

    private void onError(Throwable throwable) {
        CrashlyticsHelper.recordExceptionExcept(throwable, EwsSdkException.class, RiskEngineException.class,
                RiskTreatmentCanceledException.class, HttpException.class, IOException.class);
        // Connectivity errors get the connectivity alert, a RiskTreatmentCanceledException gets no
        // message at all, and any other error gets the generic one.
        if (ConnectivityUtil.isConnectivityError(throwable)) {
            ConnectivityUtil.showConnectivityAlert(this);
        } else if (!(throwable instanceof RiskTreatmentCanceledException)) {
            showGenericError();
        }
    }

    private void saveToken(TokenInfoItem item, CompoundButton toggle, boolean isChecked,
                           BiConsumer<TokenInfoItem, Boolean> flagSetter) {
        if (reverting) {
            return;
        }

        // The item is changed in place before setProfileData, so the action is given the new flag
        // value; for example, switching request activity on sets alertEnabled to true and then
        // saves.
        flagSetter.accept(item, isChecked);
        showLoading();
        updateAction.setProfileData(item);
        updateAction.subscribeWithCallbacks(response -> hideLoading(), throwable -> {
            hideLoading();
            // Not saved: the item and the switch go back to the stored value.
            flagSetter.accept(item, !isChecked);
            // Set around setChecked because a real change of the checked state fires the listener
            // synchronously; with reverting true that call returns at once instead of saving the
            // reverted value again.
            reverting = true;
            toggle.setChecked(!isChecked);
            reverting = false;
            onError(throwable);
        });
    }

    /**
     * Settings the server has locked are shown but can't be changed.
     */
    private void bindSwitch(SwitchCompat toggle, TokenInfoItem item, boolean checked, boolean locked,
                            BiConsumer<TokenInfoItem, Boolean> flagSetter) {
        // The value is set before the listener is attached, so binding never saves.
        toggle.setChecked(checked);
        toggle.setEnabled(!locked);
        toggle.setOnCheckedChangeListener((buttonView, isChecked) -> saveToken(item, buttonView, isChecked, flagSetter));
    }

    /**
     * The flags are read and written through the fields UserTokenMapper fills from the token
     * response: eligible (account updates), alertEnabled (request activity) and sendEnabled
     * (payment activity); their locks are held in verified, reminderEnabled and receiveEnabled.
     */
    private void showTokens(List<TokenInfoItem> tokens) {
        // Rows are rebuilt from scratch on each load, so repeated resumes do not stack duplicate
        // rows, and the new switches carry no old listeners.
        settingsList.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);

        for (TokenInfoItem item : tokens) {
            if (item == null) {
                continue;
            }

            View row = inflater.inflate(R.layout.item_notification_setting, settingsList, false);
            ((TextView) row.findViewById(R.id.notification_setting_token)).setText(item.getValue());

            // Boolean.TRUE.equals makes a null eligible value show as off instead of failing on
            // unboxing.
            bindSwitch(row.findViewById(R.id.notification_setting_account_updates), item,
                    Boolean.TRUE.equals(item.getEligible()), item.getVerified(), TokenInfoItem::setEligible);
            bindSwitch(row.findViewById(R.id.notification_setting_request_activity), item,
                    item.getAlertEnabled(), item.getReminderEnabled(), TokenInfoItem::setAlertEnabled);
            bindSwitch(row.findViewById(R.id.notification_setting_payment_activity), item,
                    item.getSendEnabled(), item.getReceiveEnabled(), TokenInfoItem::setSendEnabled);

            settingsList.addView(row);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_notification_settings);
        getAppComponent().inject(this);

        settingsList = findViewById(R.id.notification_settings_list);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloads the tokens on every resume, so the switches show the stored settings.
        disposables.add(tokenLoader.loadUserTokens().subscribe(this::showTokens, this::onError));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing here ends any token load still running, so showTokens is not called on a
        // destroyed screen.
        disposables.dispose();
    }
}
