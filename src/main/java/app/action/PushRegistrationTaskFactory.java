/*
 * Dependency-injection factory for PushRegistrationTask that keeps one provider per constructor
 * argument and builds a new task from their current values on each get call.
 */
package app.action;

import android.content.Context;

import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.common.presentation.SchedulerProvider;
import com.gartavio.zelle.service.repository.BioAuthRepository;

import javax.inject.Provider;

import java.util.concurrent.Executor;

public final class PushRegistrationTaskFactory implements dagger.internal.Factory<PushRegistrationTask> {
    /**
     * Each provider is read only when get runs, so a change in what a provider returns affects
     * only tasks built afterwards.
     */
    private final Provider<Context> contextProvider;

    private final Provider<AppState> sessionProvider;

    private final Provider<BioAuthRepository> repositoryProvider;

    private final Provider<Executor> executorProvider;

    private final Provider<SchedulerProvider> schedulersProvider;

    public PushRegistrationTaskFactory(Provider<Context> contextProvider, Provider<AppState> sessionProvider, Provider<BioAuthRepository> repositoryProvider, Provider<Executor> executorProvider, Provider<SchedulerProvider> schedulersProvider) {
        this.contextProvider = contextProvider;
        this.sessionProvider = sessionProvider;
        this.repositoryProvider = repositoryProvider;
        this.executorProvider = executorProvider;
        this.schedulersProvider = schedulersProvider;
    }

    /**
     * Nothing is injected after construction; the constructor receives every dependency.
     */
    @Override
    public PushRegistrationTask get() {
        return newInstance(contextProvider.get(), sessionProvider.get(), repositoryProvider.get(), executorProvider.get(), schedulersProvider.get());
    }

    /**
     * Static helper equivalent to the constructor, for code that builds the factory from
     * providers.
     */
    public static PushRegistrationTaskFactory create(Provider<Context> contextProvider, Provider<AppState> sessionProvider, Provider<BioAuthRepository> repositoryProvider, Provider<Executor> executorProvider, Provider<SchedulerProvider> schedulersProvider) {
        return new PushRegistrationTaskFactory(contextProvider, sessionProvider, repositoryProvider, executorProvider, schedulersProvider);
    }

    /**
     * Builds a task straight from concrete dependencies, bypassing the providers.
     */
    public static PushRegistrationTask newInstance(Context context, AppState session, BioAuthRepository bioAuthRepository, Executor executor, SchedulerProvider schedulers) {
        return new PushRegistrationTask(context, session, bioAuthRepository, executor, schedulers);
    }
}
