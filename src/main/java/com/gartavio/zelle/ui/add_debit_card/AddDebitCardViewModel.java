/*
 * Drives the add-debit-card flow. Card details arrive first, then an address; the two are built
 * into an AddCardRequest and sent through the injected AddCardAction. On success it reloads user
 * tokens and then stores the card on the shared AppState's UserProfile. Every outcome is published
 * as a ViewState on one LiveData, moving from WAITING_CARD to WAITING_ADDRESS to SAVING, and then
 * to COMPLETED or an error or redirect state. Failures are sorted by exception type and server
 * error code into overlays, snackbars, a security logout, or a BankLookupTask call that ends in
 * FORCE_REDIRECT or LINK_YOUR_BANK.
 */
package com.gartavio.zelle.ui.add_debit_card;

import android.app.Application;
import android.text.TextUtils;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.wrapper.EwsSdkException;
import com.gartavio.zelle.client.model.AddCardRequest;
import com.gartavio.zelle.client.model.AddCardResponse;
import com.gartavio.zelle.client.model.Address;
import com.gartavio.zelle.client.model.CardJson;
import com.gartavio.zelle.client.model.SessionResponse;
import com.gartavio.zelle.common.firebase.CrashlyticsHelper;
import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.common.presentation.FirstRunPrefs;
import com.gartavio.zelle.common.presentation.ZelleApplication;
import com.gartavio.zelle.exception.ErrorHandler;
import com.gartavio.zelle.exception.ErrorResponse;
import com.gartavio.zelle.exception.ErrorScenario;
import com.gartavio.zelle.exception.HttpError;
import com.gartavio.zelle.exception.ReasonCodeError;
import com.gartavio.zelle.model.MobileOperation;
import com.gartavio.zelle.model.Payment;
import com.gartavio.zelle.model.PaymentDetails;
import com.gartavio.zelle.model.UserProfile;
import com.gartavio.zelle.model.mapper.UserMapper;
import com.gartavio.zelle.ui.risk_treatment.RiskEngineException;
import com.gartavio.zelle.ui.risk_treatment.RiskTreatmentCanceledException;
import com.gartavio.zelle.util.ConnectivityUtil;
import com.gartavio.zelle.util.AppLogger;

import app.action.AddCardAction;
import app.action.BankLookupTask;
import app.action.UserTokenListLoader;

import app.analytics.mixpanel.MixPanelHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.List;

import retrofit2.HttpException;

public class AddDebitCardViewModel extends AndroidViewModel {

    /**
     * These five service fields are filled by the app component's inject call in the constructor,
     * and they stay null until it runs.
     */
    public AddCardAction cardService;
    public BankLookupTask redirectService;
    FirstRunPrefs firstRunPrefs;
    public AppState host;
    public UserTokenListLoader tokenService;

    /**
     * Set by setCardDetails and cleared by reset. submitCard dereferences it, so it must be
     * non-null when submitCard runs.
     */
    private CardDetails cardDetails;
    /**
     * getFlowAction switches on this value, so setFlowType must be called before submitCard; a
     * null mode makes that switch throw.
     */
    private AddDebitCardActivity.Mode flowType;
    /**
     * Every state change goes through setValue, which LiveData requires to run on the main thread.
     */
    private final MutableLiveData<ViewState> state = new MutableLiveData<>();
    private final UserMapper cardMapper = UserMapper.getInstance();
    /**
     * Holds the token-reload subscription started in onCardSaved so that onCleared can dispose it.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();


    /**
     * The cast requires the application to be a ZelleApplication; any other Application throws
     * ClassCastException here.
     */
    public AddDebitCardViewModel(Application application) {
        super(application);

        ((ZelleApplication)application).getAppComponent().inject(this);

        state.setValue(new ViewState(ScreenState.WAITING_CARD));
    }

