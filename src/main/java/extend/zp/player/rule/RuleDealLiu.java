/*
 * Offers four-of-a-kind (TI) tips built from the player's kan and ti groups, and on acceptance
 * hands control to PRDealLiuState.
 */
package extend.zp.player.rule;

import com.game.Global;
import com.taurus.core.entity.ITArray;
import com.taurus.core.entity.TArray;
import com.taurus.core.util.Logger;

import extend.zp.EXPlayer;
import extend.zp.RuleWeight;
import extend.zp.player.rulestate.PRDealLiuState;
import extend.zp.tip.IRuleBase;
import extend.zp.tip.Tip;

public class RuleDealLiu implements IRuleBase {

	Logger logger = Logger.getLogger(this.getClass());

	public boolean condition(EXPlayer player) {

		if (player.isDeadPut) {
			return false;
		}

		int eventCard = player.drawCard;
		boolean flag = false;

		logger.info("jefe RuleDealLiu:" + eventCard);

		// With a drawn card, only the first kan group of that card gets a tip; drawCard 107 and a
		// 107 kan give one 107 tip.
		if (eventCard > 0) {
			for (int i = 0; i < player.kanGroup.size(); i++) {
				if (eventCard == player.kanGroup.get(i)[0]) {
					ITArray opcard = TArray.newInstance();
					opcard.addInt(eventCard);
					opcard.addInt(eventCard);
					opcard.addInt(eventCard);

					// The tip lists three copies of the card, with weight TI and type TYPE_TI.
					Tip tip = new Tip(eventCard, opcard, RuleWeight.TI, this, RuleWeight.TYPE_TI);
					player.tipMgr.addTip(tip);

					flag = true;

					break;
				}
			}

			// This loop runs in both branches, so every ti group adds a tip whether or not a card
			// was drawn, and a player holding any ti group always gets flag true.
			for (int i = 0; i < player.tiGroup.size(); i++) {
				int card = player.tiGroup.get(i)[0];
				{
					ITArray opcard = TArray.newInstance();
					opcard.addInt(card);
					opcard.addInt(card);
					opcard.addInt(card);

					Tip tip = new Tip(card, opcard, RuleWeight.TI, this, RuleWeight.TYPE_TI);
					player.tipMgr.addTip(tip);

					flag = true;

				}
			}
		} else {
			for (int i = 0; i < player.tiGroup.size(); i++) {
				int card = player.tiGroup.get(i)[0];
				{
					ITArray opcard = TArray.newInstance();
					opcard.addInt(card);
					opcard.addInt(card);
					opcard.addInt(card);

					Tip tip = new Tip(card, opcard, RuleWeight.TI, this, RuleWeight.TYPE_TI);

					player.tipMgr.addTip(tip);

					flag = true;
				}
			}
		}

		logger.info("jefe RuleDealLiu end:" + flag);
		return flag;
	}

	public void action(EXPlayer player) {
		player.stateMachine.changeState(Global.getState(PRDealLiuState.class));
	}
}
