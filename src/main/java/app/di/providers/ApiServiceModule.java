package app.di.providers;

import android.text.TextUtils;

import app.analytics.mixpanel.MixPanelHelper;
import app.api.services.ActivityApi;
import app.api.services.AccountApi;
import app.api.services.ClientVersionApi;
import app.api.services.BankApi;
import app.api.services.PaymentCancelApi;
import app.api.services.PaymentRequestCancelApi;
import app.api.services.CardApi;
import app.api.services.PaymentRequestDeclineApi;
import app.api.services.DeviceEnrollmentApi;
import app.api.services.ForgotPasswordApi;
import app.api.services.PaymentRequestStatusApi;
import app.api.services.PaymentLookupApi;
import app.api.services.PaymentProfileApi;
import app.api.services.PaymentSplitApi;
import app.api.services.RecipientApi;
import app.api.services.SecondaryPaymentProfileApi;
import app.api.services.SendPaymentApi;
import app.api.services.SessionApi;
import app.api.services.TermsApi;
import app.api.services.UserTokenApi;
import app.api.services.UserApi;
import app.api.services.VerificationApi;
import app.resource.constants.CertificatePins;

import com.gartavio.zelle.exception.ApiBankClientErrorMessageResponse;
import com.gartavio.zelle.exception.ErrorResponse;
import com.gartavio.zelle.util.AppLogger;
import com.gartavio.zelle.util.EncryptedStrings;
import com.gartavio.zelle.util.RetrofitProvider;

import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Static factory methods for the JSON, HTTP client and Retrofit setup. Every service interface is
 * created from one shared retrofit2.t.
 */
public abstract class ApiServiceModule {