    /**
     * Storing the details advances the screen to address entry; nothing is validated here.
     */
    public void setCardDetails(CardDetails details) {
        cardDetails = details;
        state.setValue(new ViewState(ScreenState.WAITING_ADDRESS));
    }

    /**
     * The parameter named state shadows the LiveData field, which is why the field is reached
     * through this.state below.
     */
    public void submitCard(String street1, String street2, String city,
                           String state, String zip, boolean isQuickDoSelected) {
        AddCardRequest request = AddCardRequestBuilder.createRequest(street1, street2,
                city, state, zip, cardDetails.expiry, cardDetails.firstName, cardDetails.lastName,
                cardDetails.pan, cardDetails.cvv);

        // SAVING is published before the request is sent, so the screen shows progress even if the
        // failure callback fires at once.
        this.state.setValue(new ViewState(ScreenState.SAVING));

        saveCard(request, isAccountFlow(), cardDetails.isDefault, getFlowAction(), isQuickDoSelected);
    }

    /**
     * The session token and device id are copied from host on every call, so each save uses the
     * current session values.
     */
    public void saveCard(AddCardRequest request, boolean accountFlow, boolean isDefault,
                          MobileOperation flow, boolean isQuickDoSelected) {
        firstRunPrefs.setMixpanelUserSelected(true);
        MixPanelHelper.trackInitiateAddCard(accountFlow);

        cardService.setSessionToken(host.getToken());
        cardService.setDeviceId(host.getTokenKey());


        cardService.setAddCardRequest(request);
        cardService.setRiskActionType(flow);
        // Only one of the two callbacks is expected per request. The request and flags are
        // captured in the lambdas so that the success path can report the address and card number.
        cardService.subscribeWithCallbacks(
                response -> onSaveRequestSuccess(request, accountFlow, isDefault, isQuickDoSelected,
                        response),error -> onSaveError(accountFlow, error));
    }

    public void setFlowType(AddDebitCardActivity.Mode flowType) {
        this.flowType = flowType;
    }


    /**
     * Cancelling both actions and clearing the disposables stops late callbacks from writing state
     * into a view model that is already cleared.
     */
    @Override
    protected void onCleared() {
        super.onCleared();

        cardService.cancel();
        redirectService.cancel();
        disposables.clear();
    }

    AddDebitCardActivity.Mode getFlowType() {
        return flowType;
    }

    public LiveData<ViewState> getState() {
        return state;
    }

    /**
     * The card number passed on for tracking is the one from the built request, so spaces have
     * already been removed.
     */
    private void onSaveRequestSuccess(AddCardRequest request, boolean accountFlow,
                                      boolean isDefault, boolean isQuickDoSelected,
                                      AddCardResponse addCardResponse) {
        onCardSaved(addCardResponse, request.getAddress(), accountFlow, isDefault, request.getPan(), isQuickDoSelected);
    }

    private void showOverlayError(ErrorScenario errorScenario) {
        state.setValue(new ViewState(ScreenState.OVERLAY_ERROR, errorScenario));
    }

    /**
     * Drops the stored card and returns to the first step; flowType is kept.
     */
    void reset() {
        cardDetails = null;
        state.setValue(new ViewState(ScreenState.WAITING_CARD));
    }

    private void showErrorOverlay(int title, int body,
                                  int cta) {

        ErrorScenario error = new ErrorScenario(title, body, cta, false);

        showOverlayError(error);

    }

