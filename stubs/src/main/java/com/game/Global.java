// Stand-in for the game-server framework (not here): the shared logger, controller and states.
package com.game;

import com.game.state.StateBase;
import com.taurus.core.util.Logger;

import java.util.HashMap;
import java.util.Map;

public class Global {

	public static Logger logger = Logger.getLogger(Global.class);

	public static GameController gameCtr;

	private static final Map<Class<?>, StateBase> states = new HashMap<Class<?>, StateBase>();

	/** One instance per class, made on first use, unless an extension registered its own. */
	public static synchronized StateBase getState(Class<?> cls) {
		StateBase state = states.get(cls);
		if (state == null) {
			try {
				state = (StateBase) cls.getDeclaredConstructor().newInstance();
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
			states.put(cls, state);
		}
		return state;
	}

	public static synchronized void registerState(Class<?> cls, StateBase state) {
		states.put(cls, state);
	}
}
