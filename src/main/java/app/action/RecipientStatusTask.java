/*
 * Looks up a recipient's status through the contact repository. setRecipient stores the recipient,
 * reducing phone-number input to digits first, and createObservable fails with
 * IllegalArgumentException until a recipient has been set.
 */
package app.action;

import com.gartavio.zelle.client.model.RecipientStatusResponse;
import com.gartavio.zelle.common.presentation.SchedulerProvider;
import com.gartavio.zelle.service.repository.ContactRepository;
import com.gartavio.zelle.util.ZelleTextUtils;

import io.reactivex.Single;

import java.util.concurrent.Executor;

public class RecipientStatusTask extends BaseTask<RecipientStatusResponse> {
    private final ContactRepository repository;
    private String recipient;

    RecipientStatusTask(ContactRepository repository, Executor executor, SchedulerProvider schedulers) {
        super(executor, schedulers);
        this.repository = repository;
    }

    @Override
    protected Single<RecipientStatusResponse> createObservable() {
        // The check happens when the Single is built, so the error comes back as a failed Single
        // rather than being thrown.
        if (recipient == null) {
            return Single.error(new IllegalArgumentException());
        }
        return repository.getRecipientStatus(recipient);
    }

    public RecipientStatusTask setRecipient(String recipient) {
        // Only input recognized as a phone number is normalized; other text is stored unchanged.
        if (ZelleTextUtils.isPhoneNumber(recipient)) {
            this.recipient = ZelleTextUtils.normalizeDigits(recipient);
        } else {
            this.recipient = recipient;
        }
        return this;
    }
}
