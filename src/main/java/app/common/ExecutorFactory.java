/*
 * Stateless Dagger factory, held as a lazily created singleton, that returns a brand-new
 * AndroidExecutor, and with it a new thread pool, on every get().
 */
package app.common;

import dagger.internal.Factory;

public final class ExecutorFactory implements Factory<AndroidExecutor> {
  private static final class InstanceHolder {
    private static final ExecutorFactory INSTANCE = new ExecutorFactory();
  }

  public static ExecutorFactory instance() {
    return InstanceHolder.INSTANCE;
  }

  public static AndroidExecutor newInstance() {
    return new AndroidExecutor();
  }

  @Override
  public AndroidExecutor get() {
    return newInstance();
  }
}
