/*
 * Base activity that gives each screen a status bar color, injection through the app component,
 * and shared ways to show alert, error and loading feedback. All alert and error dialogs reuse one
 * OverlayDialogFragment field under one tag. A new dialog is built only when none exists or the
 * last one is no longer added, so a call made while one is showing leaves its texts unchanged.
 * Loading goes through LoadingDialogFragment's static helpers. Error messages go to an
 * ErrorStateManager that is created in onCreate.
 */
package com.gartavio.zelle.common.presentation.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import butterknife.OnClick;
import butterknife.Optional;

import com.android.cts.zellepay.zelle.R;
import app.di.providers.AppComponent;
import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.common.presentation.ZelleApplication;
import com.gartavio.zelle.common.presentation.dialog.LoadingDialogFragment;
import com.gartavio.zelle.exception.ErrorScenario;
import com.gartavio.zelle.exception.ErrorStateManager;
import com.gartavio.zelle.ui.dialog.OverlayDialogFragment;
import com.gartavio.zelle.ui.findcontact.recipient.ErrorView;

public abstract class ZelleBaseActivity extends AppCompatActivity implements ErrorView, LoadingView {

    /**
     * Set from outside through ZelleBaseActivityInjector, not within this class.
     */
    protected AppState presenter;

    private ErrorStateManager errorStateManager;
    protected OverlayDialogFragment overlayDialogFragment;

    /**
     * Subclasses name the color resource that initStatusBar applies during onCreate.
     */
    protected abstract int getStatusBarColorRes();

    private void openFaq() {
        // Opens the FAQ address from string resources in whatever app handles a view intent.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.faq_url))));
    }

    protected void initStatusBar() {
        int statusBarColorRes = getStatusBarColorRes();
        setStatusBarColorRes(statusBarColorRes);
    }

    protected void setStatusBarColorRes(int resId) {
        Window window = getWindow();
        // setStatusBarColor only takes effect with translucency cleared and system bar backgrounds
        // drawn, so both flags are set first.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this, resId));
    }

    protected void setSecureScreen() {
        // A secure window keeps its content out of screenshots and off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
    }

    public AppComponent getAppComponent() {
        return ((ZelleApplication) getApplication()).getAppComponent();
    }

    /**
     * Returns false unless a subclass overrides it.
     */
    public boolean hasHomeButton() {
        return false;
    }

    public ErrorStateManager getErrorStateManager() {
        return errorStateManager;
    }

    protected void injectSelf() {
        // Injection is skipped when the application returns no component.
        if (getAppComponent() != null) {
            getAppComponent().inject(this);
        }
    }

    public void showAlertDialog(@StringRes int titleRes,
                                @StringRes int messageRes,
                                @StringRes int acceptanceTextRes,
                                OverlayDialogFragment.AcceptanceListener listener) {
        // Same as showAlertDialogCancelable with cancelable set to false.
        showAlertDialogCancelable(titleRes, messageRes, acceptanceTextRes, listener, false);
    }

    public void showAlertDialogWithCallback(@StringRes int titleRes,
                                            @StringRes int messageRes,
                                            @StringRes int acceptanceTextRes,
                                            OverlayDialogFragment.AcceptanceListener acceptanceListener,
                                            @StringRes int rescindTextRes,
                                            OverlayDialogFragment.RescindListener rescindListener) {

        // The alert is built again with this call's texts unless it is still showing; a showing
        // alert is reused and only its listeners change.
        if (overlayDialogFragment == null || !overlayDialogFragment.isAdded()) {
            OverlayDialogFragment.OverlayDialogFragmentBuilder overlayDialogFragmentBuilder = new OverlayDialogFragment.OverlayDialogFragmentBuilder();
            overlayDialogFragmentBuilder.withTitleRes(titleRes);
            overlayDialogFragmentBuilder.withBackgroundRes(R.color.color_cta_enabled_shadow);
            overlayDialogFragmentBuilder.withMessageRes(messageRes);
            overlayDialogFragmentBuilder.withAcceptanceTextRes(acceptanceTextRes);
            overlayDialogFragmentBuilder.withRescindTextRes(rescindTextRes);
            overlayDialogFragment = overlayDialogFragmentBuilder.build();
        }

        overlayDialogFragment.setAcceptanceListener(acceptanceListener);
        overlayDialogFragment.setRescindListener(rescindListener);

        if (!overlayDialogFragment.isAdded()) {
            // All alert and error dialogs of this activity share this tag.
            overlayDialogFragment.showWithTag(getSupportFragmentManager(), "GENERIC_ALERT_DIALOG_TAG");
        }
    }

