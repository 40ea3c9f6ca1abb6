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

import f.b.d_2;

import h.a.a;

/**
 * Builds PaymentRepository from providers. The presenter is injected after construction, because
 * the constructor does not accept it.
 */
public final class PaymentRepositoryFactory
  implements d_2<PaymentRepository>
{
  private final a<ActivityApi> paymentApiProvider;

  private final a<SendPaymentApi> sendPaymentApiProvider;

  private final a<PaymentSplitApi> requestPaymentApiProvider;

  private final a<PaymentRequestStatusApi> paymentRequestApiProvider;

  private final a<PaymentLookupApi> paymentLookupApiProvider;

  private final a<PaymentCancelApi> paymentUuidApiProvider;

  private final a<PaymentRequestCancelApi> cancelPaymentApiProvider;

  private final a<PaymentRequestDeclineApi> sessionApiProvider;

  private final a<AppState> presenterProvider;

  public PaymentRepositoryFactory(a<ActivityApi> paymentApiProvider, a<SendPaymentApi> sendPaymentApiProvider, a<PaymentSplitApi> requestPaymentApiProvider, a<PaymentRequestStatusApi> paymentRequestApiProvider, a<PaymentLookupApi> paymentLookupApiProvider, a<PaymentCancelApi> paymentUuidApiProvider, a<PaymentRequestCancelApi> cancelPaymentApiProvider, a<PaymentRequestDeclineApi> sessionApiProvider, a<AppState> presenterProvider)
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

  public static PaymentRepositoryFactory create(a<ActivityApi> paymentApiProvider, a<SendPaymentApi> sendPaymentApiProvider, a<PaymentSplitApi> requestPaymentApiProvider, a<PaymentRequestStatusApi> paymentRequestApiProvider, a<PaymentLookupApi> paymentLookupApiProvider, a<PaymentCancelApi> paymentUuidApiProvider, a<PaymentRequestCancelApi> cancelPaymentApiProvider, a<PaymentRequestDeclineApi> sessionApiProvider, a<AppState> presenterProvider)
  {
    return new PaymentRepositoryFactory(paymentApiProvider, sendPaymentApiProvider, requestPaymentApiProvider, paymentRequestApiProvider, paymentLookupApiProvider, paymentUuidApiProvider, cancelPaymentApiProvider, sessionApiProvider, presenterProvider);
  }

  public static PaymentRepository newInstance(ActivityApi paymentApi, SendPaymentApi sendPaymentApi, PaymentSplitApi requestPaymentApi, PaymentRequestStatusApi paymentRequestApi, PaymentLookupApi paymentLookupApi, PaymentCancelApi paymentUuidApi, PaymentRequestCancelApi cancelPaymentApi, PaymentRequestDeclineApi sessionApi)
  {
    return new PaymentRepository(paymentApi, sendPaymentApi, requestPaymentApi, paymentRequestApi, paymentLookupApi, paymentUuidApi, cancelPaymentApi, sessionApi);
  }

  /**
   * Every get() makes a new repository. Scoping, if any, has to come from outside this factory.
   */
  @Override
  public PaymentRepository get()
  {
    // Each provider is read once per call, in constructor order.
    PaymentRepository repository = newInstance(this.paymentApiProvider.get(), this.sendPaymentApiProvider.get(), this.requestPaymentApiProvider.get(), this.paymentRequestApiProvider.get(), this.paymentLookupApiProvider.get(), this.paymentUuidApiProvider.get(), this.cancelPaymentApiProvider.get(), this.sessionApiProvider.get());
    // The presenter must be injected before the repository is returned. Without it, every API call
    // fails on a null presenter.
    PaymentRepositoryMembersInjector.injectPresenter(repository, this.presenterProvider.get());
    return repository;
  }
}
