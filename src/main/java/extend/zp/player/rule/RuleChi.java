/*
 * Offers a chi on the card another player discarded and, when chosen, takes that card and makes
 * this player active.
 */
package extend.zp.player.rule;

import com.game.Global;

import extend.zp.EXMainServer;
import extend.zp.EXPlayer;
import extend.zp.EXRoom;
import extend.zp.player.rulestate.PRChi;
import extend.zp.player.rulestate.PRChiState;
import extend.zp.tip.IRuleBase;

public class RuleChi implements IRuleBase {

	public boolean condition(EXPlayer player) {
		if (player.isDeadPut) {
			return false;
		}

		int ec = player.getRoom().activeCard;

		return player.chi(ec, this);
	};

	/**
	 * prChi gets false here and true in RuleDrawChi; clearing activeCard and lastDiscardSeat
	 * afterwards marks the discard as taken before the seat and state change.
	 */
	public void action(EXPlayer player) {
		EXRoom room = player.getRoom();

		// 活动牌是其他玩家打出的牌
		int ec = room.activeCard;
		PRChi.prChi(ec, player, false);

		room.activeCard = 0;
		room.lastDiscardSeat = 0;

		EXMainServer.gameCtr.changeActiveSeat(room, player.seat);
		player.stateMachine.changeState(Global.getState(PRChiState.class));
	}

}
