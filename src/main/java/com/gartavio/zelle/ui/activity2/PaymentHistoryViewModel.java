package com.gartavio.zelle.ui.activity2;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.gartavio.zelle.model.transaction.TransactionHistory;
import com.gartavio.zelle.util.ZelleLogger;

import app.core.common.domain.interactor.PaymentHistoryInteractor;

import g.a.t.a;

/**
 * Loads one page of completed transactions and reports the result, loading state and errors
 * through LiveData.
 */
public class PaymentHistoryViewModel extends ViewModel {

    private final PaymentHistoryInteractor paymentService;

    /**
     * Holds the in-flight request so it can be disposed when a new load starts or the model is
     * cleared.
     */
    private final a                            disposables    = new a();
    private final MutableLiveData<TransactionHistory> paymentLive    = new MutableLiveData<>();
    private final MutableLiveData<Boolean>                               loadingLive    = new MutableLiveData<>();
    private final MutableLiveData<String>                          errorLive      = new MutableLiveData<>();

    public PaymentHistoryViewModel(PaymentHistoryInteractor paymentService) {
        this.paymentService = paymentService;
    }

    @Override
    protected void onCleared() {
        disposables.d();
    }

    MutableLiveData<String> getError() {
        return errorLive;
    }

    MutableLiveData<Boolean> getLoading() {
        return loadingLive;
    }

    MutableLiveData<TransactionHistory> getPaymentHistory() {
        return paymentLive;
    }


    public void loadPaymentHistory() {
        // new request - dispose of previous one
        disposables.d();

        g.a.w.a<TransactionHistory> tw = new g.a.w.a<TransactionHistory>() {
            @Override
            public void b(Throwable e) {
                ZelleLogger.errorThrowable("paymentHistoryAction failed", e);
                errorLive.l("An error has occurred");
                loadingLive.l(Boolean.FALSE);
            }

            @Override
            public void c() {
                // Loading is set to true as the request starts, and set back to false on either
                // success or error.
                loadingLive.l(Boolean.TRUE);
                super.c();
            }

            @Override
            public void a(TransactionHistory response) {
                paymentLive.l(response);
                loadingLive.l(Boolean.FALSE);
            }
        };

        // The status and page size are set on the shared interactor before execute, so they apply
        // to this request.
        paymentService.setStatus("COMPLETED");
        paymentService.setPageSize(21);
        paymentService.execute(tw);
        // Added after execute so the next load or onCleared can cancel it.
        disposables.b(tw);

    }
}
