package app.action;

import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.common.presentation.SchedulerProvider;
import com.gartavio.zelle.model.account.AccountRepository;
import com.gartavio.zelle.service.repository.BioAuthRepository;
import com.gartavio.zelle.ui.risk_treatment.RiskTreatmentManager;

import g.a.n;
import g.a.p;
import g.a.t.b;
import g.a.t.c_2;
import g.a.u.e_2;
import g.a.u.f_2;
import g.a.z.a;

import java.util.concurrent.Executor;

/**
 * Base for tasks that build an observable, run it on the executor and deliver on the main thread;
 * init must be called before a task that uses the risk members runs.
 */
public abstract class BaseTask<T> {

    /**
     * Starts as an already-disposed placeholder so cancel works before any subscribe.
     */
    protected b subscription = c_2.b();
    protected BioAuthRepository repository;
    protected RiskTreatmentManager riskTreatment;
    protected AppState handler;
    protected AccountRepository flow;

    protected final Executor executor;
    protected final SchedulerProvider scheduler;
    private f_2<n<T>, n<T>> transformer;

    protected BaseTask(Executor executor, SchedulerProvider schedulerProvider) {
        this.executor = executor;
        this.scheduler = schedulerProvider;
    }

    protected abstract n<T> createObservable();

    private void setSubscription(b subscription)
    {
        this.subscription = subscription;
    }

    /**
     * Disposes only when not yet disposed.
     */
    public void cancel() {
        if (!subscription.l()) {
            subscription.o();
        }
    }

    public void subscribe(p<T> subscriber)
    {
        n<T> observable;

        try {
            if (transformer == null) {
                observable = createObservable();
            } else {
                // The transformer, when set, wraps the freshly built observable.
                observable = transformer.apply(createObservable());
            }
        } catch (Exception ex) {
            // Checked failures from building the observable are rethrown unchecked.
            throw new RuntimeException(ex);
        }

        // A null observable means nothing is subscribed and the subscriber gets no callback.
        if (observable != null) {
            observable.w(a.b(executor))
                    .r(scheduler.mainThread())
                    .i(this::setSubscription)
                    .a(subscriber);
        }
    }

    public void subscribeWithCallbacks(e_2<T> onNext, e_2<Throwable> onError)
    {
        n<T> observable;

        try {
            if (transformer == null) {
                observable = createObservable();
            } else {
                observable = transformer.apply(createObservable());
            }
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }

        subscription = observable.w(a.b(executor))
                .r(scheduler.mainThread())
                .u(onNext, onError);
    }

    /**
     * The caller owns the returned stream; cancel does not dispose it.
     */
    public n<T> observe() {
        return createObservable()
                .w(a.b(executor))
                .r(scheduler.mainThread());
    }

    void init(BioAuthRepository repository, RiskTreatmentManager riskTreatment, AppState handler, AccountRepository flow) {
        this.repository = repository;
        this.riskTreatment = riskTreatment;
        this.handler = handler;
        this.flow = flow;
    }
}
