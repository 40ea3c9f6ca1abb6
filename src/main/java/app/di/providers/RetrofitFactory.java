/*
 * Supplies the Retrofit instance from two inputs, a RetrofitProvider and an OkHttpClient, each
 * from its own provider, combined by ApiServiceModule.createRetrofit and checked for null.
 */
package app.di.providers;

import com.gartavio.zelle.util.RetrofitProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class RetrofitFactory implements Factory<Retrofit> {
   private final Provider<RetrofitProvider> provider;
   private final Provider<OkHttpClient> required;

   public RetrofitFactory(Provider<RetrofitProvider> aVar, Provider<OkHttpClient> aVar2) {
      this.provider = aVar;
      this.required = aVar2;
   }

   public static RetrofitFactory create(Provider<RetrofitProvider> aVar, Provider<OkHttpClient> aVar2) {
      return new RetrofitFactory(aVar, aVar2);
   }

   public static Retrofit proxyProvideRetrofit(RetrofitProvider retrofitProvider, OkHttpClient c0Var) {
      Retrofit provideRetrofit = ApiServiceModule.createRetrofit(retrofitProvider, c0Var);
      Preconditions.checkNotNull(provideRetrofit);
      return provideRetrofit;
   }

   @Override
   public Retrofit get() {
      // Java evaluates arguments left to right, so the RetrofitProvider provider is called before
      // the OkHttpClient one; if the first throws, the second never runs.
      return proxyProvideRetrofit(this.provider.get(), this.required.get());
   }
}
