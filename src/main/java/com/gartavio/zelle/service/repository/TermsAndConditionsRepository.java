/*
 * Fetches the terms the user has not yet accepted, and accepts a list of terms with one API call
 * per term. Both paths wrap blocking ApiCallHelper.execute calls in RxJava sources built with
 * fromCallable, so nothing runs until subscription. Each call reads the token and token key from
 * requestContext. That field is assigned by the injector after construction, so these methods work
 * only once injection has happened.
 */
package com.gartavio.zelle.service.repository;

import com.gartavio.zelle.client.model.AcceptTermsAndConditionsRequest;
import com.gartavio.zelle.client.model.TermsAndConditionsResponse;
import com.gartavio.zelle.client.model.UnacceptedTermsAndConditionsWithFlag;
import com.gartavio.zelle.client.model.UserTermsAndConditionsResponse;
import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.common.presentation.SchedulerProvider;
import com.gartavio.zelle.exception.ErrorHandler;
import com.gartavio.zelle.util.ApiCallHelper;

import app.api.services.TermsApi;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class TermsAndConditionsRepository {

    AppState requestContext;
    SchedulerProvider scheduler;
    private TermsApi apiClient;

    public TermsAndConditionsRepository(TermsApi termsApi, Executor executor) {
        this.apiClient = termsApi;
    }

    /**
     * No scheduler is applied here, so the fetch runs on whichever thread subscribes unless the
     * caller adds subscribeOn.
     */
    public Single<UnacceptedTermsAndConditionsWithFlag> getUnacceptedTerms() {
        return Single.fromCallable(this::fetchUnacceptedTerms);
    }

    /**
     * Builds one Completable per term and merges them, so every accept is subscribed together and
     * the result completes only when all of them complete; the first error terminates it. An empty
     * list completes at once without any API call.
     */
    public Completable acceptAllTerms(List<TermsAndConditionsResponse> termsAndConditions) {
        List<Completable> deferredAccepts = new ArrayList<>();
        for(TermsAndConditionsResponse term : termsAndConditions) {
            deferredAccepts.add(acceptTermsAsync(term));
        }
        return Completable.merge(deferredAccepts);
    }

    private UnacceptedTermsAndConditionsWithFlag fetchUnacceptedTerms() throws IOException {

        return ApiCallHelper.execute(
                apiClient.getUnacceptedTerms(requestContext.getToken(),
                        requestContext.getTokenKey(),
                        ErrorHandler.pushTraceId(),
                        "android-5.3.1"));
    }

    /**
     * ignoreElement drops the accept response, so only success or failure reaches the merge.
     */
    private Completable acceptTermsAsync(TermsAndConditionsResponse terms) {
        return Single.fromCallable(
                () -> acceptTerms(terms)
        ).ignoreElement();
    }

    private UserTermsAndConditionsResponse acceptTerms(TermsAndConditionsResponse terms) throws IOException {

        AcceptTermsAndConditionsRequest request = new AcceptTermsAndConditionsRequest();
        // Only the terms' UUID goes into the request.
        request.setTermsAndConditionsUuid(terms.getUuid());

        return ApiCallHelper.execute(
                apiClient.acceptTerms(request,
                        requestContext.getToken(),
                        requestContext.getTokenKey(),
                        ErrorHandler.pushTraceId(),
                        "android-5.3.1")
        );
    }
}
