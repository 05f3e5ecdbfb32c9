/*
 * Reacts to other players' actions while this player waits, running the matching rule check for
 * each command name.
 */
package extend.zp.player.state;

import com.game.state.StateBase;

import extend.zp.EXMainServer;
import extend.zp.EXPlayer;
import extend.zp.PlayerRuleManager;

public class EXPlayerWaitState extends StateBase<EXPlayer> {


	public EXPlayerWaitState() {
		super();
	}
	
	@Override
	public void execute(EXPlayer player, String cmd, int gid, Object o) {
		// "other_pao" and any unlisted command do nothing, and "other_discard" uses conditionEx
		// while the others use condition.
		switch (cmd) {
			case "other_draw":
				EXMainServer.playerRuleMgr.condition(PlayerRuleManager.OTHER_DRAW_RULE, player);
				break;
			case "other_discard":
				EXMainServer.playerRuleMgr.conditionEx(PlayerRuleManager.DISCARD_RULE, player);
				break;
			case "other_pao":
				break;
			case "deal":
				EXMainServer.playerRuleMgr.condition(PlayerRuleManager.OTHER_HU_RULE, player);
				break;
		}
	}
}
