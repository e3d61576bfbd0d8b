/*
 * Stand-in for the resload library's ThreadPoolBuilder: makes the thread pool that background
 * loading runs on.
 */
package lib.resload.core;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPoolBuilder {
	private static final long KEEP_ALIVE_SECONDS = 30;
	private static final AtomicInteger threadCount = new AtomicInteger();

	/**
	 * A pool of one thread per processor (at least two) with an unbounded queue. Its threads are
	 * daemons and end when idle, so an unused pool holds no thread.
	 */
	public ThreadPoolExecutor create() {
		int size = Math.max(2, Runtime.getRuntime().availableProcessors());
		ThreadPoolExecutor pool = new ThreadPoolExecutor(size, size, KEEP_ALIVE_SECONDS,
				TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
					@Override
					public Thread newThread(Runnable r) {
						Thread thread = new Thread(r, "resload-" + threadCount.incrementAndGet());
						thread.setDaemon(true);
						return thread;
					}
				});
		pool.allowCoreThreadTimeOut(true);
		return pool;
	}
}
