/*
 * Saves auth info for one account through the bank API repository. createObservable returns an
 * error Single when the token or account id is missing; otherwise it returns the repository's
 * Single for the request, account id and token as set.
 */
package app.action;

import com.gartavio.zelle.client.model.SaveAuthInfoApiBankRequest;
import com.gartavio.zelle.client.model.SaveAuthInfoApiBankResponse;
import com.gartavio.zelle.common.presentation.SchedulerProvider;
import com.gartavio.zelle.service.repository.ApiBankRepository;

import java.util.concurrent.Executor;

public class SaveAuthInfoAction extends BaseTask<SaveAuthInfoApiBankResponse> {

    private SaveAuthInfoApiBankRequest request;
    private String accountId;
    private String token;

    private final ApiBankRepository repository;

    /**
     * Package-private, so instances come from SaveAuthInfoActionFactory.create in the same
     * package.
     */
    SaveAuthInfoAction(ApiBankRepository repository, Executor executor, SchedulerProvider scheduler) {
        super(executor, scheduler);
        this.repository = repository;
    }

    @Override
    protected io.reactivex.Single<SaveAuthInfoApiBankResponse> createObservable() {
        // request is not part of this check and is forwarded as set, even when null.
        if (token == null || accountId == null) {
            return io.reactivex.Single.error(new IllegalArgumentException());
        }
        return repository.saveAuthInfo(request, accountId, token);
    }

    public SaveAuthInfoAction setRequest(SaveAuthInfoApiBankRequest request) {
        this.request = request;
        return this;
    }

    public SaveAuthInfoAction setAccountId(String accountId) {
        this.accountId = accountId;
        return this;
    }

    public SaveAuthInfoAction setToken(String token) {
        this.token = token;
        return this;
    }
}
