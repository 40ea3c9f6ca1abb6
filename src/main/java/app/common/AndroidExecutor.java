package app.common;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Executor backed by a thread pool with 5 core threads and at most 25 threads;
 * threads above the core size are kept alive for 10 seconds when idle.
 */
public class AndroidExecutor implements Executor {
  /**
   * The queue is unbounded, so once 5 threads are busy new tasks wait in it and the pool never
   * grows toward 25.
   */
  private final BlockingQueue<Runnable> workQueue;
  private final ThreadPoolExecutor executor;
  private final ThreadFactory threadFactory;

  private static final TimeUnit keepAliveUnit = TimeUnit.SECONDS;

  public AndroidExecutor() {
    workQueue = new LinkedBlockingQueue<>();
    threadFactory = new AndroidThreadFactory();
    executor =

        new ThreadPoolExecutor(5, 25, 10, keepAliveUnit, workQueue, threadFactory);
  }

  @Override
  public void execute(Runnable runnable) {
    // A null task is refused here with IllegalArgumentException before the pool is reached.
    if (runnable == null) {
      throw new IllegalArgumentException("Runnable to execute cannot be null");
    }
    executor.execute(runnable);
  }

  private static class AndroidThreadFactory implements ThreadFactory {
    /**
     * This counter is not synchronized; names stay unique only while threads are created one at a
     * time.
     */
    private int threadCount = 0;

    @Override
    public Thread newThread(Runnable r) {
      return new Thread(r, "android_" + threadCount++);
    }
  }
}
