// Stand-in for the game-server framework (not here): a player paused while others answer their tips.
package com.game.player.state;

import com.game.data.Player;
import com.game.state.StateBase;

public class PlayerPauseState extends StateBase<Player> {

	/** Hands the call back to the state that was paused. */
	@SuppressWarnings("unchecked")
	@Override
	public void toNextState(Player owner) {
		owner.stateMachine.lastState.toNextState(owner);
	}
}
