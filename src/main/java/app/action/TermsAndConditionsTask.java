/*
 * Fetches the user's unaccepted terms and conditions, together with their flag, from the terms
 * repository and emits them as the task's result.
 */
package app.action;

import com.gartavio.zelle.client.model.UnacceptedTermsAndConditionsWithFlag;
import com.gartavio.zelle.common.presentation.SchedulerProvider;
import com.gartavio.zelle.service.repository.TermsAndConditionsRepository;

import io.reactivex.Single;

import java.util.concurrent.Executor;

public class TermsAndConditionsTask extends BaseTask<UnacceptedTermsAndConditionsWithFlag>
{
    private final TermsAndConditionsRepository repository;

    TermsAndConditionsTask(TermsAndConditionsRepository repository,
                           Executor executor, SchedulerProvider scheduler)
    {
        super(executor, scheduler);

        this.repository = repository;
    }

    @Override
    public Single<UnacceptedTermsAndConditionsWithFlag> createObservable() {
        // The repository's Single is returned with no mapping or scheduling added. This override
        // is public, unlike the protected ones in the sibling tasks.
        return repository.getUnacceptedTerms();
    }
}
