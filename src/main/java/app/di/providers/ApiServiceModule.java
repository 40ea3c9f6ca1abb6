/*
 * Builds the networking stack the providers in this package draw from: createGson gives the JSON
 * mapper, provideRetrofitProvider wraps it, createOkHttpClient sets TLS limits, certificate pins,
 * timeouts and interceptors, and createRetrofit joins the RetrofitProvider's builder with that
 * client and base URL. The provide methods then turn each service interface into an implementation
 * backed by the given Retrofit. The auth interceptor adds Basic credentials and a Request-Type
 * header to every call and reports every request, failure and response to MixPanelHelper, pulling
 * error codes from failed response bodies.
 */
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
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Static factory methods for the JSON, HTTP client and Retrofit setup. Every service interface is
 * created from one shared retrofit2.Retrofit.
 */
public abstract class ApiServiceModule {

    /** REST base URL: system property api.service.url, else the real host. */
    static String baseUrl() {
        // Read afresh on every call, so the client and the Retrofit each use the property value
        // current when they are built.
        return System.getProperty("api.service.url", "https://api.service.example");
    }

    static com.google.gson.Gson createGson() {
        com.google.gson.GsonBuilder gsonBuilder = new com.google.gson.GsonBuilder();
        // Fallback pattern for java.util.Date: date, a literal T, time with milliseconds, then a
        // numeric zone offset.
        gsonBuilder.setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        // Joda DateTime and LocalDate fields go through their own adapters rather than the date
        // pattern.
        gsonBuilder.registerTypeAdapter(org.joda.time.DateTime.class, new RetrofitProvider.DateTimeAdapter());
        gsonBuilder.registerTypeAdapter(org.joda.time.LocalDate.class, new RetrofitProvider.LocalDateAdapter());
        return gsonBuilder.create();
    }

    /**
     * Every service created from the result shares the interceptors, pins and timeouts of the
     * passed client.
     */
    static retrofit2.Retrofit createRetrofit(RetrofitProvider retrofitProvider, okhttp3.OkHttpClient client) {
        AppLogger.debug("Retrofit BASE_URL: " + baseUrl());

        retrofit2.Retrofit.Builder builder = retrofitProvider.getRetrofitBuilder();
        // Certificate pins in createOkHttpClient stay scoped to the real host, whatever the setting.
        builder.baseUrl(baseUrl());
        builder.client(client);
        return builder.build();
    }

    /**
     * Retrofit builds an implementation of the annotated interface whose calls run through the
     * Retrofit's client and base URL.
     */
    static TermsApi provideTermsApi(retrofit2.Retrofit retrofit) {
        return retrofit.create(TermsApi.class);
    }

    static UserTokenApi provideUserTokenApi(retrofit2.Retrofit retrofit) {
        return retrofit.create(UserTokenApi.class);
    }

    static UserApi provideUserApi(retrofit2.Retrofit retrofit) {
        return retrofit.create(UserApi.class);
    }

    static VerificationApi provideVerificationApi(retrofit2.Retrofit retrofit) {
        return retrofit.create(VerificationApi.class);
    }