    public void showAlertDialogCancelable(@StringRes int titleRes,
                                          @StringRes int messageRes,
                                          @StringRes int acceptanceTextRes,
                                          OverlayDialogFragment.AcceptanceListener onAcceptanceListener,
                                          boolean cancelable) {
        // Cancelable, like the texts, is taken from this call unless the alert is still showing.
        if (overlayDialogFragment == null || !overlayDialogFragment.isAdded()) {
            OverlayDialogFragment.OverlayDialogFragmentBuilder overlayDialogFragmentBuilder = new OverlayDialogFragment.OverlayDialogFragmentBuilder();
            overlayDialogFragmentBuilder.withTitleRes(titleRes);
            overlayDialogFragmentBuilder.withBackgroundRes(R.color.color_cta_enabled_shadow);
            overlayDialogFragmentBuilder.withMessageRes(messageRes);
            overlayDialogFragmentBuilder.withCancelable(cancelable);
            overlayDialogFragmentBuilder.withAcceptanceTextRes(acceptanceTextRes);
            overlayDialogFragment = overlayDialogFragmentBuilder.build();
        }

        // On a dialog still showing from an earlier call, any rescind listener set then is left as
        // it was.
        overlayDialogFragment.setAcceptanceListener(onAcceptanceListener);

        if (!overlayDialogFragment.isAdded()) {
            overlayDialogFragment.showWithTag(getSupportFragmentManager(), "GENERIC_ALERT_DIALOG_TAG");
        }
    }

    @Override
    public synchronized void hideLoading() {
        LoadingDialogFragment.dismissIfShowing(getSupportFragmentManager());
    }

    public void showErrorDialog(Integer titleRes,
                                int messageRes,
                                int acceptanceTextRes,
                                Integer rescindTextRes,
                                ErrorScenario.HelpLink helpLink,
                                boolean cancelable) {
        // As in the alert methods, a dialog that is still showing keeps its texts and cancelable
        // setting; the title and rescind text are set only when they are non-null.
        if (overlayDialogFragment == null || !overlayDialogFragment.isAdded()) {
            OverlayDialogFragment.OverlayDialogFragmentBuilder overlayDialogFragmentBuilder = new OverlayDialogFragment.OverlayDialogFragmentBuilder();
            overlayDialogFragmentBuilder.withBackgroundRes(R.color.color_cta_enabled_shadow);
            overlayDialogFragmentBuilder.withMessageRes(messageRes);
            overlayDialogFragmentBuilder.withCancelable(cancelable);
            overlayDialogFragmentBuilder.withAcceptanceTextRes(acceptanceTextRes);

            if (rescindTextRes != null) {
                overlayDialogFragmentBuilder.withRescindTextRes(rescindTextRes);
            }

            if (titleRes != null) {
                overlayDialogFragmentBuilder.withTitleRes(titleRes);
            }

            overlayDialogFragment = overlayDialogFragmentBuilder.build();
        }

        // An FAQ help link makes acceptance open the FAQ page; any other link installs an empty
        // listener, which replaces any earlier one.
        if (helpLink == ErrorScenario.HelpLink.FAQ) {
            overlayDialogFragment.setAcceptanceListener(() -> openFaq());
        } else {
            overlayDialogFragment.setAcceptanceListener(() -> { });
        }

        if (!overlayDialogFragment.isAdded()) {
            overlayDialogFragment.showWithTag(getSupportFragmentManager(), "GENERIC_ALERT_DIALOG_TAG");
        }
    }

    public void showErrorWithDetail(String errorDetail) {
        // Example: a detail of "timeout" shows "An error has occurred (timeout)".
        showError("An error has occurred (" + errorDetail + ")");
    }

    public void showError(String errorMessage) {
        getErrorStateManager().showSnackbarState(ErrorStateManager.Level.ERROR, errorMessage);
    }

    @Override
    public synchronized void showLoading() {
        LoadingDialogFragment.showIfNotShowing(getSupportFragmentManager());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getStatusBarColorRes runs here before injectSelf, so it can't depend on injected fields.
        initStatusBar();
        injectSelf();

        errorStateManager = new ErrorStateManager(this);
    }

    @OnClick(R.id.cta_home)
    @Optional
    public void onHomeButtonClicked() {
        onBackPressed();
    }

    @Override
    public void showGenericError() {
        showError("An error has occurred.");
    }
}
