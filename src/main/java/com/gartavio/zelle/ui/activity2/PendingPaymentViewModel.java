package com.gartavio.zelle.ui.activity2;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.gartavio.zelle.common.firebase.CrashlyticsHelper;
import com.gartavio.zelle.model.transaction.TransactionHistory;
import com.gartavio.zelle.util.ZelleLogger;

import app.core.common.domain.interactor.PaymentHistoryInteractor;

import g.a.t.a;

import java.io.IOException;

import retrofit2.HttpException;

/**
 * Same flow as the history model but asks for pending transactions. Errors also go to crash
 * reporting, except HTTP and IO failures.
 */
public class PendingPaymentViewModel extends ViewModel {

    private final PaymentHistoryInteractor paymentService;

    private final a                            disposables    = new a();
    private final MutableLiveData<TransactionHistory> paymentLive    = new MutableLiveData<>();
    private final MutableLiveData<Boolean>                               loadingLive    = new MutableLiveData<>();
    private final MutableLiveData<String>                          errorLive      = new MutableLiveData<>();

    public PendingPaymentViewModel(PaymentHistoryInteractor paymentService) {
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


    public void loadPendingPayments() {
        // new request - dispose of previous one
        disposables.d();

        g.a.w.a<TransactionHistory> tw = new g.a.w.a<TransactionHistory>() {
            @Override
            public void b(Throwable e) {
                // HTTP and IO failures are skipped by the crash report but are still logged and
                // shown as an error.
                CrashlyticsHelper.recordExceptionExcept(e, HttpException.class, IOException.class);
                ZelleLogger.errorThrowable("paymentHistoryAction failed", e);
                errorLive.l("An error has occurred");
                loadingLive.l(Boolean.FALSE);
            }

            @Override
            public void c() {
                loadingLive.l(Boolean.TRUE);
                super.c();
            }

            @Override
            public void a(TransactionHistory response) {
                paymentLive.l(response);
                loadingLive.l(Boolean.FALSE);
            }
        };

        paymentService.setStatus("PENDING");
        paymentService.setPageSize(21);
        paymentService.execute(tw);
        disposables.b(tw);

    }
}
