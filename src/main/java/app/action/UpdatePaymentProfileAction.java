/*
 * Fetches the accounts eligible to receive for a recipient, optionally narrowed by an account id,
 * from the bank API repository. It hands the list to AccountRepository.loadReceivingAccounts and
 * completes without a value. Because it extends CompletableAction, it runs through that class's
 * subscribe, subscribeWith or prepare.
 */
package app.action;

import com.gartavio.zelle.common.presentation.SchedulerProvider;
import com.gartavio.zelle.model.account.AccountRepository;
import com.gartavio.zelle.service.repository.ApiBankRepository;

import io.reactivex.Completable;

import java.util.concurrent.Executor;

/**
 * Fetch the accounts eligible to receive and load them as receiving accounts
 */
public class UpdatePaymentProfileAction extends CompletableAction {

    private final ApiBankRepository paymentProfileRepository;
    private final AccountRepository accountRepository;
    private String recipientId;
    private String accountId;

    /**
     * Constructor
     */
    UpdatePaymentProfileAction(final ApiBankRepository paymentProfileRepository, final Executor executor,
                               final SchedulerProvider scheduler, AccountRepository accountRepository) {
        super(executor, scheduler);
        this.paymentProfileRepository = paymentProfileRepository;
        this.accountRepository = accountRepository;
    }

    @Override
    protected Completable build() {
        // Only recipientId is required; a null accountId is passed to the fetch unchanged.
        if (recipientId == null) {
            return Completable.error(new IllegalArgumentException());
        }
        // doOnSuccess loads the accounts before completion is signalled, so a subscriber that sees
        // completion knows the load has run. ignoreElement then drops the list itself.
        return paymentProfileRepository.fetchAccountsEligibleToReceive(accountId, recipientId)
                .doOnSuccess(accountRepository::loadReceivingAccounts)
                .ignoreElement();
    }


    /**
     * Set account Id
     *
     * @param accountId account Id
     * @return instance of UpdatePaymentProfileAction
     */
    public UpdatePaymentProfileAction setAccountId(final String accountId) {
        this.accountId = accountId;
        return this;
    }

    /**
     * set recipientId
     *
     * @param recipientId recipientId
     * @return instance of UpdatePaymentProfileAction
     */
    public UpdatePaymentProfileAction setRecipientId(final String recipientId) {
        this.recipientId = recipientId;
        return this;
    }
}
