package extend.zp.tip;

import extend.zp.EXPlayer;

/**
 * A rule: condition adds the player's tips and tells whether any was added; action runs the
 * chosen tip.
 */
public interface IRuleBase {

	boolean condition(EXPlayer player);

	void action(EXPlayer player);
}
