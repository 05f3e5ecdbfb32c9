/*
 * enter clears isAllPass and starts the timer, whose callback calls toNextState on the room's
 * queue. While tipMap holds entries, toNextState returns early and pauses the player, unless the
 * player is already in the draw-tip state. It clears isTianHu and moves on only once no tip is
 * open or all players have passed.
 */
package extend.zp.player.state;

import com.game.Global;
import com.game.player.state.PlayerPauseState;
import com.game.state.StateBase;
import com.taurus.permanent.TPServer;

import extend.zp.EXMainServer;
import extend.zp.EXPlayer;
import extend.zp.EXRoom;
import extend.zp.PlayerRuleManager;

import java.util.concurrent.TimeUnit;

/**
 * Waits half a second, checks HU_RULE, and then moves on to EXPlayerPreDrawState.
 */
public class EXPlayerTianHuState extends StateBase<EXPlayer> {

	public EXPlayerTianHuState() {
		super();
	}

	@Override
	public void enter(EXPlayer player) {
		EXRoom room = player.getRoom();
		// Cleared so that the first toNextState performs the HU_RULE check.
		room.isAllPass = false;

		timer(player);
	}

	@Override
	public void toNextState(EXPlayer player) {
		if (!player.getRoom().isAllPass) {
			EXMainServer.playerRuleMgr.conditionEx(PlayerRuleManager.HU_RULE, player);

			if(player.getRoom().tipMap.size() != 0){
				// The pause is skipped when the draw-tip state is already current, so that state
				// is not replaced.
				if(!(player.stateMachine.curState instanceof EXPlayerDrawTipState)) {
					player.stateMachine.changeState(Global.getState(PlayerPauseState.class));
				}
				return;
			}
		}
		player.getRoom().isTianHu=false;
		player.stateMachine.changeState(Global.getState(EXPlayerPreDrawState.class));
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

						player.stateMachine.toNextState();
					}
				});
			}
		}, 500, TimeUnit.MILLISECONDS);
	}
}
