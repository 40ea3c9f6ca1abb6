/*
 * Dagger Factory for PaymentRepository that builds in two steps on each get(). It constructs the
 * repository from eight API providers, then sets its presenter through
 * PaymentRepositoryMembersInjector from a ninth provider. Several provider field names do not
 * match the interfaces they supply, so the generic types, not the names, show which constructor
 * argument each one feeds.
 */
package com.gartavio.zelle.service.repository;

import app.api.services.ActivityApi;
import app.api.services.PaymentCancelApi;
import app.api.services.PaymentLookupApi;
import app.api.services.PaymentRequestCancelApi;
import app.api.services.PaymentRequestDeclineApi;
import app.api.services.PaymentRequestStatusApi;
import app.api.services.PaymentSplitApi;
import app.api.services.SendPaymentApi;

import com.gartavio.zelle.common.presentation.AppState;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PaymentRepositoryFactory
  implements Factory<PaymentRepository>
{
  /**
   * Supplies the ActivityApi, the first constructor argument.
   */
  private final Provider<ActivityApi> paymentApiProvider;

  private final Provider<SendPaymentApi> sendPaymentApiProvider;

  /**
   * Supplies the PaymentSplitApi, which the repository uses for both splitting and creating
   * payment requests.
   */
  private final Provider<PaymentSplitApi> requestPaymentApiProvider;

  /**
   * Supplies the PaymentRequestStatusApi.
   */
  private final Provider<PaymentRequestStatusApi> paymentRequestApiProvider;

  private final Provider<PaymentLookupApi> paymentLookupApiProvider;

  /**
   * Supplies the PaymentCancelApi.
   */
  private final Provider<PaymentCancelApi> paymentUuidApiProvider;

  /**
   * Supplies the PaymentRequestCancelApi.
   */
  private final Provider<PaymentRequestCancelApi> cancelPaymentApiProvider;

  /**
   * Supplies the PaymentRequestDeclineApi, the last constructor argument.
   */
  private final Provider<PaymentRequestDeclineApi> sessionApiProvider;

  /**
   * Kept apart from the API providers because the presenter is injected after construction, not
   * passed to the constructor.
   */
  private final Provider<AppState> presenterProvider;

  public PaymentRepositoryFactory(Provider<ActivityApi> paymentApiProvider, Provider<SendPaymentApi> sendPaymentApiProvider, Provider<PaymentSplitApi> requestPaymentApiProvider, Provider<PaymentRequestStatusApi> paymentRequestApiProvider, Provider<PaymentLookupApi> paymentLookupApiProvider, Provider<PaymentCancelApi> paymentUuidApiProvider, Provider<PaymentRequestCancelApi> cancelPaymentApiProvider, Provider<PaymentRequestDeclineApi> sessionApiProvider, Provider<AppState> presenterProvider)
  {
    this.paymentApiProvider = paymentApiProvider;
    this.sendPaymentApiProvider = sendPaymentApiProvider;
    this.requestPaymentApiProvider = requestPaymentApiProvider;
    this.paymentRequestApiProvider = paymentRequestApiProvider;
    this.paymentLookupApiProvider = paymentLookupApiProvider;
    this.paymentUuidApiProvider = paymentUuidApiProvider;
    this.cancelPaymentApiProvider = cancelPaymentApiProvider;
    this.sessionApiProvider = sessionApiProvider;
    this.presenterProvider = presenterProvider;
  }

  public static PaymentRepositoryFactory create(Provider<ActivityApi> paymentApiProvider, Provider<SendPaymentApi> sendPaymentApiProvider, Provider<PaymentSplitApi> requestPaymentApiProvider, Provider<PaymentRequestStatusApi> paymentRequestApiProvider, Provider<PaymentLookupApi> paymentLookupApiProvider, Provider<PaymentCancelApi> paymentUuidApiProvider, Provider<PaymentRequestCancelApi> cancelPaymentApiProvider, Provider<PaymentRequestDeclineApi> sessionApiProvider, Provider<AppState> presenterProvider)
  {
    return new PaymentRepositoryFactory(paymentApiProvider, sendPaymentApiProvider, requestPaymentApiProvider, paymentRequestApiProvider, paymentLookupApiProvider, paymentUuidApiProvider, cancelPaymentApiProvider, sessionApiProvider, presenterProvider);
  }

  /**
   * Returns a repository whose presenter is still unset. Code that calls this directly must call
   * PaymentRepositoryMembersInjector.injectPresenter before subscribing to any network Single.
   */
  public static PaymentRepository newInstance(ActivityApi paymentApi, SendPaymentApi sendPaymentApi, PaymentSplitApi requestPaymentApi, PaymentRequestStatusApi paymentRequestApi, PaymentLookupApi paymentLookupApi, PaymentCancelApi paymentUuidApi, PaymentRequestCancelApi cancelPaymentApi, PaymentRequestDeclineApi sessionApi)
  {
    return new PaymentRepository(paymentApi, sendPaymentApi, requestPaymentApi, paymentRequestApi, paymentLookupApi, paymentUuidApi, cancelPaymentApi, sessionApi);
  }

  @Override
  public PaymentRepository get()
  {
    PaymentRepository repository = newInstance(this.paymentApiProvider.get(), this.sendPaymentApiProvider.get(), this.requestPaymentApiProvider.get(), this.paymentRequestApiProvider.get(), this.paymentLookupApiProvider.get(), this.paymentUuidApiProvider.get(), this.cancelPaymentApiProvider.get(), this.sessionApiProvider.get());
    // Must follow construction, since the field belongs to the new instance; skipping it leaves
    // presenter null for every call that reads the token.
    PaymentRepositoryMembersInjector.injectPresenter(repository, this.presenterProvider.get());
    return repository;
  }
}