    /**
     * Runs once per call on the client built by createOkHttpClient and returns the network
     * response unchanged; it only adds headers and reports metrics.
     */
    private static okhttp3.Interceptor createAuthInterceptor() {
        return chain -> {
            okhttp3.Request                request  = chain.request();
            okhttp3.Request.Builder builder  = request.newBuilder();
            // header() replaces any Authorization already on the request; the password comes from
            // EncryptedStrings.
            builder.header("Authorization", okhttp3.Credentials.basic("api-client", EncryptedStrings.getFirstValue()));
            // Sends the HTTP method name, such as GET, as its own header.
            builder.addHeader("Request-Type", request.method());
            okhttp3.Request authRequest  = builder.build();

            // Stay null for successful responses, so the tracking call then reports no error
            // details.
            String bankErrorCode = null;
            String bankErrorCategory = null;
            String bankErrorMessage = null;
            okhttp3.Response response;

            try {
                // The start is recorded before proceeding, so a call that throws is tracked both
                // as a request and as a failure.
                MixPanelHelper.trackWebRequest();
                response = chain.proceed(authRequest);
            } catch (Exception e) {
                MixPanelHelper.trackWebRequestFailure(authRequest.method(), authRequest.url().encodedPath(), e);
                // Rethrows the same exception so the caller still sees the network error.
                throw e;
            }

            // isSuccessful covers codes 200 to 299; only other codes have their body parsed.
            if (!response.isSuccessful()) {
                try {
                    // peekBody copies the body without consuming it, so the caller can still read
                    // the error response.
                    String                    jsonErrorResponse  = response.peekBody(Long.MAX_VALUE).string();
                    // The body is read in two shapes; ErrorResponse fields win and the second
                    // shape only fills blanks, so a body whose ErrorResponse code is set but whose
                    // message is empty takes its message from ApiBankClientErrorMessageResponse.
                    ErrorResponse errorResponse = new com.google.gson.Gson().fromJson(jsonErrorResponse, ErrorResponse.class);

                    bankErrorCode        = errorResponse.getErrorCode();
                    bankErrorCategory    = errorResponse.getReasonCode();
                    bankErrorMessage     = errorResponse.getMessage();
                    ApiBankClientErrorMessageResponse e = new com.google.gson.Gson().fromJson(jsonErrorResponse, ApiBankClientErrorMessageResponse.class);
                    // TextUtils.isEmpty is true for both null and an empty string.
                    if (TextUtils.isEmpty(bankErrorCode)) {
                        bankErrorCode = e.getErrorCode();
                    }

                    if (TextUtils.isEmpty(bankErrorCategory)) {
                        bankErrorCategory = e.getReasonCode();
                    }

                    if (TextUtils.isEmpty(bankErrorMessage)) {
                        bankErrorMessage = e.getMessage();
                    }
                } catch ( Throwable t ) {
                    // Keep whatever error details were read so far
                }
            }

            // Called for every response that arrives, successful or not, once the error fields are
            // settled.
            MixPanelHelper.trackWebResponse(authRequest.method(), authRequest.url().encodedPath(), response.code(), response.isSuccessful(), bankErrorCode, bankErrorCategory, bankErrorMessage);

            return response;
        };
    }

    /**
     * URI.create throws IllegalArgumentException on a malformed URL, and getHost returns null when
     * no host can be parsed.
     */
    private static String extractHost(String baseUrl) {
        return URI.create(baseUrl).getHost();
    }

    /**
     * Always false, so the pinning block in createOkHttpClient always runs.
     */
    private static boolean isPinningDisabled() {
        return false;
    }

