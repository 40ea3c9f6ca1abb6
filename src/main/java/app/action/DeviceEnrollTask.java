/*
 * Re-enrolls the device for a phone number when needed and emits the enrollment response, or an
 * empty Optional when nothing was done. When subscribed, enrollDevice clears the session,
 * initializes the SDK through the bioauth repository, and enrolls only if the enrolled phone
 * stored in the session differs from phoneNumber or initSdk returned 5. Enrollment stops the
 * repository, fetches a risk URL, sends the request through the risk check, restarts the
 * repository and records the phone in the session. The three package-private fields must be
 * injected, and setPhoneNumber called, before subscribing.
 */
package app.action;

import android.text.TextUtils;

import com.gartavio.zelle.client.model.EnrollDeviceRequest;
import com.gartavio.zelle.client.model.EnrollDeviceResponse;
import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.common.presentation.SchedulerProvider;
import com.gartavio.zelle.model.RecipientIdentifier;
import com.gartavio.zelle.service.repository.BioAuthRepository;
import com.gartavio.zelle.service.repository.UserRepository;

import io.reactivex.Single;

import java.util.Optional;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public class DeviceEnrollTask extends BaseTask<Optional<EnrollDeviceResponse>> {
    BioAuthRepository repository;
    UserRepository userRepository;
    AppState session;
    private String phoneNumber;

    DeviceEnrollTask(Executor executor, SchedulerProvider schedulers) {
        super(executor, schedulers);
    }

    /**
     * clearSession runs on every call, even when no enrollment follows and the result is empty.
     */
    private Optional<EnrollDeviceResponse> enrollDevice() throws Exception {
        session.clearSession();
        int enrollmentStatus = repository.initSdk();

        Optional<EnrollDeviceResponse> result = Optional.empty();
        if (isPhoneChanged(phoneNumber) || enrollmentStatus == 5) {
            // The enrolled token is cleared before enrolling and set again once it succeeded, so if
            // a step throws, the next run sees a changed phone and tries again.
            session.setTokenEnrolledToDevice(null);
            repository.shutdown();
            String riskUrl = repository.fetchRiskUrl(phoneNumber);
            EnrollDeviceResponse response = enrollWithRisk(phoneNumber, riskUrl);
            // A null response becomes an empty Optional instead of throwing.
            result = Optional.ofNullable(response);
            repository.start();
            session.setTokenEnrolledToDevice(phoneNumber);
        }
        return result;
    }

    /**
     * blockingGet waits on the calling thread and rethrows any error, so the risk check sees a
     * failed call as an exception.
     */
    private EnrollDeviceResponse callEnrollDevice(EnrollDeviceRequest request) {
        return userRepository.enrollDeviceRx(request).blockingGet();
    }

    private EnrollDeviceResponse enrollWithRisk(String phoneNumber, String riskUrl) throws Exception {
        EnrollDeviceRequest request = new EnrollDeviceRequest();
        request.setPhoneNumber(phoneNumber);
        request.setRiskUrl(riskUrl);

        Callable<EnrollDeviceResponse> task = () -> callEnrollDevice(request);
        // The risk check gets the URL but a null operation.
        return riskTreatment.runWithRiskCheck(riskUrl, null, task);
    }

    /**
     * Any exception while building or normalizing either identifier counts as a change, so
     * enrollment is attempted rather than skipped.
     */
    private boolean isPhoneChanged(String phoneNumber) {
        try {
            RecipientIdentifier savedToken = new RecipientIdentifier(phoneNumber, RecipientIdentifier.IdentifierType.PHONE);
            RecipientIdentifier currentToken = new RecipientIdentifier(session.getTokenEnrolledToDevice(), RecipientIdentifier.IdentifierType.PHONE);
            return !TextUtils.equals(savedToken.getNormalizedValue(), currentToken.getNormalizedValue());
        } catch (Exception e) {
            return true;
        }
    }

    @Override
    protected Single<Optional<EnrollDeviceResponse>> createObservable() {
        return Single.fromCallable(this::enrollDevice);
    }

    public DeviceEnrollTask setPhoneNumber(String numberToEnroll) {
        this.phoneNumber = numberToEnroll;
        return this;
    }
}
