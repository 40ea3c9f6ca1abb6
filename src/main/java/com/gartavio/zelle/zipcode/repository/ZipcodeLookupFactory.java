package com.gartavio.zelle.zipcode.repository;

/**
 * Each get call asks the provider for the database and returns a new lookup; no instance is cached
 * here.
 */
public final class ZipcodeLookupFactory implements f.b.d_2<ZipcodeLookup> {
  private final h.a.a<ZipcodeDatabase> databaseProvider;

  public ZipcodeLookupFactory(h.a.a<ZipcodeDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public ZipcodeLookup get() {
    return newInstance(databaseProvider.get());
  }

  public static ZipcodeLookupFactory create(h.a.a<ZipcodeDatabase> databaseProvider) {
    return new ZipcodeLookupFactory(databaseProvider);
  }

  public static ZipcodeLookup newInstance(ZipcodeDatabase database) {
    return new ZipcodeLookup(database);
  }
}
