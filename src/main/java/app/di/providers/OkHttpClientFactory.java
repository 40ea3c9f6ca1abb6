package app.di.providers;

import f.b.d_2;
import f.b.f_2;

import h.a.a;

import j.c0;
import j.z;

import java.util.Set;

public final class OkHttpClientFactory implements d_2<c0> {
   private final a<Set<z>> provider;

   public OkHttpClientFactory(a<Set<z>> aVar) {
      this.provider = aVar;
   }

   public static OkHttpClientFactory create(a<Set<z>> aVar) {
      return new OkHttpClientFactory(aVar);
   }

   /**
    * The whole set goes to ApiServiceModule.createOkHttpClient as is; no filtering or ordering is
    * applied here.
    */
   public static c0 proxyProvideOkHttpClient(Set<z> set) {
      c0 provideOkHttpClient = ApiServiceModule.createOkHttpClient(set);
      f_2.c(provideOkHttpClient);
      return provideOkHttpClient;
   }

   @Override
   public c0 get() {
      return proxyProvideOkHttpClient(this.provider.get());
   }
}
