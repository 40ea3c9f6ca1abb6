/*
 * Fetches completed transactions through TransactionSearchTask and publishes the result, a loading
 * flag and an error message as LiveData. Each loadPaymentHistory call disposes the previous
 * request before subscribing a new observer, and onCleared disposes any that is still running.
 */
package com.gartavio.zelle.ui.activity2;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.gartavio.zelle.model.transaction.TransactionHistory;
import com.gartavio.zelle.util.AppLogger;

import app.action.TransactionSearchTask;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableSingleObserver;

public class PaymentHistoryViewModel extends ViewModel {

    private final TransactionSearchTask paymentService;

    /**
     * Holds at most the current request's observer, since it is cleared before each add.
     */
    private final CompositeDisposable         disposables    = new CompositeDisposable();
    private final MutableLiveData<TransactionHistory> paymentLive    = new MutableLiveData<>();
    private final MutableLiveData<Boolean>                               loadingLive    = new MutableLiveData<>();
    private final MutableLiveData<String>                          errorLive      = new MutableLiveData<>();

    public PaymentHistoryViewModel(TransactionSearchTask paymentService) {
        this.paymentService = paymentService;
    }

    @Override
    protected void onCleared() {
        disposables.clear();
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
        disposables.clear();

        // Loading goes true on start and false after success or error. setValue only works on the
        // main thread, so the task must deliver these callbacks there. A success leaves any
        // earlier error value in place.
        DisposableSingleObserver<TransactionHistory> tw = new DisposableSingleObserver<TransactionHistory>() {
            @Override
            public void onError(Throwable e) {
                AppLogger.errorThrowable("paymentHistoryAction failed", e);
                errorLive.setValue("An error has occurred");
                loadingLive.setValue(Boolean.FALSE);
            }

            @Override
            public void onStart() {
                loadingLive.setValue(Boolean.TRUE);
                super.onStart();
            }

            @Override
            public void onSuccess(TransactionHistory response) {
                paymentLive.setValue(response);
                loadingLive.setValue(Boolean.FALSE);
            }
        };

        // Status and page size are set on the task instance before subscribing, and they stay set
        // for later calls.
        paymentService.setStatus("COMPLETED");
        paymentService.setPageSize(21);
        paymentService.subscribe(tw);
        // Added after subscribe, so the next call or onCleared can dispose it.
        disposables.add(tw);

    }
}