    static okhttp3.OkHttpClient createOkHttpClient(Set<okhttp3.Interceptor> interceptors) {
        try {
            // Starts from MODERN_TLS and narrows it to TLS 1.2 with four ECDHE AES-GCM suites; a
            // server offering none of them cannot complete a handshake.
            okhttp3.ConnectionSpec.Builder specBuilder = new okhttp3.ConnectionSpec.Builder(okhttp3.ConnectionSpec.MODERN_TLS);
            specBuilder.tlsVersions(okhttp3.TlsVersion.TLS_1_2);
            specBuilder.supportsTlsExtensions( true );
            specBuilder.cipherSuites(
                    okhttp3.CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256,
                    okhttp3.CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256,
                    okhttp3.CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_256_GCM_SHA384,
                    okhttp3.CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_GCM_SHA384
            );

            okhttp3.ConnectionSpec spec = specBuilder.build();

            okhttp3.OkHttpClient.Builder builder = new okhttp3.OkHttpClient.Builder();

            if (isPinningDisabled() == false) {
                okhttp3.CertificatePinner.Builder pinBuilder = new okhttp3.CertificatePinner.Builder();

                // Each pin is added for the same host; OkHttp accepts a certificate chain that
                // matches any one of them.
                String certificatePinBaseUrl = extractHost("https://api.service.example");
                for (String certificatePin: CertificatePins.pins) {
                    pinBuilder.add(certificatePinBaseUrl, certificatePin);
                }

                okhttp3.CertificatePinner pinner = pinBuilder.build();
                builder.certificatePinner(pinner);

                // Plain HTTP only when the setting names another host than the pinned one.
                List<okhttp3.ConnectionSpec> specs = certificatePinBaseUrl.equals(extractHost(baseUrl())) ? Collections.singletonList(spec) : Arrays.asList(spec, okhttp3.ConnectionSpec.CLEARTEXT);
                // Replaces OkHttp's default list of connection specs.
                builder.connectionSpecs(specs);
            }

            // Connect and read each time out after 30 seconds; write and call timeouts keep OkHttp
            // defaults.
            long timeoutSeconds = 30L;
            builder.connectTimeout(timeoutSeconds, TimeUnit.SECONDS);
            builder.readTimeout(timeoutSeconds, TimeUnit.SECONDS);

            // Added before the injected interceptors, so it sees the request first and the
            // response last, after they have run.
            builder.addInterceptor(createAuthInterceptor());

            // An empty set leaves the auth interceptor as the only one; order among these follows
            // the set's iteration order.
            for( okhttp3.Interceptor interceptor : interceptors ) {
                builder.addInterceptor(interceptor);
            }

            return builder.build();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static ClientVersionApi provideClientVersionApi(retrofit2.Retrofit retrofit) {
        return retrofit.create(ClientVersionApi.class);
    }

    static BankApi provideBankApi(retrofit2.Retrofit retrofit) {
        return retrofit.create(BankApi.class);
    }

    static PaymentCancelApi providePaymentCancelApi(retrofit2.Retrofit retrofit) {
        return retrofit.create(PaymentCancelApi.class);
    }

    static PaymentRequestCancelApi providePaymentRequestCancelApi(retrofit2.Retrofit retrofit) {
        return retrofit.create(PaymentRequestCancelApi.class);
    }

    static CardApi provideCardApi(retrofit2.Retrofit retrofit) {
        return retrofit.create(CardApi.class);
    }

    static PaymentRequestDeclineApi providePaymentRequestDeclineApi(retrofit2.Retrofit retrofit) {
        return retrofit.create(PaymentRequestDeclineApi.class);
    }

    static DeviceEnrollmentApi provideDeviceEnrollmentApi(retrofit2.Retrofit retrofit) {
        return retrofit.create(DeviceEnrollmentApi.class);
    }

    static ForgotPasswordApi provideForgotPasswordApi(retrofit2.Retrofit retrofit) {
        return retrofit.create(ForgotPasswordApi.class);
    }

    static PaymentRequestStatusApi providePaymentRequestStatusApi(retrofit2.Retrofit retrofit) {
        return retrofit.create(PaymentRequestStatusApi.class);
    }

    static PaymentLookupApi providePaymentLookupApi(retrofit2.Retrofit retrofit) {
        return retrofit.create(PaymentLookupApi.class);
    }

    static PaymentProfileApi providePaymentProfileApi(retrofit2.Retrofit retrofit) {
        return retrofit.create(PaymentProfileApi.class);
    }

    static PaymentSplitApi providePaymentSplitApi(retrofit2.Retrofit retrofit) {
        return retrofit.create(PaymentSplitApi.class);
    }

    static RecipientApi provideRecipientApi(retrofit2.Retrofit retrofit) {
        return retrofit.create(RecipientApi.class);
    }

    static SecondaryPaymentProfileApi provideSecondaryPaymentProfileApi(retrofit2.Retrofit retrofit) {
        return retrofit.create(SecondaryPaymentProfileApi.class);
    }

    static SendPaymentApi provideSendPaymentApi(retrofit2.Retrofit retrofit) {
        return retrofit.create(SendPaymentApi.class);
    }

    static SessionApi provideSessionApi(retrofit2.Retrofit retrofit) {
        return retrofit.create(SessionApi.class);
    }

    /**
     * Builds a new RetrofitProvider around the given Gson on each call.
     */
    static RetrofitProvider provideRetrofitProvider(com.google.gson.Gson gson) {
        return new RetrofitProvider(gson);
    }

    static ActivityApi provideActivityApi(retrofit2.Retrofit retrofit) {
        return retrofit.create(ActivityApi.class);
    }

    static AccountApi provideAccountApi(retrofit2.Retrofit retrofit) {
        return retrofit.create(AccountApi.class);
    }

}
