package extend.zp.tip;

import extend.zp.EXPlayer;

/**
 * A tip a player chose, kept by the room until every player has answered.
 */
public class Action {

	public Tip tip;

	public EXPlayer player;

	public Action(Tip tip, EXPlayer player) {
		this.tip = tip;
		this.player = player;
	}

	public void run() {
		player.actionTip = tip;
		tip.rule.action(player);
	}
}
