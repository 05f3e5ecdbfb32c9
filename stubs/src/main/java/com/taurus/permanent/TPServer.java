// Stand-in for the game-server framework (not here): the server that owns the timer pool.
package com.taurus.permanent;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class TPServer {

	private static final TPServer instance = new TPServer();

	private final ScheduledExecutorService timerPool = Executors.newScheduledThreadPool(1, r -> {
		Thread thread = new Thread(r, "timer");
		thread.setDaemon(true);
		return thread;
	});

	public static TPServer me() {
		return instance;
	}

	public ScheduledExecutorService getTimerPool() {
		return timerPool;
	}
}
