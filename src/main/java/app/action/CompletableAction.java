/*
 * Base for actions that end with only success or failure. A subclass supplies build(), and
 * subscribe, subscribeWith or prepare run that Completable on the executor and deliver the outcome
 * on the scheduler's main thread. The risk, profile and account collaborators are not constructor
 * arguments; initialize fills them later, reached from factories through
 * CompletableActionInitializer, so a subclass that reads them needs that call to have run first.
 * The disposable field holds the latest subscription so dispose() can cancel it.
 */
package app.action;

import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.common.presentation.SchedulerProvider;
import com.gartavio.zelle.model.account.AccountRepository;
import com.gartavio.zelle.service.repository.BioAuthRepository;
import com.gartavio.zelle.ui.risk_treatment.RiskTreatmentManager;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Executor;

public abstract class CompletableAction {

    protected final Executor executor;
    protected final SchedulerProvider scheduler;

    protected AppState profileMapper;
    /**
     * Optional wrapper applied to build()'s result in subscribe and subscribeWith; when null, the
     * built Completable is used as is.
     */
    private Function<Completable, Completable> transformer;
    /**
     * Starts as an already-disposed placeholder, so dispose() before any subscription is a no-op
     * instead of a NullPointerException.
     */
    protected Disposable disposable = Disposables.disposed();
    protected AccountRepository paymentMethodMapper;
    protected RiskTreatmentManager riskTreatment;
    protected BioAuthRepository riskService;

    protected CompletableAction(Executor executor, SchedulerProvider scheduler) {
        this.executor = executor;
        this.scheduler = scheduler;
    }

    private void setDisposable(Disposable disposable) {
        this.disposable = disposable;
    }

    public void dispose() {
        if (!disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * Build request and execute
     */
    public void subscribe(CompletableObserver l) {
        Completable o;
        try {
            Function<Completable, Completable> transformer = CompletableAction.this.transformer;
            if (transformer == null) {
                o = build();
            } else {
                o = transformer.apply(build());
            }
        } catch (Exception throwables) {
            throw new RuntimeException(throwables);
        }
        // A null from build() means nothing is subscribed and the observer is never called.
        if (o != null) {
            // doOnSubscribe stores the subscription so dispose() can cancel it while the work
            // runs.
            o.subscribeOn(Schedulers.from(executor))
                    .observeOn(scheduler.mainThread())
                    .doOnSubscribe(subscription -> setDisposable(subscription))
                    .subscribe(l);
        }
    }

    /**
     * Build request and execute
     */
    public void subscribeWith(Action onComplete, Consumer<Throwable> onError) {
        Completable o;
        try {
            Function<Completable, Completable> transformer = CompletableAction.this.transformer;
            if (transformer == null) {
                o = build();
            } else {
                o = transformer.apply(build());
            }
        } catch (Exception throwables) {
            throw new RuntimeException(throwables);
        }
        // Here the disposable comes back from subscribe itself. With no null check, build() must
        // return a non-null Completable when this method is used.
        disposable = o.subscribeOn(Schedulers.from(executor))
                .observeOn(scheduler.mainThread())
                .subscribe(onComplete, onError);
    }

    /**
     * Prepare request
     *
     * @return prepared Completable
     */
    public Completable prepare() {
        // Unlike the subscribe methods, this neither applies the transformer nor records a
        // disposable, so dispose() cannot cancel a Completable prepared here.
        return build().subscribeOn(Schedulers.from(executor)).observeOn(scheduler.mainThread());
    }

    /**
     * Actual action building (supposed to be done in subclasses)
     *
     * @return action Completable
     */
    protected abstract Completable build();

    void initialize(final BioAuthRepository riskService,
                    final RiskTreatmentManager riskTreatment,
                    final AppState profileMapper,
                    final AccountRepository paymentMethodRepository) {
        this.riskService = riskService;
        this.riskTreatment = riskTreatment;
        this.profileMapper = profileMapper;
        this.paymentMethodMapper = paymentMethodRepository;
    }
}
