/*
 * Shows the drawn card to everyone, waits 1.5 seconds, and runs rule checks before the card joins
 * the hand and the player moves to discarding. enter broadcasts the card and starts the timer, and
 * the timer callback checks DEAL_RULE and calls toNextState on the room's queue. toNextState
 * returns early while any tip is open. On a later call with isAllPass true, it skips the win
 * check.
 */
package extend.zp.player.state;

import com.game.Global;
import com.game.data.Player;
import com.game.player.state.PlayerPauseState;
import com.game.state.StateBase;
import com.taurus.core.entity.ITObject;
import com.taurus.core.entity.TObject;
import com.taurus.permanent.TPServer;

import extend.zp.EXMainServer;
import extend.zp.EXPlayer;
import extend.zp.EXRoom;
import extend.zp.PlayerRuleManager;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class EXPlayerPreDrawState extends StateBase<EXPlayer> {

	public EXPlayerPreDrawState() {
		super();
	}

	@Override
	public void enter(EXPlayer player) {
		EXRoom room = player.getRoom();
		// Cleared so that the next toNextState runs the HU_LIU_RULE check.
		room.isAllPass = false;

		int leftCount = room.card.getCount();

		ITObject obj = new TObject();
		obj.putInt("card", player.drawCard);
		obj.putInt("seat", player.room.activeSeat);
		obj.putInt("left_count", leftCount);

		// Every player gets "819", and "815" is broadcast once for each player found in the banker
		// seat.
		for (Map.Entry<Integer, Player> entry : room.playerMapById.entrySet()) {
			EXPlayer p = (EXPlayer) entry.getValue();
			if(p.room.bankerSeat == p.seat) {
				player.room.broadCastToClient(player.playerid, "815", obj);
			}
			p.sendEvent("819", obj);
		}
		timer(player);
	}

	@Override
	public void toNextState(EXPlayer player) {
		// Unless all have passed, HU_LIU_RULE is checked. Any pending tip pauses the draw and returns
		// with drawCard still set.
		if (!player.getRoom().isAllPass) {
			EXMainServer.playerRuleMgr.conditionEx(PlayerRuleManager.HU_LIU_RULE, player);
			// Uses the "deal" command name, which EXPlayerWaitState answers with OTHER_HU_RULE.
			player.room.broadCastToServer(player.playerid, "deal", null);

			if(player.getRoom().tipMap.size() != 0){
				if(!(player.stateMachine.curState instanceof EXPlayerDrawTipState)) {
					player.stateMachine.changeState(Global.getState(PlayerPauseState.class));
				}
				return;
			}
		}
		player.getRoom().isTianHu=false;
		EXMainServer.playerRuleMgr.conditionEx(PlayerRuleManager.DEAL_RULE, player);
		EXMainServer.playerRuleMgr.conditionEx(PlayerRuleManager.KAN_RULE, player);
		int pai = player.drawCard;
		// drawCard is zeroed before the card is used, so a repeated call adds nothing to the hand.
		// A zero card skips the add and both records.
		player.drawCard = 0;
		if(pai != 0) {
			player.cardInhand.add(pai);
			Collections.sort(player.cardInhand);

			ITObject obj = new TObject();
			obj.putInt("card", pai);
			obj.putInt("seat", player.room.activeSeat);
			player.room.broadCastToClient(0, "821", obj);
			player.getRoom().getPlayBack().addAddCardCommand(player.room.activeSeat,pai);
		}
		// Reached only when no tip is pending or all players have passed.
		player.stateMachine.changeState(Global.getState(EXPlayerDiscardState.class));
	}


	public static void timer(final EXPlayer player) {
		TPServer.me().getTimerPool().schedule(new Runnable() {
			public void run() {
				if (player.room == null) {
					Global.logger.error("EXPlayerDiscardState room is null");
					return;
				}
				if (player.room.isDestroy) {
					return;
				}
				player.room.enqueueRunnable(new Runnable() {

					@Override
					public void run() {
						// DEAL_RULE is checked here and again inside toNextState.
						EXMainServer.playerRuleMgr.conditionEx(PlayerRuleManager.DEAL_RULE, player);
						player.stateMachine.toNextState();
					}
				});
			}
		}, 1500, TimeUnit.MILLISECONDS);
	}
}
