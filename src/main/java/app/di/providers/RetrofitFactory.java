package app.di.providers;

import com.gartavio.zelle.util.RetrofitProvider;

import f.b.d_2;
import f.b.f_2;

import h.a.a;

import j.c0;

import retrofit2.t;

/**
 * Builds Retrofit from a RetrofitProvider and an HTTP client. Both are fetched again on every
 * get(), so nothing is cached here.
 */
public final class RetrofitFactory implements d_2<t> {
   private final a<RetrofitProvider> provider;
   private final a<c0> required;

   public RetrofitFactory(a<RetrofitProvider> aVar, a<c0> aVar2) {
      this.provider = aVar;
      this.required = aVar2;
   }

   public static RetrofitFactory create(a<RetrofitProvider> aVar, a<c0> aVar2) {
      return new RetrofitFactory(aVar, aVar2);
   }

   /**
    * Static, so callers that already hold both values can build Retrofit without a factory
    * instance.
    */
   public static t proxyProvideRetrofit(RetrofitProvider retrofitProvider, c0 c0Var) {
      t provideRetrofit = ApiServiceModule.createRetrofit(retrofitProvider, c0Var);
      f_2.c(provideRetrofit);
      return provideRetrofit;
   }

   @Override
   public t get() {
      return proxyProvideRetrofit(this.provider.get(), this.required.get());
   }
}
