/*
 * Offers a chi on the card just drawn by the active-seat player and, when chosen, takes it and
 * makes this player active.
 */
package extend.zp.player.rule;

import com.game.Global;

import extend.zp.EXMainServer;
import extend.zp.EXPlayer;
import extend.zp.EXRoom;
import extend.zp.player.rulestate.PRChi;
import extend.zp.player.rulestate.PRDrawChiState;
import extend.zp.tip.IRuleBase;

public class RuleDrawChi implements IRuleBase {

	public boolean condition(EXPlayer player) {
		if (player.isDeadPut) {
			return false;
		}
		// 当前摸牌的人
		EXPlayer ap = (EXPlayer) player.room.playerMapBySeat.get(player.room.activeSeat);
		int eventCard = ap.drawCard;
		return player.chi(eventCard, this);
	}

	public void action(EXPlayer player) {
		EXRoom room = player.getRoom();
		// 当前摸牌的人
		EXPlayer ap = (EXPlayer) room.playerMapBySeat.get(player.room.activeSeat);
		int eventCard = ap.drawCard;

		PRChi.prChi(eventCard, player, true);

		// Clearing the drawer's drawCard marks the drawn card as taken before the active seat
		// moves to this player.
		ap.drawCard = 0;

		EXMainServer.gameCtr.changeActiveSeat(room, player.seat);
		player.stateMachine.changeState(Global.getState(PRDrawChiState.class));

	}

}
