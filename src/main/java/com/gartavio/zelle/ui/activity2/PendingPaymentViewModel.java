/*
 * Fetches pending transactions through TransactionSearchTask and publishes the result, a loading
 * flag and an error message as LiveData. Each loadPendingPayments call disposes the previous
 * observer before subscribing a new one, and onCleared disposes the current one.
 */
package com.gartavio.zelle.ui.activity2;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.gartavio.zelle.common.firebase.CrashlyticsHelper;
import com.gartavio.zelle.model.transaction.TransactionHistory;
import com.gartavio.zelle.util.AppLogger;

import app.action.TransactionSearchTask;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableSingleObserver;

import java.io.IOException;

import retrofit2.HttpException;

public class PendingPaymentViewModel extends ViewModel {

    private final TransactionSearchTask paymentService;

    /**
     * Cleared before each new request, so it holds at most one observer.
     */
    private final CompositeDisposable         disposables    = new CompositeDisposable();
    private final MutableLiveData<TransactionHistory> paymentLive    = new MutableLiveData<>();
    private final MutableLiveData<Boolean>                               loadingLive    = new MutableLiveData<>();
    private final MutableLiveData<String>                          errorLive      = new MutableLiveData<>();

    public PendingPaymentViewModel(TransactionSearchTask paymentService) {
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


    public void loadPendingPayments() {
        // new request - dispose of previous one
        disposables.clear();

        // onStart raises the loading flag before the request proceeds. Success stores the response
        // and lowers the flag, and an error also lowers it after reporting.
        DisposableSingleObserver<TransactionHistory> tw = new DisposableSingleObserver<TransactionHistory>() {
            @Override
            public void onError(Throwable e) {
                // Hands the error to CrashlyticsHelper.recordExceptionExcept together with the
                // HttpException and IOException classes, then logs it and sets a fixed user-facing
                // message.
                CrashlyticsHelper.recordExceptionExcept(e, HttpException.class, IOException.class);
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

        // Asks for PENDING status with pages of 21, and these settings stay on the task instance
        // for later calls.
        paymentService.setStatus("PENDING");
        paymentService.setPageSize(21);
        paymentService.subscribe(tw);
        disposables.add(tw);

    }
}
