/*
 * Looks up a bank in the card repository by identifier or by org id, and can enrich the result
 * with OAuth endpoint info. createObservable picks the lookup, then flatMaps the Optional result
 * through resolveBank. resolveBank fails on an empty Optional and returns the payment unchanged
 * when useRemote is false. Otherwise it fetches endpoint info keyed by the payment's memo and
 * memberId, and attachEndpointInfo stores the built OAuth URL as the payment's delivery note.
 * setBankOrgId and setBankIdentifier each clear the other key, so the last one called decides the
 * lookup.
 */
package app.action;

import android.text.TextUtils;

import com.gartavio.zelle.client.model.GetOAuthEndpointInfoResponse;
import com.gartavio.zelle.common.presentation.SchedulerProvider;
import com.gartavio.zelle.model.Payment;
import com.gartavio.zelle.model.mapper.OAuthUrlBuilder;
import com.gartavio.zelle.service.repository.ApiBankRepository;
import com.gartavio.zelle.service.repository.CardRepository;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.schedulers.Schedulers;

import java.util.Optional;
import java.util.concurrent.Executor;

public class BankLookupTask extends BaseTask<Payment>
{
    private final CardRepository bankRepository;
    private final ApiBankRepository bankOrgRepository;
    /**
     * Starts as an empty string, which TextUtils.isEmpty treats like null, so a task with neither
     * key set ends in the missing-key error.
     */
    private String bankOrgId = "";
    private String bankIdentifier;
    private String memberId;
    private boolean useRemote = false;

    BankLookupTask(CardRepository bankRepository, ApiBankRepository bankOrgRepository,
                   Executor executor, SchedulerProvider scheduler)
    {
        super(executor, scheduler);

        this.bankRepository = bankRepository;
        this.bankOrgRepository = bankOrgRepository;
    }

    /**
     * The result is one of three Singles: an error, the remote endpoint lookup, or the payment
     * passed through unchanged.
     */
    private SingleSource resolveBank(Optional<Payment> bank)
    {
        // handle invalid bank
        if (!bank.isPresent())
        {
            return Single.error(new IllegalArgumentException("Invalid BankIdentifier or BankOrgId"));
        }

        if (useRemote)
        {
            Payment payment = bank.get();
            // This local shadows the field, so the org id sent for the remote lookup is the
            // payment's memo, not the value given to setBankOrgId.
            String bankOrgId = payment.getMemo();

            // Only this remote branch sets its own executor and main-thread scheduling; the other
            // branches return Singles that emit at once.
            return bankOrgRepository.fetchOAuthEndpointInfo(bankOrgId, memberId)
                                    .map(new OAuthEndpointMapper(payment))
                                    .subscribeOn(Schedulers.from(executor))
                                    .observeOn(scheduler.mainThread());
        }

        return Single.just(bank.get());
    }

    /**
     * Overwrites the payment's delivery note with the URL that OAuthUrlBuilder builds from the
     * response, and returns the same mutated object.
     */
    static Payment attachEndpointInfo(Payment payment, GetOAuthEndpointInfoResponse response)
    {
        payment.setDeliveryNote(OAuthUrlBuilder.getInstance().buildOAuthUrl(response));

        return payment;
    }

    @Override
    protected Single<Payment> createObservable()
    {
        Single<Optional<Payment>> paymentObservable;

        // bankIdentifier is checked first, so it wins if both keys are non-empty. The setters
        // prevent that case by nulling the other key.
        if (!TextUtils.isEmpty(bankIdentifier))
        {
            paymentObservable = bankRepository.fetchBankByAccountNumberAsync(bankIdentifier);
        }
        else if (!TextUtils.isEmpty(bankOrgId))
        {
            paymentObservable = bankRepository.fetchBankByRoutingNumberAsync(bankOrgId);
        }
        else
        {
            // The missing key becomes an error Single rather than a thrown exception, so
            // subscribers see it through onError.
            return Single.error(new IllegalAccessException("Missing BankIdentifier or BankOrgId"));
        }

        return paymentObservable.flatMap(this::resolveBank);
    }

    public BankLookupTask setBankOrgId(String bankOrgId)
    {
        // Nulling the identifier makes createObservable fall through to the routing-number lookup.
        this.bankIdentifier = null;
        this.bankOrgId = bankOrgId;

        return this;
    }

    public BankLookupTask setBankIdentifier(String bankIdentifier)
    {
         // Nulling the org id makes the account-number branch the one taken.
         this.bankOrgId = null;
        this.bankIdentifier = bankIdentifier;

        return this;
    }

    public BankLookupTask setMemberId(String memberId) {
        this.memberId = memberId;

        return this;
    }

    public BankLookupTask setUseRemote(boolean useRemote) {
        this.useRemote = useRemote;

        return this;
    }
}
