/*
 * Completable action that fetches the accounts eligible to send for a token and ticket and passes
 * them to the account repository's loadSendingAccounts. Callers set token and ticket through the
 * chained setters, then subscribe; the values are read when build runs.
 */
package app.action;

import com.gartavio.zelle.common.presentation.SchedulerProvider;
import com.gartavio.zelle.model.account.AccountRepository;
import com.gartavio.zelle.service.repository.ApiBankRepository;

import io.reactivex.Completable;

import java.util.concurrent.Executor;

/**
 * Loads the accounts eligible to send for a token and ticket, completing once the mapper has
 * consumed them.
 */
public class LoadSendingAccountsAction extends CompletableAction {

    private String token;
    private String ticket;

    private final ApiBankRepository repository;
    /**
     * Holds the AccountRepository under the name mapper; it receives the fetched accounts.
     */
    private final AccountRepository mapper;

    LoadSendingAccountsAction(ApiBankRepository repository, Executor executor,
                         SchedulerProvider scheduler, AccountRepository mapper) {
        super(executor, scheduler);
        this.repository = repository;
        this.mapper = mapper;
    }

    @Override
    protected Completable build() {
        // Only ticket is required; token may still be null when it reaches the repository.
        if (ticket == null) {
            // Returning an error Completable rather than throwing puts the failure on the
            // subscriber's error path.
            return Completable.error(new IllegalArgumentException());
        }
        // The mapped result is discarded; callers only learn success or failure.
        return repository.fetchAccountsEligibleToSend(token, ticket)
                .doOnSuccess(mapper::loadSendingAccounts).ignoreElement();
    }

    public LoadSendingAccountsAction setToken(String token) {
        this.token = token;
        return this;
    }

    public LoadSendingAccountsAction setTicket(String ticket) {
        this.ticket = ticket;
        return this;
    }
}