    private void onSaveError(boolean accountFlow, Throwable throwable) {
        CrashlyticsHelper.recordExceptionExcept(throwable, EwsSdkException.class,
                RiskEngineException.class, RiskTreatmentCanceledException.class,
                HttpException.class, IOException.class);

        // A connectivity failure gets its own screen only in the ACCOUNT flow. In the other flow
        // it falls through to the general error mapping below.
        if (accountFlow && ConnectivityUtil.isConnectivityError(throwable)) {
            state.setValue(new ViewState(ScreenState.NO_INTERNET_CONNECTIVITY_ERROR));
        } else {

            //try and convert the error into something useful
            ErrorResponse resp = ErrorHandler.toErrorResponse(throwable);
            // Conversion rules: if the response carries a reason code, any throwable is wrapped as
            // a ReasonCodeError. Otherwise only an HttpException becomes an HttpError. Every other
            // throwable is left as it was.
            if (resp != null) {
                if (!TextUtils.isEmpty(resp.getReasonCode())) {
                    throwable = new ReasonCodeError(resp, throwable);
                } else if (throwable instanceof HttpException) {
                    throwable = new HttpError(resp);
                }
            }

            AppLogger.errorThrowable("Error in saveDebitCardAction", throwable);

            // A cancelled risk treatment returns the screen to card entry, but cardDetails is not
            // cleared here.
            if (throwable instanceof RiskTreatmentCanceledException) {
                state.setValue(new ViewState(ScreenState.WAITING_CARD));
            } else if (throwable instanceof ReasonCodeError) {

                ReasonCodeError ds8Error = (ReasonCodeError) throwable;
                // MAX_ATTEMPTS_FAILURE is checked before the cancelable flag, so this code always
                // logs the user out, whatever its scenario says.
                if ("MAX_ATTEMPTS_FAILURE"
                        .equals(ds8Error.getResponse().getErrorCode())) {

                    host.showSecurityLogout();
                } else if (ds8Error.getScenario().isCancelable()) {
                    state.setValue(new ViewState(ScreenState.SNACKBAR_ERROR,
                            ds8Error.getScenario()));
                } else {

                    // Among non-cancelable errors, reason code "1102" gets the invalid-card
                    // overlay; every other reason code gets the generic overlay.
                    if ("1102".equals(ds8Error.getResponse().getReasonCode())) {
                        showInvalidCardOverlayError(ds8Error.getScenario());
                    } else {
                        showOverlayError(ds8Error.getScenario());
                    }

                }
            } else if (throwable instanceof HttpError) {
                HttpError httpError = (HttpError) throwable;
                // The null check matters because a switch on a null String throws
                // NullPointerException; a missing code falls to the unexpected-error state
                // instead.
                if (httpError.getError().getErrorCode() != null) {

                    String actionCode = httpError.getError().getErrorCode();

                    switch (actionCode) {
                        case "INVALID_TOKEN":
                        case "TOKEN_UNAVAILABLE":
                        case "PAYMENT_PROFILE_NOT_FOUND":
                        case "TOKEN_KILLED":
                            showErrorOverlay(
                                    R.string.add_debit_card_error_token_issues_title,
                                    R.string.add_debit_card_error_token_issues_body,
                                    R.string.add_debit_card_error_token_issues_cta);
                            break;

                        case "MAX_ATTEMPTS_FAILURE":
                            host.showSecurityLogout();
                            break;

                        // Both redirect codes start a bank lookup. The actionCode value is passed
                        // along to decide which screen follows.
                        case "FORCED_REDIRECT":
                        case "REDIRECT_TO_DDA":
                            handleRedirect(httpError);
                            break;


                        case "DEBIT_NETWORK_NOT_FOUND":
                        case "UNKNOWN_ERROR":
                            showErrorOverlay(
                                    R.string.add_debit_card_error_systems_down_title,
                                    R.string.add_debit_card_error_systems_down_body,
                                    R.string.add_debit_card_error_systems_down_cta);
                            break;

                        case "TOKEN_MISMATCH_ORG_ID":
                            showOverlayError(ErrorScenario.addDebitCardScenario9);
                            break;


                        case "INVALID_CARD":
                            showErrorOverlay(
                                    R.string.add_debit_card_error_cant_match_data_title,
                                    R.string.add_debit_card_error_cant_match_data_body,
                                    R.string.add_debit_card_error_wrong_card_type_cta);
                            break;

                        // NAME_REQUIRED currently behaves exactly like the default branch.
                        case "NAME_REQUIRED":
                            showUnexpectedError();
                            break;

                        default:
                            showUnexpectedError();
                            break;
                    }
                } else {
                    showUnexpectedError();
                }
            } else {
                showUnexpectedError();
            }
        }
    }

