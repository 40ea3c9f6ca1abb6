/*
 * Base for background tasks that produce one value of type T as an RxJava Single. Subclasses
 * supply the Single in createObservable. subscribe, subscribeWithCallbacks and observe run it on
 * the executor and deliver the result on the main thread; the first two keep the Disposable so
 * cancel can stop the work. The four shared collaborators are filled in by init after
 * construction, through TaskInitializer.
 */
package app.action;

import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.common.presentation.SchedulerProvider;
import com.gartavio.zelle.model.account.AccountRepository;
import com.gartavio.zelle.service.repository.BioAuthRepository;
import com.gartavio.zelle.ui.risk_treatment.RiskTreatmentManager;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Executor;

public abstract class BaseTask<T> {

    /**
     * Starts as an already-disposed Disposable, so calling cancel before any subscription does
     * nothing instead of failing on null.
     */
    protected Disposable subscription = Disposables.disposed();
    protected BioAuthRepository repository;
    protected RiskTreatmentManager riskTreatment;
    protected AppState handler;
    protected AccountRepository flow;

    protected final Executor executor;
    protected final SchedulerProvider scheduler;
    /**
     * When non-null, wraps the Single from createObservable before scheduling is added.
     */
    private Function<Single<T>, Single<T>> transformer;

    protected BaseTask(Executor executor, SchedulerProvider schedulerProvider) {
        this.executor = executor;
        this.scheduler = schedulerProvider;
    }

    protected abstract Single<T> createObservable();

    private void setSubscription(Disposable subscription)
    {
        this.subscription = subscription;
    }

    /**
     * Only the latest subscription is tracked. A second subscribe replaces it, and cancel then
     * stops just that one.
     */
    public void cancel() {
        if (!subscription.isDisposed()) {
            subscription.dispose();
        }
    }

    public void subscribe(SingleObserver<T> subscriber)
    {
        Single<T> observable;

        // Exceptions from createObservable or the transformer are rethrown unchecked on the
        // caller's thread and never reach the observer.
        try {
            if (transformer == null) {
                observable = createObservable();
            } else {
                observable = transformer.apply(createObservable());
            }
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }

        // A null Single means nothing is subscribed, and the observer is never called.
        if (observable != null) {
            // doOnSubscribe stores the Disposable as soon as the observer subscribes, so cancel
            // works while the work is still running.
            observable.subscribeOn(Schedulers.from(executor))
                    .observeOn(scheduler.mainThread())
                    .doOnSubscribe(this::setSubscription)
                    .subscribe(subscriber);
        }
    }

    public void subscribeWithCallbacks(Consumer<T> onNext, Consumer<Throwable> onError)
    {
        Single<T> observable;

        try {
            if (transformer == null) {
                observable = createObservable();
            } else {
                observable = transformer.apply(createObservable());
            }
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }

        // Unlike subscribe, this has no null check, and it stores the Disposable returned by
        // subscribe directly.
        subscription = observable.subscribeOn(Schedulers.from(executor))
                .observeOn(scheduler.mainThread())
                .subscribe(onNext, onError);
    }

    /**
     * Neither applies the transformer nor records the subscription, so cancel has no effect here;
     * the caller must dispose it.
     */
    public Single<T> observe() {
        return createObservable()
                .subscribeOn(Schedulers.from(executor))
                .observeOn(scheduler.mainThread());
    }

    /**
     * Package-private and called by TaskInitializer after construction. Subclasses that use
     * repository or riskTreatment in createObservable need it to have run first.
     */
    void init(BioAuthRepository repository, RiskTreatmentManager riskTreatment, AppState handler, AccountRepository flow) {
        this.repository = repository;
        this.riskTreatment = riskTreatment;
        this.handler = handler;
        this.flow = flow;
    }
}
