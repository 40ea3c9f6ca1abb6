/*
 * Dagger factory with no dependencies. One factory is shared through a holder class that the JVM
 * loads only on the first getInstance call, while each get returns a new DefaultSchedulerProvider.
 */
package com.gartavio.zelle.common.presentation;

import dagger.internal.Factory;

public final class DefaultSchedulerProviderFactory implements Factory<DefaultSchedulerProvider> {
  public DefaultSchedulerProviderFactory() {
  }

  @Override
  public DefaultSchedulerProvider get() {
    return newInstance();
  }

  public static DefaultSchedulerProviderFactory getInstance() {
    return InstanceHolder.INSTANCE;
  }

  public static DefaultSchedulerProvider newInstance() {
    return new DefaultSchedulerProvider();
  }

  private static final class InstanceHolder {
    private static final DefaultSchedulerProviderFactory INSTANCE = new DefaultSchedulerProviderFactory();
  }
}
