package app.action;

import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.common.presentation.SchedulerProvider;
import com.gartavio.zelle.model.account.AccountRepository;
import com.gartavio.zelle.service.repository.BioAuthRepository;
import com.gartavio.zelle.ui.risk_treatment.RiskTreatmentManager;

import g.a.b;
import g.a.t.c_2;
import g.a.u.f_2;
import g.a.z.a;

import java.util.concurrent.Executor;

/**
 * Base class for actions that yield a Completable. Subclasses provide build(), and work is
 * subscribed on the executor and observed on the main thread.
 */
public abstract class CompletableAction {

    protected final Executor executor;
    protected final SchedulerProvider scheduler;

    protected AppState profileMapper;
    private f_2<b, b> transformer;
    /**
     * Starts with a placeholder disposable so dispose() is safe to call before any subscription
     * exists.
     */
    protected g.a.t.b disposable = c_2.b();
    protected AccountRepository paymentMethodMapper;
    protected RiskTreatmentManager riskTreatment;
    protected BioAuthRepository riskService;

    protected CompletableAction(Executor executor, SchedulerProvider scheduler) {
        this.executor = executor;
        this.scheduler = scheduler;
    }

    private void setDisposable(g.a.t.b disposable) {
        this.disposable = disposable;
    }

    /**
     * Disposes only when not already disposed, so repeated calls are harmless.
     */
    public void dispose() {
        if (!disposable.l()) {
            disposable.o();
        }
    }

    /**
     * Build request and execute
     */
    public void subscribe(g.a.d_2 l) {
        b o;
        try {
            // The optional transformer wraps the built Completable; when it is null, build() is
            // used as is.
            f_2<b, b> transformer = CompletableAction.this.transformer;
            if (transformer == null) {
                o = build();
            } else {
                o = transformer.apply(build());
            }
        } catch (Exception throwables) {
            // Checked exceptions from build or transform are rethrown unchecked, so they reach the
            // caller and not the observer.
            throw new RuntimeException(throwables);
        }
        // A null from build() means nothing is subscribed and the observer is never called.
        if (o != null) {
            o.m(a.b(executor))
                    .j(scheduler.mainThread())
                    .f(subscription -> setDisposable(subscription))
                    .a(l);
        }
    }

    /**
     * Build request and execute
     */
    public void subscribeWith(g.a.u.a onComplete, g.a.u.e_2<Throwable> onError) {
        b o;
        try {
            f_2<b, b> transformer = CompletableAction.this.transformer;
            if (transformer == null) {
                o = build();
            } else {
                o = transformer.apply(build());
            }
        } catch (Exception throwables) {
            throw new RuntimeException(throwables);
        }
        // Unlike subscribe, this has no null check on the built Completable.
        disposable = o.m(a.b(executor))
                .j(scheduler.mainThread())
                .k(onComplete, onError);
    }

    /**
     * Prepare request
     *
     * @return prepared Completable
     */
    public b prepare() {
        return build().m(a.b(executor)).j(scheduler.mainThread());
    }

    /**
     * Actual action building (supposed to be done in subclasses)
     *
     * @return action Completable
     */
    protected abstract b build();

    /**
     * Package-private injection of shared collaborators, set after construction.
     */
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
