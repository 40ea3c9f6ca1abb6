/*
 * Exposes DefaultSchedulerProvider under the SchedulerProvider interface. AppModule.provideBinding
 * returns its argument unchanged, so get hands back exactly the instance its provider gives, and
 * nothing new is created here.
 */
package app.di.providers;

import com.gartavio.zelle.common.presentation.DefaultSchedulerProvider;
import com.gartavio.zelle.common.presentation.SchedulerProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PresenterBindingFactory implements Factory<SchedulerProvider> {
  private final Provider<DefaultSchedulerProvider> provider;

  public PresenterBindingFactory(Provider<DefaultSchedulerProvider> aVar) {
    this.provider = aVar;
  }

  public static PresenterBindingFactory create(Provider<DefaultSchedulerProvider> aVar) {
    return new PresenterBindingFactory(aVar);
  }

  public static SchedulerProvider proxyProvideBinding(DefaultSchedulerProvider defaultSchedulerProvider) {
    SchedulerProvider provideBinding = AppModule.provideBinding(defaultSchedulerProvider);
    // Because provideBinding only upcasts, this check fails only when the provider itself returned
    // null.
    Preconditions.checkNotNull(provideBinding);
    return provideBinding;
  }

  @Override // h.a.a
  public SchedulerProvider get() {
    return proxyProvideBinding(this.provider.get());
  }
}
