/*
 * Sends an enrollment-completion request with its status set to TRUE through the bank repository
 * and emits the tokens the reply lists as unregistered. The executor and scheduler provider go to
 * BaseTask, and the repository stays here for createObservable, the override that builds the
 * Single.
 */
package app.action;

import com.gartavio.zelle.client.model.EnrollmentCompletionRequest;
import com.gartavio.zelle.common.presentation.SchedulerProvider;
import com.gartavio.zelle.service.repository.ApiBankRepository;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Completes enrollment and emits the tokens the server reports as unregistered.
 */
public class UpdateEnrollmentCompleteAction extends BaseTask<List<String>> {
    private final ApiBankRepository repository;

    UpdateEnrollmentCompleteAction(ApiBankRepository repository, Executor executor, SchedulerProvider schedulers) {
        super(executor, schedulers);
        this.repository = repository;
    }

    @Override
    protected Single<List<String>> createObservable() {
        // A fresh request is built on every createObservable call, so no request object is shared
        // between runs.
        EnrollmentCompletionRequest request = new EnrollmentCompletionRequest();
        request.setEnrollmentCompletionStatusRequest(EnrollmentCompletionRequest
                .EnrollmentCompletionStatusRequestEnum.TRUE);
        return repository.completeEnrollment(request)
                .map(result -> {
                    // RxJava 2 does not let map return null, so a null reply or a null token list
                    // falls back to a new empty list instead of failing the Single.
                    if (result != null && result.getUnregisteredTokens() != null) {
                        return result.getUnregisteredTokens();
                    }
                    return new ArrayList<>();
                });
    }

}
