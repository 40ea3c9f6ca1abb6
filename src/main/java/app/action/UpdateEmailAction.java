/*
 * Changes the user's email behind a risk check. createObservable checks that contact info, device
 * id and session token are set, then runs executeEmailUpdate on the executor. That method builds
 * an UpdateEmailRequest with the normalized email, a risk URL, a timestamp in seconds with a
 * signature from repository.getSignedValue, and the device relationship id. It then calls
 * updateEmail inside riskTreatment.runWithRiskCheck. On success, saveEmail writes the returned
 * email into handler's transaction.
 */
package app.action;

import com.gartavio.zelle.client.model.UpdateEmailRequest;
import com.gartavio.zelle.client.model.UserResponse;
import com.gartavio.zelle.common.presentation.SchedulerProvider;
import com.gartavio.zelle.model.MobileOperation;
import com.gartavio.zelle.model.RecipientIdentifier;
import com.gartavio.zelle.service.repository.UserRepository;
import com.gartavio.zelle.util.RiskCheckUrlBuilder;
import com.gartavio.zelle.util.StringUtil;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

import org.joda.time.DateTime;

/**
 * Update email action
 */
public class UpdateEmailAction extends BaseTask<UserResponse> {

    private final UserRepository profileRepository;
    /**
     * Source of the email; its normalized value is both sent and signed.
     */
    private RecipientIdentifier contactInfo;
    private String deviceId;
    private String sessionToken;

    /**
     * Constructor
     */
    public UpdateEmailAction(final UserRepository profileRepository,
                             final Executor executor, final SchedulerProvider scheduler) {
        super(executor, scheduler);
        this.profileRepository = profileRepository;
    }

    /**
     * Execute the update
     *
     * @return Response of the request
     */
    private UserResponse executeEmailUpdate() throws Exception {
        final UpdateEmailRequest updateEmailRequest = new UpdateEmailRequest();
        updateEmailRequest.setEmail(contactInfo.getNormalizedValue());

        // Built by RiskCheckUrlBuilder rather than repository.getRiskUrlFor. The same URL goes
        // into the request and into runWithRiskCheck.
        final String riskActionUrl = RiskCheckUrlBuilder.buildCheckRiskUrl();
        updateEmailRequest.setRiskUrl(riskActionUrl);

        // Whole seconds since the epoch: integer division drops the milliseconds, so 12,345 ms
        // becomes 12. It is computed once so the signed timestamp and the sent one are identical.
        final long timeStamp = DateTime.now().getMillis() / 1000;
        final String hmac = repository.getSignedValue(contactInfo.getNormalizedValue(), timeStamp);
        // A null or blank signature stops the update before it is sent. Thrown inside the
        // Callable, it reaches subscribers as the Single's error.
        if (StringUtil.isBlank(hmac)) {
            throw new RuntimeException("Error creating hmac signature");
        }
        updateEmailRequest.setTimestamp(Long.toString(timeStamp));
        updateEmailRequest.setHmac(hmac);

        // add the device relationship id
        updateEmailRequest.setRelationshipId(handler.getDeviceRelationshipUuid());
        final Callable<UserResponse> callable = () -> updateEmail(updateEmailRequest);
        return riskTreatment.runWithRiskCheck(riskActionUrl, MobileOperation.UPDATE_PROFILE_DATA, callable);
    }

    /**
     * Save the updated email
     *
     * @param response User response
     */
    private void saveEmail(final UserResponse response) {
        // Stores the returned email as the user id on the object that handler.getTransaction()
        // returns.
        handler.getTransaction().setUserId(response.getEmail());
    }

    /**
     * doOnSuccess runs saveEmail before blockingGet returns, so the stored id changes only when
     * the update succeeds. The call blocks the executor thread.
     */
    private UserResponse updateEmail(final UpdateEmailRequest request) {
        return profileRepository
                .updateEmailRx(request, deviceId, sessionToken)
                .doOnSuccess(this::saveEmail)
                .blockingGet();
    }

    @Override
    protected Single<UserResponse> createObservable() {
        // A missing value fails fast with IllegalArgumentException, and nothing is signed or sent.
        if (contactInfo == null || deviceId == null || sessionToken == null) {
            return Single.error(new IllegalArgumentException());
        }
        return Single.fromCallable(UpdateEmailAction.this::executeEmailUpdate)
                .subscribeOn(Schedulers.from(executor))
                .observeOn(scheduler.mainThread());
    }

    /**
     * Set recipient contact details
     *
     * @param contactInfo values
     * @return Instance of UpdateEmailAction
     */
    public UpdateEmailAction setContactInfo(final RecipientIdentifier contactInfo) {
        this.contactInfo = contactInfo;
        return this;
    }

    /**
     * Set device id
     *
     * @param deviceId device id
     * @return Instance of UpdateEmailAction
     */
    public UpdateEmailAction setDeviceId(final String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    /**
     * Set session token
     *
     * @param sessionToken session token
     * @return Instance of UpdateEmailAction
     */
    public UpdateEmailAction setSessionToken(final String sessionToken) {
        this.sessionToken = sessionToken;
        return this;
    }


}
