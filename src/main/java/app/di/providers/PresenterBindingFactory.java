package app.di.providers;

import com.gartavio.zelle.common.presentation.DefaultSchedulerProvider;
import com.gartavio.zelle.common.presentation.SchedulerProvider;

import f.b.d_2;
import f.b.f_2;

import h.a.a;

/**
 * Exposes DefaultSchedulerProvider under the SchedulerProvider type. AppModule.provideBinding
 * returns the same object, so no new scheduler provider is made here.
 */
public final class PresenterBindingFactory implements d_2<SchedulerProvider> {
  private final a<DefaultSchedulerProvider> provider;

  public PresenterBindingFactory(a<DefaultSchedulerProvider> aVar) {
    this.provider = aVar;
  }

  public static PresenterBindingFactory create(a<DefaultSchedulerProvider> aVar) {
    return new PresenterBindingFactory(aVar);
  }

  public static SchedulerProvider proxyProvideBinding(DefaultSchedulerProvider defaultSchedulerProvider) {
    SchedulerProvider provideBinding = AppModule.provideBinding(defaultSchedulerProvider);
    f_2.c(provideBinding);
    return provideBinding;
  }

  @Override // h.a.a
  public SchedulerProvider get() {
    return proxyProvideBinding(this.provider.get());
  }
}
