package extend.zp.room.state;

import com.game.Global;
import com.game.state.StateBase;

import extend.zp.EXMainServer;
import extend.zp.EXPlayer;
import extend.zp.EXRoom;
import extend.zp.player.state.EXPlayerDrawState;

/**
 * The turn passes on: the seat after the active one becomes active and draws.
 */
public class EXRoomStepState extends StateBase<EXRoom> {

	@Override
	public void enter(EXRoom owner) {
		EXPlayer player = (EXPlayer) owner.playerMapBySeat.get(owner.activeSeat);
		EXMainServer.gameCtr.changeActiveSeat(owner, player.nextSeat);
		EXPlayer next = (EXPlayer) owner.playerMapBySeat.get(owner.activeSeat);
		next.stateMachine.changeState(Global.getState(EXPlayerDrawState.class));
	}
}
