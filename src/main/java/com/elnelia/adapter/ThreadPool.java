/*
 * Hands Runnables to one lazily created executor of three fixed threads, shared by every caller,
 * so at most three tasks run at once while the rest wait in its queue.
 */
package com.elnelia.adapter;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs tasks on a small pool of background threads. */
public class ThreadPool {
	private static ThreadPool Instance;
	private ExecutorService executor = Executors.newFixedThreadPool(3);

	private ThreadPool() {
	}

	public synchronized static ThreadPool getInstance() {
		if (null == Instance) {
			Instance = new ThreadPool();
		}
		return Instance;
	}

	public void addTask(Runnable task) {
		executor.execute(task);
	}
}