    /**
     * ACCOUNT maps to ADD_PAYMENT_INSTRUMENT, and every other mode maps to CREATE_ACCOUNT.
     */
    private MobileOperation getFlowAction() {
        switch (flowType) {
            case ACCOUNT:
                return MobileOperation.ADD_PAYMENT_INSTRUMENT;
            default:
                return MobileOperation.CREATE_ACCOUNT;
        }
    }

    private boolean isAccountFlow() {
        return flowType == AddDebitCardActivity.Mode.ACCOUNT;
    }

    /**
     * Success is reported to the screen only after the user-token reload finishes. The reload runs
     * on the io scheduler and its result is observed on the main thread, which keeps the later
     * setValue calls legal.
     */
    private void onCardSaved(AddCardResponse addCardResponse, Address address, boolean accountFlow,
                             boolean isDefaultSelected, String pan, boolean isQuickDo) {

        AppLogger.debug("  Observation: Card registration successful");


        // Both prompt timestamps are reset to null once a card is registered.
        host.setDeadlinePromptLastShown(null);
        host.setReturningUserPromptTime(null);

        CardJson card = addCardResponse.getCard();

        MixPanelHelper.trackCardAdded(pan, card.isInNetwork(), address,
                card.getIssuingBank(), card.getFirstName(), card.getLastName(),
                isDefaultSelected, accountFlow, isQuickDo);
        
        disposables.add(tokenService.loadUserTokens()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(userTokens -> onTokenSuccess(card, userTokens),
                        error -> onTokenError(accountFlow, error)));
    }

    /**
     * The loaded token list is ignored; reaching this callback is only the signal to finish
     * registration.
     */
    private void onTokenSuccess(CardJson card, List userTokens) {
       onCardRegistered(card);
    }

    private void onTokenError(boolean accountFlow, Throwable error) {
        CrashlyticsHelper.recordExceptionExcept(error, HttpException.class, IOException.class);
        AppLogger.errorThrowable("Error in userTokenAction", error);

        // This uses the same rule as a failed save: a connectivity error gets its own screen only
        // in the ACCOUNT flow.
        if (accountFlow && ConnectivityUtil.isConnectivityError(error)) {
            state.setValue(new ViewState(ScreenState.NO_INTERNET_CONNECTIVITY_ERROR));
        } else {
            showUnexpectedError();
        }
    }

    /**
     * The card is mapped using the profile's current onboarding state and becomes the profile's
     * account. The profile's first and last name are then overwritten with the mapped contact
     * label and value.
     */
    private void onCardRegistered(CardJson cardJson) {
        UserProfile user = host.getTransaction();
        PaymentDetails paymentDetails =
                cardMapper.cardToDebitCard(cardJson, user.getOnboardingState());
        user.setAccount(paymentDetails);
        user.setFirstName(paymentDetails.getContactLabel());
        user.setLastName(paymentDetails.getContactValue());

        state.setValue(new ViewState(ScreenState.COMPLETED));
    }

    private void showUnexpectedError() {
        state.setValue(new ViewState(ScreenState.UNEXPECTED_ERROR));
    }

    /**
     * The bank org id comes from the error body's issuing-bank identifier, and remote lookup is
     * turned on only for REDIRECT_TO_DDA.
     */
    private void handleRedirect(HttpError httpError) {
        String actionCode = httpError.getError().getErrorCode();
        AppLogger.debug("handleRedirect for actionCode: " + actionCode);

        redirectService.setBankOrgId(httpError.getError().getIssuingBankIdentifier());
        redirectService.setUseRemote("REDIRECT_TO_DDA".equals(actionCode));
        redirectService.subscribeWithCallbacks(
                result -> handleRedirectAction(actionCode, result),
                this::onBankError);
    }

