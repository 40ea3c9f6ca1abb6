/*
 * Dagger factory that wraps a database provider. get builds a fresh ZipcodeLookup each time from
 * whatever database the provider returns, while newInstance takes a database directly.
 */
package com.gartavio.zelle.zipcode.repository;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ZipcodeLookupFactory implements Factory<ZipcodeLookup> {
  private final Provider<ZipcodeDatabase> databaseProvider;

  public ZipcodeLookupFactory(Provider<ZipcodeDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public ZipcodeLookup get() {
    // No instance is cached here, so each call asks the provider again.
    return newInstance(databaseProvider.get());
  }

  public static ZipcodeLookupFactory create(Provider<ZipcodeDatabase> databaseProvider) {
    return new ZipcodeLookupFactory(databaseProvider);
  }

  public static ZipcodeLookup newInstance(ZipcodeDatabase database) {
    return new ZipcodeLookup(database);
  }
}
