/*
 * Runs card checks, bank lookups and card adding as blocking service calls wrapped in RxJava
 * Singles. The two verification calls write any new session token back into the shared AppState.
 * Every later call reads its token from there, so a successful verification changes the
 * credentials the following calls send. Adding a card first resolves a risk URL for the operation,
 * then hands the call to RiskTreatmentManager as a Callable. Only the verification and bank-list
 * Singles subscribe on the injected executor and deliver on the main thread; the others run on
 * whatever thread the caller subscribes on.
 */
package com.gartavio.zelle.service.repository;

import android.text.TextUtils;

import com.gartavio.zelle.client.model.AddCardRequest;
import com.gartavio.zelle.client.model.AddCardResponse;
import com.gartavio.zelle.client.model.BankResponse;
import com.gartavio.zelle.client.model.SessionResponse;
import com.gartavio.zelle.client.model.VerifyCardDetailsRequest;
import com.gartavio.zelle.client.model.VerifyCvvRequest;
import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.common.presentation.SchedulerProvider;
import com.gartavio.zelle.exception.ErrorHandler;
import com.gartavio.zelle.model.MobileOperation;
import com.gartavio.zelle.model.Payment;
import com.gartavio.zelle.model.mapper.BankMapper;
import com.gartavio.zelle.ui.risk_treatment.RiskTreatmentManager;
import com.gartavio.zelle.util.ApiCallHelper;

