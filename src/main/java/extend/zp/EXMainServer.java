package extend.zp;

import com.game.Global;
import com.game.player.state.PlayerWaitState;

import extend.zp.player.state.EXPlayerWaitState;

/**
 * The extension's entry: the game server makes it and calls onStart once.
 */
public class EXMainServer {

	public static EXGameController gameCtr;

	public static PlayerRuleManager playerRuleMgr;

	public void onStart() {
		gameCtr = new EXGameController();
		Global.gameCtr = gameCtr;
		// Every state parks players in PlayerWaitState; only EXPlayerWaitState answers
		// other_draw, other_discard and deal.
		Global.registerState(PlayerWaitState.class, new EXPlayerWaitState());
		playerRuleMgr = new PlayerRuleManager();
	}
}
