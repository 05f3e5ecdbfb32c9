// Stand-in for the game-server framework (not here): a player waiting; an extension registers its own.
package com.game.player.state;

import com.game.data.Player;
import com.game.state.StateBase;

public class PlayerWaitState extends StateBase<Player> {
}
