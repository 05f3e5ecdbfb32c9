// Stand-in for the game-server framework (not here): runs every call on the current state.
package com.game.state;

@SuppressWarnings({ "rawtypes", "unchecked" })
public class StateMachine {

	public StateBase curState;

	public StateBase lastState;

	private final Object owner;

	public StateMachine(Object owner, StateBase initState) {
		this.owner = owner;
		this.curState = initState;
	}

	/** Also when state is the current one: it exits and enters again. */
	public void changeState(StateBase state) {
		lastState = curState;
		if (curState != null) {
			curState.exit(owner);
		}
		curState = state;
		state.enter(owner);
	}

	public void toNextState() {
		curState.toNextState(owner);
	}

	public void execute(String cmd, int gid, Object param) {
		curState.execute(owner, cmd, gid, param);
	}
}