    /**
     * Dates are written with milliseconds and a zone offset, for example
     * 2020-01-31T14:05:09.123-0500. The two joda types use their own adapters rather than this
     * pattern.
     */
    static com.google.gson.f_2 createGson() {
        com.google.gson.g_2 gsonBuilder = new com.google.gson.g_2();
        gsonBuilder.d("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        gsonBuilder.c(org.joda.time.b.class, new RetrofitProvider.DateTimeAdapter());
        gsonBuilder.c(org.joda.time.l_2.class, new RetrofitProvider.LocalDateAdapter());
        return gsonBuilder.b();
    }

    static retrofit2.t createRetrofit(RetrofitProvider retrofitProvider, j.c0 client) {
        // This logs the fixed base URL. It must be kept in step with the URL set on the builder
        // below.
        AppLogger.debug("Retrofit BASE_URL: https://api.service.example");

        retrofit2.t.b builder = retrofitProvider.getRetrofitBuilder();
        // The same host is used to scope certificate pins in createOkHttpClient. Changing one
        // without the other breaks pin matching.
        builder.c("https://api.service.example");
        builder.g(client);
        return builder.e();
    }

    static TermsApi provideTermsApi(retrofit2.t retrofit) {
        return retrofit.b(TermsApi.class);
    }

    static UserTokenApi provideUserTokenApi(retrofit2.t retrofit) {
        return retrofit.b(UserTokenApi.class);
    }

    static UserApi provideUserApi(retrofit2.t retrofit) {
        return retrofit.b(UserApi.class);
    }

    static VerificationApi provideVerificationApi(retrofit2.t retrofit) {
        return retrofit.b(VerificationApi.class);
    }

    private static j.z createAuthInterceptor() {
        // Adds the client credential and a Request-Type header that echoes the request's own
        // method value. It then records the outcome of each call.
        return chain -> {
            j.e0                request  = chain.o();
            j.e0.a builder  = request.i();
            // This sets the header, replacing any Authorization value an earlier layer supplied.
            // The "Request-Type" header below is appended instead.
            builder.d("Authorization", j.q.a("api-client", EncryptedStrings.getFirstValue()));
            builder.a("Request-Type", request.h());
            j.e0 authRequest  = builder.b();

            String bankErrorCode = null;
            String bankErrorCategory = null;
            String bankErrorMessage = null;
            j.g0 response;

            try {
                MixPanelHelper.trackWebRequest();
                // A transport failure is recorded and then rethrown unchanged, so callers still
                // see the original exception.
                response = chain.a(authRequest);
            } catch (Exception e) {
                MixPanelHelper.trackWebRequestFailure(authRequest.h(), authRequest.k().d(), e);
                throw e;
            }

            // Error details are only gathered for unsuccessful responses. Successful ones are
            // tracked with all three fields null.
            if (!response.S0()) {
                try {
                    // The body is read from a peeked copy, so the returned response still carries
                    // its error body for the caller.
                    String                    jsonErrorResponse  = response.q(Long.MAX_VALUE).g();
                    ErrorResponse errorResponse = new com.google.gson.f_2().i(jsonErrorResponse, ErrorResponse.class);

                    bankErrorCode        = errorResponse.b();
                    bankErrorCategory    = errorResponse.i();
                    bankErrorMessage     = errorResponse.f();
                    // This is a second, bank-specific error shape. It only fills fields that the
                    // generic ErrorResponse left null or empty.
                    ApiBankClientErrorMessageResponse e = new com.google.gson.f_2().i(jsonErrorResponse, ApiBankClientErrorMessageResponse.class);
                    if (TextUtils.isEmpty(bankErrorCode)) {
                        bankErrorCode = e.d();
                    }

                    if (TextUtils.isEmpty(bankErrorCategory)) {
                        bankErrorCategory = e.e();
                    }

                    if (TextUtils.isEmpty(bankErrorMessage)) {
                        bankErrorMessage = e.c();
                    }
                } catch ( Throwable t ) {
                    // Keep whatever error details were read so far
                }
            }

            MixPanelHelper.trackWebResponse(authRequest.h(), authRequest.k().d(), response.e(), response.S0(), bankErrorCode, bankErrorCategory, bankErrorMessage);

            return response;
        };
    }

    private static String extractHost(String baseUrl) {
        return URI.create(baseUrl).getHost();
    }

    private static boolean isPinningDisabled() {
        return false;
    }

    /**
     * Interceptors run in the order added: the auth interceptor first, then each injected one in
     * set iteration order. An empty set leaves only the auth interceptor.
     */
    static j.c0 createOkHttpClient(Set<j.z> interceptors) {
        try {
            // TLS 1.2 only, with a fixed list of four cipher suites. The spec is attached only
            // when pinning is on.
            j.m.a specBuilder = new j.m.a(j.m.g);
            specBuilder.f(j.j0.TLS_1_2);
            specBuilder.d( true );
            specBuilder.c(
                    j.j_2.i,
                    j.j_2.l,
                    j.j_2.k,
                    j.j_2.m
            );

            j.m spec = specBuilder.a();

            j.c0.a builder = new j.c0.a();

            if (isPinningDisabled() == false) {
                j.h_2.a pinBuilder = new j.h_2.a();

                String certificatePinBaseUrl = extractHost("https://api.service.example");
                // Every configured pin is bound to the base URL's host. The connection is accepted
                // if any one of them matches.
                for (String certificatePin: CertificatePins.pins) {
                    pinBuilder.a(certificatePinBaseUrl, certificatePin);
                }

                j.h_2 pinner = pinBuilder.b();
                builder.e(pinner);

                List<j.m> specs = Collections.singletonList(spec);
                builder.g(specs);
            }

            // 30 seconds is used for both timeouts set below. Any other timeout keeps the client's
            // default.
            long timeoutSeconds = 30L;
            builder.f(timeoutSeconds, TimeUnit.SECONDS);
            builder.L(timeoutSeconds, TimeUnit.SECONDS);

            builder.a(createAuthInterceptor());

            for( j.z interceptor : interceptors ) {
                builder.a(interceptor);
            }

            return builder.b();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static ClientVersionApi provideClientVersionApi(retrofit2.t retrofit) {
        return retrofit.b(ClientVersionApi.class);
    }

    static BankApi provideBankApi(retrofit2.t retrofit) {
        return retrofit.b(BankApi.class);
    }

    static PaymentCancelApi providePaymentCancelApi(retrofit2.t retrofit) {
        return retrofit.b(PaymentCancelApi.class);
    }

    static PaymentRequestCancelApi providePaymentRequestCancelApi(retrofit2.t retrofit) {
        return retrofit.b(PaymentRequestCancelApi.class);
    }

    static CardApi provideCardApi(retrofit2.t retrofit) {
        return retrofit.b(CardApi.class);
    }

    static PaymentRequestDeclineApi providePaymentRequestDeclineApi(retrofit2.t retrofit) {
        return retrofit.b(PaymentRequestDeclineApi.class);
    }

    static DeviceEnrollmentApi provideDeviceEnrollmentApi(retrofit2.t retrofit) {
        return retrofit.b(DeviceEnrollmentApi.class);
    }

    static ForgotPasswordApi provideForgotPasswordApi(retrofit2.t retrofit) {
        return retrofit.b(ForgotPasswordApi.class);
    }

    static PaymentRequestStatusApi providePaymentRequestStatusApi(retrofit2.t retrofit) {
        return retrofit.b(PaymentRequestStatusApi.class);
    }

    static PaymentLookupApi providePaymentLookupApi(retrofit2.t retrofit) {
        return retrofit.b(PaymentLookupApi.class);
    }

    static PaymentProfileApi providePaymentProfileApi(retrofit2.t retrofit) {
        return retrofit.b(PaymentProfileApi.class);
    }

    static PaymentSplitApi providePaymentSplitApi(retrofit2.t retrofit) {
        return retrofit.b(PaymentSplitApi.class);
    }

    static RecipientApi provideRecipientApi(retrofit2.t retrofit) {
        return retrofit.b(RecipientApi.class);
    }

    static SecondaryPaymentProfileApi provideSecondaryPaymentProfileApi(retrofit2.t retrofit) {
        return retrofit.b(SecondaryPaymentProfileApi.class);
    }

    static SendPaymentApi provideSendPaymentApi(retrofit2.t retrofit) {
        return retrofit.b(SendPaymentApi.class);
    }

    static SessionApi provideSessionApi(retrofit2.t retrofit) {
        return retrofit.b(SessionApi.class);
    }

    /**
     * The given gson instance is passed to RetrofitProvider, so request and response bodies use
     * the date handling set up in createGson.
     */
    static RetrofitProvider provideRetrofitProvider(com.google.gson.f_2 gson) {
        return new RetrofitProvider(gson);
    }

    static ActivityApi provideActivityApi(retrofit2.t retrofit) {
        return retrofit.b(ActivityApi.class);
    }

    static AccountApi provideAccountApi(retrofit2.t retrofit) {
        return retrofit.b(AccountApi.class);
    }

}