    /**
     * FORCED_REDIRECT only publishes the payment. REDIRECT_TO_DDA first writes the memo, bank type
     * and user type into host, and valueOf throws if the bank type's name has no matching
     * UserTypeEnum constant. Any other code publishes nothing.
     */
    private void handleRedirectAction(String actionCode, Payment payment) {
        if ("FORCED_REDIRECT".equals(actionCode)) {
            AppLogger.debug("Calling showForceRedirectOverlay");
            state.setValue(new ViewState(ScreenState.FORCE_REDIRECT, payment));
        } else if ("REDIRECT_TO_DDA".equals(actionCode)) {
            AppLogger.debug("Calling goToLinkYourBank");
            host.setBankOrgId(payment.getMemo());
            host.getTransaction().setToken(payment.getMemo());
            host.getTransaction().setBankType(payment.getBankType());
            host.getTransaction().setUserType(SessionResponse.UserTypeEnum.valueOf(payment.getBankType().name()));

            state.setValue(new ViewState(ScreenState.LINK_YOUR_BANK, payment));
        }
    }

    private void onBankError(Throwable error) {
        CrashlyticsHelper.recordExceptionExcept(error, HttpException.class, IOException.class);
        AppLogger.errorThrowable("Error in getBankAction", error);

        // Unlike the other error handlers, this one reads the current flowType through
        // isAccountFlow instead of a flag captured when the request was made.
        if (isAccountFlow() && ConnectivityUtil.isConnectivityError(error)) {
            state.setValue(new ViewState(ScreenState.NO_INTERNET_CONNECTIVITY_ERROR));
        } else {
            showUnexpectedError();
        }
    }

    private void showInvalidCardOverlayError(ErrorScenario scenario) {
        state.setValue(new ViewState(ScreenState.INVALID_CARD_OVERLAY_ERROR, scenario));
    }

    public enum ScreenState {
        WAITING_CARD, WAITING_ADDRESS,
        SAVING,
        COMPLETED,
        UNEXPECTED_ERROR, OVERLAY_ERROR, INVALID_CARD_OVERLAY_ERROR, SNACKBAR_ERROR,
        FORCE_REDIRECT, NO_INTERNET_CONNECTIVITY_ERROR, LINK_YOUR_BANK
    }

    /**
     * An inner, non-static class, so every instance holds a reference to its view model. At most
     * one of error and redirect is non-null, and both are null for plain states.
     */
    public class ViewState {
        private ScreenState state;
        private ErrorScenario error;
        private Payment redirect;

        ViewState(ScreenState state) {
            this.state = state;
            this.error = null;
            this.redirect = null;
        }

        ViewState(ScreenState state, ErrorScenario error) {
            this.state = state;
            this.error = error;
            this.redirect = null;
        }

        ViewState(ScreenState state, Payment redirect) {
            this.state = state;
            this.redirect = redirect;
            this.error = null;
        }

        ErrorScenario getError() {
            return error;
        }

        public ScreenState getState() {
            return state;
        }

        public Payment getRedirect() {
            return redirect;
        }

    }

    /**
     * Immutable holder for the first step's input. The expiry text is parsed only later, when
     * AddCardRequestBuilder builds the request.
     */
    public static class CardDetails {
        public final String firstName;
        public final String lastName;
        public final String pan;
        public final String expiry;
        public final String cvv;
        public final boolean isDefault;

        public CardDetails(String firstName, String lastName, String pan, String expiryDate,
                           String cvv, boolean isDefault) {
            this.firstName = firstName;
            this.lastName = lastName;
            this.pan = pan;
            this.expiry = expiryDate;
            this.cvv = cvv;
            this.isDefault = isDefault;
        }
    }
}
