/*
 * Accepts all the given terms in one repository call as a Completable, subscribed on the executor
 * and observed on the main thread. The constructor leaves repository unset and
 * TermsAndConditionsActionInjector fills it. If build runs before that, repository.acceptAllTerms
 * throws NullPointerException.
 */
package app.action;

import com.gartavio.zelle.client.model.TermsAndConditionsResponse;
import com.gartavio.zelle.common.presentation.SchedulerProvider;
import com.gartavio.zelle.service.repository.TermsAndConditionsRepository;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.Executor;

public class TermsAndConditionsAction extends CompletableAction {
    private List<TermsAndConditionsResponse> terms;

    TermsAndConditionsRepository repository;

    TermsAndConditionsAction(Executor executor, SchedulerProvider scheduler) {
        super(executor, scheduler);
    }

    @Override
    protected Completable build() {
        return repository.acceptAllTerms(terms).subscribeOn(Schedulers.from(executor)).observeOn(scheduler.mainThread());
    }

    public TermsAndConditionsAction setTerms(List<TermsAndConditionsResponse> terms) {
        this.terms = terms;
        return this;
    }
}
