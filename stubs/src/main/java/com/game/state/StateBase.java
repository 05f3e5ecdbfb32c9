// Stand-in for the game-server framework (not here): a state of a player's or a room's state machine.
package com.game.state;

public class StateBase<T> {

	public void enter(T owner) {
	}

	public void exit(T owner) {
	}

	public void execute(T owner, String cmd, int gid, Object param) {
	}

	public void toNextState(T owner) {
	}

	public void reload(T owner) {
	}
}
