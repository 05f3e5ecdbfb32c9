/*
 * Settles a win for this player against the player in the room's active seat, or undoes the state
 * change if the room is not playing.
 */
package extend.zp.player.rulestate;

import com.game.state.StateBase;

import extend.zp.EXPlayer;
import extend.zp.EXRoom;

public class PRWinState extends StateBase<EXPlayer> {

	@Override
	public void enter(EXPlayer player) {
		EXRoom room = player.getRoom();
		if(!room.isplaying){
			// Restores the previous state by assigning the field directly, not through
			// changeState.
			player.stateMachine.curState = player.stateMachine.lastState;
			return;
		}else{
			EXPlayer fangPaoPlayer = (EXPlayer) player.room.playerMapBySeat.get(player.room.activeSeat);
			room.win(player,fangPaoPlayer);
		}
	}

	@Override
	public void execute(EXPlayer player, String cmd, int gid, Object o) {

	}

	@Override
	public void exit(EXPlayer player) {

	}


	@Override
	public void toNextState(EXPlayer player) {

	}
}