import app.analytics.mixpanel.MixPanelHelper;
import app.api.services.BankApi;
import app.api.services.CardApi;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public class CardRepository
{
    private final BankApi bankApi;
    private final CardApi cardApi;
    private final AppState presenter;
    /**
     * Turned into an RxJava scheduler with Schedulers.from for subscribeOn, so the blocking calls
     * run on its threads.
     */
    private final Executor executor;
    /**
     * Supplies the main-thread scheduler used in observeOn, so results of the verification and
     * bank-list Singles arrive there.
     */
    private final SchedulerProvider scheduler;
    private final RiskTreatmentManager riskTreatment;
    /**
     * Used only through getRiskUrlFor, to pick the risk URL for an add-card operation.
     */
    private final BioAuthRepository riskUrlResolver;

    public CardRepository(BankApi bankApi,
                          CardApi cardApi,
                          AppState presenter,
                          Executor executor,
                          SchedulerProvider scheduler,
                          RiskTreatmentManager riskTreatment,
                          BioAuthRepository riskUrlResolver)
    {
        this.bankApi = bankApi;
        this.cardApi = cardApi;
        this.presenter = presenter;
        this.executor = executor;
        this.scheduler = scheduler;
        this.riskTreatment = riskTreatment;
        this.riskUrlResolver = riskUrlResolver;
    }

    /**
     * When digitId is non-empty it is sent in place of the session token; TextUtils.isEmpty treats
     * null and "" the same, so both fall back to presenter.getToken().
     */
    private SessionResponse verifyCvv(String riskUrl, String cvv, String digitId)
            throws IOException {
        VerifyCvvRequest request = new VerifyCvvRequest();
        request.setRiskUrl(riskUrl);
        request.setCvv(cvv);
        SessionResponse response = ApiCallHelper.execute(
                cardApi.verifyCvv(
                        request,
                        TextUtils.isEmpty(digitId) ? presenter.getToken() : digitId,
                        presenter.getTokenKey(),
                        ErrorHandler.pushTraceId(),
                        "android-5.3.1"));

        // The token is replaced only when the response has a session with a non-empty token, so a
        // response without one leaves the current token in place for later calls.
        if (response != null && response.getSession() != null && !TextUtils.isEmpty(response.getSession().getToken()))
            presenter.setToken(response.getSession().getToken());

        // Reached only if the call did not throw, so failed verifications are not tracked.
        MixPanelHelper.trackCvvVerification();

        return response;
    }

    private SessionResponse verifyCardDetails(String accountNumber,
                                              int expireMonth,
                                              int expireYear,
                                              String cvv,
                                              String riskUrl,
                                              String digitId)
            throws IOException {
        VerifyCardDetailsRequest request = new VerifyCardDetailsRequest();
        request.setPan(accountNumber);
        // %02d pads to at least two digits with Locale.US digits: month 3 becomes "03" and year 7
        // becomes "07", while a longer value such as 123 stays "123" because nothing truncates it.
        request.setExpiryMonth(String.format(Locale.US, "%02d", expireMonth));
        request.setExpiryYear(String.format(Locale.US, "%02d", expireYear));
        request.setCvv(cvv);
        request.setRiskUrl(riskUrl);
        SessionResponse response = ApiCallHelper.execute(
                cardApi.verifyCardDetails(
                        request,
                        TextUtils.isEmpty(digitId) ? presenter.getToken() : digitId,
                        presenter.getTokenKey(),
                        ErrorHandler.pushTraceId(),
                        "android-5.3.1"));

        if (response != null && response.getSession() != null && !TextUtils.isEmpty(response.getSession().getToken()))
            presenter.setToken(response.getSession().getToken());

        MixPanelHelper.trackFullCardVerification();

        return response;
    }

    /**
     * Looks up banks with the account filter set to null. Only the first result is mapped, and a
     * null or empty list gives Optional.empty().
     */
    private Optional<Payment> fetchBankByRoutingNumber(String routingNumber) throws IOException
    {
        List<BankResponse> banks = ApiCallHelper.execute(bankApi.getBanks(presenter.getToken(),
                presenter.getTokenKey(),
                ErrorHandler.pushTraceId(),
                "Zelle/5.3.1 (Android)",
                routingNumber,
                null));

        if(banks == null || banks.size() == 0)
            return Optional.empty();
        else
            return Optional.of(BankMapper.getInstance().toBank(banks.get(0)));
    }

    /**
     * Same lookup with the routing filter set to null and the identifier in the account position,
     * so the two filters are never sent together.
     */
    private Optional<Payment> fetchBankByAccountNumber(String identifier) throws IOException
    {
        List<BankResponse> banks = ApiCallHelper.execute(bankApi.getBanks(presenter.getToken(),
                presenter.getTokenKey(),
                ErrorHandler.pushTraceId(),
                "Zelle/5.3.1 (Android)",
                null,
                identifier));

        if(banks == null || banks.size() == 0)
            return Optional.empty();
        else
            return Optional.of(BankMapper.getInstance().toBank(banks.get(0)));
    }

    private List<Payment> fetchBanks() throws IOException
    {
        // Passes empty strings, not null, for both filters, and maps the whole list rather than
        // only its first entry.
        List<BankResponse> banks = ApiCallHelper.execute(bankApi.getBanks(presenter.getToken(),
                presenter.getTokenKey(),
                ErrorHandler.pushTraceId(),
                "Zelle/5.3.1 (Android)",
                "",
                ""));
        return BankMapper.getInstance().toBanks(banks);
    }

    private AddCardResponse addCard(AddCardRequest request, String token, String tokenKey)
        throws IOException {
            return ApiCallHelper.execute(cardApi.addCard(request, token, tokenKey, ErrorHandler.pushTraceId(), "android-5.3.1"));
    }

    /**
     * Order matters: the risk URL is resolved and stored on the caller's request before the
     * Callable is built, so the add-card request carries it. The add-card call itself runs only
     * when runWithRiskCheck invokes the Callable, which also receives the same URL and operation.
     */
    private AddCardResponse addCardWithRiskCheck(
            MobileOperation riskOperation,
            AddCardRequest request,
            String token,
            String tokenKey) throws Exception {
        String riskUrl = riskUrlResolver.getRiskUrlFor(riskOperation);
        request.setRiskUrl(riskUrl);
        Callable<AddCardResponse> action = () -> addCard(request, token, tokenKey);
        return riskTreatment.runWithRiskCheck(riskUrl, riskOperation, action);
    }

    /**
     * The parameter order here is riskUrl, digitId, cvv, while verifyCvv takes riskUrl, cvv,
     * digitId; the lambda reorders them, so keep both in step when changing either.
     */
    public Single<SessionResponse> verifyCvvAsync(String riskUrl, String digitId, String cvv)
    {
        return Single
                .fromCallable(() -> verifyCvv(riskUrl, cvv, digitId))
                .subscribeOn(Schedulers.from(executor))
                .observeOn(scheduler.mainThread());
    }

    /**
     * Same threading as verifyCvvAsync: the call runs on the executor and its result or error is
     * delivered on the main thread.
     */
    public Single<SessionResponse> verifyCardDetailsAsync(String accountNumber,
                                                     int expireMonth,
                                                     int experiYear,
                                                     String cvv,
                                                     String riskUrl,
                                                     String digitId)
    {
        return Single
                .fromCallable(() -> verifyCardDetails(accountNumber, expireMonth, experiYear, cvv, riskUrl, digitId))
                .subscribeOn(Schedulers.from(executor))
                .observeOn(scheduler.mainThread());
    }


    /**
     * No scheduler is set for the two bank lookups, so the subscriber's thread performs the
     * blocking call.
     */
    public Single<Optional<Payment>> fetchBankByRoutingNumberAsync(String identifier)
    {
        return Single
                .fromCallable(() -> fetchBankByRoutingNumber(identifier));
    }

    public Single<Optional<Payment>> fetchBankByAccountNumberAsync(String identifier)
    {
        return Single.fromCallable(() -> fetchBankByAccountNumber(identifier));
    }

    public Single<List<Payment>> fetchBanksAsync() {

        return Single.fromCallable(() -> fetchBanks())
                .subscribeOn(Schedulers.from(executor))
                .observeOn(scheduler.mainThread());
    }

    /**
     * addCardWithRiskCheck declares Exception, which fromCallable accepts. Any failure from the
     * risk check or the call reaches the subscriber's onError, and no scheduler is set.
     */
    public Single<AddCardResponse> addCardAsync(AddCardRequest request, String token, String tokenKey, MobileOperation riskOperation)
    {
        return Single.fromCallable(() -> addCardWithRiskCheck(riskOperation, request, token, tokenKey));
    }
}
