// Stand-in for the game-server framework (not here): a logger that writes to stderr.
package com.taurus.core.util;

public class Logger {

	private final String name;

	private Logger(String name) {
		this.name = name;
	}

	public static Logger getLogger(Class<?> cls) {
		return new Logger(cls.getSimpleName());
	}

	public void info(Object msg) {
		System.err.println("INFO  " + name + " " + msg);
	}

	public void error(Object msg) {
		System.err.println("ERROR " + name + " " + msg);
	}
}
